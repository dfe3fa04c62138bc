// Stand-in for the camera library's stream specification: the stream's resolution.
package androidx.camera.core.impl;

import android.util.Size;

public final class k_2 {
    public final Size a;

    public k_2(Size resolution) {
        a = resolution;
    }

    public j_2 a() {
        j_2 builder = new j_2();
        builder.T = a;
        return builder;
    }
}
