// Stand-in for ScratchView (com.anupkumarpanwar.scratchview): a grey overlay that touch scratches away; reports the scratched share and the reveal.
package com.anupkumarpanwar.scratchview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The attributes reach only View: this stub always paints a plain grey overlay, whereas the
 * library reads its own styleable attributes, such as the overlay image, from them.
 */
class ScratchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface IRevealListener {
        fun onRevealed(scratchView: ScratchView?)

        fun onRevealPercentChangedListener(scratchView: ScratchView?, percent: Float)
    }

    private val brush = 24 * resources.displayMetrics.density
    private val eraser = Paint().apply {
        isAntiAlias = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private var overlay: Bitmap? = null
    private var overlayCanvas: Canvas? = null
    // The scratched share is counted on a grid of brush-sized cells.
    private var cells = BooleanArray(0)
    private var columns = 0
    private var listener: IRevealListener? = null
    private var revealed = false

    fun setRevealListener(listener: IRevealListener?) {
        this.listener = listener
    }

    /** Clears what is left of the overlay; reports the reveal unless scratching already did. */
    fun reveal() {
        overlayCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        cells.fill(true)
        invalidate()
        reportRevealed()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w == 0 || h == 0) return
        overlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
            overlayCanvas = Canvas(it).apply { drawColor(if (revealed) Color.TRANSPARENT else Color.GRAY) }
        }
        columns = (w / brush).toInt() + 1
        cells = BooleanArray(columns * ((h / brush).toInt() + 1)) { revealed }
    }

    override fun onDraw(canvas: Canvas) {
        overlay?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_DOWN && event.action != MotionEvent.ACTION_MOVE) return true
        overlayCanvas?.drawCircle(event.x, event.y, brush, eraser)
        val column = (event.x / brush).toInt()
        val row = (event.y / brush).toInt()
        if (column in 0 until columns && column + row * columns in cells.indices) cells[column + row * columns] = true
        invalidate()
        val percent = if (cells.isEmpty()) 0f else cells.count { it }.toFloat() / cells.size
        listener?.onRevealPercentChangedListener(this, percent)
        if (percent >= 0.5f) reportRevealed()
        return true
    }

    private fun reportRevealed() {
        if (revealed) return
        revealed = true
        listener?.onRevealed(this)
    }
}
