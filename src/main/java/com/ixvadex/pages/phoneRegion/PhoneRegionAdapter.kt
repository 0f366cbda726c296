/*
 * Renders a mixed list of JSONObject rows for the region picker. getItemViewType sends rows whose
 * isHeader is true to HeaderViewHolder, which shows only the name. All other rows go to
 * ViewHolder, which shows a flag, the name and a check mark. The list and the selected code are
 * replaced together by the notifyDataSetChanged overload, which getInstance also uses to seed a
 * new adapter. Only country rows are clickable, and they report their position and JSONObject to
 * listener.
 */
package com.ixvadex.pages.phoneRegion

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvadex.R

import java.io.IOException

import org.json.JSONObject

class PhoneRegionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: AdapterListener? = null
    private val list = mutableListOf<JSONObject>()
    /**
     * Compared with each row's code in ViewHolder.bind to decide which row shows the check icon.
     */
    private var selectedCountryCode = "ID"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADER_VIEW) {
            val view = inflater.inflate(R.layout.item_region_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_region, parent, false)
            ViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A row without isHeader counts as a country row.
        return if (list[position].optBoolean("isHeader", false)) HEADER_VIEW else DEFAULT_VIEW
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                val data = list[position]
                holder.bind(data)
                // The listener is set on every bind and captures this bind's position and row
                // object.
                holder.itemView.setOnClickListener {
                    listener?.onItemClicked(position, data)
                }
            }
            is HeaderViewHolder -> {
                val data = list[position]
                holder.bind(data)
            }
        }
    }

    /**
     * Replaces all rows and the selected code in one step, then asks RecyclerView to rebind every
     * row so the check marks follow the new code.
     */
    fun notifyDataSetChanged(data: List<JSONObject>, selectedCode: String = "ID") {
        list.clear()
        list.addAll(data)
        selectedCountryCode = selectedCode
        super.notifyDataSetChanged()
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: JSONObject) {
            try {
                // Load flag from assets/flag folder
                val d = view.context.assets.open("flag/${item.optString("code", "")}.png").use { Drawable.createFromStream(it, item.optString("code", "")) }
                view.findViewById<ImageView>(R.id.flagIcon).setImageDrawable(d)
            } catch (ex: IOException) {
                view.findViewById<ImageView>(R.id.flagIcon).setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_unknown))
            }

            view.findViewById<TextView>(R.id.title).text = item.optString("name")
            
            if (selectedCountryCode == item.optString("code", "")) {
                view.findViewById<ImageView>(R.id.checkIcon).visibility = View.VISIBLE
            } else {
                view.findViewById<ImageView>(R.id.checkIcon).visibility = View.GONE
            }
        }
    }

    inner class HeaderViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: JSONObject) {
            view.findViewById<TextView>(R.id.titleHeader).text = item.optString("name")
        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: JSONObject)
    }

    companion object {
        /**
         * These values only need to differ from each other; getItemViewType returns one of them
         * for each row.
         */
        private const val HEADER_VIEW = 2
        private const val DEFAULT_VIEW = 1

        fun getInstance(data: List<JSONObject>, selectedCode: String = "ID"): PhoneRegionAdapter {
            val adapter = PhoneRegionAdapter()
            adapter.notifyDataSetChanged(data, selectedCode)
            return adapter
        }
    }
}
