/*
 * Turns GOST 3410 key objects into parameter objects: the public value Y or private value X paired
 * with domain values P, Q and A. Any other key class raises InvalidKeyException.
 */
package app.radio.voice;

import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;

public class GostKeyConverter
{
    public static AsymmetricKeyParams toPublicKeyParams(PublicKey key) throws InvalidKeyException
    {
        if (key instanceof Gost3410PublicKey)
        {
            Gost3410PublicKey k = (Gost3410PublicKey)key;
            Gost3410ParameterSet params = k.getParameters().getPublicKeyParameters();
            return new Gost3410PublicKeyParams(
                    k.getY(), new Gost3410DomainParams(params.getP(), params.getQ(), params.getA()));
        }

        throw new InvalidKeyException("can't identify GOST3410 public key: " + key.getClass().getName());
    }

    public static AsymmetricKeyParams toPrivateKeyParams(PrivateKey key) throws InvalidKeyException
    {
        if (key instanceof Gost3410PrivateKey)
        {
            Gost3410PrivateKey k = (Gost3410PrivateKey)key;
            // The private key's domain values are read through getPublicKeyParameters, the same
            // call the public path uses, so both results carry matching P, Q and A.
            Gost3410ParameterSet params = k.getParameters().getPublicKeyParameters();
            return new Gost3410PrivateKeyParams(k.getX(), new Gost3410DomainParams(params.getP(), params.getQ(), params.getA()));
        }

        throw new InvalidKeyException("can't identify GOST3410 private key.");
    }
}
