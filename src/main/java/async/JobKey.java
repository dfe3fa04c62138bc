/*
 * One shared key object, used to find an element in a Scope's context.
 */
package async;

public final class JobKey {
    public static final JobKey INSTANCE = new JobKey();
}
