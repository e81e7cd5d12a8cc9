/*
 * Tests joining a group by typed code and by QR scan, and tests the analyzer on its own. Camera
 * frames are dynamic proxies that hold a drawn QR code. The analyzer is pulled by reflection from
 * what ReadQrActivity bound to a camera registered with Robolectric's camera manager, so tests can
 * feed frames straight to it. The camera provider is shut down after each test.
 */
package com.galvevan.sharez

import android.Manifest
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.provider.Settings
import android.util.Size
import android.widget.Button
import android.widget.EditText
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import com.galvevan.sharez.data.ImageAnalyzer
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StreamConfigurationMapBuilder

class JoinTest : AppTest() {
    /**
     * Used both as the typed code and as the scanned text.
     */
    private val groupId = "5f2b6c0d9e8a7b6c5d4e3f21"
    /**
     * Incremented by every frame's close, to prove that each frame is released.
     */
    private var closedFrames = 0

    /**
     * The camera provider is process-wide, so it is shut down after each test. Both its future and
     * the shutdown are awaited through the main looper.
     */
    @After fun shutDownCamera() {
        val provider = ProcessCameraProvider.getInstance(app)
        waitUntil("the camera provider") { provider.isDone }
        val done = provider.get().shutdownAsync()
        waitUntil("the camera shut down") { done.isDone }
    }

    /** A camera frame whose Y plane holds a QR code of text, or nothing; rows are padded past the width. */
    private fun frame(text: String?): ImageProxy {
        // A 160 by 160 code sits in rows of 192 bytes. Pixel (x, y) lives at y * 192 + x, and the
        // last 32 bytes of each row stay -1, white padding that the analyzer must skip.
        val size = 160
        val stride = size + 32
        val luminance = ByteArray(stride * size) { -1 }
        if (text != null) {
            val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
            // Black modules become 0 on the white background.
            for (y in 0 until size) for (x in 0 until size) if (code[x, y]) luminance[y * stride + x] = 0
        }
        // Only the methods the analyzer calls get answers; any other call returns null.
        val plane = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageProxy.PlaneProxy::class.java)) { _, method, _ ->
            when (method.name) { "getBuffer" -> ByteBuffer.wrap(luminance); "getRowStride" -> stride; "getPixelStride" -> 1; else -> null }
        } as ImageProxy.PlaneProxy
        // The frame's close is the only call with a side effect: it increments closedFrames.
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageProxy::class.java)) { _, method, _ ->
            when (method.name) {
                "getPlanes" -> arrayOf(plane); "getWidth", "getHeight" -> size; "getFormat" -> 35
                "close" -> { closedFrames++; null }
                else -> null
            }
        } as ImageProxy
    }

    /** The analyzer that ReadQrActivity bound to the camera. */
    private fun boundAnalyzer(): ImageAnalysis.Analyzer {
        // Walks CameraX's private camera repository down to the single bound ImageAnalysis and
        // reads its analyzer field. Any step throws while nothing is bound, and single() throws on
        // none or on several.
        val repository = Class.forName("androidx.camera.lifecycle.LifecycleCameraRepository")
        val instance = repository.getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
        val cameras = repository.getDeclaredMethod("getLifecycleCameras").apply { isAccessible = true }.invoke(instance) as Collection<*>
        val analysis = cameras.flatMap { it!!.javaClass.getMethod("getUseCases").invoke(it) as List<*> }.filterIsInstance<ImageAnalysis>().single()
        return ImageAnalysis::class.java.getDeclaredField("mSubscribedAnalyzer").apply { isAccessible = true }.get(analysis) as ImageAnalysis.Analyzer
    }

    /** The device's camera, which can't be had here, stood in through Robolectric. */
    private fun addBackCamera() {
        // Registers camera 0 facing back, with limited hardware level, sensor orientation 90 and
        // three output formats at 320 by 240, so CameraX finds a usable camera.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
            StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x22, Size(320, 240))
                .addOutputSize(0x23, Size(320, 240)).addOutputSize(0x21, Size(320, 240)).build())
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
    }

    @Test fun joinByCodeReopensGroups() {
        signIn()
        val join = launch<JoinGroupActivity>()
        join.findViewById<EditText>(R.id.group_code).setText(groupId)
        // Queued after the code is typed and before the click that sends the request.
        answer("Joined")
        join.findViewById<Button>(R.id.join_by_code).performClick()
        assertEquals(MainActivity::class.java.name, nextScreen(join).component!!.className)
        val sent = request()
        // The typed code goes into the path, and the stored token goes into the header.
        assertEquals("/groups/join/$groupId", sent.path)
        assertEquals("tok", sent.getHeader("TOKEN"))
    }

    @Test fun scanWithoutCameraPermissionOpensAppSettings() {
        // No camera permission is granted here, unlike in scanner().
        addBackCamera()
        val join = launch<JoinGroupActivity>()
        join.findViewById<Button>(R.id.scan_qr_button).performClick()
        val scan = launch<ReadQrActivity>(nextScreen(join))
        // The screen is expected to send the user to this app's settings page and then finish.
        val settings = nextScreen(scan)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.galvevan.sharez", settings.dataString)
        assertTrue(scan.isFinishing)
    }

    /** The scanning screen of a signed-in user who let it use the camera, and the analyzer it bound. */
    private fun scanner(): Pair<ReadQrActivity, ImageAnalysis.Analyzer> {
        signIn()
        // Granted before launch so that the screen binds the camera instead of sending the user to
        // settings.
        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.CAMERA)
        addBackCamera()
        val scan = launch<ReadQrActivity>()
        var analyzer: ImageAnalysis.Analyzer? = null
        // Retries until the reflection walk succeeds, that is, until binding has happened.
        waitUntil("the camera bound") { runCatching { analyzer = boundAnalyzer() }.isSuccess }
        return Pair(scan, analyzer!!)
    }

    @Test fun scannedGroupCodeJoinsOnce() {
        val (scan, analyzer) = scanner()
        answer("Joined")
        // Only one answer is queued: the short text must send nothing, and the repeated code must
        // send only one join.
        for (text in listOf("short code", groupId, groupId)) analyzer.analyze(frame(text))
        assertEquals(MainActivity::class.java.name, nextScreen(scan).component!!.className)
        assertEquals("/groups/join/$groupId", request().path)
        assertEquals(1, server.requestCount)
        // Every frame was closed, the decoded ones included.
        assertEquals(3, closedFrames)
    }

    @Test fun refusedScanShowsServerWordsAndStays() {
        val (scan, analyzer) = scanner()
        answer("No group has this code", 404)
        // Fed straight to the analyzer, just as the camera would feed it.
        analyzer.analyze(frame(groupId))
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "No group has this code" }
        // A refused join leaves the scanner open.
        assertNull(shadowOf(scan).nextStartedActivity)
    }

    @Test fun frameWithoutQrCodeHandsNothingOnAndIsClosed() {
        val found = ArrayList<String>()
        // A white frame holds no code: nothing is handed on, and the frame is still closed once.
        ImageAnalyzer { found.add(it) }.analyze(frame(null))
        assertEquals(emptyList<String>(), found)
        assertEquals(1, closedFrames)
    }
}
