/*
 * mainExecutor runs each task by posting it through MainThread.post; traceLabel returns its label
 * unchanged.
 */
package async;

import java.util.concurrent.Executor;

import threading.MainThread;

public final class AsyncUtil {
    public static Executor mainExecutor() {
        return MainThread::post;
    }

    /** The name of a trace section. */
    public static String traceLabel(String label) {
        return label;
    }
}
