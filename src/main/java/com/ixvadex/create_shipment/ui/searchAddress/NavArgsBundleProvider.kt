/*
 * Supplies the fragment's argument bundle on demand. It fails with IllegalStateException when the
 * fragment has no arguments, instead of returning null.
 */
package com.ixvadex.create_shipment.ui.searchAddress

import android.os.Bundle

import androidx.fragment.app.Fragment

class NavArgsBundleProvider(
        private val fragment: Fragment
) : (() -> Bundle) {
    override fun invoke(): Bundle {
        return fragment.arguments
                ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
