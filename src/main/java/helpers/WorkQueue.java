/*
 * Both calls lock the instance. With capacity 2, enqueuing a, b and c leaves b and c, and dequeue
 * gives b. ArrayDeque rejects null, so a null item throws.
 */
package helpers;

import java.util.ArrayDeque;

/** A bounded FIFO: when full, enqueue drops the oldest item. */
public final class WorkQueue<E> {
    private final ArrayDeque<E> items = new ArrayDeque<>();
    private final int capacity;

    public WorkQueue(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void enqueue(E item) {
        if (items.size() == capacity) {
            items.poll();
        }
        items.add(item);
    }

    /** The oldest item, removed; null when empty. */
    public synchronized E dequeue() {
        return items.poll();
    }
}
