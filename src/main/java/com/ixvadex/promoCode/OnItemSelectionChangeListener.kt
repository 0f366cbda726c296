/*
 * A callback that reports a newly selected position.
 */
package com.ixvadex.promoCode

interface OnItemSelectionChangeListener{
    fun onChange(position:Int)
}
