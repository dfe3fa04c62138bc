/*
 * Provides one object that stands in for many interfaces: camera capture results, menu callbacks,
 * camera extenders, codec factories, iterators and component factories, with most overrides
 * returning fixed empty or unknown answers. The public mutable `mode` field picks the branch taken
 * by `createComponent`, `resizeAndRotateImage`, `encodeListToString` and `decodeList`, so one
 * instance behaves differently depending on how it was constructed. The companion holds stateless
 * helpers for SQL argument binding, matching a string against one pair of enclosing parentheses,
 * packing cue bundles into Parcel bytes, and creating a traced `MediaCodec`. `openCodec` builds on
 * `createCodec`, configuring and starting the codec it returns. The companion also keeps two
 * static instance slots, one of which `ensureDefaultInstance` fills lazily.
 */
package app.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.hardware.camera2.CaptureResult
import android.media.MediaCodec
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Trace
import android.util.Base64
import android.util.Size
import androidx.camera.core.ImageProcessingUtil
import androidx.camera.core.impl.CameraCaptureMetaData.AeState
import androidx.camera.core.impl.CameraCaptureMetaData.AfState
import androidx.camera.core.impl.CameraCaptureMetaData.AwbState
import androidx.camera.core.impl.CameraCaptureMetaData.FlashState
import androidx.camera.core.impl.CameraCaptureResult
import androidx.camera.core.impl.TagBundle
import callback.CleanupAction
import chunks.ChunkIterator
import codec.AdapterFactory
import codec.CodecAdapter
import codec.CodecConfiguration
import codec.DirectCodecAdapter
import collect.ItemList
import components.Container
import components.InstanceFactory
import config.DefaultConfig
import datasource.SourceInputStream
import defaults.CaptureDefaults
import events.EventSink
import extension.Extender
import extension.Request
import capture.CameraDetails
import imaging.ImageCaptureFailure
import imaging.ImageFrame
import imaging.ReaderHandle
import mapping.Transform
import menu.MenuCallback
import menu.MenuModel
import messaging.MessageTarget
import metadata.MetadataBuilder
import model.ModelManager
import parsing.ResponseParser
import pipeline.ImagePacket
import processing.ProcessorHandle
import readers.ReaderFactory
import registry.Entry
import registry.EntryRegistry
import remote.RemoteLoader
import remote.RemoteManager
import serial.ObjectReader
import serial.SerialHandler
import shared.Cleaner
import shared.CleanerHandle
import shared.CleanupReference
import shared.ContextHolder
import shared.LoaderDispatcher
import shared.LoaderRegistry
import shared.RuntimeContext
import spec.SpecLogger
import spec.Specification
import spec.VerificationMode
import sql.Statement
import util.ValueParsers
import work.QueueDrainer
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.ObjectOutputStream
import java.util.Objects

/**
 * Implements several callback and factory contracts; [mode] selects which behaviour the
 * shared methods take.
 */
