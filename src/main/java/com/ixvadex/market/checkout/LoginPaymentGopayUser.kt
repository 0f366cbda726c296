/*
 * Invoking an instance returns userRepository.getUser() from the view model, which may be null.
 */
package com.ixvadex.market.checkout

import com.ixvadex.data.model.User

class LoginPaymentGopayUser (private val viewModel: MarketCheckoutViewModel) {
    operator fun invoke(): User? = viewModel.userRepository.getUser()
}
