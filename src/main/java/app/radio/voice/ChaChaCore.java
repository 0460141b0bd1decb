/*
 * Implements the ChaCha block function. doubleRounds runs pairs of column and diagonal rounds in
 * place on a 16-word state. processBlock decodes 64 input bytes into such a state, runs 12 rounds,
 * adds each original word back and encodes the sums into the output. rotateLeft is the rotation
 * used by every quarter round, and no state is shared between calls.
 */
package app.radio.voice;

/**
 * Core of the ChaCha stream cipher.
 */

class ChaChaCore {
    /**
     * Counts single rounds, so the processBlock call makes 6 passes of the doubleRounds loop, each
     * one column round and one diagonal round.
     */
    private static final int DEFAULT_ROUNDS = 12;

    protected static int rotateLeft(int x, int n) {
        // Java masks int shift counts to 5 bits, so x >>> -n shifts right by 32 - n. For example,
        // n = 7 gives x << 7 | x >>> 25, and the unsigned shift keeps sign bits out of the low
        // end.
        return (x << n) | (x >>> -n);
    }

    /**
     * Produce a number of double rounds of ChaCha, where one round is 4 quarter rounds - designed to operate
     * on an int array of 16 elements. The number of rounds must be even
     *
     * @param rounds The number of rounds to perform (must be an even number).
     * @param state  A set of 16 integers defining the state of the cipher.
     */
    public static void doubleRounds(int rounds, int[] state) {

        // The unrolled code reads and writes exactly indexes 0 to 15, so any other length is
        // rejected before the array is touched.
        if (state.length != 16)
            throw new IllegalArgumentException();

        // A negative odd count also fails, since -3 % 2 is -1. Zero or a negative even count
        // passes and leaves state unchanged because the loop body never runs.
        if (rounds % 2 != 0)
            throw new IllegalArgumentException("Number of rounds must be even");
        // The x words carry the state between passes, while the a and b words hold intermediate
        // values within a pass, so the loop never touches the array.
        int x0, x1, x2, x3, x4, x5, x6, x7, x8, x9, x10, x11, x12, x13, x14, x15;
        int x0a, x1a, x2a, x3a, x4a, x5a, x6a, x7a, x8a, x9a, x10a, x11a, x12a, x13a, x14a, x15a;
        int x0b, x1b, x2b, x3b, x4b, x5b, x6b, x7b, x8b, x9b, x10b, x11b, x12b, x13b, x14b, x15b;

        x0 = state[0];
        x1 = state[1];
        x2 = state[2];
        x3 = state[3];
        x4 = state[4];
        x5 = state[5];
        x6 = state[6];
        x7 = state[7];
        x8 = state[8];
        x9 = state[9];
        x10 = state[10];
        x11 = state[11];
        x12 = state[12];
        x13 = state[13];
        x14 = state[14];
        x15 = state[15];

        // Each pass performs two rounds, so rounds = 12 gives passes at t = 12, 10, 8, 6, 4, 2.
        for (int t = rounds; t > 0; t -= 2) {
            // Column round: quarter rounds on (0,4,8,12), (1,5,9,13), (2,6,10,14) and (3,7,11,15),
            // each an add, xor and rotate by 16, 12, 8, 7. Int addition wraps modulo 2^32 as the
            // cipher needs.
            x0a = x0 + x4;
            x12a = rotateLeft((x12 ^ x0a), 16);
            x8a = x8 + x12a;
            x4a = rotateLeft((x4 ^ x8a), 12);
            x0b = x0a + x4a;
            x12b = rotateLeft((x12a ^ x0b), 8);
            x8b = x8a + x12b;
            x4b = rotateLeft((x4a ^ x8b), 7);
            x1a = x1 + x5;
            x13a = rotateLeft((x13 ^ x1a), 16);
            x9a = x9 + x13a;
            x5a = rotateLeft((x5 ^ x9a), 12);
            x1b = x1a + x5a;
            x13b = rotateLeft((x13a ^ x1b), 8);
            x9b = x9a + x13b;
            x5b = rotateLeft((x5a ^ x9b), 7);
            x2a = x2 + x6;
            x14a = rotateLeft((x14 ^ x2a), 16);
            x10a = x10 + x14a;
            x6a = rotateLeft((x6 ^ x10a), 12);
            x2b = x2a + x6a;
            x14b = rotateLeft((x14a ^ x2b), 8);
            x10b = x10a + x14b;
            x6b = rotateLeft((x6a ^ x10b), 7);
            x3a = x3 + x7;
            x15a = rotateLeft((x15 ^ x3a), 16);
            x11a = x11 + x15a;
            x7a = rotateLeft((x7 ^ x11a), 12);
            x3b = x3a + x7a;
            x15b = rotateLeft((x15a ^ x3b), 8);
            x11b = x11a + x15b;
            x7b = rotateLeft((x7a ^ x11b), 7);

            // Diagonal round on (0,5,10,15), (1,6,11,12), (2,7,8,13) and (3,4,9,14), starting from
            // the b values the column round left.
            x0a = x0b + x5b;
            x15b = rotateLeft((x15b ^ x0a), 16);
            x10b = x10b + x15b;
            x5b = rotateLeft((x5b ^ x10b), 12);
            x0b = x0a + x5b;
            x15a = rotateLeft((x15b ^ x0b), 8);
            x10a = x10b + x15a;
            x5a = rotateLeft((x5b ^ x10a), 7);
            x1a = x1b + x6b;
            x12b = rotateLeft((x12b ^ x1a), 16);
            x11b = x11b + x12b;
            x6b = rotateLeft((x6b ^ x11b), 12);
            x1b = x1a + x6b;
            x12a = rotateLeft((x12b ^ x1b), 8);
            x11a = x11b + x12a;
            x6a = rotateLeft((x6b ^ x11a), 7);
            x2a = x2b + x7b;
            x13b = rotateLeft((x13b ^ x2a), 16);
            x8b = x8b + x13b;
            x7b = rotateLeft((x7b ^ x8b), 12);
            x2b = x2a + x7b;
            x13a = rotateLeft((x13b ^ x2b), 8);
            x8a = x8b + x13a;
            x7a = rotateLeft((x7b ^ x8a), 7);
            x3a = x3b + x4b;
            x14b = rotateLeft((x14b ^ x3a), 16);
            x9b = x9b + x14b;
            x4b = rotateLeft((x4b ^ x9b), 12);
            x3b = x3a + x4b;
            x14a = rotateLeft((x14b ^ x3b), 8);
            x9a = x9b + x14a;
            x4a = rotateLeft((x4b ^ x9a), 7);

            // After the diagonal round, words 0 to 3 end in their b variables and the rest in
            // their a variables. Copying them into x lets the next pass start from the right
            // values.
            x0 = x0b;
            x1 = x1b;
            x2 = x2b;
            x3 = x3b;
            x4 = x4a;
            x5 = x5a;
            x6 = x6a;
            x7 = x7a;
            x8 = x8a;
            x9 = x9a;
            x10 = x10a;
            x11 = x11a;
            x12 = x12a;
            x13 = x13a;
            x14 = x14a;
            x15 = x15a;

        }

        // The result is written back into the caller's array, replacing its contents.
        state[0] = x0;
        state[1] = x1;
        state[2] = x2;
        state[3] = x3;
        state[4] = x4;
        state[5] = x5;
        state[6] = x6;
        state[7] = x7;
        state[8] = x8;
        state[9] = x9;
        state[10] = x10;
        state[11] = x11;
        state[12] = x12;
        state[13] = x13;
        state[14] = x14;
        state[15] = x15;
    }


    /**
     * Words are 4 bytes apart at offsets 0 to 60, so input and output each need at least 64 bytes.
     * Each output word is the rounds' result plus the input word at the same offset.
     */
    void processBlock(byte[] output, byte[] input) {
        int[] x = new int[16];
        int i;

        for (i = 0; i < 16; i++) {
            x[i] = Pack.decodeInt(input, 4 * i);
        }

        // x is a separate array, so the original input words are still available for the final
        // addition.
        ChaChaCore.doubleRounds(DEFAULT_ROUNDS, x);

        for (i = 0; i < 16; i++) {
            // The input word is decoded again here rather than kept in a copy. For example, word 3
            // becomes rounds result x[3] plus the word at input offset 12, written at output
            // offset 12.
            Pack.encodeInt(x[i] + Pack.decodeInt(input, 4 * i), output, 4 * i);
        }
    }


}
