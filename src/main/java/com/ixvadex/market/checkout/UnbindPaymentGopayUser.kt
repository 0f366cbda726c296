/*
 * Invoking an instance reads the user from the view model's user repository, passing a null result
 * through.
 */
package com.ixvadex.market.checkout

import com.ixvadex.data.model.User

class UnbindPaymentGopayUser(private val viewModel: MarketCheckoutViewModel) {
    operator fun invoke(): User? {
        return viewModel.userRepository.getUser()
    }
}
