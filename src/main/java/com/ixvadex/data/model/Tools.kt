package com.ixvadex.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A tool entry of the membership club response. The app reads none of its fields, so none are
 * kept.
 */
@Parcelize
class Tools : Parcelable
