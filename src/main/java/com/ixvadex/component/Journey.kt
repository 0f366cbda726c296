/*
 * Holds a title, message and target View, plus a highlight flag.
 */
package com.ixvadex.component

import android.view.View

data class Journey(
        val title: String,
        val message: String,
        val view: View,
        val higlightAnimation: Boolean = false)
