/*
 * A raw HashMap subclass, so keys and values are untyped and readers must cast them.
 */
package processing;

import java.util.HashMap;

/** Each output's config mapped to its edge. */
public final class OutputMap extends HashMap {
    public OutputMap(int kind) {
    }
}
