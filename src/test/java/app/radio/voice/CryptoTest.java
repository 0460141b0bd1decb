/*
 * Tests the voice package's cryptographic pieces against Bouncy Castle as the reference. The
 * ChaCha core's rounds and its 64-byte block function are compared word for word with Bouncy
 * Castle's ChaChaEngine output. Both scalar multipliers are compared with Bouncy Castle's own
 * multiplication on P-256. The point reader is checked on compressed and uncompressed encodings
 * and on malformed input. The GOST key converter is checked on a small hand-made key pair.
 */
package app.radio.voice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.util.Random;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.ec.CustomNamedCurves;
import org.bouncycastle.crypto.engines.ChaChaEngine;
import org.bouncycastle.math.ec.ECPoint;
import org.junit.jupiter.api.Test;

class CryptoTest {
    /**
     * Bouncy Castle's P-256 parameters: the generator, the order n and the curve that the point
     * reader wraps.
     */
    private static final X9ECParameters P256 = CustomNamedCurves.getByName("secp256r1");

    /**
     * Bouncy Castle's ChaCha core adds the input to the rounds' result; subtracting it leaves the
     * rounds alone.
     */
    private static int[] rounds(int count, int[] state) {
        // chachaCore writes its result into this separate array, so the state array is left
        // unchanged for the subtraction below.
        int[] x = new int[16];
        ChaChaEngine.chachaCore(count, state, x);
        for (int i = 0; i < 16; i++) {
            // Java int subtraction wraps modulo 2^32, so it exactly undoes the wrapping addition
            // that chachaCore applies to each word.
            x[i] -= state[i];
        }
        return x;
    }

    @Test
    void chachaDoubleRoundsAndBlockMatchBouncyCastle() {
        // The fixed seed makes the state and input reproducible, so a failing comparison fails the
        // same way on every run.
        Random random = new Random(7);
        int[] state = random.ints(16).toArray();
        // doubleRounds works on the array in place, since the test reads its result from mine.
        // Cloning keeps state untouched for the reference call.
        int[] mine = state.clone();
        // The count is in single rounds: 20 here is matched against Bouncy Castle's 20 rounds, and
        // an odd count is refused further down.
        ChaChaCore.doubleRounds(20, mine);
        assertArrayEquals(rounds(20, state), mine);

        byte[] input = new byte[64];
        random.nextBytes(input);
        byte[] output = new byte[64];
        // The expected value shows that processBlock runs 12 rounds on the 64 input bytes taken as
        // the state, adds the input back, and writes the words out little-endian.
        new ChaChaCore().processBlock(output, input);
        int[] words = new int[16];
        // The 64 bytes are read as 16 little-endian words, the same state that processBlock is
        // expected to use.
        ByteBuffer.wrap(input).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(words);
        int[] block = new int[16];
        ChaChaEngine.chachaCore(12, words, block);
        ByteBuffer expected = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        // The int view shares expected's backing array, so expected.array() then holds the block's
        // bytes in little-endian order.
        expected.asIntBuffer().put(block);
        assertArrayEquals(expected.array(), output);
    }

    @Test
    void chachaRefusesOddRoundsAndWrongStateSize() {
        // Three rounds cannot be split into double rounds, so the odd count is refused.
        assertThrows(IllegalArgumentException.class, () -> ChaChaCore.doubleRounds(3, new int[16]));
        // The state must be exactly 16 words; 15 is refused even with an even round count.
        assertThrows(IllegalArgumentException.class, () -> ChaChaCore.doubleRounds(2, new int[15]));
    }

    @Test
    void bothMultipliersAgreeWithBouncyCastle() {
        CurvePoint g = new CurvePoint(P256.getG());
        Random random = new Random(11);
        // The scalars include the smallest values, a few small ones, random 40-bit and 255-bit
        // values, and n-1. Since (n-1)·G = -G, the last one checks that the result is negated
        // correctly.
        BigInteger[] scalars = {BigInteger.ONE, BigInteger.valueOf(2), BigInteger.valueOf(3), BigInteger.valueOf(96),
                BigInteger.valueOf(0xFFFF), new BigInteger(40, random), new BigInteger(255, random),
                P256.getN().subtract(BigInteger.ONE)};
        for (BigInteger k : scalars) {
            // The reference and both results are normalized to affine form before comparing, so
            // the same point cannot differ only by its projective coordinates.
            ECPoint expected = P256.getG().multiply(k).normalize();
            // The multiplier takes the wrapped point and returns a CurvePoint; its point field
            // exposes the Bouncy Castle point for the comparison.
            assertEquals(expected, new WindowedMultiplier().multiply(g, k).normalize().point, "k = " + k);
            assertEquals(expected, new DefaultScalarMultiplier().multiply(g, k).normalize().point, "k = " + k);
        }
    }

