package app.radio.voice;

/**
 * The parameters of one half of a key pair.
 */
public abstract class AsymmetricKeyParams {
}
