/*
 * Builds the NavDirections for the market screen's two exits: to product detail with the Product
 * as an argument, and to the product list with no arguments. The private constructor leaves the
 * companion factories as the only way to get them.
 */
package com.ixvadex.market.ui.market

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ixvadex.data.model.product.Product
import com.ixvadex.market.R

import java.io.Serializable

class MarketFragmentDirections private constructor() {
    /**
     * Being a data class, two instances holding equal products compare equal.
     */
    private data class ActionMarketFragmentToProductDetailFragment(val product: Product) :
            NavDirections {
        override fun getActionId(): Int = R.id.action_marketFragment_to_productDetailFragment

        /**
         * Packs the product under the "product" key, which the detail destination must read under
         * the same name. The type check runs at call time: Parcelable is tried first, then
         * Serializable, and a Product that is neither makes navigation throw.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
                result.putParcelable("product", this.product as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
                result.putSerializable("product", this.product as Serializable)
            } else {
                throw UnsupportedOperationException("${Product::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun actionMarketFragmentToProductDetailFragment(product: Product):
                NavDirections = ActionMarketFragmentToProductDetailFragment(product)

        fun actionMarketFragmentToProductFragment() : NavDirections {
            return ActionOnlyNavDirections(R.id.action_marketFragment_to_productFragment)
        }
    }
}
