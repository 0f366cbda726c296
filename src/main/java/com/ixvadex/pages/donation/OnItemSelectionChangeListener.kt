/*
 * Defines a no-argument callback signalling that a selection changed.
 */
package com.ixvadex.pages.donation

interface OnItemSelectionChangeListener {
    fun onChange()
}
