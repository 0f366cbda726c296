/*
 * Shows a list of HomePageIcon entries as home-screen buttons in a RecyclerView, each with an
 * image and a title. Callers replace the whole list through notifyDataSetChanged(items) and
 * register a click callback through onItemClick. onBindViewHolder passes each row's icon to
 * ViewHolder.bind and ties the row click to the stored listener. The listener is read when a row
 * is clicked, not when it is bound, so it can be registered before or after data arrives.
 */
package com.ixvadex.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.data.model.settings.HomePageIcon
import com.ixvadex.main.R
import com.ixvadex.main.R.id as ViewId

class HomeButtonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<HomePageIcon>()
    private var listener: HomeButtonAdapterListener? = null

    /**
     * Read on every bind: "en" selects title and any other value selects titleBahasa. A change
     * only shows on rows bound afterwards.
     */
    var userLanguage: String = "id"

    /**
     * Copies the given entries into the adapter's own list, so later edits to the caller's list
     * stay hidden until this is called again. It then redraws every row.
     */
    fun notifyDataSetChanged(items: List<HomePageIcon>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Wraps the lambda in a listener and replaces any earlier one, so only the last registered
     * callback runs.
     */
    fun onItemClick(continuation: (HomePageIcon) -> Unit) {
        listener = object : HomeButtonAdapterListener {
            override fun onItemClick(data: HomePageIcon) {
                continuation(data)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_button, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = items.size
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // onCreateViewHolder always builds this ViewHolder, so the check passes for every holder
        // this adapter creates.
        if (holder is ViewHolder) {
            val data = items[position]
            holder.bind(data)
            // The lambda captures this row's icon, so a click reports the item that was bound,
            // while the listener itself is looked up at click time.
            holder.itemView.setOnClickListener { listener?.onItemClick(data) }
        }
    }

    open inner class ViewHolder(
        val view: View,
    ) : RecyclerView.ViewHolder(view) {
        fun bind(item: HomePageIcon) =
            with(view) {
                // Image precedence is a non-empty imageUrl loaded by Glide, then the imageUrlId
                // drawable, then img_background.
                if (item.imageUrl.isNotEmpty()) {
                    Glide.with(context).load(item.imageUrl).into(findViewById<ImageView>(ViewId.image))
                } else {
                    // Cancels any Glide load left on a recycled view, so a late remote image
                    // cannot overwrite the local drawable set below.
                    Glide.with(context).clear(findViewById<ImageView>(ViewId.image))
                    if (item.imageUrlId != null) {
                        item.imageUrlId?.let {
                            findViewById<ImageView>(ViewId.image).setImageDrawable(ContextCompat.getDrawable(context, it))
                        }
                    } else {
                        findViewById<ImageView>(ViewId.image).setImageDrawable(
                            ContextCompat.getDrawable(context, com.ixvadex.R.drawable.img_background),
                        )
                    }
                }
                // A titleId string resource wins over both text fields. For example, with titleId
                // null, userLanguage "en" shows title and "id" shows titleBahasa.
                findViewById<TextView>(ViewId.title).text = item.titleId?.let { context.getString(it) }
                    ?: if (userLanguage == "en") {
                        item.title
                    } else {
                        item.titleBahasa
                    }
            }
    }

    interface HomeButtonAdapterListener {
        fun onItemClick(data: HomePageIcon)
    }
}
