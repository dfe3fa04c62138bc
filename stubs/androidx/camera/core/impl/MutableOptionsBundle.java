// Stand-in for the camera library's mutable options bundle.
package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;

public final class MutableOptionsBundle {
    public final Map<Object, Object> options = new HashMap<>();

    /**
     * Takes any key here; the library's insertOption takes a typed Config.Option.
     */
    public void insertOption(Object key, Object value) {
        options.put(key, value);
    }
}
