/*
 * A mutable holder of an initialized flag, a FlutterJNI handle and an executor.
 */
package loader;

import java.util.concurrent.ExecutorService;

import io.flutter.embedding.engine.FlutterJNI;

public final class EngineLoader {
    public boolean initialized;
    public FlutterJNI jni;
    public ExecutorService executor;
}
