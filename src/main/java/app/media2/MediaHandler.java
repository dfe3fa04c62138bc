/*
 * Bundles several unrelated jobs into one class whose four Object slots change meaning with the
 * constructor used: weighted, time-filtered choice among service entries; forwarding of encoded
 * audio to a recorder's muxer; decoding of run-length bitmap subtitles into cues; camera use-case
 * binding and flash setup through an InstanceManager and Flutter message channels; splitting one
 * camera stream into per-output edges; SQLite writes; and building an emoji codepoint trie. Each
 * method reads the slots with fixed casts, so it only works on an object built by the matching
 * constructor. The kind value records which constructor ran, but only clearCaches checks it.
 * Callers must therefore pair each method with the right constructor; a mismatch fails with
 * ClassCastException or NullPointerException at the first cast.
 */
package app.media2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Pair;
import android.util.Size;

import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.lifecycle.LifecycleOwner;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugins.camerax.InstanceManager;
import io.flutter.plugins.camerax.OutputListener;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import processing.OutputMap;

import common.MediaUtil;

import recording.AudioState;
import recording.VideoRecorder;

import database.Database;
import database.SharedStatement;

import async.AsyncUtil;
import async.Job;
import async.Scope;

import cameraimpl.PriorityComparator;

import channels.ActorBlock;
import channels.CompletionHandler;

import app.media.Lists;
import app.media.Logger;

import capture.CaptureUseCase;
import capture.ImageCaptureBuilder;
import capture.OutputCallback;
import capture.StillCapture;

import collect.ItemList;

/**
 * Every method trusts that the slots hold the types its casts expect; nothing else guards against
 * calling a method on an instance built for a different role.
 */
public final class MediaHandler implements encoder.EncoderListener, subtitle.SubtitleDecoder {
    /**
     * first and second are final, so each constructor assigns them exactly once, and every branch
     * of the branching constructors sets both.
     */
    public final Object first;
    public final Object second;
    /**
     * third and fourth stay mutable because createSurfaceOutputs replaces them on each call and
     * decodeSubtitleSamples creates its Inflater in fourth lazily.
     */
    public Object third;
    public Object fourth;
    /**
     * Role tag written by every constructor; clearCaches acts only when it is 6.
     */
    public int kind;
    /**
     * Holds the shared instance that getInstance builds on first use; later calls return it
     * unchanged.
     */
    public static MediaHandler instance;

    /**
     * Fills any missing parts of the builder in order: work queue, cached thread pool, then an
     * engine loader that uses that pool, so the pool must exist before the loader is made.
     */
    public static MediaHandler getInstance() {
        if (instance == null) {
            ChannelHandler builder = new ChannelHandler(8);

            if (builder.queue == null) {
                builder.queue = new helpers.WorkQueue(16);
            }
            if (builder.executor == null) {
                builder.executor = Executors.newCachedThreadPool(new threads.NamedThreadFactory(builder, 0));
            }
            // The loader gets a new FlutterJNI, the builder's executor and initialized set to
            // false.
            if (builder.loader == null) {
                ((helpers.WorkQueue) builder.queue).getClass();
                FlutterJNI flutterJni = new FlutterJNI();
                ExecutorService executorService = (ExecutorService) builder.executor;
                loader.EngineLoader newLoader = new loader.EngineLoader();
                newLoader.initialized = false;
                newLoader.jni = flutterJni;
                newLoader.executor = executorService;
                builder.loader = newLoader;
            }
            loader.EngineLoader engineLoader = (loader.EngineLoader) builder.loader;
            // Throws if the loader slot is still empty, so the instance is never built without a
            // loader.
            base.Helpers.checkNotNull(builder.loader);
            helpers.WorkQueue queue = (helpers.WorkQueue) builder.queue;
            ExecutorService executorService = (ExecutorService) builder.executor;
            instance = new MediaHandler(engineLoader, queue, executorService);
        }

        return instance;
    }

    /**
     * Places the loader in first, null in second, the queue in third and the executor in fourth,
     * with kind 8.
     */
    public MediaHandler(loader.EngineLoader engineLoader, helpers.WorkQueue queue, ExecutorService executorService) {
        this(engineLoader, null, queue, executorService, 8);
    }

