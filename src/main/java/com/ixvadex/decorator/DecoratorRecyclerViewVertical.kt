package com.ixvadex.decorator

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Margins for a vertical list: left and right on every item, top and bottom on every item, except
 * that the first item takes topFirst above it and the last item takes bottomLast below it.
 */
class DecoratorRecyclerViewVertical(
        private val left: Int,
        private val right: Int,
        private val top: Int,
        private val bottom: Int = top,
        private val topFirst: Int = top,
        private val bottomLast: Int = bottom
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = left
        outRect.right = right
        outRect.top = if (position == 0) topFirst else top
        outRect.bottom = if (position == state.itemCount - 1) bottomLast else bottom
    }
}
