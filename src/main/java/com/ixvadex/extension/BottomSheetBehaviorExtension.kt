/*
 * Each helper either sets the sheet's state or compares it with one constant. A sheet that is
 * settling therefore counts as neither expanded nor collapsed.
 */
package com.ixvadex.extension

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Extension methods for [BottomSheetBehavior].
 */

 fun <T : View> BottomSheetBehavior<T>.expand() {
    this.state = BottomSheetBehavior.STATE_EXPANDED
}

 fun <T : View> BottomSheetBehavior<T>.collapse() {
    this.state = BottomSheetBehavior.STATE_COLLAPSED
}

 fun <T : View> BottomSheetBehavior<T>.hidden() {
    this.state = BottomSheetBehavior.STATE_HIDDEN
}

 fun <T : View> BottomSheetBehavior<T>.isExpanded(): Boolean {
    return this.state == BottomSheetBehavior.STATE_EXPANDED
}

 fun <T : View> BottomSheetBehavior<T>.isCollapsed(): Boolean {
    return this.state == BottomSheetBehavior.STATE_COLLAPSED
}

 fun <T : View> BottomSheetBehavior<T>.isDragging(): Boolean {
    return this.state == BottomSheetBehavior.STATE_DRAGGING
}
