/*
 * Gets the CreateShipmentViewModel through Koin's shared-view-model lookup, so this screen works
 * on the instance scoped to its host activity rather than a fragment-owned one.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import com.ixvadex.create_shipment.CreateShipmentViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Resolves the [CreateShipmentViewModel] shared with the host activity for [PackageDetailFragment].
 */
internal class PackageDetailSharedViewModelProvider(
    private val fragment: androidx.fragment.app.Fragment,
    private val qualifier: org.koin.core.qualifier.Qualifier?    = null,
    private val parameters: (() -> ParametersHolder)? = null
) : Function0<CreateShipmentViewModel> {

    /**
     * Resolved on each call through the fragment's activity, so call it only while the fragment is
     * attached.
     */
    override fun invoke(): CreateShipmentViewModel =
        fragment.getSharedViewModel<CreateShipmentViewModel>(
            qualifier,
            parameters
        )
}
