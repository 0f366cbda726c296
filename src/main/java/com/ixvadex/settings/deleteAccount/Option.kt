package com.ixvadex.settings.deleteAccount

import com.otaliastudios.cameraview.CameraView

/**
 * One adjustable setting of the selfie camera, named for messages, that applies a value to the
 * CameraView.
 */
abstract class Option<T>(val name: String) {

    abstract fun set(view: CameraView, value: T)

    /**
     * The preview's width in pixels or as a ViewGroup.LayoutParams constant.
     */
    class Width : Option<Int>("Width") {
        override fun set(view: CameraView, value: Int) {
            view.layoutParams = view.layoutParams.apply { width = value }
        }
    }

    /**
     * The preview's height in pixels or as a ViewGroup.LayoutParams constant.
     */
    class Height : Option<Int>("Height") {
        override fun set(view: CameraView, value: Int) {
            view.layoutParams = view.layoutParams.apply { height = value }
        }
    }
}
