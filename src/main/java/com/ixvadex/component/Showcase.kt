/*
 * Paints a purple shape with one curved edge across the view's width. By default it fills below a
 * curve from y=250 at the left to y=450 at the right. change() swaps those heights, and top()
 * fills above a curve near the bottom instead. Both do nothing before the first layout pass; after
 * it, they request a redraw that rebuilds the path from the flags.
 */
package com.ixvadex.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

class Showcase : RelativeLayout, ViewTreeObserver.OnGlobalLayoutListener {
    var isLeft: Boolean = true
    private var verticalPosition: Int = 1
    private var horizontalPosition: Int = 2
    var startTime: Long = 0
    private lateinit var paint: Paint
    private var paintShowcase: Paint? = null
    private lateinit var path: Path
    private var pathShowcase: Path? = null
    private var translateMatrix: Matrix? = null
    private var canvasShowcase: Canvas? = null
    /**
     * Set by onGlobalLayout; until then change() and top() drop their calls instead of queuing
     * them.
     */
    private var isKnowSize = false
    var isTop = false
    private var isBlockedView = false
    var mHeight: Float = 0f

    companion object {

        const val SHOWCASE_LEFT = 2
        const val SHOWCASE_RIGHT = 3
        const val SHOWCASE_TOP = 0
        const val SHOWCASE_BOTTOM = 1
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context) : this(context, null) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init()
    }

    fun init() {
        // ViewGroups skip onDraw by default; without this the curve would not be painted.
        setWillNotDraw(false)
        paint = Paint()
        paint.color = Color.parseColor("#5F51A1")
        paint.strokeWidth = 10f
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        path = Path()
        translateMatrix = Matrix()
        startTime = System.currentTimeMillis()
        postInvalidate()
        viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        // One-shot: later layouts leave mHeight at the first measured height.
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        isKnowSize = true
        mHeight = height.toFloat()
    }

    fun change() {
        if (isKnowSize) {
            isLeft = false
            postInvalidate()
        }
    }

    fun top() {
        if (isKnowSize) {
            isTop = true
            postInvalidate()
        }
    }

    override fun onDraw(canvas: Canvas?) {

        val x0 = 0f
        val y0: Float
        val x1: Float
        val y1: Float

        // While isTop is true, isLeft has no visible effect.
        if (isTop) {
            path.reset()
            y0 = height - 250f
            y1 = y0 - 200
            x1 = width.toFloat()
            val cx = (x1 - x0) / 2 + x0
            val cy = (y1 - y0) / 2 + y0
            // The chord angle from the start to the midpoint is turned by -90 degrees; the control
            // point sits 300 px from the midpoint along that perpendicular.
            val angle = Math.toRadians(Math.toDegrees(Math.atan2((cy - y0).toDouble(), (cx - x0).toDouble())) - 90)

            // control point bulges to the opposite side of the bottom curve
            val fx = (cx + -300 * Math.cos(angle)).toFloat()
            val fy = (cy + -300 * Math.sin(angle)).toFloat()
            // For width 1000 and height 2000: y0=1750, y1=1550, cx=500, cy=1650 and the angle is
            // about -101.3 degrees, so the control point is near (558.8, 1944.2), below the chord.
            path.moveTo(x0, y0)
            // The first control point equals the start, so only the second shapes the curve.
            path.cubicTo(x0, y0, fx, fy, x1, y1)
            path.lineTo(width.toFloat(), 0f)
            path.lineTo(0f, 0f)
            path.lineTo(0f, y0)
            path.close()
            canvas?.drawPath(path, paint)
        } else {
            if (isLeft) {
                path.reset()
                y0 = 250f
                y1 = y0 + 200
                x1 = width.toFloat()

            } else {
                path.reset()
                y0 = 450f
                y1 = 250f
                x1 = width.toFloat()
            }
            val cx = (x1 - x0) / 2 + x0
            val cy = (y1 - y0) / 2 + y0
            val angle = Math.toRadians(Math.toDegrees(Math.atan2((cy - y0).toDouble(), (cx - x0).toDouble())) - 90)

            // For width 1000 with isLeft: cx=500, cy=350 and the angle is about -78.7 degrees,
            // giving (558.8, 55.8), above the chord.
            val fx = (cx + 300 * Math.cos(angle)).toFloat()
            val fy = (cy + 300 * Math.sin(angle)).toFloat()
            path.moveTo(x0, y0)
            path.cubicTo(x0, y0, fx, fy, x1, y1)
            // Closing along the bottom edge fills everything under the curve, unlike the top
            // branch.
            path.lineTo(width.toFloat(), height.toFloat())
            path.lineTo(0f, height.toFloat())
            path.lineTo(0f, y0)
            path.close()
            canvas?.drawPath(path, paint)
        }
    }
}
