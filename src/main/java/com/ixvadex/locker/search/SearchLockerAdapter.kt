/*
 * Renders locker search results from JSON objects in a RecyclerView and falls back to a single
 * empty-state row when there are none. getItemCount and getItemViewType both depend only on
 * whether the backing list is empty, so an empty list gives exactly one EMPTY_VIEW row and a
 * non-empty list gives one DEFAULT_VIEW row per item. Data enters only through
 * notifyDataSetChanged(data, content), which replaces the list and contentText and then redraws.
 * ViewHolder.bind styles each row from the name, freeLocker, freeFoodLocker, distance and
 * lockerGroup fields, and row taps go to the optional listener.
 */
package com.ixvadex.locker.search

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.google.gson.JsonObject
import com.ixvadex.R
import com.ixvadex.extension.getLong
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

class SearchLockerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * When null, row taps are ignored.
     */
    var listener: AdapterListener? = null
    /**
     * Backing rows; cleared and refilled as a whole by notifyDataSetChanged(data, content).
     */
    private val list = mutableListOf<JsonObject>()
    /**
     * Shown in privateSelectDesc on non-PUBLIC rows; reset to "" whenever a refresh omits content.
     */
    var contentText=""

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unknown view types fall through to the empty layout, the same as EMPTY_VIEW.
        return when (viewType) {
            DEFAULT_VIEW -> {
                ViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(com.ixvadex.locker.R.layout.item_locker, viewGroup, false)
                )
            }
            EMPTY_VIEW -> {
                val viewInflate = LayoutInflater.from(viewGroup.context)
                    .inflate(com.ixvadex.R.layout.item_empty, viewGroup, false)
                return EmptyViewHolder(
                    viewInflate
                )
            }
            else -> {
                val viewInflate = LayoutInflater.from(viewGroup.context)
                    .inflate(com.ixvadex.R.layout.item_empty, viewGroup, false)
                return EmptyViewHolder(
                    viewInflate
                )
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty list still reports one row so the empty-state holder is shown: 0 items gives 1,
        // and 3 items give 3.
        return if (list.size > 0) {
            list.size
        } else {
            1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position is ignored, so all rows share one type: every row is DEFAULT_VIEW when there is
        // data, and the single row is EMPTY_VIEW otherwise.
        return if (list.size > 0) {
            DEFAULT_VIEW
        } else {
            EMPTY_VIEW
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            // Only reached when the list is non-empty, so position indexes a real item.
            val item = list[position]
            viewHolder.bind(item)
            // A new listener is set on every bind, replacing the one from the holder's previous
            // row; the position captured is the one at bind time.
            viewHolder.itemView.setOnClickListener {
                listener?.onItemClicked(position, item)
            }
        } else if (viewHolder is EmptyViewHolder) {
            viewHolder.bind()
        }
    }

    fun notifyDataSetChanged(data: List<JsonObject>, content: String= "") {
        list.clear()
        list.addAll(data)
        contentText=content
        // This calls RecyclerView's no-argument method; the parameter lists differ, so it does not
        // recurse.
        this.notifyDataSetChanged()
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(item: JsonObject) {
            // name and lockerGroup are read without null checks and must be present, while missing
            // freeLocker or freeFoodLocker counts default to 0.
            view.findViewById<TextView>(com.ixvadex.locker.R.id.textLockerName).text = item["name"].asString
            val lockerCount = item["freeLocker"]?.asInt ?: 0
            val foodLockerCount = item["freeFoodLocker"]?.asInt ?: 0
            view.findViewById<TextView>(com.ixvadex.locker.R.id.textSlot).text =
                view.context.getString(R.string.total_locker, lockerCount.toString())
            view.findViewById<TextView>(com.ixvadex.locker.R.id.textDistance).text =
                NumberUtils.toKM(item.getLong("distance"))

            // With no free lockers (freeLocker 0 or absent) the row gets a grey background, a red
            // count and a disabled icon; with 1 or more it gets blue, twilight text and the normal
            // icon.
            if (lockerCount < 1) {
                view.findViewById<ConstraintLayout>(com.ixvadex.locker.R.id.lockerView)
                    .background = ContextCompat.getDrawable(
                    view.context,
                    R.drawable.button_lightgray_rounded
                )
                view.findViewById<TextView>(com.ixvadex.locker.R.id.textSlot).setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.red
                    )
                )
                view.findViewById<ImageView>(com.ixvadex.locker.R.id.icLocker)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            view.context,
                            com.ixvadex.locker.R.drawable.ic_locker_white_small_disable
                        )
                    )
            } else {
                view.findViewById<ConstraintLayout>(com.ixvadex.locker.R.id.lockerView)
                    .background = ContextCompat.getDrawable(
                    view.context,
                    R.drawable.button_bluelight_rounded
                )
                view.findViewById<TextView>(com.ixvadex.locker.R.id.textSlot).setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.twilight
                    )
                )
                view.findViewById<ImageView>(com.ixvadex.locker.R.id.icLocker)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            view.context,
                            com.ixvadex.locker.R.drawable.ic_locker_white_small
                        )
                    )
            }

            // The food section is shown only when at least one free food locker exists, and it is
            // set both ways because holders are recycled.
            if (foodLockerCount < 1) {
                view.findViewById<LinearLayout>(com.ixvadex.locker.R.id.foodLayout).gone()
            } else {
                view.findViewById<LinearLayout>(com.ixvadex.locker.R.id.foodLayout).visible()
            }

            // For any group other than "PUBLIC", this replaces the availability background set
            // above with round_top_palegray and shows the private section with contentText; PUBLIC
            // rows reapply the availability background and hide that section.
            if (item["lockerGroup"].asString != "PUBLIC") {
                view.findViewById<ConstraintLayout>(com.ixvadex.locker.R.id.lockerView)
                    .background = ContextCompat.getDrawable(
                    view.context,
                    R.drawable.round_top_palegray
                )
                view.findViewById<ConstraintLayout>(com.ixvadex.locker.R.id.privateView).visible()
                view.findViewById<TextView>(com.ixvadex.locker.R.id.privateSelectDesc).text=contentText
            } else {
                view.findViewById<ConstraintLayout>(com.ixvadex.locker.R.id.lockerView)
                    .background = ContextCompat.getDrawable(
                    view.context,
                    if (lockerCount < 1) R.drawable.button_lightgray_rounded else R.drawable.button_bluelight_rounded
                )
                view.findViewById<ConstraintLayout>(com.ixvadex.locker.R.id.privateView).gone()
            }
        }
    }

    /**
     * Looks up its views once, when it is constructed, and reuses them on every bind.
     */
    class EmptyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val emptyIcon: ImageView = view.findViewById(R.id.emptyIcon)
        private val emptyTitle: TextView = view.findViewById(R.id.emptyTitle)
        private val emptySubtitle: TextView = view.findViewById(R.id.emptySubtitle)

        /**
         * The returned Glide target is not used by onBindViewHolder.
         */
        fun bind(): ViewTarget<ImageView, Drawable> {
            emptyTitle.text = view.context.getString(R.string.no_locker_nearby)
            emptySubtitle.text = view.context.getString(R.string.no_locker_nearby_body)
            return Glide.with(view.context)
                .load(com.ixvadex.R.drawable.ic_img_empty_general)
                .into(emptyIcon)
        }
    }

    /**
     * Implemented by the host to receive the tapped position and that row's JSON.
     */
    interface AdapterListener {
        fun onItemClicked(position: Int, data: JsonObject)
    }

    companion object {
        /**
         * View type constants returned by getItemViewType and switched on in onCreateViewHolder.
         */
        private const val DEFAULT_VIEW = 1
        private const val EMPTY_VIEW = 2

        /**
         * Returns an adapter already filled with data and an empty contentText; the listener must
         * still be assigned afterwards.
         */
        fun getInstance(data: List<JsonObject>): SearchLockerAdapter {
            val searchLockerAdapter = SearchLockerAdapter()
            searchLockerAdapter.notifyDataSetChanged(data)
            return searchLockerAdapter
        }
    }
}
