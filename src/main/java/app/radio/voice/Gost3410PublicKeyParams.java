/*
 * Pairs a GOST R 34.10 public value y with the domain parameters it belongs to, as an
 * AsymmetricKeyParams; both are fixed at construction.
 */
package app.radio.voice;

import java.math.BigInteger;

public class Gost3410PublicKeyParams extends AsymmetricKeyParams {
    private final BigInteger y;
    private final Gost3410DomainParams parameters;

    public Gost3410PublicKeyParams(BigInteger y, Gost3410DomainParams parameters) {
        this.y = y;
        this.parameters = parameters;
    }

    public BigInteger getY() {
        return y;
    }

    public Gost3410DomainParams getParameters() {
        return parameters;
    }
}
