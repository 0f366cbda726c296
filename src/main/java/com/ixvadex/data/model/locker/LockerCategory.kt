/*
 * Pairs a category id with its name, and @Parcelize generates the Parcelable code.
 */
package com.ixvadex.data.model.locker

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LockerCategory(
    val id : String,
    val categoryName : String
): Parcelable
