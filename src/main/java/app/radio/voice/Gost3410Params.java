/*
 * Gives access to the parameter set a GOST R 34.10 key belongs to.
 */
package app.radio.voice;

/**
 * The parameters a GOST R 34.10 key carries.
 */
public interface Gost3410Params {
    Gost3410ParameterSet getPublicKeyParameters();
}
