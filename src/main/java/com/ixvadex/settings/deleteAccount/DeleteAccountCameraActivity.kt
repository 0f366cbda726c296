/*
 * Lets the user take one selfie snapshot and hands it back to the calling activity. onCreate ties
 * the camera view to this activity's lifecycle and attaches the inner Listener; the capture button
 * calls capturePictureSnapshot, which stamps captureTime and requests a snapshot.
 * Listener.onPictureTaken saves it as a timestamped JPEG, shrinks it with Compressor and finishes
 * with RESULT_OK and the compressed path under the "path" extra. The back button and save errors
 * finish with RESULT_CANCELED instead.
 */
package com.ixvadex.settings.deleteAccount

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast

import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraLogger
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Preview
import com.ixvadex.account.R
import com.ixvadex.account.databinding.ActivityDeleteAccountCameraBinding
import com.ixvadex.account.databinding.FragmentDeleteAccountSelfieBinding
import com.ixvadex.base.BaseActivity
import com.ixvadex.settings.SettingsViewModel

import id.zelory.compressor.Compressor

import java.io.File
import java.nio.file.Files
import java.nio.file.Paths

import org.koin.androidx.viewmodel.ext.android.viewModel

class DeleteAccountCameraActivity : BaseActivity(), View.OnClickListener, OptionView.Callback {
    private lateinit var binding: ActivityDeleteAccountCameraBinding
    override val viewModel: SettingsViewModel by viewModel()
    private var selfieBinding: FragmentDeleteAccountSelfieBinding? = null
    /**
     * Snapshot start time in epoch ms; 0 means no start was stamped.
     */
    private var captureTime: Long = 0

    @SuppressLint("NonConstantResourceId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeleteAccountCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE)
        // setLifecycleOwner lets the view open and close the camera with this activity's
        // lifecycle.
        findViewById<CameraView>(R.id.camera).setLifecycleOwner(this)
        findViewById<CameraView>(R.id.camera).addCameraListener(Listener())
        findViewById<LinearLayout>(R.id.capturePictureSnapshot).setOnClickListener(this)
        buttonClickListeners()
    }

    companion object {
        private val LOG = CameraLogger.create(
            DeleteAccountCameraActivity::class.java.simpleName
        )
    }

    private inner class Listener : CameraListener() {

        override fun onCameraError(exception: CameraException) {
            super.onCameraError(exception)
            message("Got CameraException #" + exception.reason, true)
        }

        /**
         * Chooses the save folder by API level: from Android 10 (Q) the app-specific external
         * Pictures folder, from KitKat the shared public Pictures folder, and before that a path
         * built as the storage root plus "/Pictures/".
         */
        private fun getFilePath(): File? {
            return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            } else {
                File(
                    Environment.getExternalStorageDirectory()
                        .toString() + "/" + Environment.DIRECTORY_PICTURES + "/"
                )
            }
        }

        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            val now = System.currentTimeMillis()
            // When no start time was stamped, assume the capture began 300 ms ago, so the delay
            // logged below reads 300.
            if (captureTime == 0L) {
                captureTime = now - 300
            }
            LOG.w("onPictureTaken called! Launching activity. Delay:", now - captureTime)
            try {
                val path = getFilePath()
                // createFile throws if the file exists; the millisecond timestamp keeps names
                // apart, and any exception here goes to the catch below.
                Files.createFile(
                    Paths.get(
                        path?.path,
                        "PaxelSelfieIdVerifyImg" + System.currentTimeMillis() + ".jpg"
                    )
                ).toFile().let { fileSave ->
                    (result.toFile(fileSave) { file ->
                        LOG.w("raw file path:", file?.absolutePath)
                        // Runs in the toFile callback once the picture is written; the copy is
                        // scaled to fit 500 by 500 and the compressed file's path, not the raw
                        // one, is returned.
                        Compressor(this@DeleteAccountCameraActivity).setMaxHeight(500)
                            .setMaxWidth(500).setQuality(100).compressToFile(file).let {
                                val intent = Intent()
                                intent.putExtra("path", it?.path)
                                this@DeleteAccountCameraActivity.setResult(
                                    Activity.RESULT_OK,
                                    intent
                                )
                                this@DeleteAccountCameraActivity.finish()
                            }
                    })
                }
            } catch (e: Exception) {
                LOG.w("Camera Failed ${e.printStackTrace()}")
                // A failed save shows a toast and leaves with RESULT_CANCELED, so the caller gets
                // no path.
                message("Could not save the picture.", true)
                customBack()
            }

