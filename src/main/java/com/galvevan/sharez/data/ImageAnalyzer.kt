/*
 * Decodes QR codes from CameraX analysis frames and calls back with each code's text.
 */
package com.galvevan.sharez.data

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * Looks for a QR code in the luminance (Y) plane of each camera frame and hands its text to
 * onQrCode. A frame without one hands nothing on. Every frame is closed.
 */
class ImageAnalyzer(private val onQrCode: (String) -> Unit = {}) : ImageAnalysis.Analyzer {

    override fun analyze(image: ImageProxy) {
        try {
            val plane = image.planes[0]
            val buffer = plane.buffer
            // Copies every remaining byte of the Y plane, row padding included.
            val luminance = ByteArray(buffer.remaining())
            buffer.get(luminance)
            // rowStride is given as the data width so that padded rows line up, while the crop
            // keeps only image.width columns. For a 160-wide frame with a stride of 192, the last
            // 32 bytes of each row are skipped.
            val source = PlanarYUVLuminanceSource(
                luminance, plane.rowStride, image.height, 0, 0, image.width, image.height, false
            )
            onQrCode(QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
        } catch (e: ReaderException) {
            // No QR code in this frame.
        } finally {
            // Closing in finally lets CameraX deliver the next frame even when decoding throws.
            image.close()
        }
    }
}
