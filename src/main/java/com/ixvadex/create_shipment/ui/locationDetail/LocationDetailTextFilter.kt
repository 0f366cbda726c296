/*
 * Input filter that keeps a typed or pasted chunk only if every character is a letter, digit,
 * period, comma, apostrophe or space.
 */
package com.ixvadex.create_shipment.ui.locationDetail

import android.text.InputFilter
import android.text.Spanned

  internal class LocationDetailTextFilter : InputFilter {
      override fun filter(
          source: CharSequence?,
          start: Int,
          end: Int,
          dest: Spanned?,
          dstart: Int,
          dend: Int
      ): CharSequence? {
          return when {
              source == "" -> source // for backspace
              // The whole chunk must match, so pasting "ab#" is rejected entirely while "ab" is
              // kept.
              source != null && source.toString().matches(Regex("[a-zA-Z0-9.,' ]*$")) -> source
              else -> ""
          }
      }
  }
