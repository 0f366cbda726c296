/*
 * Shows a paged info dialog with one dot indicator per page. newInstance serialises the list of
 * JsonObjects into a single string argument. onCreate parses that string back with Gson, and
 * onActivityCreated hands the list to ECODInfoAdapter, sizes the window, and builds the dots.
 * renderDots keeps the highlighted dot in step with the selected page through a page-change
 * listener. The OK button either calls dismissListener or dismisses the dialog.
 */
package com.ixvadex.create_shipment.dialog.ecodInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixvadex.component.WrapContentViewPager
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.R.id as IdResources
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible

class ECODInfoDialog : DialogFragment() {

    /**
     * Stays an empty list when no arguments are set, which leaves the pager and dots empty.
     */
    private var list: List<JsonObject> = ArrayList()
    private var adapter: ECODInfoAdapter? = null
    var dismissListener: DialogCallback.AlertCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
        arguments?.let {
            // Expects the JSON array text written by newInstance. The TypeToken keeps the element
            // type so each entry comes back as a JsonObject.
            list = Gson().fromJson(
                it.getString(LIST, ""),
                object : TypeToken<List<JsonObject>>() {}.type
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_ecod_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        dialog?.window?.attributes?.apply {
            horizontalMargin = 10.0f
        }
        // The child fragment manager keeps the page fragments nested inside this dialog.
        adapter = ECODInfoAdapter(list, childFragmentManager)
        view!!.findViewById<WrapContentViewPager>(IdResources.eCODInfoSlider)
            .adapter = adapter
        // With no pages there are no dots, so the spacer above them is hidden as well.
        if (list.isEmpty()) {
            view!!.findViewById<View>(IdResources.dotsMarginTop).gone()
        } else {
            view!!.findViewById<View>(IdResources.dotsMarginTop).visible()
        }
        renderDots()
        view!!.findViewById<Button>(IdResources.buttonOK).setOnClickListener {
            // If the dialog is null, the inner let yields null and dismiss() runs; otherwise only
            // the callback runs.
            dismissListener?.let { cls ->
                dialog?.let { cls.onButtonClicked(it) }
            } ?: run {
                dismiss()
            }
        }

    }

    private fun renderDots() {
        // Counts the dots from the adapter, not from list, so the dots match the pages the pager
        // shows; this is 0 if the adapter is unset.
        val dotsCount = adapter?.count ?: 0

        val dots: Array<ImageView?> = arrayOfNulls(dotsCount)
        val dotWhite = com.ixvadex.R.drawable.dot_softgray
        val dotPrimary = com.ixvadex.R.drawable.dot_primary
        with(view!!.findViewById<LinearLayout>(IdResources.dotsLayout)) {
            // Clears any dots left from an earlier render so they are not added twice.
            removeAllViews()
        }

        for (i in 0 until (adapter?.count ?: 0)) {
            dots[i] = ImageView(context)
            context?.let { dots[i]?.setImageDrawable(ContextCompat.getDrawable(it, dotWhite)) }
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // setMargins takes raw pixels, so the gap between dots does not scale with screen
            // density.
            params.setMargins(4, 0, 4, 0)
            with(view!!.findViewById<LinearLayout>(IdResources.dotsLayout)) {
                addView(dots[i], params)
            }
        }

        // Guards dots[0], which would be out of bounds for an empty array.
        if (dotsCount != 0) {
            context?.let { dots[0]?.setImageDrawable(ContextCompat.getDrawable(it, dotPrimary)) }
        }

        view!!.findViewById<LinearLayout>(IdResources.dotsLayout).visibility = View.VISIBLE
        with(view!!.findViewById<WrapContentViewPager>(IdResources.eCODInfoSlider)) {
            // The anonymous listener captures the local dots array, so later selections update
            // these same ImageViews.
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Resets every dot and then highlights the selected one. For example, with 3
                // pages, selecting position 2 paints dots 0 to 2 soft gray, then paints dot 2
                // primary.
                override fun onPageSelected(position: Int) {
                    this@ECODInfoDialog.context?.let {
                        for (i in 0 until ((this@ECODInfoDialog.adapter?.count) ?: 0)) {
                            dots[i]?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    it,
                                    dotWhite
                                )
                            )
                        }
                        dots[position]?.setImageDrawable(ContextCompat.getDrawable(it, dotPrimary))
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
    }

    companion object {
        const val LIST = "LIST"

        fun newInstance(list: List<JsonObject>): ECODInfoDialog {
            return ECODInfoDialog().apply {
                arguments = Bundle().apply {
                    // Kotlin's List.toString gives "[a, b]", with each JsonObject written as its
                    // JSON text. The result is a JSON array that onCreate can parse, and an empty
                    // list becomes "[]".
                    putString(LIST, list.toString())
                }
            }
        }
    }
}
