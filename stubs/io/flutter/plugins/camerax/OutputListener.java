// Stand-in for the camera plugin's recorder output listener: the caller hands one in.
package io.flutter.plugins.camerax;

public interface OutputListener {
}