    /**
     * Removes every entry whose Long value is at or below now; with now 1000, an entry of 1000 is
     * removed and one of 1001 is kept. Values must be Longs, or the cast throws.
     */
    public static void removeExpired(long now, Map map) {
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if ((Long) entry.getValue() <= now) {
                arrayList.add(entry.getKey());
            }
        }
        // Keys are collected first and removed afterwards, because removing while iterating the
        // entry set would break the iteration on maps such as HashMap.
        for (int i = 0; i < arrayList.size(); i++) {
            map.remove(arrayList.get(i));
        }
    }

    @Override
    public void setOutputListener(OutputListener outputListener) {
        ((VideoRecorder) fourth).outputListener = outputListener;
    }

    /**
     * Expiry times in first and second are compared with elapsedRealtime, so they must come from
     * the same clock; stale entries are pruned before filtering.
     */
    public ArrayList getFilteredItems(ItemList items) {
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        removeExpired(elapsedRealtime, (Map) this.first);
        removeExpired(elapsedRealtime, (Map) this.second);
        ArrayList filteredItems = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            manifest.ServiceUrl item = (manifest.ServiceUrl) items.get(i);
            // An item is dropped when its location is still listed in first or its priority is
            // still listed in second; otherwise it keeps its input order.
            if (!((Map) this.first).containsKey(item.location) &&
                    !((Map) this.second).containsKey(item.priority))
                filteredItems.add(item);
        }
        return filteredItems;
    }

    /**
     * With fewer than two eligible items, this returns the only one or null. Otherwise it sorts
     * them and considers the leading run that shares the first item's priority. Within that run it
     * makes a weighted random choice and remembers it in third, so the same run gets the same item
     * until third is cleared.
     */
    public manifest.ServiceUrl selectWeightedItem(ItemList list) {
        ArrayList filteredItems = getFilteredItems(list);
        if (filteredItems.size() >= 2) {
            Collections.sort(filteredItems, new PriorityComparator(3));
            ArrayList<Pair<String, Integer>> arrayList = new ArrayList<>();

            // After sorting, index 0 sets the priority of the group; the loop stops at the first
            // item with a different priority.
            int lowestPriority = ((manifest.ServiceUrl) filteredItems.get(0)).priority;
            for (int i = 0; i < filteredItems.size(); i++) {
                manifest.ServiceUrl chapterItem = (manifest.ServiceUrl) filteredItems.get(i);
                if (lowestPriority != chapterItem.priority)
                    break;

                Integer num = chapterItem.weight;
                String str = chapterItem.location;
                arrayList.add(new Pair<>(str, num));
            }
            // A group of one needs no random pick, so the first sorted item is returned directly.
            if (arrayList.size() != 1) {
                // The key is the list of (location, weight) pairs. ArrayList and Pair compare by
                // content, so an identical group built on a later call finds the earlier choice.
                manifest.ServiceUrl chapterItem2 = (manifest.ServiceUrl) ((Map<List<Pair<String, Integer>>, Object>) this.third).get(arrayList);
                if (chapterItem2 == null) {
                    // The group is always the leading items of the sorted list, so a sublist of
                    // the same length lines up with the pairs.
                    List<Object> arrListWeighted = filteredItems.subList(0, arrayList.size());
                    int index1 = 0;

                    for (int i = 0; i < arrListWeighted.size(); i++) {
                        manifest.ServiceUrl chapterItem3 = (manifest.ServiceUrl) arrListWeighted.get(i);
                        index1 += chapterItem3.weight;
                    }

                    // nextInt draws from 0 to total weight minus one; a total of zero or less
                    // makes Random.nextInt throw IllegalArgumentException. With weights 1 and 3
                    // the total is 4: a draw of 0 picks the first item, and 1 to 3 pick the
                    // second.
                    int nextInt = ((Random) this.fourth).nextInt(index1);
                    int index2 = 0;

                    int candidate = 0;
                    while (true) {
                        // The walk only falls through when no running sum exceeds the draw; in
                        // that case the last item of the group is used.
                        if (candidate >= arrListWeighted.size()) {
                            chapterItem2 = (manifest.ServiceUrl) Lists.last(arrListWeighted);
                            break;
                        }
                        chapterItem2 = (manifest.ServiceUrl) arrListWeighted.get(candidate);
                        index2 += chapterItem2.weight;
                        if (nextInt < index2)
                            break;

                        candidate++;
                    }

                    ((Map<List<Pair<String, Integer>>, Object>) this.third).put(arrayList, chapterItem2);
                    // The put above runs before this return, so later calls with the same group
                    // take the cached branch.
                    return chapterItem2;
                }
                return chapterItem2;
            }
            // Reached when the first two sorted items have different priorities.
            return (manifest.ServiceUrl) filteredItems.get(0);
        }
        // Covers zero or one filtered item; an empty list gives null.
        return (manifest.ServiceUrl) Lists.firstOrDefault(filteredItems, null);
    }

    /**
     * Each chunk takes one of three paths: if no muxer exists yet it is buffered or dropped,
     * otherwise it is written out. The chunk is always closed before the method returns or throws.
     */
    @Override
    public void onAudioData(encoder.EncodedChunk audioData) {
        VideoRecorder recorder = (VideoRecorder) this.fourth;

        // Audio that arrives while audio is disabled is closed and then treated as a broken
        // invariant, not ignored.
        if (recorder.audioState == AudioState.DISABLED) {
            audioData.close();
            throw new AssertionError(
                    "Audio is not enabled but audio encoded data is being produced.");
        }

        // While there is no muxer, audio is held until video is ready, unless the recording is
        // already stopping.
        if (recorder.mediaMuxer == null) {
            if (!recorder.stopping) {
                // A BufferedChunk wrapper is queued; the original chunk is still closed at the end
                // of this method.
                recorder.pendingAudio.enqueue(new encoder.BufferedChunk(audioData));

                // The muxer starts as soon as both audio and video are pending; if video is
                // missing, the audio just waits in the queue.
                if (((VideoRecorder) this.fourth).pendingVideo != null) {
                    Logger.debug("Recorder", "Received audio data. Starting muxer...");
                    ((VideoRecorder) this.fourth).startMuxer((recording.ActiveRecording) this.third);
                } else {
                    Logger.debug("Recorder", "Cached audio data while we wait for video keyframe before starting muxer.");
                }
            } else {
                Logger.debug("Recorder", "Drop audio data since recording is stopping.");
            }
        } else {
            // Once the muxer exists, every chunk is written straight through for the active
            // recording in third.
            try {
                recorder.writeAudioData(audioData, (recording.ActiveRecording) this.third);
            } catch (Throwable e) {
                // On failure the chunk is closed here and the error is rethrown, so the final
                // close is skipped and the chunk is not closed twice; a failure while closing is
                // attached as a suppressed exception.
                if (audioData != null) {
                    try {
                        audioData.close();
                    } catch (Throwable e1) {
                        e.addSuppressed(e1);
                    }
                }
                throw e;
            }
        }

        // Normal paths, including buffering and dropping, end by closing the incoming chunk.
        audioData.close();
    }

    /**
     * Only the kind 6 layout holds three maps, so every other kind leaves its slots alone.
     * Clearing third also clears the remembered weighted picks.
     */
    @Override
    public void clearCaches() {
        switch (kind) {
            case 6:
                ((Map) this.first).clear();
                ((Map) this.second).clear();
                ((Map) this.third).clear();
        }
    }

    /**
     * Uses the kind 7 layout: first reads the input, second receives inflated data, third collects
     * bitmap state, and fourth holds a reused Inflater. The input is split into sections with a
     * 1-byte type and 2-byte length. Palette, bitmap and placement sections fill third, and a type
     * 128 section turns the collected state into one cue. All cues found are passed to the
     * consumer in one call, which may hold an empty list.
     */
    @Override
    public void decodeSubtitleSamples(byte[] data, int offset, int length, subtitle.OutputOptions outputOptions, common.CueConsumer consumer) {
        ((common.ByteReader) this.first).resetData(offset + length, data);
        ((common.ByteReader) this.first).setPosition(offset);

        // The reader's limit was set to offset plus length, so bytesLeft counts only this sample;
        // inflation runs only when its first byte is 120.
        common.ByteReader byteBuffer = (common.ByteReader) this.first;
        if (byteBuffer.bytesLeft() > 0 && byteBuffer.peekUnsignedByte() == 120) {

            // The Inflater is created once and kept in fourth; it is reset after each use, so
            // every call starts a fresh stream.
            if ((Inflater) this.fourth == null) {
                this.fourth = new Inflater();
            }

            common.ByteReader byteBufferInflate = (common.ByteReader) this.second;
            Inflater inflater = (Inflater) this.fourth;
            if (byteBuffer.bytesLeft() > 0) {
                // The output buffer grows to twice the input size when it is smaller; for example,
                // 100 bytes of input and a 50-byte buffer give a 200-byte buffer.
                if (byteBufferInflate.data.length < byteBuffer.bytesLeft()) {
                    byteBufferInflate.ensureCapacity(byteBuffer.bytesLeft() * 2);
                }
                if (inflater == null) {
                    inflater = new Inflater();
                }
                // Input is handed over from the reader's current position, so nothing before
                // offset is inflated.
                inflater.setInput(byteBuffer.data, byteBuffer.position, byteBuffer.bytesLeft());
                int inflatedLength = 0;
                boolean inflated = false;
                try {
                    while (true) {
                        // Each pass writes after what has already been inflated; when the buffer
                        // fills exactly, it doubles and the loop tries again.
                        inflatedLength += inflater.inflate(byteBufferInflate.data, inflatedLength, byteBufferInflate.data.length - inflatedLength);
                        if (inflater.finished()) {
                            byteBufferInflate.setLimit(inflatedLength);
                            inflated = true;
                            break;
                        } else if (inflater.needsDictionary() || inflater.needsInput()) {
                            break;
                        } else {
                            // When there is free space and the stream is not finished, the loop
                            // keeps inflating into it.
                            if (inflatedLength == byteBufferInflate.data.length) {
                                byteBufferInflate.ensureCapacity(byteBufferInflate.data.length * 2);
                            }
                        }
                    }
                } catch (DataFormatException unused) {

                } finally {
                    // Runs on success, on a DataFormatException and when input runs out, so the
                    // Inflater never carries state into the next call.
                    inflater.reset();
                }

                // only a completely inflated payload replaces the input
                if (inflated) {
                    // After the swap, the first reader parses the second reader's array up to its
                    // limit; if inflation failed, the compressed bytes are parsed as they are.
                    byteBuffer.resetData(((common.ByteReader) this.second).limit, ((common.ByteReader) this.second).data);
                }
            }
        }

        ((graphics.BitmapCueBuilder) this.third).planeWidth = 0;
        ((graphics.BitmapCueBuilder) this.third).planeHeight = 0;
        ((graphics.BitmapCueBuilder) this.third).bitmapX = 0;
        ((graphics.BitmapCueBuilder) this.third).bitmapY = 0;
        ((graphics.BitmapCueBuilder) this.third).bitmapWidth = 0;
        ((graphics.BitmapCueBuilder) this.third).bitmapHeight = 0;
        ((graphics.BitmapCueBuilder) this.third).bitmapData.resetSize(0);
        ((graphics.BitmapCueBuilder) this.third).colorsSet = false;

        ArrayList arrayList = new ArrayList();
        // Three bytes is the smallest section header, so a shorter tail is ignored.
        while (((common.ByteReader) this.first).bytesLeft() >= 3) {
            common.ByteReader parsableByteArray = (common.ByteReader) this.first;
            graphics.BitmapCueBuilder cuesWithTiming = (graphics.BitmapCueBuilder) this.third;
            int limit = parsableByteArray.limit;
            int sectionType = parsableByteArray.readUnsignedByte();
            int sectionLength = parsableByteArray.readUnsignedShort();
            // The next section's position is worked out before any body is read. Every handled
            // case can then be realigned to the boundary, whether it read more or less of its
            // body.
            int nextSectionPosition = parsableByteArray.position + sectionLength;
            text.SubtitleCue cue = null;
            // A section that claims to run past the limit moves the reader to the limit, which
            // ends the loop.
            if (nextSectionPosition > limit) {
                parsableByteArray.setPosition(limit);
            } else {
                if (sectionType != 128) {
                    switch (sectionType) {
                        case 20:

                            // A palette is accepted only when its length is 5 per entry plus 2; a
                            // length of 12 gives 2 entries after the 2 skipped bytes. All colors
                            // are zeroed first, so indices not listed become fully transparent
                            // black.
                            if (sectionLength % 5 == 2) {
                                parsableByteArray.skipBytes(2);

                                int component;
                                int[] iArr = cuesWithTiming.colors;
                                Arrays.fill(iArr, 0);
                                int entryCount = sectionLength / 5;
                                int entryIndex = 0;
                                while (entryIndex < entryCount) {
                                    int paletteIndex = parsableByteArray.readUnsignedByte();
                                    int yValue = parsableByteArray.readUnsignedByte();
                                    int crValue = parsableByteArray.readUnsignedByte();
                                    int cbValue = parsableByteArray.readUnsignedByte();
                                    int alpha = parsableByteArray.readUnsignedByte();
                                    int luma = yValue;
                                    double d = luma;
                                    double crOffset = crValue - 128;
                                    double cbOffset = cbValue - 128;

                                    // Each entry is index, Y, Cr, Cb and alpha, turned into ARGB
                                    // with every channel clamped to 0 to 255. For example, Y 128,
                                    // Cr 128, Cb 128 and alpha 255 give offsets of 0 and the color
                                    // 0xFF808080.
                                    iArr[paletteIndex] = alpha << 24;
                                    component = (int) ((1.402d * crOffset) + d);
                                    int red = MediaUtil.constrain(component, 0, 255) << 16;

                                    iArr[paletteIndex] |= red;

                                    double greenBase = d - (0.34414d * cbOffset);
                                    component = (int) (greenBase - (0.71414d * crOffset));

                                    int green = MediaUtil.constrain(component, 0, 255) << 8;

                                    iArr[paletteIndex] |= green;

                                    component = (int) (d + (1.772d * cbOffset));
                                    iArr[paletteIndex] |= MediaUtil.constrain(component, 0, 255);
                                    entryIndex++;
                                }

                                // Marks that a palette has been seen; the cue condition below
                                // requires it.
                                cuesWithTiming.colorsSet = true;
                            }
                            break;
                        case 21:
                            // Sections shorter than 4 bytes are skipped. Otherwise 3 bytes are
                            // skipped, and the high bit of the fourth byte marks a section that
                            // starts a new bitmap.
                            if (sectionLength >= 4) {
                                parsableByteArray.skipBytes(3);
                                int isBaseSection = (parsableByteArray.readUnsignedByte() & 128) != 0 ? 1 : 0;
                                int remaining = sectionLength - 4;
                                common.ByteReader bitmapData = cuesWithTiming.bitmapData;
                                if (isBaseSection != 0) {
                                    // A starting section needs 7 more bytes: a 24-bit total
                                    // length, then width and height, each 2 bytes. The buffer is
                                    // sized to the total minus those 4 size bytes, so a total of
                                    // 1004 leaves room for 1000 bytes.
                                    if (remaining >= 7) {
                                        int totalLength = parsableByteArray.readUnsignedInt24();
                                        if (totalLength >= 4) {
                                            cuesWithTiming.bitmapWidth = parsableByteArray.readUnsignedShort();
                                            cuesWithTiming.bitmapHeight = parsableByteArray.readUnsignedShort();
                                            bitmapData.resetSize(totalLength - 4);
                                            // 11 is the 4 header bytes plus the 3-byte length plus
                                            // the two 2-byte sizes, so remaining counts only pixel
                                            // data.
                                            remaining = sectionLength - 11;
                                        } else {
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                                int position = bitmapData.position;
                                int dataLimit = bitmapData.limit;
                                // Copies as much as fits at the buffer's current position and
                                // advances it. Sections without the high bit therefore append to
                                // the bitmap until the buffer is full, and any excess is dropped.
                                if (position < dataLimit && remaining > 0) {
                                    int bytesToRead = Math.min(remaining, dataLimit - position);
                                    parsableByteArray.readBytes(bitmapData.data, position, bytesToRead);
                                    bitmapData.setPosition(position + bytesToRead);
                                }
                            }
                            break;
                        case 22:
                            // Reads the plane size, skips 11 bytes, then reads the bitmap origin.
                            // That is 15 bytes; the rest of the 19 or more is skipped by the
                            // realignment below.
                            if (sectionLength >= 19) {
                                cuesWithTiming.planeWidth = parsableByteArray.readUnsignedShort();
                                cuesWithTiming.planeHeight = parsableByteArray.readUnsignedShort();
                                parsableByteArray.skipBytes(11);
                                cuesWithTiming.bitmapX = parsableByteArray.readUnsignedShort();
                                cuesWithTiming.bitmapY = parsableByteArray.readUnsignedShort();
                            }
                            break;
                    }
                } else {
                    // A cue is built only when the plane, the bitmap size and the palette are all
                    // known and the bitmap buffer is non-empty and exactly full. A partly received
                    // bitmap produces nothing.
                    if (cuesWithTiming.planeWidth != 0 && cuesWithTiming.planeHeight != 0 && cuesWithTiming.bitmapWidth != 0 && cuesWithTiming.bitmapHeight != 0 && cuesWithTiming.bitmapData.limit != 0 && cuesWithTiming.bitmapData.position == cuesWithTiming.bitmapData.limit && cuesWithTiming.colorsSet) {
                        cuesWithTiming.bitmapData.setPosition(0);
                        int pixelCount = cuesWithTiming.bitmapWidth * cuesWithTiming.bitmapHeight;
                        int[] iArr2 = new int[pixelCount];
                        int pixelIndex = 0;
                        // Run-length decoding: a non-zero byte is one pixel of that palette color,
                        // and a zero byte introduces a switch byte describing a run. Decoding
                        // stops at the pixel count or when the data runs out; pixels not written
                        // stay 0.
                        while (pixelIndex < pixelCount && cuesWithTiming.bitmapData.bytesLeft() > 0) {
                            int colorIndex = cuesWithTiming.bitmapData.readUnsignedByte();
                            if (colorIndex != 0) {
                                iArr2[pixelIndex] = cuesWithTiming.colors[colorIndex];
                                pixelIndex++;
                            } else {
                                // A switch byte of 0 writes nothing and decoding continues with
                                // the next byte.
                                int switchBits = cuesWithTiming.bitmapData.readUnsignedByte();
                                if (switchBits != 0) {
                                    int runEnd;
                                    // Without bit 64, the run length is the low 6 bits. With it,
                                    // the low 6 bits are the high part of a 14-bit length: switch
                                    // 69 followed by 10 gives (5 << 8) + 10 = 1290 pixels.
                                    if ((switchBits & 64) == 0) {
                                        runEnd = pixelIndex + (switchBits & 63);
                                    } else {
                                        runEnd = pixelIndex + ((switchBits & 63) << 8) + cuesWithTiming.bitmapData.readUnsignedByte();
                                    }
                                    // Runs are clipped to the pixel count, so an overlong run
                                    // cannot write past the array.
                                    runEnd = Math.min(runEnd, pixelCount);
                                    // Without bit 128 the run uses palette entry 0. With it, the
                                    // color index is the byte after the length byte, so this read
                                    // order must stay the same.
                                    int runColor = (switchBits & 128) == 0 ? cuesWithTiming.colors[0] : cuesWithTiming.colors[cuesWithTiming.bitmapData.readUnsignedByte()];
                                    Arrays.fill(iArr2, pixelIndex, runEnd, runColor);
                                    pixelIndex = runEnd;
                                }
                            }
                        }

                        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(iArr2, cuesWithTiming.bitmapWidth, cuesWithTiming.bitmapHeight, Bitmap.Config.ARGB_8888);
                        // Placement and size become fractions of the plane; for example, bitmapX
                        // 480 on a plane 1920 wide gives 0.25.
                        float positionX = (float) cuesWithTiming.bitmapX / cuesWithTiming.planeWidth;
                        float positionY = (float) cuesWithTiming.bitmapY / cuesWithTiming.planeHeight;
                        float widthRatio = (float) cuesWithTiming.bitmapWidth / cuesWithTiming.planeWidth;
                        float heightRatio = (float) cuesWithTiming.bitmapHeight / cuesWithTiming.planeHeight;

                        cue = new text.SubtitleCue(null, null, null, bitmapCreateBitmap, positionY, 0, 0, positionX, 0, Integer.MIN_VALUE, -Float.MAX_VALUE, widthRatio, heightRatio, false, Color.BLACK, Integer.MIN_VALUE, 0.0f);
                    }

                    // Every type 128 section clears the collected state whether or not a cue was
                    // built, so the next bitmap starts empty.
                    cuesWithTiming.planeWidth = 0;
                    cuesWithTiming.planeHeight = 0;
                    cuesWithTiming.bitmapX = 0;
                    cuesWithTiming.bitmapY = 0;
                    cuesWithTiming.bitmapWidth = 0;
                    cuesWithTiming.bitmapHeight = 0;
                    cuesWithTiming.bitmapData.resetSize(0);
                    cuesWithTiming.colorsSet = false;
                }

                // Moves to the section boundary even when a case read nothing or only part of the
                // body.
                parsableByteArray.setPosition(nextSectionPosition);

                if (cue != null) {
                    arrayList.add(cue);
                }
            }
        }

        // Called once per sample with every cue found, in order, using the same constant for both
        // timing arguments.
        consumer.accept(new subtitle.TimedCues(arrayList, -9223372036854775807L, -9223372036854775807L));
    }

    @Override
    public int getTrackType() {
        return 2;
    }

    /**
     * Hands the bytes and this decoder to base.Helpers.toSubtitle.
     */
    @Override
    public subtitle.LegacySubtitle decodeBitmap(byte[] bArr, int offset, int length) {
        return base.Helpers.toSubtitle(this, bArr, offset, length);
    }

    /**
     * Completes the completer held in first with null.
     */
    @Override
    public void clearSurface() {
        ((adapter.Completer) this.first).set(null);
    }

    /**
     * Both ids must resolve in the InstanceManager, or requireNonNull throws. Returns true at the
     * first lifecycle camera that reports the use case as bound, and false when the repository is
     * empty.
     */
    public Boolean isBoundToLifecycle(Long cameraProviderId, Long useCaseId) {
        Object providerInstance = ((InstanceManager) this.second).getInstance(cameraProviderId);
        Objects.requireNonNull(providerInstance);
        provider.CameraBinder cameraProvider = (provider.CameraBinder) providerInstance;
        Object useCaseInstance = ((InstanceManager) this.second).getInstance(useCaseId);
        Objects.requireNonNull(useCaseInstance);
        CaptureUseCase useCase = (CaptureUseCase) useCaseInstance;

        boolean isBound = false;
        Iterator it = cameraProvider.repository.cameras().iterator();
        while (it.hasNext()) {
            Object next = it.next();
            intrinsics.NullChecks.checkNotNullValue(next, "mLifecycleCameraRepository.lifecycleCameras");
            provider.BoundLifecycleCamera accept = (provider.BoundLifecycleCamera) next;
            if (accept.isBound(useCase)) {
                isBound = true;
                break;
            }
        }

        return isBound;
    }

    /**
     * Resolves provider, selector and use cases from their ids and binds them to the
     * LifecycleOwner in fourth. A camera not yet known to the InstanceManager is registered and
     * announced to Dart before its id is returned.
     */
    public Long bindToLifecycle(Long cameraProviderId, Long cameraSelectorId, List useCaseIds) {
        LifecycleOwner lifecycleOwner = (LifecycleOwner) this.fourth;
        // A missing LifecycleOwner is reported before any id lookup takes place.
        if (lifecycleOwner == null) {
            throw new IllegalStateException(
                    "LifecycleOwner must be set to get ProcessCameraProvider instance.");
        }

        Object cameraProvider = ((InstanceManager) this.second).getInstance(cameraProviderId);
        Objects.requireNonNull(cameraProvider);
        provider.CameraBinder camera = (provider.CameraBinder) cameraProvider;

        Object imageCapture = ((InstanceManager) this.second).getInstance(cameraSelectorId);
        Objects.requireNonNull(imageCapture);
        capture.LensSelector cameraSelector = (capture.LensSelector) imageCapture;

        // Use cases keep the order of the id list; any unknown id throws before binding starts.
        CaptureUseCase[] imageCaptures = new CaptureUseCase[useCaseIds.size()];
        for (int i = 0; i < useCaseIds.size(); i++) {

            Object useCase = ((InstanceManager) this.second).getInstance(((Number) useCaseIds.get(i)).longValue());
            Objects.requireNonNull(useCase);

            imageCaptures[i] = (CaptureUseCase) useCase;
        }

        provider.BoundLifecycleCamera accept =
                camera.bind(
                        (LifecycleOwner) this.fourth, cameraSelector,
                        imageCaptures);

        messaging.Messenger options = (messaging.Messenger) this.first;
        InstanceManager instanceManager = (InstanceManager) this.second;

        // A newly bound camera is added as a host-created instance and its new id is sent on the
        // create channel. A camera that is already known is not announced again.
        if (!instanceManager.containsInstance(accept)) {
            base.ReplyCallback messageBuilder = new base.ReplyCallback(8);
            Long id = instanceManager.addHostCreatedInstance(accept);
            ChannelHandler map =
                    new ChannelHandler(
                            options,
                            "dev.flutter.pigeon.CameraFlutterApi.create",
                            new messaging.StandardCodec(),
                            null);
            ArrayList messageContent = new ArrayList(Collections.singletonList(id));
            map.send(messageContent,
                    new replies.ReplyAdapter(
                            16,
                            messageBuilder));
        }

        // Throws if the camera has no strong identifier.
        Long accept0 = ((InstanceManager) this.second).getIdentifierForStrongReference(accept);
        Objects.requireNonNull(accept0);
        return accept0;
    }

    /**
     * Resolves every id before touching the camera system, so an unknown id aborts before anything
     * is unbound.
     */
    public void unbind(Long cameraProviderId, List useCaseIds) {
        Object cameraProvider = ((InstanceManager) this.second).getInstance(cameraProviderId);
        Objects.requireNonNull(cameraProvider);
        provider.CameraBinder camera = (provider.CameraBinder) cameraProvider;

        CaptureUseCase[] imageCaptures = new CaptureUseCase[useCaseIds.size()];

        for (int i = 0; i < useCaseIds.size(); i++) {

            Object useCase = ((InstanceManager) this.second).getInstance(((Number) useCaseIds.get(i)).longValue());
            Objects.requireNonNull(useCase);

            imageCaptures[i] = (CaptureUseCase) useCase;
        }

        // endSection runs in finally, so the trace section stays balanced even when a check below
        // throws.
        Trace.beginSection(AsyncUtil.traceLabel("CX:unbind"));
        try {
            threading.MainThread.check();

            // Both checks apply only when cameraSystem is set; without it, the repository is asked
            // to unbind directly.
            if (camera.cameraSystem != null && camera.cameraSystem.components == null) throw new IllegalStateException("CameraX not initialized yet.");

            // Mode 2 rejects unbinding single use cases, as the message says.
            if (camera.cameraSystem != null && camera.cameraSystem.components.coordinator.mode == 2) {
                throw new UnsupportedOperationException(
                        "Unbind usecase is not supported in concurrent camera mode, call unbindAll() first.");
            }

            // The repository receives an immutable list built from a copy of the array.
            camera.repository.unbind(app.media.ImmutableLists.copyOf(Arrays.copyOf(imageCaptures, imageCaptures.length)));
        } finally {
            Trace.endSection();
        }
    }

    /**
     * The getClass call throws NullPointerException when fourth is empty, so this needs an
     * instance that holds a ProxyFactory. Each option is set only when its argument is non-null;
     * otherwise the builder's default is kept.
     */
    public void configureUseCase(Long identifier, Long rotationValue, Long modeValue, Long selectorId) {
        ((helpers.ProxyFactory) this.fourth).getClass();

        ImageCaptureBuilder imageCaptureBuilder = new ImageCaptureBuilder(1);

        MutableOptionsBundle mutableOptionsBundle = imageCaptureBuilder.options;
        if (rotationValue != null) {
            // The Long is narrowed to int, so only its low 32 bits reach the option.
            long longValue = rotationValue.longValue();
            mutableOptionsBundle.insertOption(ImageOutputConfig.OPTION_TARGET_ROTATION, (int) longValue);
        }
        if (modeValue != null) {
            long longValue2 = modeValue.longValue();
            mutableOptionsBundle.insertOption(ImageCaptureConfig.OPTION_IMAGE_CAPTURE_MODE, (int) longValue2);
        }
        if (selectorId != null) {
            Object selectorInstance = ((InstanceManager) this.second).getInstance(selectorId);
            Objects.requireNonNull(selectorInstance);
            selector.ResolutionRule resolutionRule = (selector.ResolutionRule) selectorInstance;
            mutableOptionsBundle.insertOption(ImageOutputConfig.OPTION_RESOLUTION_SELECTOR, resolutionRule);
        }

        // The built capture is registered under the identifier chosen on the Dart side, not a new
        // host id.
        StillCapture imageCapture = imageCaptureBuilder.build();
        ((InstanceManager) this.second).addDartCreatedInstance(identifier, imageCapture);
    }

    /**
     * Returns one id per available camera, in provider order. Infos that the InstanceManager does
     * not hold yet are registered and announced to Dart on the create channel first.
     */
    public ArrayList getCameraInfos(Long cameraProviderId) {
        Object providerInstance = ((InstanceManager) this.second).getInstance(cameraProviderId);
        Objects.requireNonNull(providerInstance);

        ArrayList infos = ((provider.CameraBinder) providerInstance).availableCameras();
        ArrayList arrayList = new ArrayList();

        messaging.Messenger options = (messaging.Messenger) this.first;
        InstanceManager instanceManager = (InstanceManager) this.second;

        for (capture.CameraDetails cameraInfo : (ArrayList<capture.CameraDetails>) infos) {
            if (!((InstanceManager) this.second).containsInstance(cameraInfo)) {
                base.ReplyCallback messageBuilder = new base.ReplyCallback(9);
                if (!instanceManager.containsInstance(cameraInfo)) {
                    Long id = instanceManager.addHostCreatedInstance(cameraInfo);
                    ChannelHandler map =
                            new ChannelHandler(
                                    options,
                                    "dev.flutter.pigeon.CameraInfoFlutterApi.create",
                                    new messaging.StandardCodec(),
                                    null);
                    ArrayList messageContent = new ArrayList(Collections.singletonList(id));
                    map.send(messageContent, new replies.ReplyAdapter(17, messageBuilder));
                }
            }
            // Called for every info, so cameras announced earlier are included as well.
            arrayList.add(((InstanceManager) this.second).getIdentifierForStrongReference(cameraInfo));
        }

        return arrayList;
    }

    /**
     * Validates the mode before anything is changed, so an invalid value leaves the current flash
     * mode as it was. A null value throws when it is unboxed.
     */
    public void setFlashMode(Long imageCaptureId, Long flashModeValue) {
        StillCapture imageCapture = (StillCapture) ((InstanceManager) this.second).getInstance(imageCaptureId);
        Objects.requireNonNull(imageCapture);

        StillCapture flashTarget = imageCapture;

        int flashMode = flashModeValue.intValue();
        Logger.debug("ImageCapture", "setFlashMode: flashMode = " + flashMode);

        // Mode 3 needs a screen flash; if a camera is bound, its lens facing must also be 0, or
        // the call fails.
        if (flashMode == 3) {
            if (flashTarget.screenFlashHolder.screenFlash == null) {
                throw new IllegalArgumentException("ScreenFlash not set for FLASH_MODE_SCREEN");
            }
            if (flashTarget.getBoundCamera() != null) {
                capture.BoundCamera boundCamera = flashTarget.getBoundCamera();
                if (boundCamera == null || boundCamera.getInfo().getLensFacing() != 0) {
                    throw new IllegalArgumentException("Not a front camera despite setting FLASH_MODE_SCREEN");
                }
            }
        } else if (flashMode != 0 && flashMode != 1 && flashMode != 2) {
            // Only modes 0 to 3 are accepted.
            throw new IllegalArgumentException(base.Helpers.concat("Invalid flash mode: ", flashMode));
        }

        // Setting the mode and applying it happen under the capture's lock, so other holders of
        // the lock never see one without the other.
        synchronized (flashTarget.lock) {
            flashTarget.flashMode = flashMode;
            flashTarget.applyFlashMode();
        }
    }

    /**
     * Any kind other than 7 becomes a kind 6 instance with three maps and a new Random, for
     * weighted selection. Kind 7 gets two readers and a cue builder, and fourth stays null until
     * decodeSubtitleSamples creates the Inflater.
     */
    public MediaHandler(int kind) {
        this.kind = kind;
        if (kind != 7) {
            // every kind other than 7 is set up like the Random constructor
            this.kind = 6;
            this.third = new HashMap<>();
            this.fourth = new Random();
            this.first = new HashMap<>();
            this.second = new HashMap<>();
            return;
        }
        this.first = new common.ByteReader();
        this.second = new common.ByteReader();
        this.third = new graphics.BitmapCueBuilder();
    }

    /**
     * Events reach the sink in second only while the recorder in fourth has no audio error; later
     * events are dropped.
     */
    @Override
    public void onEvent(encoder.EncoderEvent event) {
        if (((VideoRecorder) this.fourth).audioError == null) {
            ((sinks.Sink) this.second).accept(event);
        }
    }

    /**
     * Kind 9: the call handler is created before the channel, so it can be attached at once.
     * Calling getInstance here forces the shared instance to be built.
     */
    public MediaHandler(plugins.DartRunner dartRunner) {
        this.kind = 9;
        recording.DeferredCallHandler callHandler = new recording.DeferredCallHandler(1, this);
        this.fourth = callHandler;
        this.first = new messaging.CallChannel(dartRunner, "flutter/deferredcomponent", messaging.CallCodec.INSTANCE, null);
        ((messaging.CallChannel) this.first).setCallHandler(callHandler);
        base.Helpers.checkNotNull(getInstance());
        this.second = null;
        this.third = new HashMap<>();
    }

    /**
     * Must run on the main thread. Replaces fourth with the request and third with a new output
     * map, then builds one output edge per output config. The processor gets the input surface
     * only after all edges exist; each edge is then linked, and closing the input edge is tied to
     * the output map.
     */
    public OutputMap createSurfaceOutputs(processing.ProcessorInput surfaceRequest) {
        threading.MainThread.check();

        this.fourth = surfaceRequest;
        this.third = new OutputMap(0);
        Iterator iterator = surfaceRequest.outConfigs.iterator();
        processing.StreamEdge inputEdge = surfaceRequest.edge;
        while (iterator.hasNext()) {
            outputs.OutputConfig configString = (outputs.OutputConfig) iterator.next();
            AbstractMap outputsByConfig = (OutputMap) this.third;
            Rect rect = configString.cropRect;
            // Each output transform starts from the input transform, then maps the config's crop
            // rect onto the output size, applying its rotation and mirroring.
            Matrix matrix = new Matrix(inputEdge.transform);
            RectF rectF = new RectF(rect);
            int width = configString.size.getWidth();
            int height = configString.size.getHeight();
            RectF rectF3 = new RectF(0.0f, 0.0f, width, height);
            int rotation = configString.rotationDegrees;
            boolean mirroring = configString.mirroring;
            Matrix matrix2 = utils.Transforms.buildTransform(rotation, rectF, rectF3, mirroring);
            matrix.postConcat(matrix2);
            // The crop size after rotation must keep the output's aspect ratio; for example, a
            // 1920x1080 crop rotated 90 becomes 1080x1920, which fits a 720x1280 output.
            utils.Checks.verify(utils.Transforms
                    .aspectRatioMatches(utils.Transforms.rotateSize(rotation, utils.Transforms.rectToSize(rect)), configString.size));

            Rect cropRect;
            // When the input crop is kept, the config crop must contain it; the input crop is then
            // mapped with the same crop-to-output matrix and rounded. Otherwise the whole output
            // is the crop.
            if (configString.respectInputCrop) {
                Rect rect2 = configString.cropRect;
                Rect rect3 = inputEdge.cropRect;
                boolean zContains = rect2.contains(rect3);
                utils.Checks.require("Output crop rect " + rect2 + " must contain input crop rect "
                        + rect3, zContains);
                cropRect = new Rect();
                RectF rectF4 = new RectF(rect3);
                matrix2.mapRect(rectF4);
                rectF4.round(cropRect);
            } else {
                int cropWidth = configString.size.getWidth();
                int cropHeight = configString.size.getHeight();
                cropRect = new Rect(0, 0, cropWidth, cropHeight);
            }

            androidx.camera.core.impl.StreamSpec.Builder specBuilder = inputEdge.streamSpec.toBuilder();
            specBuilder.resolution = configString.size;

            androidx.camera.core.impl.StreamSpec outputSpec = specBuilder.build();
            int inputRotation = inputEdge.rotationDegrees;
            // Subtracts the rotation this output applies; an input at 90 with an output rotated 90
            // gives 0.
            int outputRotation = inputRotation - rotation;
            // True only when the output's mirroring differs from the input's.
            boolean mirrorChanged = inputEdge.mirroring != mirroring;
            processing.StreamEdge outputEdge = new processing.StreamEdge(configString.targets, configString.format, outputSpec, matrix, false, cropRect, outputRotation, -1, mirrorChanged);
            outputsByConfig.put(configString, outputEdge);
        }

        ((processing.SurfaceProcessor) this.first).onInputSurface(inputEdge.createRequest((CameraInternal) this.second, true));

        // Every output is linked to its consumer and watches for its own invalidation, using the
        // same input edge and map entry.
        for (Map.Entry entry : (Set<Map.Entry>) ((OutputMap) this.third).entrySet()) {
            linkOutputConsumer(inputEdge, entry);
            ((processing.StreamEdge) entry.getValue()).addInvalidationListener(new cameraimpl.EdgeInvalidationTask(this, inputEdge, entry, 7));
        }
        OutputMap outputMap = (OutputMap) this.third;
        processing.OutputCloser outputCloser = new processing.OutputCloser(0, outputMap);
        // The closer added to the input edge holds the whole output map.
        inputEdge.invalidationListeners.add(outputCloser);
        return (OutputMap) this.third;
    }

    /**
     * Passes the camera reference only when the input edge has a camera transform. Marks the
     * output edge as linked before starting async work, so a second call fails the ensure check.
     * The surface future is transformed and its callback runs on the main executor.
     */
    public void linkOutputConsumer(processing.StreamEdge inputEdge, Map.Entry entry) {
        processing.StreamEdge outputEdge = (processing.StreamEdge) entry.getValue();
        Size size = inputEdge.streamSpec.resolution;
        Rect rect = ((outputs.OutputConfig) entry.getKey()).cropRect;
        CameraInternal cameraRef = inputEdge.hasCameraTransform ? (CameraInternal) this.second : null;
        int rotation = ((outputs.OutputConfig) entry.getKey()).rotationDegrees;
        boolean mirroring = ((outputs.OutputConfig) entry.getKey()).mirroring;

        capture.InputInfo inputInfo = new capture.InputInfo(size, rect, cameraRef, rotation, mirroring);
        int format = ((outputs.OutputConfig) entry.getKey()).format;
        outputEdge.getClass();
        threading.MainThread.check();
        outputEdge.checkNotClosed();
        // A closed or already linked edge throws here, before the linked flag is set.
        utils.Checks.ensure("Consumer can only be linked once.", !outputEdge.consumerLinked);
        outputEdge.consumerLinked = true;

        processing.PendingSurface pendingSurface = outputEdge.pendingSurface;
        futures.FutureUtil.addCallback(
                futures.FutureUtil.transformAsync(
                        pendingSurface.surfaceFuture(),
                        new processing.OutputFutureFunction(outputEdge, pendingSurface, format, inputInfo, null),
                        AsyncUtil.mainExecutor()),
                new OutputCallback(this, 6, outputEdge),
                AsyncUtil.mainExecutor());
    }

    /**
     * Kind 0 layout: first is the database and third the shared statement. Must run off the main
     * thread. A null string binds SQL NULL to parameter 1.
     */
    public void saveString(String str) {
        ((Database) this.first).assertNotMainThread();
        sqlite.Statement statement = ((SharedStatement) this.third).acquire();

        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }

        ((Database) this.first).beginTransaction();
        // Marked successful only if execute returns; the finally block always ends the transaction
        // and returns the statement, even when execute throws.
        try {
            statement.execute();
            ((Database) this.first).setTransactionSuccessful();
        } finally {
            ((Database) this.first).endTransaction();
            ((SharedStatement) this.third).release(statement);
        }
    }

    /**
     * Same transaction pattern as saveString, using the statement in fourth with no bound
     * parameters.
     */
    public void clearTable() {
        ((Database) this.first).assertNotMainThread();
        sqlite.Statement statement = ((SharedStatement) this.fourth).acquire();
        ((Database) this.first).beginTransaction();
        try {
            statement.execute();
            ((Database) this.first).setTransactionSuccessful();
        } finally {
            ((Database) this.first).endTransaction();
            ((SharedStatement) this.fourth).release(statement);
        }
    }

    /**
     * Kind 13 leaves fourth null; every other kind stores a ProxyFactory there, which
     * configureUseCase needs.
     */
    public MediaHandler(messaging.Messenger messenger, InstanceManager instanceManager, Activity activity, int kind) {
        this.kind = kind;
        if (kind != 13) {
            this.fourth = new helpers.ProxyFactory(18);
            this.first = messenger;
            this.second = instanceManager;
            this.third = activity;
            return;
        }
        this.first = messenger;
        this.second = instanceManager;
        this.third = activity;
    }

    /**
     * Uses the shared CallCodec instance by default.
     */
    public MediaHandler(final messaging.Messenger messenger, final String name) {
        this(messenger, name, messaging.CallCodec.INSTANCE);
    }

    /**
     * Leaves fourth null with kind 11, so setEventHandler registers without a task queue.
     */
    public MediaHandler(final messaging.Messenger messenger, final String name, final messaging.CallCodec codec) {
        this(messenger, name, codec, null, 11);
    }

    /**
     * Registers on the channel named by second, using the task queue in fourth when one is set. A
     * null handler is passed through as null, with no wrapper.
     */
    public void setEventHandler(final messaging.StreamHandler handler) {
        helpers.HandlerQueue taskQueue = (helpers.HandlerQueue) this.fourth;
        events.IncomingHandler noHandler = null;
        if (taskQueue != null) {
            ((messaging.Messenger) this.first).setHandlerOnQueue((String) this.second,
                    handler != null ? new events.IncomingHandler(this, handler) : noHandler,
                    (helpers.HandlerQueue) this.fourth);
        } else {
            ((messaging.Messenger) this.first).setHandler((String) this.second,
                    handler != null ? new events.IncomingHandler(this, handler) : noHandler);
        }
    }

    /**
     * Kind 3: the recorder in fourth and the active recording in third are what the audio and
     * event callbacks use.
     */
    public MediaHandler(final VideoRecorder recorder, final adapter.Completer completer, final base.ErrorConsumer errorConsumer, final recording.ActiveRecording activeRecording) {
        this.kind = 3;
        this.fourth = recorder;
        this.first = completer;
        this.second = errorConsumer;
        this.third = activeRecording;
    }

    /**
     * The processor is released at once; the rest of the teardown is posted to run later on the
     * main thread.
     */
    public void release() {
        ((processing.SurfaceProcessor) this.first).release();
        callbacks.DeferredTask callableRelease = new callbacks.DeferredTask(20, this);
        threading.MainThread.post(callableRelease);
    }

    /**
     * Kind 0: third and fourth are statements over the same database, used by saveString and
     * clearTable.
     */
    public MediaHandler(Database db) {
        this.kind = 0;
        this.first = db;
        this.second = new EntityAdapter(this, db, 4);
        this.third = new QueryStatement(db, 0);
        this.fourth = new QueryStatement(db, 1);
    }

    /**
     * Kind 4: third is a channel with capacity Integer.MAX_VALUE. A completion handler is attached
     * only when the scope's context holds a Job.
     */
    public MediaHandler(Scope scope, provider.ActorCallback callback, ActorBlock block) {
        channels.Undelivered undelivered = channels.Undelivered.INSTANCE;

        this.kind = 4;
        this.first = scope;
        this.second = block;
        this.third = buffers.Channels.create(Integer.MAX_VALUE, null, 6);
        this.fourth = new structures.AtomicCounter(0, 8);
        Job job = (Job) ((Scope) this.first).getContext().get(async.JobKey.INSTANCE);

        if (job != null) {
            job.invokeOnCompletion(new CompletionHandler(callback, this, undelivered, 0));
        }
    }

    /**
     * Kind 5: reads the metadata vector length and writes each entry's codepoint as UTF-16 into
     * two char slots per entry. It then inserts every entry into the trie in third over its
     * codepoint indices.
     */
    public MediaHandler(final Typeface typeface, final flatbuffer.MetadataList metadataList) {
        this.kind = 5;
        this.fourth = typeface;
        this.first = metadataList;
        this.third = new emoji.TrieNode(1024);
        final flatbuffer.Table table = (flatbuffer.MetadataList) this.first;
        // offset returns 0 when the field is absent, which gives capacity 0. Otherwise the vector
        // is reached by adding the stored relative offset to the field's position, and its first
        // int is the length.
        final int vectorField = table.offset(6);
        int capacity;
        if (vectorField != 0) {
            int vectorStart = vectorField + table.bufferPosition;
            int vectorOffset = table.buffer.getInt(vectorStart) + vectorStart;
            capacity = table.buffer.getInt(vectorOffset);
        } else {
            capacity = 0;
        }
        this.second = new char[capacity * 2];
        final flatbuffer.Table table2 = (flatbuffer.MetadataList) this.first;
        final int vectorField2 = table2.offset(6);
        int capacity2;
        if (vectorField2 != 0) {
            int vectorStart = vectorField2 + table2.bufferPosition;
            int vectorOffset = table2.buffer.getInt(vectorStart) + vectorStart;
            capacity2 = table2.buffer.getInt(vectorOffset);
        } else {
            capacity2 = 0;
        }
        for (int i = 0; i < capacity2; ++i) {
            final emoji.GlyphEntry glyphEntry = new emoji.GlyphEntry(this, i);
            final flatbuffer.Table metadata = glyphEntry.metadata();
            final int codepointField = metadata.offset(4);
            // Character.toChars writes one char for a codepoint up to 65535 and two for larger
            // ones. Each entry has two slots, so the second slot may stay unused.
            Character.toChars((codepointField != 0) ? metadata.buffer.getInt(codepointField + metadata.bufferPosition) : 0, (char[]) this.second, i * 2);

            // An entry with no codepoints throws here, before it is added to the trie.
            utils.Checks.require("invalid metadata codepoint length", (glyphEntry.codepointsLength() > 0));
            ((emoji.TrieNode) this.third).put(glyphEntry, 0, glyphEntry.codepointsLength() - 1);
        }
    }

    /**
     * Stores the four values and kind as given; the other constructors with fewer arguments
     * delegate here.
     */
    public MediaHandler(final Object first, final Object second, final Object third, final Object fourth, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Kind 10: the label goes into fourth and the callback into third.
     */
    public MediaHandler(final String name, final String[] values, final String label, final requests.RequestCallback callback) {
        this.kind = 10;
        this.first = name;
        this.second = values;
        this.fourth = label;
        this.third = callback;
    }

    /**
     * Kind 2: third and fourth stay null until createSurfaceOutputs fills them.
     */
    public MediaHandler(CameraInternal cameraRef, processing.SurfaceProcessor surfaceProcessor) {
        this.kind = 2;
        this.second = cameraRef;
        this.first = surfaceProcessor;
    }

    /**
     * Kind 6 with a Random supplied by the caller, so the weighted picks in selectWeightedItem can
     * be repeated with a seeded Random.
     */
    public MediaHandler(Random random) {
        this.kind = 6;
        this.third = new HashMap<>();
        this.fourth = random;
        this.first = new HashMap<>();
        this.second = new HashMap<>();
    }

}
