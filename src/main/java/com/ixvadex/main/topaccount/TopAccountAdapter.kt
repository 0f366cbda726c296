/*
 * Shows a fixed list of CityData in a RecyclerView, one city_list row per item with the item's
 * string resource as title and its drawable resource as image.
 */
package com.ixvadex.main.topaccount

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.main.R
import com.ixvadex.main.topaccount.model.CityData

class TopAccountAdapter(
    private val context: Context,
    private val dataSet : List<CityData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false for attachToRoot lets RecyclerView attach the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.city_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder here only returns this ViewHolder, so the check narrows the declared
        // base type for field access.
        if (holder is ViewHolder) {
            val item = dataSet[position]
            holder.textView.text = context.resources.getString(item.stringId)
            holder.imageView.setImageResource(item.imageSrc)
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    /**
     * Finds both child views once per holder, so binding a recycled row does no view lookups.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.cityTitle)
        val imageView: ImageView = view.findViewById(R.id.cityImage)
    }

}
