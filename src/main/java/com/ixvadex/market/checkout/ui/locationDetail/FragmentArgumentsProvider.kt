/*
 * Returns a fragment's arguments bundle when invoked, throwing IllegalStateException rather than
 * returning null if none were set.
 */
package com.ixvadex.market.checkout.ui.locationDetail

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment): () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
