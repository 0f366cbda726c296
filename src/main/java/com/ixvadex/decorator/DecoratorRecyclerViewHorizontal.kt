package com.ixvadex.decorator

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Margins for a horizontal list: the first item takes left before it and the last item takes
 * right after it, every item takes top and bottom, and between two items the gap is spacingEnd of
 * the one plus spacingStart of the next.
 */
class DecoratorRecyclerViewHorizontal(
        private val left: Int,
        private val top: Int,
        private val right: Int,
        private val bottom: Int,
        private val spacingStart: Int,
        private val spacingEnd: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = top
        outRect.bottom = bottom
        outRect.left = if (position == 0) left else spacingStart
        outRect.right = if (position == state.itemCount - 1) right else spacingEnd
    }
}
