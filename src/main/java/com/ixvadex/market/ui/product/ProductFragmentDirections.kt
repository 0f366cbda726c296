/*
 * Builds the navigation action from the product list to the product detail screen and packs the
 * product into the argument Bundle.
 */
package com.ixvadex.market.ui.product

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.ixvadex.data.model.product.Product
import com.ixvadex.market.R

import java.io.Serializable

class ProductFragmentDirections private constructor() {
  /**
   * Private, so callers only receive it as NavDirections through the factory in the companion
   * object.
   */
  private data class ActionProductFragmentToProductDetailFragment(
    val product: Product
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_productFragment_to_productDetailFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Chooses the Bundle form by checking Product's class at runtime. It tries Parcelable first,
      // then Serializable, and otherwise throws. Either way, the argument is stored under the key
      // "product".
      if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
        result.putParcelable("product", this.product as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
        result.putSerializable("product", this.product as Serializable)
      } else {
        throw UnsupportedOperationException(Product::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionProductFragmentToProductDetailFragment(product: Product): NavDirections =
        ActionProductFragmentToProductDetailFragment(product)
  }
}
