package app.radio.voice;

/**
 * What a ValueLookup finds. Declared only: nothing calls its members.
 */
public interface LookupResult {
}
