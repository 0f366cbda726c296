/*
 * Holds one locker compartment with resource ids for its title and icon, where -1 means the name
 * wasn't recognised.
 */
package com.ixvadex.data.model.locker

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LockerMouth(
        val id: String,
        val name: String,
        val title: Int,
        val icon: Int,
        val dimension: String,
        val usePrice: Int,
        val overduePrice: Int,
        val isEnable: Boolean = true
) : Parcelable
