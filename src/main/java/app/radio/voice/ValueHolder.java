/*
 * Abstract base that stores the ConfigSource given at construction and exposes it read-only
 * through getHolder.
 */
package app.radio.voice;

public abstract class ValueHolder {
    private final ConfigSource holder;

    protected ValueHolder(ConfigSource holder) {
        this.holder = holder;
    }

    public ConfigSource getHolder() {
        return holder;
    }
}
