package app.radio.voice;

/**
 * What a ReferenceHolder refers to. Declared only: nothing calls its members.
 */
public interface Context {
}
