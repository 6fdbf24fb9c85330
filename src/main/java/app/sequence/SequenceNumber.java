/*
 * Holds one mutable long value that several threads can read and write.
 */
package app.sequence;

public class SequenceNumber {
    /**
     * Volatile makes each write visible to other threads, but read-modify-write updates are not
     * atomic.
     */
    public volatile long sequenceNumber;

    public SequenceNumber(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