            // Reset without waiting for the toFile callback, so the next capture stamps a fresh
            // start time.
            captureTime = 0
            LOG.w("onPictureTaken called! Launched activity.")
        }

        override fun onExposureCorrectionChanged(
            newValue: Float,
            bounds: FloatArray,
            fingers: Array<PointF>?
        ) {
            super.onExposureCorrectionChanged(newValue, bounds, fingers)
            message("Exposure correction:$newValue", false)
        }

        override fun onZoomChanged(newValue: Float, bounds: FloatArray, fingers: Array<PointF>?) {
            super.onZoomChanged(newValue, bounds, fingers)
            message("Zoom:$newValue", false)
        }


    }

    private fun buttonClickListeners() {
        findViewById<ImageButton>(R.id.customCameraBackBtn).setOnClickListener {
            customBack()
        }

        findViewById<LinearLayout>(R.id.capturePictureSnapshot).setOnClickListener {
            capturePictureSnapshot()
        }
    }

    /**
     * Important messages go to the warning log and a long toast; others go to the info log and a
     * short toast.
     */
    private fun message(content: String, important: Boolean) {
        if (important) {
            LOG.w(content)
            Toast.makeText(this, content, Toast.LENGTH_LONG).show()
        } else {
            LOG.i(content)
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onClick(v: View?) {
    }

    /**
     * Ends with RESULT_CANCELED and no data; used by the back button and the save failure path.
     */
    fun customBack() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun capturePictureSnapshot() {
        // Taps during an ongoing capture are ignored, and snapshots are refused unless the preview
        // is GL_SURFACE.
        if (findViewById<CameraView>(R.id.camera).isTakingPicture) return
        if (findViewById<CameraView>(R.id.camera).preview != Preview.GL_SURFACE) {
            message("Picture snapshots are only allowed with " + "the GL_SURFACE preview.", true)
            return
        }
        // Stamp the start before requesting the snapshot, so onPictureTaken can log the elapsed
        // delay.
        captureTime = System.currentTimeMillis()
        message("Capturing picture snapshot...", false)
        findViewById<CameraView>(R.id.camera).takePictureSnapshot()
    }

    /**
     * Applies an option to the camera and returns whether it did; with a SURFACE preview, width or
     * height other than WRAP_CONTENT is refused with false.
     */
    override fun <T> onValueChanged(option: Option<T>, value: T, name: String): Boolean {
        if (option is Option.Width || option is Option.Height) {
            val preview = findViewById<CameraView>(R.id.camera).preview
            val wrapContent = value as Int == ViewGroup.LayoutParams.WRAP_CONTENT
            if (preview == Preview.SURFACE && !wrapContent) {
                message("The SurfaceView preview does not support width or height changes. The view will act as WRAP_CONTENT by default.",
                    true)
                return false
            }
        }
        option.set(findViewById<CameraView>(R.id.camera), value)
        message("Changed " + option.name + " to " + name, false)
        return true
    }

    // Runtime permissions
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Opens the camera once every requested permission is granted; all() is also true for an
        // empty result array, so that case reaches open() too.
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            if (!findViewById<CameraView>(R.id.camera).isOpened) {
                findViewById<CameraView>(R.id.camera).open()
            }
        }
    }
}
