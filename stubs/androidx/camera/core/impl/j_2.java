// Stand-in for the camera library's stream specification builder.
package androidx.camera.core.impl;

import android.util.Size;

public final class j_2 {
    public Size T;

    public k_2 c() {
        return new k_2(T);
    }
}
