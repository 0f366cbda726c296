/*
 * Displays a grid of integer top-up amounts, draws each one as text in two sizes, and tracks one
 * selected amount. Data arrives through getInstance or notifyDataSetChanged(data), which copy it
 * into the adapter's own list, and onBindViewHolder hands each value to ViewHolder.bind. A click
 * reports the amount to listener, stores it in selectedAmount and rebinds every item, so both the
 * old and the new selection are repainted. setAmount changes the selection in the same way but
 * does not call the listener.
 */
package com.ixvadex.credit.topUp

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvadex.credit.R
import com.ixvadex.utils.NumberUtils
import com.ixvadex.utils.SizeUtils

class WalletTopUpAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list owned by the adapter; it is only replaced as a whole by
     * notifyDataSetChanged(data), so later changes to the caller's list are not seen.
     */
    private val list = mutableListOf<Int>()

    var listener: AdapterListener? = null
    /**
     * Overwritten by every bind with that item's title text, so it holds the text of whichever
     * item was bound most recently, not necessarily the selected one.
     */
    var amountFormatedValue = ""

    /**
     * Compared by value in bind; with the initial 0 no item is highlighted unless the list
     * contains 0, and equal amounts are highlighted together.
     */
    private var selectedAmount = 0
    companion object {
        fun getInstance(data: List<Int>): WalletTopUpAdapter {
            val walletTopUpAdapter = WalletTopUpAdapter()
            // Loads the data through the same path that later updates use.
            walletTopUpAdapter.notifyDataSetChanged(data)
            return walletTopUpAdapter
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_top_up, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder creates only ViewHolder instances, so this check never skips a row
        // here.
        if (viewHolder is ViewHolder) {
            viewHolder.bind(list[position])
        }
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Int) {
            // The listener receives the amount before selectedAmount changes; the whole list is
            // then rebound so the previous selection loses its highlight.
            view.setOnClickListener {
                listener?.onItemClicked(item)
                selectedAmount = item
                notifyDataSetChanged()
            }

            // Items sit in a 3-column grid; the outer columns get no margin on their outer edge
            (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                topMargin = SizeUtils.setPxToDp(itemView.context, 4)
                bottomMargin = SizeUtils.setPxToDp(itemView.context, 4)
                // The column comes from layoutPosition % 3: position 3 gives 0, the left column
                // with no start margin; position 4 gives 1, the middle column, which keeps margins
                // on both sides.
                when {
                    layoutPosition % 3 == 0 -> {
                        setMarginStart(SizeUtils.setPxToDp(itemView.context, 0))
                        setMarginEnd(SizeUtils.setPxToDp(itemView.context, 4))
                    }
                    layoutPosition % 3 == 2 -> {
                        setMarginStart(SizeUtils.setPxToDp(itemView.context, 4))
                        setMarginEnd(SizeUtils.setPxToDp(itemView.context, 0))
                    }
                    else -> {
                        setMarginStart(SizeUtils.setPxToDp(itemView.context, 4))
                        setMarginEnd(SizeUtils.setPxToDp(itemView.context, 4))
                    }
                }
            }

            // The last "."-separated group is shown in a smaller size than the rest
            val stringArray = NumberUtils.toGermanFormat(item)
                .split(".").toMutableList()

            // E.g. a formatted "100.000" splits into ["100", "000"]; decimal becomes ".000" and,
            // once the last group is removed, mainValue becomes "100".
            val decimal = SpannableString(".${stringArray.last()}")

            // Must run after decimal is built and before mainValue is joined, or the last group
            // would appear twice.
            stringArray.removeLast()

            val mainValue = SpannableString(stringArray.joinToString("."))

            if (selectedAmount == item) {
                // The background and both colour spans switch together between the selected and
                // unselected look.
                itemView.setBackgroundResource(com.ixvadex.R.drawable.round_bluelight_border_primary)

                mainValue.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            view.context,
                            com.ixvadex.R.color.colorPrimary
                        )
                    ), 0, mainValue.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                decimal.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            view.context,
                            com.ixvadex.R.color.colorPrimary
                        )
                    ), 0, decimal.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                itemView.setBackgroundResource(com.ixvadex.R.drawable.round_bluelight)
                mainValue.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            view.context,
                            com.ixvadex.R.color.greyish_brown
                        )
                    ), 0, mainValue.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                decimal.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            view.context,
                            com.ixvadex.R.color.greyish_brown
                        )
                    ), 0, decimal.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Sizes are in dp because the second argument is true; the main part is drawn at 22
            // and the trailing group at 12 whatever the selection state.
            mainValue.setSpan(
                AbsoluteSizeSpan(22, true),
                0,
                mainValue.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            decimal.setSpan(
                AbsoluteSizeSpan(12, true),
                0,
                decimal.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // The builder keeps the spans of both parts, so one TextView shows both sizes and
            // colours.
            val allText = SpannableStringBuilder().apply {
                append(mainValue)
                append(decimal)
            }
            view.findViewById<TextView>(R.id.title).text = allText
            amountFormatedValue = view.findViewById<TextView>(R.id.title).text.toString()
        }
    }

    /**
     * Clears before adding so the adapter shows exactly data, then rebinds every row;
     * selectedAmount is kept, so a selection survives a reload if that amount is still present.
     */
    fun notifyDataSetChanged(data: List<Int>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Selects an amount from code, e.g. to restore an earlier choice; unlike a click, it does not
     * call listener.
     */
    fun setAmount(price: Int) {
        selectedAmount = price
        notifyDataSetChanged()
    }

    /**
     * Implemented by the host to receive the tapped amount.
     */
    interface AdapterListener {
        fun onItemClicked(data: Int)
    }
}
