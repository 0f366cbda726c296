/*
 * Mirrors text from whatever field it watches into the fragment's name field after each change,
 * while the other two callbacks do nothing.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.text.Editable
import android.text.TextWatcher

/**
 * A [TextWatcher] that copies the entered text into the name field.
 */
class LocationDetailFragmentUserSuggestTextWatcher(private val fragment: LocationDetailFragment) :
    TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // The safe calls skip the write when the binding is null.
        fragment.binding?.textName?.setText(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

}
