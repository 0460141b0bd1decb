package app.radio.voice;

/**
 * Where a ValueHolder's values come from. Declared only: nothing calls its members.
 */
public interface ConfigSource {
}
