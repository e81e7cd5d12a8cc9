/*
 * Scans QR codes with the back camera and asks the server to add the user to the group whose id
 * the code holds. The camera provider arrives asynchronously, and its listener binds a preview and
 * an image analysis use case to this activity's lifecycle. Frames are analysed on a single-thread
 * executor, which onDestroy shuts down. joinSent keeps the steady stream of frames from sending
 * more than one join request at a time. If camera permission is missing, the app's settings page
 * opens and this screen closes.
 */
package com.galvevan.sharez

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Size
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.galvevan.sharez.data.Constants
import com.galvevan.sharez.data.ImageAnalyzer
import com.google.common.util.concurrent.ListenableFuture
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class ReadQrActivity : AppCompatActivity() {

    /**
     * Set before a join request is sent and cleared only in onFailure.
     */
    var joinSent = false

    private val client = OkHttpClient()
    private lateinit var previewView: PreviewView
    private var analyzer: ImageAnalyzer? = null
    private lateinit var cameraExecutor: ExecutorService
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_qr)

        // A single thread means frames are analysed one at a time, in order.
        cameraExecutor = Executors.newSingleThreadExecutor()
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        previewView =  findViewById(R.id.previewView)
        analyzer = ImageAnalyzer()

        // The listener runs on the main thread once the future is done, so get() returns without
        // blocking.
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            bindPreview(cameraProvider)
        }, ContextCompat.getMainExecutor(this))

        // If the permission is missing, this leaves the screen even though camera setup has
        // already started.
        checkCameraPermission()
    }

    private fun bindPreview(cameraProvider : ProcessCameraProvider) {
        var preview : Preview = Preview.Builder()
            .build()

        // Back camera selection
        val cameraSelector : CameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()

        // Connects the preview's output to the on-screen PreviewView.
        preview.setSurfaceProvider(previewView.surfaceProvider)

        // Set the resolution and the Image processing configuration
        val imageAnalysis = ImageAnalysis.Builder().setTargetResolution(
            Size(
                1280,
                720
            )).setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()

        // Analysis targets 1280x720 and keeps only the latest frame. Frames that arrive while the
        // analyzer is busy are dropped instead of queued.
        imageAnalysis.setAnalyzer(cameraExecutor, ImageAnalyzer { qr ->
            if (qr.length == 24 && !joinSent){
                joinSent = true
                joinGroup(qr)
            }
        })

        // Binding to the lifecycle starts and stops the camera with this activity.
        cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis, preview)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the analysis thread. The camera itself is released through the lifecycle binding.
        cameraExecutor.shutdown()
    }

    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The package URI makes the settings screen open on this app's own page.
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
            finish()
        }
    }

    private fun joinGroup(groupId: String) {
        val sharedPreferences = getSharedPreferences(Constants.STORE_LOGIN_DATA, Context.MODE_PRIVATE)
        val token = sharedPreferences?.getString("token", "")
        // The group id travels in the URL, so the POST body is only an empty JSON object.
        val userJson = "{}" // Empty JSON body
        val requestBody = RequestBody.create(
                Constants.JSONMediaType,
                userJson
        )
        // The URL is JOIN_GROUP with the scanned 24-character id appended.
        val request = Request.Builder().url(Constants.JOIN_GROUP + groupId)
            .post(requestBody)
            .header("TOKEN", token)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                println("ERROR")
                // Clearing the flag lets the next matching frame try the join again.
                joinSent = false
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                val strRet = response.body()?.string()
                // On success MainActivity is started and shows the group list from a new fetch.
                // This activity is not finished.
                if (response.isSuccessful) {
                    startActivity(Intent(baseContext, MainActivity::class.java))
                } else {
                    // The server's error text is shown on the UI thread.
                    runOnUiThread { Toast.makeText(this@ReadQrActivity, strRet, Toast.LENGTH_LONG).show() }
                }
            }
        })
    }
}
