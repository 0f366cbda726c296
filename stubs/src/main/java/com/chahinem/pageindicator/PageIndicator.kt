// Stand-in for PageIndicator (com.chahinem.pageindicator): a row of dots, one per item of the attached RecyclerView, the first visible item's dot highlighted.
package com.chahinem.pageindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The attributes reach only View: dot sizes and colours are fixed here and every item gets a dot,
 * whereas the library styles its dots from its own attributes and animates between them.
 */
class PageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val dotSize = 6 * density
    private val dotSpacing = 4 * density
    private val defaultPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }

    private var recyclerView: RecyclerView? = null
    var count = 0
        private set
    var selected = 0
        private set

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = refresh()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = refresh()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = refresh()
    }

    fun attachTo(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.adapter?.registerAdapterDataObserver(dataObserver)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = refresh()
        })
        refresh()
    }

    private fun refresh() {
        val list = recyclerView ?: return
        val newCount = list.adapter?.itemCount ?: 0
        val position = (list.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION
        if (position != RecyclerView.NO_POSITION) selected = position
        if (selected >= newCount) selected = maxOf(0, newCount - 1)
        if (newCount != count) {
            count = newCount
            requestLayout()
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (count * dotSize + maxOf(0, count - 1) * dotSpacing).toInt() + paddingLeft + paddingRight
        val height = dotSize.toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = dotSize / 2
        val total = count * dotSize + maxOf(0, count - 1) * dotSpacing
        var x = paddingLeft + (width - paddingLeft - paddingRight - total) / 2 + radius
        val y = paddingTop + radius
        for (i in 0 until count) {
            canvas.drawCircle(x, y, radius, if (i == selected) selectedPaint else defaultPaint)
            x += dotSize + dotSpacing
        }
    }
}
