/*
 * A Runnable base class that holds a mutable, nullable View, which callers set before the runnable
 * executes.
 */
package com.ixvadex.keypad.util

import android.view.View

abstract class ViewRunnable : Runnable {
    var view: View? = null
}
