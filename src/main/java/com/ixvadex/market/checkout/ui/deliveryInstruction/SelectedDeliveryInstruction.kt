/*
 * Carries one chosen delivery instruction and its contact details to the checkout ViewModel.
 */
package com.ixvadex.market.checkout.ui.deliveryInstruction

data class SelectedDeliveryInstruction(
    val value: String?,
    val name: String?,
    val phone: String?,
    val note: String?,
    val id: String?,
    val en: String?
)
