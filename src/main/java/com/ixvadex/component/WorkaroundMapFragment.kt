/*
 * Lays a transparent full-size FrameLayout over the map's root view so touches can be reported
 * without being consumed. The wrapper is made in onAttach and added in onCreateView. It calls the
 * listener on each press and release, then passes the event on so the map still gets its gestures.
 */
package com.ixvadex.component

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.SupportMapFragment

class WorkaroundMapFragment : SupportMapFragment() {
    var listener: OnTouchListener? = null
    lateinit var frameLayout: TouchableWrapper

    interface OnTouchListener {
        fun onTouch()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must exist before onCreateView, which reads this lateinit field.
        frameLayout = TouchableWrapper(context)
        frameLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val mapView = super.onCreateView(inflater, container, savedInstanceState)

        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The wrapper outlives a recreated view; addView throws if it still has a parent.
        if (frameLayout.parent != null) {
            (frameLayout.parent as? ViewGroup)?.removeView(frameLayout)
        }
        (mapView as? ViewGroup)?.addView(frameLayout, params)

        return mapView
    }

    inner class TouchableWrapper(context: Context) : FrameLayout(context) {

        override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
            // Moves, cancels and multi-touch pointer actions match neither case.
            when (event?.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                    listener?.onTouch()
                }
            }
            return super.dispatchTouchEvent(event)
        }
    }
}
