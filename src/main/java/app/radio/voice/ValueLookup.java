package app.radio.voice;

/**
 * Two lookups over the same key type; callers choose which.
 */
public interface ValueLookup {
    LookupResult lookupPrimary(LookupKey megavar);
    LookupResult lookupSecondary(LookupKey nestedMegavar);
}
