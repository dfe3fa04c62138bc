/*
 * Tracks one stream's geometry and the PendingSurface its consumer fulfils. createRequest hands
 * out the current PendingSurface while the edge is open; invalidate swaps in a fresh one and
 * notifies listeners, and close marks the edge closed and cancels the current future.
 * pendingSurface and consumerLinked are public and mutable, shared with whoever holds the edge.
 */
package processing;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.StreamSpec;

/** A stream between a producer and one consumer, whose surface the consumer provides. */
public final class StreamEdge {
    public final StreamSpec streamSpec;
    public final Matrix transform;
    public final boolean hasCameraTransform;
    public final Rect cropRect;
    public final int rotationDegrees;
    public final boolean mirroring;
    public final List<Runnable> invalidationListeners = new ArrayList<>();
    public boolean consumerLinked;
    /**
     * Replaced on each invalidate, so a caller holding an earlier request keeps a cancelled
     * future.
     */
    public PendingSurface pendingSurface = new PendingSurface();
    private boolean closed;

    public StreamEdge(int targets, int format, StreamSpec streamSpec, Matrix transform, boolean hasCameraTransform,
            Rect cropRect, int rotationDegrees, int targetRotation, boolean mirroring) {
        this.streamSpec = streamSpec;
        this.transform = transform;
        this.hasCameraTransform = hasCameraTransform;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.mirroring = mirroring;
    }

    /** The request for this edge's surface, which its consumer fulfils. */
    public PendingSurface createRequest(CameraInternal camera, boolean transformed) {
        checkNotClosed();
        return pendingSurface;
    }

    public void addInvalidationListener(Runnable listener) {
        invalidationListeners.add(listener);
    }

    public void checkNotClosed() {
        utils.Checks.ensure("Edge is already closed.", !closed);
    }

    /** Drops the current surface so a consumer can be linked again, then tells the listeners. */
    public void invalidate() {
        // cancel(false) has no effect if a consumer already provided the surface; otherwise anyone
        // waiting on the old future sees a CancellationException.
        pendingSurface.surfaceFuture().cancel(false);
        pendingSurface = new PendingSurface();
        consumerLinked = false;
        // Iterates a copy, so a listener that registers another listener does not cause a
        // ConcurrentModificationException.
        for (Runnable listener : new ArrayList<>(invalidationListeners)) {
            listener.run();
        }
    }

    public void close() {
        closed = true;
        // Unlike invalidate, close neither replaces the request nor runs the listeners.
        pendingSurface.surfaceFuture().cancel(false);
    }
}
