/*
 * Declares a lock contract with blocking, interruptible, immediate and timed acquisition, plus
 * release and condition creation.
 */
package app.radio.voice;

public interface ExclusiveLock {
    void lock();
    void lockInterruptibly() throws InterruptedException;
    boolean tryLock();
    boolean tryLockFor(long time, TimeoutUnit unit) throws InterruptedException;
    void unlock();
    Condition newCondition();
}
