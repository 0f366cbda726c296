/*
 * Displays promo entries, each a Gson JsonObject, in a RecyclerView, and shows a single
 * placeholder row when there are no entries. Data enters through notifyDataSetChanged(data) or
 * getInstance, which copy the entries into the private list and refresh the view. getItemCount and
 * getItemViewType both read that list to choose between the promo layout and the empty layout. Row
 * taps and button taps go to the optional listener, so it has to be set before taps happen or they
 * are dropped.
 */
package com.ixvadex.promo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import kotlinx.android.synthetic.main.item_all_promo.view.*

class RewardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Receives row and button clicks; while it is null, clicks do nothing.
    var listener: AdapterListener? = null

    private val list = mutableListOf<JsonObject>()

    companion object {
        // View type codes returned by getItemViewType and switched on in onCreateViewHolder.
        private const val EMPTY_VIEW = 2
        private const val DEFAULT_VIEW = 1

        fun getInstance(data: MutableList<JsonObject>): RewardAdapter {
            return RewardAdapter().also {
                // Loads the entries at creation, so the first layout pass already shows them.
                it.notifyDataSetChanged(data)
            }
        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: JsonObject)
        /**
         * type is the fixed string sent by the row's buttons, and position is the index within the
         * item's link array, not the adapter position.
         */
        fun onButtonClicked(type: String, position: Int, data: JsonObject)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            EMPTY_VIEW -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(com.ixvadex.R.layout.item_empty, viewGroup, false)
                EmptyViewHolder(view)
            }
            DEFAULT_VIEW -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_all_promo, viewGroup, false)
                ViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(com.ixvadex.R.layout.item_empty, viewGroup, false)
                EmptyViewHolder(view)
            }
        }
    }

    // Reports one row for an empty list so the placeholder can be shown: 0 entries gives 1, and 3
    // entries give 3.
    override fun getItemCount(): Int {
        if (list.size > 0)
            return list.size
        return 1
    }

    // Every row gets the same type, chosen by whether the whole list is empty, not by position.
    override fun getItemViewType(position: Int): Int {
        if (list.size > 0) {
            return DEFAULT_VIEW
        }
        return EMPTY_VIEW
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            val obj = list[position]
            viewHolder.bind(obj)
            viewHolder.itemView.setOnClickListener {
                // The position and object are captured when the row is bound.
                listener?.onItemClicked(position, obj)
            }
        } else if (viewHolder is EmptyViewHolder) {
            viewHolder.bind()
        }
    }

    fun notifyDataSetChanged(data: MutableList<JsonObject>) {
        list.clear()
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // show only after another call.
        list.addAll(data)
        notifyDataSetChanged()
    }

    open inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: JsonObject) {
            view.apply {
                // "title" and "desc" hold either a string resource id or plain text
                val title = try {
                    // A numeric value is looked up as a string resource; a non-numeric value makes
                    // asInt throw, so the raw text is used instead.
                    context.getString(item["title"].asInt)
                } catch (e: Exception) {
                    item["title"].asString
                }

                if (title.isNotEmpty()) {
                    textTitle.visible()
                    textTitle.text = title
                } else {
                    textTitle.gone()
                }

                val description = try {
                    context.getString(item["desc"].asInt)
                } catch (e: Exception) {
                    item["desc"].asString
                }

                if (description.isNotEmpty()) {
                    textDescription.visible()
                    textDescription.text = description
                } else {
                    textDescription.gone()
                }

                // A missing image_url key or an empty URL hides the header.
                item["image_url"]?.asString?.let {
                    if (it.isNotEmpty()) {
                        imageHeader.visible()
                        Glide.with(context).load(it).into(imageHeader)
                    } else {
                        imageHeader.gone()
                    }
                } ?: imageHeader.gone()

                if (item.has("link") && item["link"].asJsonArray.size() > 0) {
                    button_container.visible()
                    // Both buttons are hidden first so a recycled row doesn't keep buttons from an
                    // earlier item.
                    link_button.gone()
                    copy_button.gone()
                    val buttons = item["link"].asJsonArray
                    for (i in 0 until buttons.size()) {
                        // Entries of type "url" fill link_button and any other type fills
                        // copy_button. If two entries map to the same button, the later one
                        // overwrites its text and click handler.
                        if (buttons[i].asJsonObject["type"].asString == "url") {
                            link_button.visible()
                            link_button.text = buttons[i].asJsonObject["title"].asString
                            link_button.setOnClickListener {
                                listener?.onButtonClicked("promonews", i, buttons[i].asJsonObject)
                            }
                        } else {
                            copy_button.visible()
                            copy_button.text = buttons[i].asJsonObject["title"].asString
                            copy_button.setOnClickListener {
                                listener?.onButtonClicked("promonews", i, buttons[i].asJsonObject)
                            }
                        }
                    }
                } else {
                    button_container.gone()
                }
            }
        }
    }

    open class EmptyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Views are looked up once, when the holder is created.
         */
        private val emptyIcon = view.findViewById<LottieAnimationView>(com.ixvadex.R.id.emptyIcon)
        private val emptyTitle = view.findViewById<TextView>(com.ixvadex.R.id.emptyTitle)
        private val emptySubtitle = view.findViewById<TextView>(com.ixvadex.R.id.emptySubtitle)
        private val imgItemEmpty = view.findViewById<ImageView>(com.ixvadex.R.id.imgEmptyIcon)

        fun bind() {
            view.apply {
                // The text and animation are fixed; no item data is bound here.
                emptyTitle.text = context.getString(com.ixvadex.R.string.no_reward_yet)
                emptySubtitle.text = context.getString(com.ixvadex.R.string.no_reward_yet_subtitle)
                emptyIcon.setAnimation(com.ixvadex.R.raw.animate_no_rewards)
            }
        }

    }
}
