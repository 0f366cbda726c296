/*
 * Handles keypad button clicks by editing an EditText at its cursor. An IconView click deletes the
 * character just before the selection end, and any other TextView click inserts that view's text
 * at the selection end. Each edit rebuilds the whole text through setText and then moves the
 * cursor through a clamped setSelection. Insertion is skipped once a positive maxLength has been
 * reached.
 */
package com.ixvadex.keypad.listener

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixvadex.keypad.view.IconView
import kotlin.math.min

/**
 * {@link android.view.View.OnClickListener} defined for keypad buttons. After the view has clicked
 * the corresponding listener will parse buttons text and remove or append them from and to input
 * filed based on cursor's position.
 */
class KeyClickListener(private val field: EditText?, private val maxLength: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (null == field) {
            return
        }

        if (view is IconView) {
            // The IconView check comes before the TextView check, so IconView is always treated as
            // a delete key.
            removeCharBeforeSelection(field)
        } else if (view is TextView) {
            val newChar = view.text
            addCharAfterSelection(field, newChar)
        }
    }

    private fun addCharAfterSelection(editText: EditText, newChar: CharSequence) {
        // Only the current length is compared, so a multi-character key such as "000" can still be
        // inserted when just one slot is left.
        if (isBiggerThanMaxLength(editText.text)) {
            return
        }

        var cursorPosition = editText.selectionEnd

        editText.setText(
            StringBuilder()
                .append(editText.text.subSequence(0, cursorPosition))
                .append(newChar)
                .append(editText.text.subSequence(cursorPosition, editText.length()))
        )

        // Increment cursor position.
        if (newChar == "000") {
            cursorPosition += 4
            setSelectionWithValidation(editText, cursorPosition)
        }
        else if (cursorPosition >= 3) {
            cursorPosition += 2
            setSelectionWithValidation(editText, cursorPosition)
        }
        else {
            cursorPosition++
            setSelectionWithValidation(editText, cursorPosition)
        }
    }

    private fun isBiggerThanMaxLength(text: CharSequence): Boolean {
        // A maxLength of zero or below means no limit.
        return maxLength > 0 && text.length >= maxLength
    }

    private fun removeCharBeforeSelection(editText: EditText) {
        // If the selection end is 0 or the field has no selection, the index is negative and
        // nothing is removed.
        var cursorPosition = editText.selectionEnd - 1

        if (cursorPosition < 0) {
            return
        }

        editText.setText(
            StringBuilder()
                .append(editText.text.subSequence(0, cursorPosition).toString())
                .append(editText.text.subSequence(cursorPosition + 1, editText.text.length).toString())
        )

        setSelectionWithValidation(editText, cursorPosition)
    }

    private fun setSelectionWithValidation(editText: EditText, index: Int) {
        // Clamping keeps setSelection from throwing when the computed index passes the end of the
        // text.
        editText.setSelection(min(index, editText.text.length))
    }
}
