/*
 * Moves the single required product argument of the detail screen into and out of a Bundle under
 * the key "product". toBundle stores it as Parcelable or Serializable, depending on which
 * interface Product implements, checked at run time through reflection. fromBundle reads it back
 * and throws IllegalArgumentException when the key is missing or its value is null. Both paths
 * throw UnsupportedOperationException if Product implements neither interface.
 */
package com.ixvadex.market.ui.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixvadex.data.model.product.Product
import java.io.Serializable

data class ProductDetailFragmentArgs(
    val product: Product
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored as
        // Parcelable.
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

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductDetailFragmentArgs {
            // Sets the class loader so Parcelable contents are rebuilt with this module's classes.
            bundle.classLoader = ProductDetailFragmentArgs::class.java.classLoader
            val product : Product?
            if (bundle.containsKey("product")) {
                if (Parcelable::class.java.isAssignableFrom(Product::class.java) ||
                    Serializable::class.java.isAssignableFrom(Product::class.java)) {
                    // bundle.get returns whichever form was stored, and the cast to Product? lets
                    // a stored null reach the check below.
                    product = bundle.get("product") as Product?
                } else {
                    throw UnsupportedOperationException(Product::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (product == null) {
                    throw IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"product\" is missing and does not have an android:defaultValue")
            }
            // Reached only when the key is present and the value is non-null.
            return ProductDetailFragmentArgs(product)
        }
    }
}
