/*
 * Renders a list of integer amounts as tappable cards, drawing the card equal to selectedAmount in
 * the primary colour on a bordered background. A tap reports the amount through listener, stores
 * it as selected and rebinds every card. setAmount sets the selection from outside, so a typed
 * amount that equals a card also highlights that card. Each amount is shown with its last
 * "."-separated group in smaller type.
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

class TopUpAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Compared by value, so equal amounts in the list all highlight together.
     */
    private var selectedAmount = 0
    var listener: AdapterListener? = null
    /**
     * Replaced only through notifyDataSetChanged(data), which getInstance also uses.
     */
    private val list: MutableList<Int> = ArrayList()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_top_up, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            viewHolder.bind(list[position])
        }
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Int) {
            // The listener runs before selectedAmount changes; the full refresh then repaints both
            // the old and the new selection.
            view.setOnClickListener {
                listener?.onItemClicked(item)
                selectedAmount = item
                notifyDataSetChanged()
            }
            (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                topMargin = SizeUtils.setPxToDp(itemView.context, 4)
                bottomMargin = SizeUtils.setPxToDp(itemView.context, 4)
                // Margins follow the position modulo 3: positions 0, 3 and 6 get no start margin,
                // positions 2, 5 and 8 get no end margin, and the rest get 4 on both sides, each
                // value passed through SizeUtils.setPxToDp.
                if (layoutPosition % 3 == 0) {
                    marginStart = SizeUtils.setPxToDp(itemView.context, 0)
                    marginEnd = SizeUtils.setPxToDp(itemView.context, 4)
                } else if (layoutPosition % 3 == 2) {
                    marginStart = SizeUtils.setPxToDp(itemView.context, 4)
                    marginEnd = SizeUtils.setPxToDp(itemView.context, 0)
                } else {
                    marginStart = SizeUtils.setPxToDp(itemView.context, 4)
                    marginEnd = SizeUtils.setPxToDp(itemView.context, 4)
                }
            }

            // If the formatted text is "50.000", the large part is "50" and the small part ".000";
            // for "1.000.000", the groups before the last are rejoined as "1.000".
            val split = NumberUtils.toGermanFormat(item).split(".").toMutableList()
            val end = SpannableString(".${split.last()}")
            split.removeLast()
            val first = SpannableString(split.joinToString("."))

            // Colour and background are set on every bind because recycled views keep the previous
            // item's look.
            if (selectedAmount == item) {
                itemView.setBackgroundResource(com.ixvadex.R.drawable.round_bluelight_border_primary)
                first.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, com.ixvadex.R.color.colorPrimary)), 0, first.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                end.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, com.ixvadex.R.color.colorPrimary)), 0, end.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                itemView.setBackgroundResource(com.ixvadex.R.drawable.round_bluelight)
                first.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, com.ixvadex.R.color.greyish_brown)), 0, first.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                end.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, com.ixvadex.R.color.greyish_brown)), 0, end.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Sizes are in dp because the second argument is true: 22 for the leading groups and
            // 12 for the last group.
            first.setSpan(AbsoluteSizeSpan(22, true), 0, first.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            end.setSpan(AbsoluteSizeSpan(12, true), 0, end.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            view.findViewById<TextView>(R.id.title).text = SpannableStringBuilder().apply {
                append(first)
                append(end)
            }
        }

    }

    fun notifyDataSetChanged(data: List<Int>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun setAmount(price: Int) {
        selectedAmount = price
        notifyDataSetChanged()
    }

    companion object {
        fun getInstance(data: List<Int>): TopUpAdapter {
            val instance = TopUpAdapter()
            instance.notifyDataSetChanged(data)
            return instance
        }
    }

    interface AdapterListener {
        fun onItemClicked(data: Int)
    }
}
