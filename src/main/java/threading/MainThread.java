/*
 * check throws IllegalStateException off the main thread; post always queues the task on the main
 * looper and never runs it inline.
 */
package threading;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    public static void check() {
        if (!Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
