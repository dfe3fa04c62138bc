/*
 * Two audio states; VideoRecorder starts in ENABLED.
 */
package recording;

public enum AudioState {
    ENABLED,
    DISABLED
}
