/*
 * Writes encoded chunks to an MPEG-4 file through MediaMuxer. Until startMuxer runs, a video chunk
 * waits in pendingVideo and audio chunks wait in pendingAudio. startMuxer adds the video track and
 * then the audio track, starts the muxer, and writes the video chunk before the queued audio.
 */
package recording;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.io.UncheckedIOException;

import encoder.EncodedChunk;
import helpers.WorkQueue;
import io.flutter.plugins.camerax.OutputListener;

/** Muxes the encoders' video and audio into the active recording. */
public final class VideoRecorder {
    public OutputListener outputListener;
    public AudioState audioState = AudioState.ENABLED;
    public MediaMuxer mediaMuxer;
    public boolean stopping;
    public final WorkQueue<EncodedChunk> pendingAudio = new WorkQueue<>(64);
    /** The video keyframe that the muxer waits for. */
    public EncodedChunk pendingVideo;
    public Throwable audioError;
    private final MediaFormat videoFormat;
    private final MediaFormat audioFormat;
    private int videoTrack;
    private int audioTrack;

    public VideoRecorder(MediaFormat videoFormat, MediaFormat audioFormat) {
        this.videoFormat = videoFormat;
        this.audioFormat = audioFormat;
    }

    /** Opens the muxer on the recording's output, then writes the pending video and the pending audio. */
    public void startMuxer(ActiveRecording recording) {
        try {
            mediaMuxer = new MediaMuxer(recording.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Tracks must be added before start, because MediaMuxer throws IllegalStateException on
        // addTrack after it has started.
        videoTrack = mediaMuxer.addTrack(videoFormat);
        audioTrack = mediaMuxer.addTrack(audioFormat);
        mediaMuxer.start();
        // pendingVideo must be non-null here, since write reads its data; it is written before any
        // queued audio.
        write(videoTrack, pendingVideo);
        pendingVideo = null;
        // Drains until dequeue returns null, writing the audio chunks in queue order.
        for (EncodedChunk chunk; (chunk = pendingAudio.dequeue()) != null; ) {
            writeAudioData(chunk, recording);
        }
    }

    public void writeAudioData(EncodedChunk chunk, ActiveRecording recording) {
        write(audioTrack, chunk);
    }

    private void write(int track, EncodedChunk chunk) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // The sample runs from the buffer's position to its limit; for example, position 0 with
        // 4096 bytes remaining gives offset 0 and size 4096, with the chunk's timestamp and flags.
        info.set(chunk.data.position(), chunk.data.remaining(), chunk.presentationTimeUs, chunk.flags);
        mediaMuxer.writeSampleData(track, chunk.data, info);
    }
}
