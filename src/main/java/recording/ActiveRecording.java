/*
 * Holds the file path that VideoRecorder opens its muxer on.
 */
package recording;

public final class ActiveRecording {
    public final String outputPath;

    public ActiveRecording(String outputPath) {
        this.outputPath = outputPath;
    }
}
