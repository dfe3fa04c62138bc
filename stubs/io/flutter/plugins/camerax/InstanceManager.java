// Stand-in for the camera plugin's instance manager: objects by id, and ids by object identity.
package io.flutter.plugins.camerax;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public final class InstanceManager {
    /**
     * Holds every instance strongly and never removes one, unlike the plugin's manager, which also
     * tracks weak references.
     */
    private final Map<Long, Object> instances = new HashMap<>();
    private final Map<Object, Long> ids = new IdentityHashMap<>();
    private long nextId = 65536;

    public void addDartCreatedInstance(long id, Object instance) {
        instances.put(id, instance);
        ids.put(instance, id);
    }

    public Long addHostCreatedInstance(Object instance) {
        long id = nextId++;
        addDartCreatedInstance(id, instance);
        return id;
    }

    public boolean containsInstance(Object instance) {
        return ids.containsKey(instance);
    }

    public Long getIdentifierForStrongReference(Object instance) {
        return ids.get(instance);
    }

    public Object getInstance(long id) {
        return instances.get(id);
    }
}
