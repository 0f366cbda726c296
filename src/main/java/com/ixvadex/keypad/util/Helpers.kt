/*
 * Stops the system soft keyboard from opening when this EditText takes focus, while the field
 * stays editable.
 */
package com.ixvadex.keypad.util

import android.widget.EditText

fun EditText.suppressSoftKeyboard() {
    showSoftInputOnFocus = false
}
