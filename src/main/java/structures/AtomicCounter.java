/*
 * An AtomicInteger that starts at the given initial value.
 */
package structures;

import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicCounter extends AtomicInteger {
    public AtomicCounter(int initial, int kind) {
        super(initial);
    }
}