class TaggedWorker @JvmOverloads constructor(@JvmField var mode: Int = 12) : MenuCallback, CameraCaptureResult, Extender,
    ResponseParser, AdapterFactory, ChunkIterator, MessageTarget, EventSink, InstanceFactory, SerialHandler {

    /**
     * Delegates with the given mode, then replaces any mode other than 7, 14, 15 or 22 to 29 with
     * 1. For example, mode 3 becomes 1 and mode 25 stays 25.
     */
    constructor(mode: Int, variant: Int) : this(mode) {
        if (mode != 7 && mode != 14 && mode != 15 && mode !in 22..29) {
            this.mode = 1
        }
    }

    /**
     * Always starts in mode 16, whatever value is passed.
     */
    constructor(value: Any?) : this(16)

    companion object {
        @JvmField
        var fallbackInstance: TaggedWorker? = null

        @JvmField
        var defaultInstance: TaggedWorker? = null

        // Synchronized on the companion, so concurrent callers through this method create at most
        // one default instance. It is built in mode 0, and later calls keep whatever instance is
        // already set.
        @JvmStatic
        @Synchronized
        fun ensureDefaultInstance() {
            if (defaultInstance == null) {
                defaultInstance = TaggedWorker(0)
            }
        }

        // Binds each argument to its position in the statement. Float is widened to double, Int,
        // Short and Byte are widened to long, and Boolean becomes 1 or 0. A null array or an empty
        // array binds nothing.
        @JvmStatic
        fun bindArguments(statement: Statement, args: Array<Any?>?) {
            if (args == null) return
            val length = args.size
            var index = 0
            while (index < length) {
                val arg = args[index]
                // The index is advanced before binding, so args[0] goes to parameter 1, matching
                // the 1-based positions of SQL parameters. The error message also reports this
                // 1-based position.
                index++
                when (arg) {
                    null -> statement.bindNull(index)
                    is ByteArray -> statement.bindBlob(index, arg)
                    is Float -> statement.bindDouble(index, arg.toDouble())
                    is Double -> statement.bindDouble(index, arg)
                    is Long -> statement.bindLong(arg, index)
                    is Int -> statement.bindLong(arg.toLong(), index)
                    is Short -> statement.bindLong(arg.toLong(), index)
                    is Byte -> statement.bindLong(arg.toLong(), index)
                    is String -> statement.bindString(index, arg)
                    is Boolean -> statement.bindLong(if (arg) 1L else 0L, index)
                    else -> throw IllegalArgumentException(
                        "Cannot bind $arg at index $index Supported types: Null, ByteArray, Float, Double, Long," +
                                " Int, Short, Byte, String"
                    )
                }
            }
        }

        /**
         * True if [current] equals [unwrapped], or is one pair of enclosing parentheses around it.
         */
        @JvmStatic
        fun matchesUnwrapped(current: String, unwrapped: String?): Boolean {
            return when {
                current == unwrapped -> true
                // An empty string cannot hold a pair of parentheses. The equality case above has
                // already handled an empty string equal to `unwrapped`.
                current.isEmpty() -> false
                else -> {
                    // `balance` counts the open parentheses not yet closed. `balanced` turns false
                    // as soon as the text cannot be one outer pair.
                    var balance = 0
                    var balanced = true
                    var index = 0
                    while (index < current.length) {
                        val char = current[index]
                        val atStart = index == 0
                        index++

                        if (char == '(') {
                            balance += 1
                        } else if (char == ')') {
                            balance -= 1
                            // If the depth returns to zero before the last character, the first
                            // '(' closed early. For example, "(a)(b)" reaches zero after its third
                            // character of six, so it is rejected.
                            if (balance == 0 && index != current.length) {
                                balanced = false
                                break
                            }
                        }

                        // The first character must be '('. A leading ')' drives the balance to -1
                        // and is rejected here too.
                        if (atStart && char != '(') {
                            balanced = false
                            break
                        }
                    }

                    // An unclosed opening also fails. For example, "((a)" ends with a balance of
                    // 1.
                    if (!balanced || balance != 0) {
                        false
                    } else {
                        // Strips only the outer pair and trims, so "( x )" matches "x". "((x))"
                        // leaves "(x)", which does not match "x".
                        current.substring(1, current.length - 1).trim() == unwrapped
                    }
                }
            }
        }

        @JvmStatic
        fun serializeBundle(sessionInterval: Long, bundles: ItemList<*>): ByteArray {
            // Each item is mapped through Transform(11) and cast to Bundle, so an item that maps
            // to anything else fails the cast.
            val mapper = Transform(11)
            val cueBundles = ArrayList<Bundle>(bundles.size)
            val iterator = bundles.iterator()
            while (iterator.hasNext()) {
                cueBundles.add(mapper.apply(iterator.next()) as Bundle)
            }

            // Readers of these bytes must use the same keys: "c" for the list of cue bundles and
            // "d" for the interval.
            val bundle = Bundle().apply {
                putParcelableArrayList("c", cueBundles)
                putLong("d", sessionInterval)
            }

            // The Parcel comes from a pool and is recycled once its marshalled bytes have been
            // taken out as a byte array.
            val parcel = Parcel.obtain()
            parcel.writeBundle(bundle)
            val bytes = parcel.marshall()
            parcel.recycle()
            return bytes
        }

        @JvmStatic
        fun specify(minimumVersionCode: Any, verificationMode: VerificationMode): Specification {
            // Every specification built here shares the single `SpecLogger.instance`.
            return Specification(minimumVersionCode, verificationMode, SpecLogger.instance)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(configuration: CodecConfiguration): MediaCodec {
            // The trace section carries the codec name, so the creation time of each codec shows
            // up separately in system traces. An IOException from creation reaches the caller.
            val name = configuration.codecInfo.name
            Trace.beginSection("createCodec:$name")
            val result = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return result
        }
    }

    @Throws(IOException::class)
    override fun value(uri: Uri, input: SourceInputStream?): Any? {
        return ValueParsers.parseValue(
            BufferedReader(
                InputStreamReader(input)
            ).readLine()
        )
    }

    /**
     * Together with `queue`, `next` and `nextLong`, this gives an empty sequence: `next` reports
     * false and the value getters throw NoSuchElementException.
     */
    override fun d(): Long = -1L

    override fun queue(): Long {
        throw NoSuchElementException()
    }

    override fun next(): Boolean = false

    /**
     * Modes 0 to 9 each build one component type from the container. Every other mode, including
     * the default 12 and the 16 set by the one-argument constructor, builds a RemoteManager. That
     * case needs a RemoteLoader, a LoaderDispatcher and a RuntimeContext in the container.
     */
    override fun createComponent(componentContainer: Container): Any {
        return when (this.mode) {
            0 -> {
                // Looks up a RuntimeContext before building the config, so mode 0 still needs one
                // in the container.
                val runtimeContext = componentContainer.get(RuntimeContext::class.java) as RuntimeContext
                DefaultConfig()
            }

            1 -> {
                LoaderRegistry()
            }

            2 -> {
                val entries = componentContainer.getAll(Entry::class.java)
                EntryRegistry(entries)
            }

            3 -> {
                // Modes 3 and 7 pass a provider from the container rather than a resolved object.
                val registryProvider = componentContainer.getProvider(LoaderRegistry::class.java)
                LoaderDispatcher(registryProvider)
            }

            4 -> {
                // Creates the cleaner and seeds its reference list with a first reference carrying
                // CleanupAction(2). The QueueDrainer, given the cleaner's queue, list and 25, runs
                // on a daemon thread so it does not keep the process alive. Every call in mode 4
                // starts another such thread.
                val cleaner = Cleaner()
                val cleanupAction = CleanupAction(2)
                val refQueue = cleaner.queue
                val references = cleaner.references
                references.add(CleanupReference(cleaner, refQueue, references, cleanupAction))
                val cleanerRunnable = QueueDrainer(refQueue, references, 25)
                val cleanerThread = Thread(cleanerRunnable, "MlKitCleaner")
                cleanerThread.isDaemon = true
                cleanerThread.start()
                cleaner
            }

            5 -> {
                // Needs a Cleaner already in the container, such as the one mode 4 produces.
                val cleaner = componentContainer.get(Cleaner::class.java) as Cleaner
                CleanerHandle(0, cleaner)
            }

            6 -> {
                val runtimeContext = componentContainer.get(RuntimeContext::class.java) as RuntimeContext
                ModelManager(runtimeContext)
            }

            7 -> {
                val managerProvider = componentContainer.getProvider(ModelManager::class.java)
                Entry(managerProvider)
            }

            8 -> {
                val context = componentContainer.get(Context::class.java) as Context
                ContextHolder(context)
            }

            9 -> {
                val runtimeContext = componentContainer.get(RuntimeContext::class.java) as RuntimeContext
                RemoteLoader(runtimeContext)
            }

            else -> {
                val remoteLoader = componentContainer.get(RemoteLoader::class.java) as RemoteLoader
                val dispatcher = componentContainer.get(LoaderDispatcher::class.java) as LoaderDispatcher
                val runtimeContext = componentContainer.get(RuntimeContext::class.java) as RuntimeContext
                RemoteManager(remoteLoader, dispatcher, runtimeContext)
            }
        }
    }

    override fun addSupportedFeature(menu: MenuModel): Boolean = false

    override fun menuClosed(menu: MenuModel, closing: Boolean) {}

    override fun populateExifData(builder: MetadataBuilder) {
        // Passes this object as the capture result, so the metadata sees its fixed answers:
        // unknown states, a null CaptureResult and an empty tag bundle.
        CaptureDefaults.populateMetadata(this, builder)
    }

    override fun createReprocessor(size: Size, camera: CameraDetails): ProcessorHandle? = null

    override fun nextLong(): Long {
        throw NoSuchElementException()
    }

    override fun supportedOutputs(camera: CameraDetails): ArrayList<Any> = ArrayList()

    @Throws(Exception::class)
    fun resizeAndRotateImage(boxed: Any?): Any {
        return when (mode) {

            4 -> {
                val boxedItem = boxed as ImagePacket
                // Declared outside the try so the finally block closes the reader on every path,
                // including failures. It stays null for JPEG input.
                var tmpData: ReaderHandle? = null
                try {
                    val format = boxedItem.format
                    val data = boxedItem.data
                    val rotationDegree = boxedItem.rotationDegrees
                    when (format) {
                        ImageFormat.JPEG -> {
                            val image = data as ImageFrame
                            val originalBitmap =
                                ImageBitmaps.toBitmap(image)

                            // close image since its data has already been copied to bitmap.
                            image.close()
                            // For example, a 90 degree rotation of a 640x480 bitmap yields a
                            // 480x640 bitmap, filtered because the last argument is true.
                            val matrix = Matrix().apply {
                                postRotate(
                                    rotationDegree.toFloat()
                                )
                            }

                            // transform the Bitmap
                            Bitmap.createBitmap(
                                originalBitmap,
                                0,
                                0,
                                originalBitmap.width,
                                originalBitmap.height,
                                matrix,
                                true
                            )
                        }

                        ImageFormat.YUV_420_888 -> {
                            val image = data as ImageFrame
                            // When rotation is 90 or 270 deg, Width and Height need to be swapped
                            val rotated = rotationDegree % 180 != 0
                            // For example, a 640x480 frame at 270 degrees gets a 480x640 RGBA
                            // reader.
                            val width = (if (rotated) image.height else image.width)
                            val height = (if (rotated) image.width else image.height)
                            tmpData = ReaderHandle(
                                ReaderFactory.create(
                                    width, height,
                                    PixelFormat.RGBA_8888, 2
                                )
                            )
                            // Sized at 4 bytes per RGBA pixel. The product is the same in either
                            // orientation: 640*480*4 = 1,228,800 bytes.
                            val outputBuffer = java.nio.ByteBuffer.allocateDirect(image.width * image.height * 4)
                            val bitmapImage = ImageProcessingUtil.convertYUVToRGB(
                                image,
                                tmpData,
                                outputBuffer,
                                rotationDegree,
                                false
                            )
                            // The source frame is closed before the null check, so it is released
                            // even when conversion fails.
                            image.close()
                            if (bitmapImage == null) {
                                throw ImageCaptureFailure("Can't covert YUV to RGB", null)
                            }
                            val returnValue =
                                ImageBitmaps.toBitmap(bitmapImage)
                            // The converted image is closed once the Bitmap has been built from
                            // it.
                            bitmapImage.close()
                            returnValue
                        }

                        else -> {
                            throw IllegalArgumentException("Invalid postview image format : ${boxedItem.format}")
                        }
                    }
                } catch (e: UnsupportedOperationException) {
                    // Only UnsupportedOperationException is rewrapped, naming YUV or JPEG by the
                    // packet format. Other exceptions propagate as they are, such as the
                    // IllegalArgumentException for any other format.
                    throw ImageCaptureFailure(
                        "Can't convert ${if (boxedItem.format == ImageFormat.YUV_420_888) "YUV" else "JPEG"} to bitmap",
                        e
                    )
                } finally {
                    tmpData?.close()
                }
            }

            else -> {
                val boxedItem = boxed as ImagePacket
                // The temporary JPEG reader is sized from the packet and closed right after the
                // bytes are decoded into an image.
                val tmp = ReaderHandle(
                    ReaderFactory.create(
                        boxedItem.size.width,
                        boxedItem.size.height,
                        ImageFormat.JPEG, 2
                    )
                )
                val bitmapImage = ImageProcessingUtil.convertJpegBytesToImage(tmp, boxedItem.data as ByteArray)
                tmp.safeClose()
                // Throws NullPointerException if decoding gave no image or the packet has no exif.
                Objects.requireNonNull(bitmapImage)
                val exif = boxedItem.exif
                Objects.requireNonNull(exif)
                val wrapper = bitmapImage as ImageFrame
                // The new packet's size comes from the decoded image, not from the input packet.
                // The remaining fields are copied from the input.
                val size = Size(wrapper.width, wrapper.height)
                ImagePacket(
                    bitmapImage,
                    exif,
                    wrapper.getInfo(),
                    size,
                    boxedItem.cropRect,
                    boxedItem.rotationDegrees,
                    boxedItem.transform,
                    boxedItem.captureResult
                )
            }

        }


    }

    @Throws(IOException::class)
    fun encodeListToString(stringList: List<*>): String {
        return when (mode) {
            0 -> {
                try {
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
                    objectOutputStream.writeObject(stringList)
                    objectOutputStream.flush()
                    Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
                } catch (e: IOException) {
                    throw RuntimeException(e)
                }
            }

            else -> {

                val byteArrayOutputStream =
                    ByteArrayOutputStream()
                val objectOutputStream =
                    ObjectOutputStream(byteArrayOutputStream)
                objectOutputStream.writeObject(stringList)
                objectOutputStream.flush()
                Base64.encodeToString(
                    byteArrayOutputStream.toByteArray(),
                    Base64.DEFAULT
                )
            }
        }
    }

    /**
     * Reverses `encodeListToString`, and the decoded object must be a List or the cast fails. Mode
     * 0 wraps IO and class-loading errors in RuntimeException and returns the list as read. Other
     * modes let those errors propagate and keep only String elements, so ["a", 1] comes back as
     * ["a"].
     */
    fun decodeList(encodedString: String): List<*> {
        return when (mode) {
            0 -> {

                try {
                    val bytes = Base64.decode(encodedString, Base64.DEFAULT)
                    val objectInputStream = ObjectReader(
                        ByteArrayInputStream(bytes)
                    )
                    objectInputStream.readObject() as List<*>
                } catch (e: IOException) {
                    throw RuntimeException(e)
                } catch (e: ClassNotFoundException) {
                    throw RuntimeException(e)
                }
            }

            else -> {
                val bytes =
                    Base64.decode(encodedString, Base64.DEFAULT)
                (ObjectReader(
                    ByteArrayInputStream(bytes)
                )
                    .readObject() as List<*>)
                    .filterIsInstance<String>()
            }
        }
    }

    /**
     * This and the other capture-state getters always report UNKNOWN.
     */
    override fun getAfState(): AfState = AfState.UNKNOWN

    override fun captureProcessor(request: Request, camera: CameraDetails): ProcessorHandle? = null

    override fun repeatingField() {}

    override fun release() {}

    override fun reset() {}

    /**
     * No underlying camera2 result is available from this object.
     */
    override fun getCaptureResult(): CaptureResult? = null

    override fun getAeState(): AeState = AeState.UNKNOWN

    override fun getAwbState(): AwbState = AwbState.UNKNOWN

    @Throws(IOException::class)
    override fun openCodec(configuration: CodecConfiguration): CodecAdapter {
        // The codec is configured with flags 0, which is not the encoder flag. Configuration and
        // start each get their own trace section.
        val codec = createCodec(configuration)
        try {
            Trace.beginSection("configureCodec")
            codec.configure(configuration.format, configuration.surface, configuration.crypto, 0)
            Trace.endSection()
            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()
            // Only a codec that was configured and started is wrapped and handed to the caller.
            return DirectCodecAdapter(codec)
        } catch (e: IOException) {
            // On an IOException or RuntimeException, the created codec is released before
            // rethrowing, so a failed configure or start does not leave it allocated.
            codec.release()
            throw e
        } catch (e: RuntimeException) {
            codec.release()
            throw e
        }
    }

    /**
     * Carries no tags. An empty bundle is returned rather than null.
     */
    override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()

    /**
     * Ignores every type id and parameter.
     */
    override fun setAs(typeId: Int, typeParameter: Any?) {}

    override fun getFlashState(): FlashState = FlashState.UNKNOWN
}
