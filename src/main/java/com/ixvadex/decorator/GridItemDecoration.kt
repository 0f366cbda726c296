/*
 * Spaces grid cells in a RecyclerView. Every item starts with the default margins, and then cells
 * in the first row, first column, last column and last row get the dedicated edge margins instead.
 * A list without a GridLayoutManager gets only the defaults on every item.
 */
package com.ixvadex.decorator

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Unset margins fall back through the defaults: the end margin copies the start margin, and the
 * per-item bottom, start and end margins copy the per-item top.
 */
class GridItemDecoration(
        private val firstTopMargin: Int,
        private val lastBottomMargin: Int,
        private val startMargin: Int,
        private val endMargin: Int = startMargin,
        private val defaultTopMargin: Int,
        private val defaultBottomMargin: Int = defaultTopMargin,
        private val defaultStartMargin: Int = defaultTopMargin,
        private val defaultEndMargin: Int = defaultTopMargin
) :
        RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        val gridLayoutManager = parent.layoutManager as? GridLayoutManager
        val maxColumns = gridLayoutManager?.spanCount ?: 0
        // No grid means no span count (0), so there are no rows or columns to single out.
        if (maxColumns <= 0) {
            outRect.top = defaultTopMargin
            outRect.left = defaultStartMargin
            outRect.right = defaultEndMargin
            outRect.bottom = defaultBottomMargin
            return
        }
        val currentPosition = parent.getChildAdapterPosition(view)


        // Set the default values
        outRect.top = defaultTopMargin
        outRect.left = defaultStartMargin
        outRect.right = defaultEndMargin
        outRect.bottom = defaultBottomMargin

        // Positions below the span count form the first row, for example positions 0 to 2 with
        // three columns.
        if (currentPosition < maxColumns) {
            outRect.top = firstTopMargin
        }

        val currentColumn = currentPosition % maxColumns

        if (currentColumn == 0) {
            outRect.left = startMargin
        }
        if (currentColumn == maxColumns - 1) {
            outRect.right = endMargin
        }

        // Finds the last row. With 3 columns and 7 items there are 2 full rows plus 1 extra item,
        // so only position 6 counts as the last row. With 6 items the remainder is 0, so positions
        // 3 to 5 count.
        val possibleFullRows = state.itemCount / maxColumns
        val additionalRowColumnWithData = state.itemCount % maxColumns

        if (additionalRowColumnWithData > 0 && currentPosition >= (possibleFullRows) * maxColumns) {
            outRect.bottom = lastBottomMargin
        } else if (additionalRowColumnWithData == 0 && currentPosition >= (possibleFullRows - 1) * maxColumns) {
            outRect.bottom = lastBottomMargin
        }
    }

}