    @Test
    void pointReaderReadsCompressedAndUncompressedPoints() throws IOException {
        ECPoint point = P256.getG().multiply(BigInteger.valueOf(12345)).normalize();
        ECPointReader reader = new ECPointReader(new CurveParameters(new Curve(P256.getCurve())));
        // For P-256 the compressed encoding is 33 bytes and the uncompressed one is 65; both must
        // decode to the same point.
        for (boolean compressed : new boolean[]{true, false}) {
            CurvePublicKey key = reader.decodePoint(new ByteArrayInputStream(point.getEncoded(compressed)));
            // Here the key that decodePoint returns is a PointHolder, which is how the test
            // reaches the decoded point.
            assertEquals(point, ((PointHolder) key).getPoint().point);
        }
    }

    @Test
    void pointReaderRefusesInfinityUnknownEncodingAndShortStream() {
        ECPointReader reader = new ECPointReader(new CurveParameters(new Curve(P256.getCurve())));
        // A single zero byte is the encoding of the point at infinity, which the reader refuses as
        // an IOException.
        assertThrows(IOException.class, () -> reader.decodePoint(new ByteArrayInputStream(new byte[]{0})));
        // The prefix byte 5 is not a known point encoding, so the reader refuses it before reading
        // a coordinate.
        assertThrows(IOException.class, () -> reader.decodePoint(new ByteArrayInputStream(new byte[]{5, 1, 2})));
        // The compressed generator is 33 bytes. Cutting it to 20 ends the stream partway through
        // the x coordinate, so reading it fails with EOFException rather than a general
        // IOException.
        byte[] cut = java.util.Arrays.copyOf(P256.getG().getEncoded(true), 20);
        assertThrows(EOFException.class, () -> reader.decodePoint(new ByteArrayInputStream(cut)));
    }

    @Test
    void gostKeysBecomeKeyParameters() throws InvalidKeyException {
        // These are toy values: q = 11 divides p - 1 = 22, and 2^11 = 2048 = 89·23 + 1. So a = 2
        // has order q modulo p.
        Gost3410ParameterSet set = new Gost3410ParameterSet(BigInteger.valueOf(23), BigInteger.valueOf(11),
                BigInteger.valueOf(2));
        // One GostKey class serves as both the public key and the private key. The converter must
        // read Y from one and X from the other.
        Gost3410PublicKey publicKey = new GostKey(BigInteger.valueOf(9), set);
        Gost3410PrivateKey privateKey = new GostKey(BigInteger.valueOf(5), set);

        Gost3410PublicKeyParams pub = (Gost3410PublicKeyParams) GostKeyConverter.toPublicKeyParams(publicKey);
        Gost3410PrivateKeyParams priv = (Gost3410PrivateKeyParams) GostKeyConverter.toPrivateKeyParams(privateKey);
        assertEquals(BigInteger.valueOf(9), pub.getY());
        assertEquals(BigInteger.valueOf(5), priv.getX());
        for (Gost3410DomainParams domain : new Gost3410DomainParams[]{pub.getParameters(), priv.getParameters()}) {
            assertEquals(BigInteger.valueOf(23), domain.getP());
            assertEquals(BigInteger.valueOf(11), domain.getQ());
            assertEquals(BigInteger.valueOf(2), domain.getA());
        }

        // An EC key is not a GOST key, so the converter refuses it.
        PublicKey other = P256Key.INSTANCE;
        assertThrows(InvalidKeyException.class, () -> GostKeyConverter.toPublicKeyParams(other));
    }

    /**
     * A GOST key as a provider hands it in: the value is Y for the public side and X for the
     * private one.
     */
    private static class GostKey implements Gost3410PublicKey, Gost3410PrivateKey {
        /**
         * This is returned both as Y and as X, whichever side the key is used for.
         */
        private final BigInteger value;
        private final Gost3410ParameterSet set;

        GostKey(BigInteger value, Gost3410ParameterSet set) {
            this.value = value;
            this.set = set;
        }

        public BigInteger getY() {
            return value;
        }

        public BigInteger getX() {
            return value;
        }

        /**
         * Gost3410Params is used here as a single-method type, so a lambda returning the parameter
         * set implements it.
         */
        public Gost3410Params getParameters() {
            return () -> set;
        }

        public String getAlgorithm() {
            return "GOST3410";
        }

        public String getFormat() {
            return null;
        }

        public byte[] getEncoded() {
            return null;
        }
    }

    /**
     * A single-instance PublicKey whose algorithm is EC, used to check that a key that is not GOST
     * is refused.
     */
    private enum P256Key implements PublicKey {
        INSTANCE;

        public String getAlgorithm() {
            return "EC";
        }

        public String getFormat() {
            return null;
        }

        public byte[] getEncoded() {
            return null;
        }
    }
}
