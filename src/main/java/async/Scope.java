/*
 * Its single method returns the context map that the actor's keys are looked up in.
 */
package async;

import java.util.Map;

/** Where an actor runs: its context maps keys such as JobKey.INSTANCE to elements; the caller hands one in. */
public interface Scope {
    Map<Object, Object> getContext();
}
