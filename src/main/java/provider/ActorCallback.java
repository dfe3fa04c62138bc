/*
 * One method receives the Throwable passed on completion.
 */
package provider;

/** Hears that an actor's scope completed, and why; the caller hands one in. */
public interface ActorCallback {
    void onComplete(Throwable cause);
}
