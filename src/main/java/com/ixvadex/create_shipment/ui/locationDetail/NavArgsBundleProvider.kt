/*
 * Returns the fragment's arguments Bundle and throws IllegalStateException when the arguments are
 * null.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.os.Bundle

import androidx.fragment.app.Fragment

class NavArgsBundleProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke() = fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
