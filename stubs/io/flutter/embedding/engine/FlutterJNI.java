// Stand-in for the Flutter engine's native interface; the engine itself is not part of this project.
package io.flutter.embedding.engine;

/**
 * Empty here; the engine's class declares the native engine calls.
 */
public class FlutterJNI {
}
