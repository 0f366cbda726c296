/*
 * Holds a Context passed at construction and declares no members.
 */
package com.ixvadex.utils

import android.content.Context

class ShareUtils(private val context: Context) {
}
