/*
 * Draws a filled purple region with a curved edge. By default it fills below a curve sloping from
 * y 250 to 450. change() reverses that slope, and top() instead fills above a curve near the
 * bottom. Drawing waits until the first global layout records the size, and earlier change() or
 * top() calls are dropped. Each switch only sets a flag and posts a redraw, and onDraw rebuilds
 * the shared path every time.
 */
package com.ixvadex.main.showcase

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class Showcase : RelativeLayout, ViewTreeObserver.OnGlobalLayoutListener {

    private lateinit var paint: Paint
    private lateinit var path: Path
    private lateinit var translateMatrix: Matrix

    var isLeft = true
    var isTop = false
    /**
     * Set once by onGlobalLayout; gates onDraw, change() and top().
     */
    private var isKnowSize = false
    private var isBlockedView = false
    /**
     * Height from the first layout; the top shape uses it rather than the live height.
     */
    var mHeight = 0F
    var startTime = 0L

    constructor(context: Context):this(context, null){
        init()
    }

    constructor(context: Context, attrs: AttributeSet?):this(context, attrs, 0){
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        init()
    }

    fun init(){
        // ViewGroups skip onDraw by default; without this nothing paints.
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
        // Removing the listener after the first callback keeps mHeight at the first measured
        // height.
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        isKnowSize = true
        mHeight = height.toFloat()
    }

    fun change(){
        if (!isKnowSize) return
        isLeft = false
        postInvalidate()
    }

    fun top(){
        if (!isKnowSize) return
        isTop = true
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        if (!isKnowSize) return

        // isTop overrides isLeft, and nothing here resets it.
        if (isTop){
            path.reset()
            val left_top_y = mHeight - 250F
            val right_top_y = left_top_y - 200
            val middle_x = (width - 0F) / 2F + 0F
            val middle_y = (right_top_y - left_top_y) / 2F + left_top_y
            // Control point sits perpendicular to the edge's midpoint
            val angle =  atan2((middle_y - left_top_y).toDouble(), (middle_x - 0F).toDouble()) * (180 / PI) - 90F
            var radian = Math.toRadians(angle)
            // The -300 offset bows the curve downward: with width 1000 and mHeight 2000, the
            // midpoint is (500,1650), the angle is about -101.3° and the control point about
            // (559,1944).
            var control_x = (middle_x + cos(radian)  * -300).toFloat()
            var control_y = (middle_y + sin(radian)  * -300).toFloat()
            path.moveTo(0F, left_top_y)
            path.cubicTo(0F, left_top_y, control_x, control_y, width.toFloat(), right_top_y)
            // Closes along the top edge, filling everything above the curve.
            path.lineTo(width.toFloat(), 0F)
            path.lineTo(0F, 0F)
            path.lineTo(0F, left_top_y)
            path.close()
            canvas?.drawPath(path, paint)

        }else {
            path.reset()
            var left_top_y = 250F
            var right_top_y = left_top_y + 200

            if (!isLeft){
                path.reset()
               left_top_y = 250F + 200
               right_top_y = 250F
            }

            var middle_x = (width - 0F) / 2F + 0F
            var middle_y = (right_top_y - left_top_y) / 2F + left_top_y
            // Control point sits perpendicular to the edge's midpoint
            var angle =  atan2((middle_y - left_top_y).toDouble(), (middle_x - 0F).toDouble()) * (180 / PI) - 90F
            var radian = Math.toRadians(angle)
            // With width 1000 and the default slope, the midpoint is (500,350), the angle is about
            // -78.7° and the control point about (559,56), so the curve bows upward.
            var control_x = (middle_x + cos(radian)  * 300).toFloat()
            var control_y = (middle_y + sin(radian)  * 300).toFloat()
            path.moveTo(0F, left_top_y)
            // The first control point equals the start, so only the second one bends the curve.
            path.cubicTo(0F, left_top_y, control_x, control_y, width.toFloat(), right_top_y)
            // Closes along the bottom edge using the live height, filling everything below the
            // curve.
            path.lineTo(width.toFloat(), height.toFloat())
            path.lineTo(0F, height.toFloat())
            path.lineTo(0F, left_top_y)
            path.close()
            canvas?.drawPath(path, paint)
        }
    }
}
