/*
 * Extends java.security.PrivateKey with the GOST R 34.10 secret x and its parameters.
 */
package app.radio.voice;

import java.math.BigInteger;
import java.security.PrivateKey;

/**
 * A GOST R 34.10 private key; the caller's security provider supplies it.
 */
public interface Gost3410PrivateKey extends PrivateKey {
    BigInteger getX();

    Gost3410Params getParameters();
}
