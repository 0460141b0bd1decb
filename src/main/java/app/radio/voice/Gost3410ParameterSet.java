/*
 * Stores a GOST R 34.10 parameter set's three numbers as given and hands them back. BigInteger is
 * immutable, so holders cannot change them.
 */
package app.radio.voice;

import java.math.BigInteger;

/**
 * A GOST R 34.10 parameter set: the prime p, the prime q that divides p - 1, and a.
 */
public class Gost3410ParameterSet {
    private final BigInteger p;
    private final BigInteger q;
    private final BigInteger a;

    public Gost3410ParameterSet(BigInteger p, BigInteger q, BigInteger a) {
        this.p = p;
        this.q = q;
        this.a = a;
    }

    public BigInteger getP() {
        return p;
    }

    public BigInteger getQ() {
        return q;
    }

    public BigInteger getA() {
        return a;
    }
}
