/*
 * Connects a Google Mobile Vision barcode detector, limited to QR codes, to a camera source, and
 * reports each decoded value to the callback. createScanView must run first: it builds the
 * detector, a multi-processor tracker that draws onto the overlay and calls back on detection, and
 * the camera source. onResume then starts that source in the preview. While no camera source
 * exists, every lifecycle call does nothing.
 */
package app.core

import android.app.Activity
import android.hardware.Camera
import android.util.Log
import android.view.View
import app.norvator.tv.norvator.login.qr.QRScanningActivity
import app.norvator.tv.norvator.login.qr.ui.CameraNotFoundException
import app.norvator.tv.norvator.login.qr.ui.CameraSourcePreview
import app.norvator.tv.norvator.login.qr.ui.GraphicOverlay
import app.ui.util.ActivityUtils
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import java.io.IOException
import scanner.ScanPresenter
import barcode.BarcodeGraphic
import barcode.BarcodeTrackerFactory
import camera.CameraSource

class QrScannerPresenter(
    private val preview: CameraSourcePreview,
    private val graphicOverlay: GraphicOverlay<BarcodeGraphic>,
    private val callback: QRScanningActivity.Callback,
) : ScanPresenter {
    companion object {
        private const val TAG = "QRScanningActivity"
    }

    private var cameraSource: CameraSource? = null

    private fun onBarcodeDetected(barcode: Barcode) {
        callback.onCodeScanned(barcode.rawValue)
    }

    private fun startCameraSource() {
        // Returns early if createScanView has not built a source yet, or if an earlier IOException
        // cleared it.
        val cameraSource = cameraSource ?: return
        try {
            preview.start(cameraSource, graphicOverlay)
        } catch (e: IOException) {
            Log.e(TAG, "Unable to start camera source.", e)
            this.cameraSource?.stop()
            this.cameraSource = null
        } catch (e: CameraNotFoundException) {
            Log.e(TAG, "Unable to start camera source.", e)
            callback.onError("sg.ui.account.qr.camera.not_found")
        }
    }

    /**
     * Both exits return null. The camera image is shown in the preview given to the constructor,
     * not in a returned view.
     */
    override fun createScanView(activity: Activity): View? {
        if (!ActivityUtils.isAlive(activity)) return null
        val barcodeDetector =
            BarcodeDetector.Builder(activity.applicationContext).setBarcodeFormats(Barcode.QR_CODE)
                .build()

        val factory = BarcodeTrackerFactory(graphicOverlay, (::onBarcodeDetected))
        barcodeDetector.setProcessor(MultiProcessor.Builder(factory).build())

        // An unavailable detector is only reported; the camera source below is still built.
        if (!barcodeDetector.isOperational) {
            Log.w(TAG, "Detector dependencies are not yet available.")
            callback.onDetectorUnavailable()
        }

        cameraSource = CameraSource.Builder(activity.applicationContext, barcodeDetector)
            .setFacing(0)
            .setRequestedPreviewSize(1600, 1024)
            .setRequestedFps(15.0f)
            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
            .build()
        return null
    }

    override fun onPause() { cameraSource?.stop() }
    /**
     * Resume starts the camera source, pause stops it and destroy releases it.
     */
    override fun onResume() = startCameraSource()
    override fun onDestroy() { cameraSource?.release() }
    override fun onStart() = Unit
    override fun onStop() = Unit

}
