/*
 * Keeps, for one owner and camera, the ordered list of bound CaptureUseCase objects and links each
 * back through its boundCamera field. bind and unbind are package-private and are called by
 * CameraBinder and its Repository; flashMode is only stored.
 */
package provider;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import capture.BoundCamera;
import capture.CameraDetails;
import capture.CaptureUseCase;

/** A camera with the use cases bound to it for one lifecycle owner. */
public final class BoundLifecycleCamera implements BoundCamera {
    public final LifecycleOwner owner;
    private final CameraDetails info;
    private final List<CaptureUseCase> useCases = new ArrayList<>();
    public int flashMode;

    public BoundLifecycleCamera(LifecycleOwner owner, CameraDetails info) {
        this.owner = owner;
        this.info = info;
    }

    public boolean isBound(CaptureUseCase useCase) {
        return useCases.contains(useCase);
    }

    @Override
    public CameraDetails getInfo() {
        return info;
    }

    @Override
    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    void bind(CaptureUseCase useCase) {
        // Binding a use case that is already in the list does nothing, so repeated bind calls keep
        // one entry.
        if (!useCases.contains(useCase)) {
            useCases.add(useCase);
            useCase.boundCamera = this;
        }
    }

    void unbind(List<CaptureUseCase> unbound) {
        for (CaptureUseCase useCase : unbound) {
            // remove reports whether the use case was held, so only use cases of this camera have
            // boundCamera cleared; those bound elsewhere keep theirs.
            if (useCases.remove(useCase)) {
                useCase.boundCamera = null;
            }
        }
    }
}
