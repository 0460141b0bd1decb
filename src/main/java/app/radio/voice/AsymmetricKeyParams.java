package app.radio.voice;

/**
 * The parameters of one half of a key pair.
 */
public abstract class AsymmetricKeyParams {
    private final boolean privateKey;

    protected AsymmetricKeyParams(boolean privateKey) {
        this.privateKey = privateKey;
    }

    public boolean isPrivate() {
        return privateKey;
    }
}
