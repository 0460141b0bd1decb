package app.radio.voice;

/**
 * A key that ValueLookup looks up. Declared only: nothing calls its members.
 */
public interface LookupKey {
}
