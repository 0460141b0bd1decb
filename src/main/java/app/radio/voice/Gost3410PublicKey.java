/*
 * Extends java.security.PublicKey with the GOST R 34.10 public value y and its parameters.
 */
package app.radio.voice;

import java.math.BigInteger;
import java.security.PublicKey;

/**
 * A GOST R 34.10 public key; the caller's security provider supplies it.
 */
public interface Gost3410PublicKey extends PublicKey {
    BigInteger getY();

    Gost3410Params getParameters();
}
