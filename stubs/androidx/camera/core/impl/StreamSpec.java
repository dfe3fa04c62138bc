// Stand-in for the camera library's stream specification: the stream's resolution, and its builder.
package androidx.camera.core.impl;

import android.util.Size;

/**
 * Holds only the resolution; the library's spec also carries dynamic range and expected frame
 * rate.
 */
public final class StreamSpec {
    public final Size resolution;

    public StreamSpec(Size resolution) {
        this.resolution = resolution;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.resolution = resolution;
        return builder;
    }

    public static final class Builder {
        public Size resolution;

        public StreamSpec build() {
            return new StreamSpec(resolution);
        }
    }
}
