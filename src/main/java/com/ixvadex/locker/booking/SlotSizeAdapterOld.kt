/*
 * Renders size options held as Gson JsonObjects, each read through the keys "title", "dimension",
 * "icon", "availability" and "id", and passes taps on available options to an optional listener.
 * getInstance fills the list before the adapter is attached. selectedTitle and
 * changeSelectedBackground are read during each bind, so they only affect rows bound after they
 * are set. A tap here does not change the selection; the owner decides what follows.
 */
package com.ixvadex.locker.booking

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.ixvadex.locker.R
import java.util.Locale

class SlotSizeAdapterOld : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val list: MutableList<JsonObject> = mutableListOf()
    var listener: AdapterListener? = null
    var selectedTitle: String = ""
    /**
     * When false, row backgrounds are left alone and selection shows only through the bold title
     * and the check icon tint.
     */
    var changeSelectedBackground = false

    companion object {
        /**
         * Creates the adapter with its rows already loaded, so the first layout pass sees the
         * whole list.
         */
        fun getInstance(data: List<JsonObject>): SlotSizeAdapterOld {
            val adapter = SlotSizeAdapterOld()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_slot_size, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                val item = list[position]
                viewHolder.bind(item, position)
            }
        }
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: JsonObject, position: Int) {
            // "title" holds a string resource id
            view.findViewById<TextView>(R.id.title).setText(item.get("title").asInt)
            // A value such as "30x40" becomes "30 x 40 cm". Every "x" is spaced, so "30x40x50"
            // becomes "30 x 40 x 50 cm".
            view.findViewById<TextView>(R.id.dimension).text = item.get("dimension").asString.replace("x", " x ") + " cm"
            // Each object must carry numeric "icon" and "title" values, because both are read as
            // Ints while binding.
            Glide.with(view.context).load(item.get("icon").asInt).error(com.ixvadex.R.drawable.ic_logo_purple).into(view.findViewById<ImageView>(R.id.icon))

            // An availability of zero or less turns both texts silver, and the click handler below
            // also ignores such items.
            if (item.get("availability").asInt > 0) {
                view.findViewById<TextView>(R.id.title).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.carcoalGrey))
                view.findViewById<TextView>(R.id.dimension).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.carcoalGrey))
            } else {
                view.findViewById<TextView>(R.id.title).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.silver))
                view.findViewById<TextView>(R.id.dimension).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.silver))
            }

            // Both branches set the typeface, the tint and, when enabled, the background. Row
            // views are recycled and would otherwise keep the styling of an earlier item.
            if (selectedTitle.lowercase(Locale.getDefault()) == item.get("id").asString.lowercase(Locale.getDefault())) {
                view.findViewById<TextView>(R.id.title).setTypeface(view.findViewById<TextView>(R.id.title).typeface, Typeface.BOLD)
                ImageViewCompat.setImageTintList(view.findViewById<ImageView>(R.id.checkIcon), ColorStateList.valueOf(ContextCompat.getColor(view.context, com.ixvadex.R.color.colorPrimary)))
                if (changeSelectedBackground)
                    itemView.background = ContextCompat.getDrawable(view.context, com.ixvadex.R.color.lightGray)
            } else {
                // setTypeface(tf, NORMAL) would keep a typeface that is already bold, so a
                // non-bold variant is derived from the current one.
                view.findViewById<TextView>(R.id.title).setTypeface(Typeface.create(view.findViewById<TextView>(R.id.title).typeface, Typeface.NORMAL))
                ImageViewCompat.setImageTintList(view.findViewById<ImageView>(R.id.checkIcon), ColorStateList.valueOf(ContextCompat.getColor(view.context, com.ixvadex.R.color.blueLight)))
                if (changeSelectedBackground)
                    itemView.background = ContextCompat.getDrawable(view.context, com.ixvadex.R.color.white)
            }

            // position is the index at bind time. Only available items reach the listener.
            itemView.setOnClickListener {
                if (item.get("availability").asInt > 0) {
                    listener?.onItemClicked(position, item)
                }
            }
        }
    }

    fun notifyDataSetChanged(data: List<JsonObject>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: JsonObject)
    }
}
