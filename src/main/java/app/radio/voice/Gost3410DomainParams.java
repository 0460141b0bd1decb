/*
 * Names the domain P, Q and A that GOST R 34.10 key parameters refer to; it adds nothing to the
 * parameter set it extends.
 */
package app.radio.voice;

import java.math.BigInteger;

/**
 * The domain P, Q and A that a GOST R 34.10 key's parameters are computed in: the values of the
 * key's parameter set.
 */
public class Gost3410DomainParams extends Gost3410ParameterSet {
    public Gost3410DomainParams(BigInteger p, BigInteger q, BigInteger a) {
        super(p, q, a);
    }
}
