// Stand-in for the camera plugin's instance manager: objects by id, and ids by object identity.
package io.flutter.plugins.camerax;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public final class w0_2 {
    private final Map<Long, Object> instances = new HashMap<>();
    private final Map<Object, Long> ids = new IdentityHashMap<>();
    private long nextId = 65536;

    public void a(long id, Object instance) {
        instances.put(id, instance);
        ids.put(instance, id);
    }

    public Long b(Object instance) {
        long id = nextId++;
        a(id, instance);
        return id;
    }

    public boolean d(Object instance) {
        return ids.containsKey(instance);
    }

    public Long e(Object instance) {
        return ids.get(instance);
    }

    public Object f(long id) {
        return instances.get(id);
    }
}
