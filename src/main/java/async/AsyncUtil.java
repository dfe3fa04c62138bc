package async;

import java.util.concurrent.Executor;

import threading.MainThread;

public final class AsyncUtil {
    public static Executor mainExecutor() {
        return MainThread::post;
    }

    /** The label cut to the 127 characters that a trace section allows. */
    public static String traceLabel(String label) {
        return label.length() > 127 ? label.substring(0, 127) : label;
    }
}
