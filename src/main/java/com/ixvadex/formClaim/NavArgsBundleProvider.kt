package com.ixvadex.formClaim

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Serves as a function that gives back the fragment's argument Bundle.
 */
class NavArgsBundleProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        // If the fragment has no arguments, it throws IllegalStateException instead of returning
        // null.
        return fragment.arguments 
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
