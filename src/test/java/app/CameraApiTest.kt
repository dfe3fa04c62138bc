/*
 * Exercises camera use-case handling through one shared instance registry. The init block
 * registers a binder, two lens selectors and a resolution rule under fixed ids. It then configures
 * two still captures: id 10 with no options, and id 11 with rotation, capture mode and rule.
 * useCases configures captures and sets flash. life holds a LifecycleOwner in fourth and binds,
 * checks, unbinds and lists cameras. Both handlers share ids and the recording messenger, so every
 * test sees the same ids and the same sent list.
 */
package app

import androidx.lifecycle.LifecycleOwner
import app.media2.MediaHandler
import capture.CameraDetails
import capture.LensSelector
import capture.StillCapture
import helpers.HandlerQueue
import io.flutter.plugins.camerax.InstanceManager
import messaging.Messenger
import messaging.StandardCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import provider.BoundLifecycleCamera
import provider.CameraBinder
import selector.ResolutionRule
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class CameraApiTest {
    /**
     * Each outbound message is kept as a channel name plus its decoded payload, so tests can
     * assert exactly which create calls went out and how often.
     */
    val sent = mutableListOf<Pair<String, Any?>>()
    val net = object : Messenger {
        override fun send(c: String, m: ByteBuffer, r: Messenger.Reply?) { sent += c to StandardCodec().decodeMessage(m) }
        override fun setHandler(c: String, h: Messenger.Handler?) {}
        override fun setHandlerOnQueue(c: String, h: Messenger.Handler?, q: HandlerQueue?) {}
    }
    val ids = InstanceManager()
    /**
     * CameraDetails(1) matches LensSelector(1), registered at id 2, so binding through selector id
     * 2 must resolve to back; selector id 3 resolves to front.
     */
    val back = CameraDetails(1)
    val front = CameraDetails(0)
    val binder = CameraBinder(listOf(back, front))
    val useCases = MediaHandler(net, ids, null, 12)
    val life = MediaHandler(net, ids, null, 13).apply { fourth = object : LifecycleOwner { override val lifecycle get() = TODO() } }

    init {
        // Ids 1 to 4 must exist before any use case is configured, because configuring capture 11
        // looks up the instance at id 4 as its resolution rule.
        ids.addDartCreatedInstance(1, binder); ids.addDartCreatedInstance(2, LensSelector(1)); ids.addDartCreatedInstance(3, LensSelector(0)); ids.addDartCreatedInstance(4, ResolutionRule())
        useCases.configureUseCase(10, null, null, null)
        // The arguments become rotation 3, capture mode 1 and the rule at id 4, in that order.
        useCases.configureUseCase(11, 3, 1, 4)
    }

    fun capture(id: Long) = ids.getInstance(id) as StillCapture

    @Test
    fun configureUseCase() {
        assertEquals(emptyMap<Any, Any>(), capture(10).options.options)
        assertEquals(mapOf("imageOutput.targetRotation" to 3, "imageCapture.captureMode" to 1,
            "imageOutput.resolutionSelector" to ids.getInstance(4)), capture(11).options.options)
    }

    @Test
    fun bindIsBoundUnbind() {
        // A second bind with the same inputs must return the same id, and the create message must
        // go out only once.
        val id = life.bindToLifecycle(1, 2, listOf(10L))
        assertEquals(id, life.bindToLifecycle(1, 2, listOf(10L)))
        assertEquals(listOf("dev.flutter.pigeon.CameraFlutterApi.create" to listOf(id)), sent)
        assertSame(back, (ids.getInstance(id) as BoundLifecycleCamera).info)
        assertTrue(life.isBoundToLifecycle(1, 10))
        assertFalse(life.isBoundToLifecycle(1, 11))
        var e: Throwable? = null
        // Unbinding off the test thread must fail with IllegalStateException, so the call runs on
        // a new thread and its failure is captured; the same call on the test thread then
        // succeeds.
        Thread { e = runCatching { life.unbind(1, listOf(10L)) }.exceptionOrNull() }.apply { start(); join() }
        assertTrue(e is IllegalStateException)
        life.unbind(1, listOf(10L))
        assertFalse(life.isBoundToLifecycle(1, 10))
        // With the coordinator in mode 2, unbind is refused with UnsupportedOperationException.
        binder.cameraSystem.components.coordinator.mode = 2
        assertThrows(UnsupportedOperationException::class.java) { life.unbind(1, listOf(10L)) }
        // Without a LifecycleOwner in fourth, binding fails.
        life.fourth = null
        assertThrows(IllegalStateException::class.java) { life.bindToLifecycle(1, 2, listOf(10L)) }
    }

    @Test
    fun getCameraInfos() {
        val infos = life.getCameraInfos(1)
        // Repeated calls reuse the registered ids, and sent shows each info announced exactly
        // once.
        assertEquals(infos, life.getCameraInfos(1))
        assertEquals(listOf(back, front), infos.map { ids.getInstance(it as Long) })
        assertEquals(infos.map { "dev.flutter.pigeon.CameraInfoFlutterApi.create" to listOf(it) }, sent)
    }

    @Test
    fun setFlashMode() {
        val camera = ids.getInstance(life.bindToLifecycle(1, 2, listOf(11L))) as BoundLifecycleCamera
        useCases.setFlashMode(11, 2)
        assertEquals(2, capture(11).flashMode)
        assertEquals(2, camera.flashMode)
        // Screen flash (mode 3) is accepted once a flash object is present, both before any camera
        // is bound and after binding through the front selector.
        capture(10).screenFlashHolder.screenFlash = Any()
        useCases.setFlashMode(10, 3)
        life.bindToLifecycle(1, 3, listOf(10L))
        useCases.setFlashMode(10, 3)
        assertEquals(3, capture(10).flashMode)
    }

    @Test
    fun flashModeErrors() {
        // Returns the message of the IllegalArgumentException that setFlashMode throws.
        fun fails(id: Long, mode: Long) = assertThrows(IllegalArgumentException::class.java) { useCases.setFlashMode(id, mode) }.message
        assertEquals("ScreenFlash not set for FLASH_MODE_SCREEN", fails(10, 3))
        assertEquals("Invalid flash mode: 4", fails(10, 4))
        capture(11).screenFlashHolder.screenFlash = Any()
        // Selector 2 binds the back camera, so screen flash fails the front-camera check even
        // though a flash object is set.
        life.bindToLifecycle(1, 2, listOf(11L))
        assertEquals("Not a front camera despite setting FLASH_MODE_SCREEN", fails(11, 3))
    }
}
