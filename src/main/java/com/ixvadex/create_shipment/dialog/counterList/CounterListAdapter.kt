/*
 * Lists counter locations in a RecyclerView, showing each one's name, opening hours and distance,
 * and highlights the row whose name matches selectedTitle. Data comes in through getInstance or
 * notifyDataSetChanged(data), which copy it into the adapter's own list. Tapping a row reports it
 * to listener, then makes it the selection and rebinds every row so the highlight moves.
 */
package com.ixvadex.create_shipment.dialog.counterList

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.R.id as IdResources
import com.ixvadex.data.model.integrasia.CounterLocation

class CounterListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val list : ArrayList<CounterLocation> = arrayListOf()
    var changeSelectedBackground = false
    var selectedTitle = ""
    var listener : AdapterListener? = null

    /**
     * An inner class, so bind can read the adapter's selectedTitle and changeSelectedBackground.
     */
    open inner class ViewHolder(private val view : View) : RecyclerView.ViewHolder(view) {
        fun bind(item : CounterLocation) = with(view) {
            findViewById<TextView>(IdResources.title).text = item.name
            // Only the first two parts are shown: "08:00:00" splits into ["08","00","00"] and
            // displays as "08:00". A value with fewer than two parts is shown as it is.
            val startOperationalHour = item.start_operational_hour?.split(":") ?: emptyList()
            val endOperationalHour = item.end_operational_hour?.split(":") ?: emptyList()
            findViewById<TextView>(IdResources.desc).text =
                with(view.context) {
                    var startOperational = item.start_operational_hour
                    var endOperational = item.end_operational_hour

                    if(startOperationalHour.size >= 2){
                        startOperational = startOperationalHour[0] + ":" + startOperationalHour[1]
                    }

                    if(endOperationalHour.size >= 2){
                        endOperational = endOperationalHour[0] + ":" + endOperationalHour[1]
                    }

                    getString(com.ixvadex.R.string.operational_hour_value, startOperational, endOperational)
                }

            findViewById<TextView>(IdResources.distance).text =
                with(view.context) { getString(com.ixvadex.R.string.distance_value, item.distance.toString()) }

            // The comparison ignores case, so every row with an equal name is highlighted. A null
            // name never matches.
            if(item.name.equals(selectedTitle, true)) {
                val color = ContextCompat.getColor(view.context, com.ixvadex.R.color.colorPrimary)
                findViewById<TextView>(IdResources.title).setTextColor(color)
                ImageViewCompat.setImageTintList(
                    findViewById<ImageView>(IdResources.checkIcon),
                    ColorStateList.valueOf(color))

                // Both branches set the title colour, the icon tint and the background, so a
                // recycled row does not keep the previous row's highlight.
                if(changeSelectedBackground) {
                    itemView.background =
                        ContextCompat.getDrawable(view.context, com.ixvadex.R.color.lightGray)
                }
            }else{
                // Rows that are not selected get a nickel title and a cyanblue icon.
                val color = ContextCompat.getColor(view.context, com.ixvadex.R.color.cyanblue)
                findViewById<TextView>(IdResources.title).setTextColor(
                    ContextCompat.getColor(view.context, com.ixvadex.R.color.nickel))
                ImageViewCompat.setImageTintList(
                    findViewById<ImageView>(IdResources.checkIcon),
                    ColorStateList.valueOf(color))

                if(changeSelectedBackground) {
                    itemView.background =
                        ContextCompat.getDrawable(view.context, com.ixvadex.R.color.transparent)
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_counter_location, viewGroup, false)
        )
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The adapter is typed on the base ViewHolder, so the cast check is needed before bind can
        // be called.
        if (viewHolder is ViewHolder) {
            with(list[position]) {
                viewHolder.bind(this)
                viewHolder.itemView.setOnClickListener {
                    // The listener runs before selectedTitle changes, so inside it selectedTitle
                    // still holds the previous selection.
                    listener?.onItemClicked(position, this)
                    selectedTitle = name ?: ""
                    // Every row is rebound so the old selection loses its highlight and the new
                    // one gets it.
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Replaces the contents but leaves selectedTitle as it was, so a row in the new data with the
     * same name stays highlighted.
     */
    fun notifyDataSetChanged(data: List<CounterLocation>) {
        list.clear()
        list.addAll(data)

        notifyDataSetChanged()
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: CounterLocation)
    }

    companion object {
        fun getInstance(data: List<CounterLocation>): CounterListAdapter {
            val counterListAdapter = CounterListAdapter()
            counterListAdapter.notifyDataSetChanged(data)
            return counterListAdapter
        }
    }
}
