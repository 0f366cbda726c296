package com.ixvadex.create_shipment.ui.packageDetail

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Supplies the argument [Bundle] of the fragment for its navigation args.
 */
internal class PackageDetailArgsProvider(
    private val fragment: Fragment,
) : Function0<Bundle> {
    override fun invoke(): Bundle {
        // Throws instead of returning an empty bundle when the fragment has no arguments.
        return fragment.arguments
            ?: throw IllegalStateException("Fragment ${fragment} has null arguments")
    }
}
