/*
 * Shows service icons in a RecyclerView as header rows plus either a grid or a list layout,
 * keeping one flat list of HomePageIcon. For each position, getItemViewType looks at the item's
 * type: "header" gives a header row, and any other type gives GRID_VIEW or LIST_VIEW depending on
 * currentType. onCreateViewHolder then inflates the matching layout, and the matching holder's
 * bind fills it. For text, a string-resource id wins over language-specific fields, and
 * userLanguage chooses between the English and Bahasa fields. For icons, a remote URL wins over a
 * drawable id, which wins over a default drawable. Grid and list rows report taps to listener with
 * their position and item, while header rows are not clickable.
 */
package com.ixvadex.main.serviceselector

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.data.model.settings.HomePageIcon
import com.ixvadex.extension.gone
import com.ixvadex.main.R

class ServiceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Header and service items share this one list, so a position indexes straight into it for
     * every view type.
     */
    private val list = mutableListOf<HomePageIcon>()
    var listener: AdapterListener? = null
    /**
     * true gives the grid layout and false the list layout for non-header items; changing it does
     * not redraw anything by itself, so the caller must notify the adapter.
     */
    var currentType: Boolean = true
    /**
     * "en" picks the English fields, and any other value picks the Bahasa fields.
     */
    var userLanguage: String = "id"

    companion object {
        private const val HEADER_VIEW = 1
        private const val GRID_VIEW = 2
        private const val LIST_VIEW = 3
        /**
         * Builds an adapter that already holds a copy of data in its own list.
         */
        fun getInstance(data: List<HomePageIcon>): ServiceAdapter {
            val adapter = ServiceAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: HomePageIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER_VIEW -> {
                val from: View = LayoutInflater.from(parent.context).inflate(R.layout.item_service_header, parent, false)
                HeaderViewHolder(from)
            }
            GRID_VIEW -> {
                val from: View = LayoutInflater.from(parent.context).inflate(R.layout.item_home_button, parent, false)
                GridViewHolder(from)
            }
            LIST_VIEW -> {
                val from: View = LayoutInflater.from(parent.context).inflate(R.layout.item_service, parent, false)
                ListViewHolder(from)
            }
            else -> {
                val from: View = LayoutInflater.from(parent.context).inflate(R.layout.item_home_button, parent, false)
                GridViewHolder(from)
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                val item = list[position]
                holder.bind(item)
            }
            is GridViewHolder, is ListViewHolder -> {
                val item = list[position]
                if (holder is GridViewHolder) {
                    holder.bind(item)
                }
                if (holder is ListViewHolder) {
                    holder.bind(item)
                }
                // Sends the position captured at bind time together with the bound item; header
                // rows never reach this branch.
                holder.itemView.setOnClickListener {
                    listener?.onItemClicked(position, item)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = list[position]
        // The type is compared exactly, so only the lowercase string "header" makes a header row.
        return if (item.type == "header") {
            HEADER_VIEW
        } else {
            if (currentType) GRID_VIEW else LIST_VIEW
        }
    }

    /**
     * Replaces the whole list instead of appending to it.
     */
    fun notifyDataSetChanged(data: List<HomePageIcon>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    open inner class HeaderViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: HomePageIcon) {
            view.run {
                val name = findViewById<TextView>(R.id.textSubmenu)
                // The title comes only from the titleId string resource; with no titleId it is
                // empty and only the count is shown.
                val title = SpannableString(item.titleId?.let { context.getString(it) } ?: "")
                // For a count of 5 this gives " (5)", and the full line reads "Title (5)" with the
                // count in a different style.
                val count = SpannableString(" (${item.count})")
                title.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.ixvadex.R.color.carcoalGrey)), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                count.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.ixvadex.R.color.silver)), 0, count.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Draws the count at 12 dp (the true argument means the size is in dp), while the
                // title keeps the TextView's size.
                count.setSpan(AbsoluteSizeSpan(12, true), 0, count.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val text = SpannableStringBuilder()
                text.append(title)
                text.append(count)
                name?.text = text
            }
        }
    }

    open inner class GridViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: HomePageIcon) {
            view.run {
                val name = findViewById<TextView>(R.id.textSubmenu)
                val icon = findViewById<ImageView>(R.id.imageIcon)
                // Glide loads only when the icon view exists and the URL is not empty; otherwise
                // imageUrlId is shown, and if that is null the round_bluelight drawable is used,
                // which is also the placeholder while Glide loads.
                if (icon != null && item.imageUrl.isNotEmpty()) {
                    Glide.with(context)
                            .load(item.imageUrl)
                            .placeholder(com.ixvadex.R.drawable.round_bluelight)
                            .into(icon)
                } else {
                    if (item.imageUrlId != null) {
                        item.imageUrlId?.let {
                            icon?.setImageDrawable(ContextCompat.getDrawable(context, it))
                        }
                    } else {
                        icon?.setImageDrawable(ContextCompat.getDrawable(context, com.ixvadex.R.drawable.round_bluelight))
                    }
                }
                // A string resource from titleId wins over the plain fields; without one, "en"
                // shows title and any other language shows titleBahasa.
                name?.text = item.titleId?.let { context.getString(it) }
                        ?: (if (userLanguage == "en") item.title else item.titleBahasa)
            }
        }
    }

    open inner class ListViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: HomePageIcon) {
            view.run {
                val name = findViewById<TextView>(R.id.textSubmenu)
                val desc = findViewById<TextView>(R.id.textDescription)
                val icon = findViewById<ImageView>(R.id.imageIcon)
                val arrow = findViewById<ImageView>(R.id.arrow)
                // The arrow view, if the layout has one, is passed to gone() before the row is
                // filled.
                arrow?.gone()
                if (icon != null && item.imageUrl.isNotEmpty()) {
                    Glide.with(context)
                            .load(item.imageUrl)
                            .placeholder(com.ixvadex.R.drawable.round_bluelight)
                            .into(icon)
                } else {
                    if (item.imageUrlId != null) {
                        item.imageUrlId?.let {
                            icon?.setImageDrawable(ContextCompat.getDrawable(context, it))
                        }
                    } else {
                        icon?.setImageDrawable(ContextCompat.getDrawable(context, com.ixvadex.R.drawable.round_bluelight))
                    }
                }
                // For "en", longTitle is used unless it is empty, then title; for other languages,
                // longTitleBahasa is used unless it is empty, then titleBahasa; a titleId resource
                // beats both.
                name?.text = item.titleId?.let { context.getString(it) }
                        ?: (if (userLanguage == "en") if (item.longTitle.isEmpty()) item.title else item.longTitle else if (item.longTitleBahasa.isEmpty()) item.titleBahasa else item.longTitleBahasa)
                // A descriptionId resource wins; otherwise the description field for the current
                // language is used.
                desc?.text = item.descriptionId?.let { context.getString(it) } ?: (if (userLanguage == "en") item.description else item.descriptionBahasa)
            }
        }
    }
}
