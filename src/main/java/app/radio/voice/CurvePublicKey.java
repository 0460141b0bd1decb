package app.radio.voice;

/**
 * A public key on an elliptic curve, as a point reader returns it.
 */
public interface CurvePublicKey {
}
