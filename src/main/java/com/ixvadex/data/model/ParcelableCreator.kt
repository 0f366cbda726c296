package com.ixvadex.data.model

import android.os.Parcelable

/**
 * The Parcelable.Creator of T, read from its static CREATOR field. Kotlin code cannot name the
 * CREATOR that @Parcelize generates, so models that read such a class inline from a Parcel get
 * its creator here.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Parcelable> parcelableCreator(): Parcelable.Creator<T> =
    T::class.java.getField("CREATOR").get(null) as Parcelable.Creator<T>
