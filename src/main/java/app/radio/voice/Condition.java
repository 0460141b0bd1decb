package app.radio.voice;

/**
 * A condition that ExclusiveLock.newCondition gives. Declared only: nothing calls its members.
 */
public interface Condition {
}
