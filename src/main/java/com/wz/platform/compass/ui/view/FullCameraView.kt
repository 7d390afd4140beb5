package com.wz.platform.compass.ui.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.AttributeSet
import android.view.TextureView
import androidx.core.content.ContextCompat

/**
 * The back camera's picture over the whole view (the live view behind a compass). The preview
 * starts once it is asked for, the camera permission is granted and the view's surface is ready;
 * without a camera the view stays empty.
 */
@Suppress("DEPRECATION")
class FullCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextureView(context, attrs), TextureView.SurfaceTextureListener {

    private var camera: Camera? = null
    private var wanted = false

    init {
        surfaceTextureListener = this
    }

    fun startPreview() {
        wanted = true
        if (camera == null && isAvailable) surfaceTexture?.let { open(it) }
    }

    fun release() {
        wanted = false
        close()
    }

    private fun open(texture: SurfaceTexture) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return
        val cam = runCatching { Camera.open() }.getOrNull() ?: return
        camera = cam
        runCatching {
            cam.setDisplayOrientation(90)
            cam.setPreviewTexture(texture)
            cam.startPreview()
        }.onFailure { close() }
    }

    private fun close() {
        camera?.let {
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (wanted && camera == null) open(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        close()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
