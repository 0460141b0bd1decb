/*
 * Two lookups, primary and secondary, each mapping a key to a result.
 */
package app.radio.voice;

public interface ValueLookup {
    LookupResult lookupPrimary(LookupKey key);
    LookupResult lookupSecondary(LookupKey nestedKey);
}
