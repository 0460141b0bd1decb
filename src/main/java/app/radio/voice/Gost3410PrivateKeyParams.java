/*
 * Pairs a GOST R 34.10 private value x with the domain parameters it belongs to, as an
 * AsymmetricKeyParams; both are fixed at construction.
 */
package app.radio.voice;

import java.math.BigInteger;

public class Gost3410PrivateKeyParams extends AsymmetricKeyParams {
    private final BigInteger x;
    private final Gost3410DomainParams parameters;

    public Gost3410PrivateKeyParams(BigInteger x, Gost3410DomainParams parameters) {
        this.x = x;
        this.parameters = parameters;
    }

    public BigInteger getX() {
        return x;
    }

    public Gost3410DomainParams getParameters() {
        return parameters;
    }
}
