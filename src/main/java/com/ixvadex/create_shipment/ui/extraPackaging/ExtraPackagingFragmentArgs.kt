/*
 * Carries the nullable packaging selection for this screen to and from a Bundle under the key
 * "extraPackaging". The stored type is checked at runtime to choose between Parcelable and
 * Serializable storage.
 */
package com.ixvadex.create_shipment.ui.extraPackaging

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class ExtraPackagingFragmentArgs(val extraPackaging: SelectedExtraPackaging?) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // SelectedExtraPackaging implements Parcelable, so this branch is always taken, and the
        // other branches can only throw or never run.
        if (Parcelable::class.java.isAssignableFrom(SelectedExtraPackaging::class.java)) {
            result.putParcelable("extraPackaging", this.extraPackaging)
        } else if (Serializable::class.java.isAssignableFrom(SelectedExtraPackaging::class.java)) {
            result.putSerializable("extraPackaging", this.extraPackaging as Serializable?)
        } else {
            throw UnsupportedOperationException(SelectedExtraPackaging::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExtraPackagingFragmentArgs {
            // The class loader is set so the Bundle can rebuild the parcelled
            // SelectedExtraPackaging.
            bundle.classLoader = ExtraPackagingFragmentArgs::class.java.classLoader
            val extraPackaging : SelectedExtraPackaging?
            if (bundle.containsKey("extraPackaging")) {
                if (Parcelable::class.java.isAssignableFrom(SelectedExtraPackaging::class.java) || Serializable::class.java.isAssignableFrom(SelectedExtraPackaging::class.java)) {
                    extraPackaging = bundle.get("extraPackaging") as SelectedExtraPackaging?
                } else {
                    throw UnsupportedOperationException(SelectedExtraPackaging::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"extraPackaging\" is missing and does not have an android:defaultValue")
            }
            return ExtraPackagingFragmentArgs (extraPackaging)
        }
    }
}
