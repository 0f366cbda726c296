/*
 * Places a text bubble inside its parent, next to a target view. setToolTip stores the target and
 * the text, and onPreDraw marks the size as known. Whichever of the two comes second runs
 * applyToolTipPosition, which sets x and y in the parent's coordinates.
 */
package com.ixvadex.pages.tutorial.tooltip

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A small text bubble placed just under a target view, or just above it when the target sits in
 * the lower half of the parent. The placement needs this view's measured size, so it waits for
 * the first pre-draw.
 */
class ToolTipView : LinearLayout, ViewTreeObserver.OnPreDrawListener {
    private var mToolTip: ToolTip? = null
    private var mView: View? = null
    /**
     * Stays false until the first pre-draw; before then width and height are still zero, so
     * positioning waits.
     */
    private var mDimensionsKnown = false
    private val textView = TextView(context)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
        textView.setPadding(padding, padding, padding, padding)
        textView.setTextColor(Color.WHITE)
        textView.setBackgroundColor(Color.DKGRAY)
        addView(textView)
        // Fires once only, because onPreDraw removes it; later size changes do not reposition the
        // bubble.
        viewTreeObserver.addOnPreDrawListener(this)
    }

    override fun onPreDraw(): Boolean {
        viewTreeObserver.removeOnPreDrawListener(this)
        mDimensionsKnown = true
        mToolTip?.let { applyToolTipPosition() }
        return true
    }

    fun setToolTip(toolTip: ToolTip, view: View) {
        mToolTip = toolTip
        mView = view
        textView.text = toolTip.getText()
        if (mDimensionsKnown) {
            applyToolTipPosition()
        }
    }

    private fun applyToolTipPosition() {
        val target = mView ?: return
        val parentView = parent as? View ?: return

        val targetPos = IntArray(2)
        target.getLocationOnScreen(targetPos)
        val parentPos = IntArray(2)
        parentView.getLocationOnScreen(parentPos)

        // Both positions are on-screen, so the difference is parent-local.
        val targetX = targetPos[0] - parentPos[0]
        val targetY = targetPos[1] - parentPos[1]
        // Example: with a parent 1000 tall and a target at y 300 with height 100, the target's
        // centre is at 350, which is above 500. The bubble therefore goes below the target, at y
        // 400.
        val below = targetY + target.height / 2 < parentView.height / 2

        // Centres the bubble on the target and keeps it inside the parent. Example: parent width
        // 1000, bubble width 200, target at x 900 with width 100 gives 850, which is clamped to
        // 800. maxOf stops coerceIn from throwing when the bubble is wider than the parent.
        x = (targetX + target.width / 2 - width / 2).coerceIn(0, maxOf(0, parentView.width - width)).toFloat()
        y = (if (below) targetY + target.height else targetY - height).toFloat()
    }

    fun remove() {
        if (parent != null) {
            (parent as ViewManager).removeView(this)
        }
    }
}
