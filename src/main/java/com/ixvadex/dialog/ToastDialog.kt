/*
 * Shows a text message as a dialog pinned to the top of the screen, with a transparent background
 * and no dim, that closes itself after a countdown. makeText builds the fragment through
 * newInstance, which stores the text and a duration code in the arguments. onCreate reads these
 * back, and onViewCreated styles the window, sets the text and starts a CountDownTimer whose
 * onFinish dismisses the dialog. The timer field is shared by onViewCreated, onFinish and
 * onDestroy, so whichever runs can cancel the current countdown.
 */
package com.ixvadex.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ixvadex.DialogUtils
import com.ixvadex.R
import com.ixvadex.databinding.DialogToastBinding

class ToastDialog : DialogFragment() {

    /**
     * Kept in a field so that onDestroy, or a later onViewCreated, can cancel the countdown that
     * is running.
     */
    var timer: CountDownTimer? = null
    private var mText: String = ""
    private var mDuration: Int = 0
    private var binding: DialogToastBinding? = null


    companion object {
        const val LENGTH_SHORT = 0
        const val LENGTH_LONG = 1


        /**
         * The values go into the arguments rather than fields because the fragment's arguments
         * survive recreation, and onCreate reads them back from there.
         */
        fun newInstance(text: String, duration: Int = 0): ToastDialog {
            val frag = ToastDialog()
            val args = Bundle()
            args.putString("text", text)
            args.putInt("duration", duration)
            frag.arguments = args
            return frag
        }

        fun makeText(manager: FragmentManager, text: String, duration: Int) {
            val dialog = newInstance(text, duration)
            DialogUtils.showDialog(dialog, true, manager, "ToastDialog")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(
            STYLE_NO_TITLE,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
        val bundle: Bundle? = arguments
        bundle?.let {
            // Missing keys fall back to empty text and duration 0, which is LENGTH_SHORT.
            mText = it.getString("text", "")
            mDuration = it.getInt("duration", 0)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogToastBinding.inflate(inflater, container, false)
        return binding?.root
    }


    override fun onDestroy() {
        super.onDestroy()
        // Without this, a running countdown could still dismiss the dialog after the fragment is
        // destroyed.
        timer?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.root?.context?.let {
            dialog?.window?.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    it,
                    R.color.transparent
                )
            )
        }
        dialog?.window?.setDimAmount(0f)
        dialog?.window?.setGravity(Gravity.TOP)

        binding?.title?.text = mText
        // Cancels any countdown from an earlier view of this same fragment, so only one timer can
        // dismiss it.
        timer?.cancel()
        timer = startTimer(
            when (mDuration) {
                LENGTH_SHORT -> 2000
                LENGTH_LONG -> 4000
                else -> 1000
            }.toLong()
        )
        timer?.start()
    }

    private fun startTimer(startTime: Long): CountDownTimer {
        // onTick does nothing, so the 1000 ms interval only matters to the timer itself, and
        // onFinish alone acts.
        return object : CountDownTimer(startTime, 1000) {

            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                timer?.cancel()
                // The countdown can end after the host saved its state, e.g. with the app in the
                // background, where dismiss() would throw.
                dismissAllowingStateLoss()
            }
        }
    }
}
