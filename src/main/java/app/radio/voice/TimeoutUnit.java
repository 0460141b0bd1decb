package app.radio.voice;

/**
 * The unit of ExclusiveLock.tryLockFor's time. Declared only: nothing calls its members.
 */
public interface TimeoutUnit {
}
