/*
 * Shows a list of label-and-value rows, each built from a Bundle's "title", "body" and optional
 * "info" strings. The adapter copies the given Bundles into its own list, and each bind gives the
 * first and last rows extra outer margin. A row shows an info button only when its "info" text is
 * non-empty. Tapping that button passes the text to whichever AdapterListener is set at click
 * time.
 */
package com.ixvadex.ppob.transactions

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.ppob.R
import com.ixvadex.utils.SizeUtils
import kotlinx.android.synthetic.main.item_detail_ppob.view.*

class ItemDetailPpobAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list = mutableListOf<Bundle>()

    private var context: Context? = null

    var listener: AdapterListener? = null

    companion object {
        /**
         * Fills the new adapter before any RecyclerView is attached, so it can be set on a list
         * ready-filled.
         */
        fun getInstance(data: List<Bundle>): ItemDetailPpobAdapter {
            val adapter = ItemDetailPpobAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = viewGroup.context
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_detail_ppob, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Only this adapter's own ViewHolder type is bound; any other holder is left untouched.
        if (viewHolder is ItemDetailPpobAdapter.ViewHolder) {
            viewHolder.bind(list[position], position)
        }
    }

    // Replaces the contents rather than appending. Later changes to the caller's list are not seen
    // until this is called again.
    fun notifyDataSetChanged(data: List<Bundle>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    open inner class ViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * Holders are recycled, so both margins are reset first; otherwise a middle row could keep
         * the 8 margin from a former first or last position.
         */
        fun bind(item: Bundle, position: Int) {

            val params = itemView.layoutParams as RecyclerView.LayoutParams

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.topMargin = SizeUtils.setPxToDp(itemView.context, 0)
                params.bottomMargin =
                    SizeUtils.setPxToDp(itemView.context, 0)
            }

            if (position == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.topMargin = SizeUtils.setPxToDp(itemView.context, 8)
            }
            // In a one-item list this row is both first and last, so it gets 8 on top and bottom.
            if (position + 1 == list.size && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.bottomMargin = SizeUtils.setPxToDp(itemView.context, 8)
            }

            with(view) {
                title.text = item.getString("title", "")
                body.text = item.getString("body", "")

                // These params are changed in place and then reassigned below so the new end
                // margin is applied.
                val t = title.layoutParams as ConstraintLayout.LayoutParams

                // the info button is shown only when there is info text, leaving room for it beside the title
                val info = item.getString("info", "")
                if (info.isNotEmpty()) {
                    buttonInfo.visibility = View.VISIBLE
                    t.marginEnd = SizeUtils.setPxToDp(itemView.context, 36)
                } else {
                    buttonInfo.visibility = View.GONE
                    t.marginEnd = SizeUtils.setPxToDp(itemView.context, 0)
                }

                title.layoutParams = t

                // The listener is read when the button is tapped, not when the row is bound, so a
                // listener set after binding still receives taps.
                buttonInfo.setOnSingleClickListener {
                    listener?.onInfoClicked(item.getString("info", ""))
                }
            }
        }

    }

    interface AdapterListener {
        fun onInfoClicked(data: String)
    }

}
