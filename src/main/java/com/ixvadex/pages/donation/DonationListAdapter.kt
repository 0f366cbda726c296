/*
 * Backs a RecyclerView of donations where the user taps plus, minus or donate to set a count on
 * each item, and the items with a count above zero form the selection. Item data is kept in a
 * mutable list next to the flags withLoading and isSearchEmpty. Together they choose between real
 * rows with an optional trailing loading row, five loading placeholders, or a single empty-result
 * row. getItemCount and getItemViewType must agree, since onBindViewHolder indexes items only for
 * type 1 holders. Every change redraws the whole list and, for count changes, reports the
 * selection to the one listener.
 */
package com.ixvadex.pages.donation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.data.model.donation.Donation
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

class DonationListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = arrayListOf<Donation>()
    private var withLoading: Boolean = true
    private var listener: OnItemSelectionChangeListener? = null

    private var isSearchEmpty = false

    /**
     * Replaces any earlier listener. The continuation receives getSelected() after setInitial and
     * after each plus or minus tap.
     */
    fun addOnItemChangeListener(continuation: (List<Donation>) -> Unit) {
        this.listener = object : OnItemSelectionChangeListener {
            override fun onChange() {
                continuation(getSelected())
            }
        }
    }

    fun getSelected(): List<Donation> = items.filter { it.count > 0 }

    /**
     * Copies counts onto items already loaded that share a code. Entries whose code is not present
     * are ignored, so this only has an effect once the list is filled. With duplicate codes, only
     * the first match is updated.
     */
    fun setInitial(items: List<Donation>) {
        for (item in items) {
            val find = this.items.find { it.code == item.code }
            find?.let {
                find.count = item.count
            }
        }
        listener?.onChange()
        notifyDataSetChanged()
    }

    fun removeLoadingMore() {
        withLoading = false
        notifyDataSetChanged()
    }

    fun showLoadingMore() {
        withLoading = true
        notifyDataSetChanged()
    }

    /**
     * Emptying items while the flag is set makes getItemCount return 1, so only the empty-result
     * view shows.
     */
    fun setSearchEmpty() {
        items.clear()
        isSearchEmpty = true
        notifyDataSetChanged()
    }

    /**
     * Only the flag changes. If items is still empty, the five loading placeholders appear.
     */
    fun setSearchFound() {
        isSearchEmpty = false
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole list, the same as resetWithNewItem. The counts come from the given
     * objects.
     */
    fun notifyDataSetChanged(items: List<Donation>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun clearItem() {
        items.clear()
        isSearchEmpty = false
        notifyDataSetChanged()
    }

    fun resetWithNewItem(items: List<Donation>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * The position is the one captured when the row was bound. The count has no upper bound.
     */
    fun addItemToSelection(position: Int) {
        val item = items[position]
        item.count += 1
        listener?.onChange()
        notifyDataSetChanged()
    }

    fun removeItemFromSelection(position: Int) {
        val item = items[position]
        // The count never drops below zero. A minus tap at zero still notifies the listener and
        // redraws.
        if (item.count > 0)
            item.count -= 1
        else item.count = 0
        listener?.onChange()
        notifyDataSetChanged()
    }

    // View types: 1 = donation item, 2 = loading placeholder, 3 = empty search result
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_donation_default_parent, parent, false)
                ViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_donation_loading_parent, parent, false)
                LoadingViewHolder(view)
            }
            // Type 3 and any unknown type reuse LoadingViewHolder, which binds no data.
            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_donation_empty_parent, parent, false)
                LoadingViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_donation_empty_parent, parent, false)
                LoadingViewHolder(view)
            }
        }
    }

    /**
     * For example, 3 items with withLoading true give 4 rows, the last being a loading row. No
     * items and no empty search give 5 placeholder rows.
     */
    override fun getItemCount(): Int = when {
        items.isEmpty() && !isSearchEmpty -> 5
        items.isEmpty() && isSearchEmpty -> 1
        items.isNotEmpty() && withLoading -> items.size + 1
        else -> items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val item = items[position]
            holder.bind(item, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            items.isEmpty() && !isSearchEmpty -> 2
            items.isEmpty() && isSearchEmpty -> 3
            // lastIndex + 1 equals items.size, which is the extra row counted by getItemCount.
            items.isNotEmpty() && withLoading && (position == items.lastIndex + 1) -> 2
            else -> 1
        }
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The click listeners capture the position given here. Because every change refreshes all
         * rows, each rebind sets them again.
         */
        fun bind(item: Donation, position: Int) = with(view) {
            findViewById<ImageView>(R.id.btnPlus).setOnClickListener {
                addItemToSelection(position)
            }
            findViewById<ImageView>(R.id.btnMin).setOnClickListener {
                removeItemFromSelection(position)
            }
            findViewById<Button>(R.id.btnDonate).setOnClickListener {
                addItemToSelection(position)
            }
            if (item.count > 0) {
                findViewById<CardView>(R.id.cardCount).visible()
                findViewById<Button>(R.id.btnDonate).gone()
                findViewById<TextView>(R.id.textCount).text = "${item.count}"
            } else {
                findViewById<CardView>(R.id.cardCount).gone()
                findViewById<Button>(R.id.btnDonate).visible()
            }
            // Only en and id set the name and description. For any other language, those TextViews
            // keep whatever text they already had.
            val lang = Prefs(context).language ?: "en"
            if (lang == "en") {
                findViewById<TextView>(R.id.textName).text = item.title?.en
                findViewById<TextView>(R.id.textDesc).text = HtmlCompat.fromHtml(
                    item.description?.en ?: " ",
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            } else if (lang == "id") {
                findViewById<TextView>(R.id.textName).text = item.title?.indo
                findViewById<TextView>(R.id.textDesc).text = HtmlCompat.fromHtml(
                    item.description?.indo ?: " ",
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            }
            // A missing amount is shown as 0, formatted by NumberUtils.toIDR.
            findViewById<TextView>(R.id.textPrice).text = NumberUtils.toIDR(item.amount ?: 0)
        }
    }

    class LoadingViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
