/*
 * Chooses a camera with a LensSelector and keeps one BoundLifecycleCamera per owner and camera
 * pair in its Repository, reusing that camera on later bind calls. The camera list is fixed at
 * construction, and availableCameras returns a copy of it. CameraSystem and its nested classes
 * only expose a mutable coordinator mode.
 */
package provider;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import capture.CameraDetails;
import capture.CaptureUseCase;
import capture.LensSelector;

/** Binds use cases to the device's cameras for a lifecycle owner. */
public final class CameraBinder {
    private final List<CameraDetails> cameras;
    public final Repository repository = new Repository();
    public final CameraSystem cameraSystem = new CameraSystem();

    public CameraBinder(List<CameraDetails> cameras) {
        this.cameras = cameras;
    }

    public ArrayList<CameraDetails> availableCameras() {
        return new ArrayList<>(cameras);
    }

    /** Binds the use cases to the camera that the selector picks, for the owner. */
    public BoundLifecycleCamera bind(LifecycleOwner owner, LensSelector selector, CaptureUseCase... useCases) {
        CameraDetails camera = selector.select(cameras);
        BoundLifecycleCamera bound = null;
        for (BoundLifecycleCamera candidate : repository.cameras) {
            // Matches by identity on both the owner and the CameraDetails, so an equal but
            // distinct object counts as a different camera.
            if (candidate.owner == owner && candidate.getInfo() == camera) {
                bound = candidate;
            }
        }
        if (bound == null) {
            // The first bind for this pair creates and records the camera before any use case is
            // attached.
            bound = new BoundLifecycleCamera(owner, camera);
            repository.cameras.add(bound);
        }
        // With no use cases given, the camera is still created, recorded and returned.
        for (CaptureUseCase useCase : useCases) {
            bound.bind(useCase);
        }
        return bound;
    }

    /** The cameras bound so far. */
    public static final class Repository {
        private final List<BoundLifecycleCamera> cameras = new ArrayList<>();

        public List<BoundLifecycleCamera> cameras() {
            // Returns the live list, not a copy.
            return cameras;
        }

        public void unbind(List<CaptureUseCase> useCases) {
            // Asks every bound camera to drop the use cases; each camera ignores the ones it does
            // not hold.
            for (BoundLifecycleCamera camera : cameras) {
                camera.unbind(useCases);
            }
        }
    }

    public static final class CameraSystem {
        public Components components = new Components();
    }

    public static final class Components {
        public final Coordinator coordinator = new Coordinator();
    }

    /** Mode 2 is concurrent camera mode. */
    public static final class Coordinator {
        public int mode;
    }
}
