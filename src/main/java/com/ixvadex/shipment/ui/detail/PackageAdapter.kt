/*
 * Shows a list of Bundles as title and body rows, filled through getInstance or the list-taking
 * notifyDataSetChanged. bind first resets both vertical margins to zero, then gives the first row
 * an 8 top margin and the last row an 8 bottom margin. This spaces the list only at its outer
 * ends. The reset matters because views are recycled: a holder that once showed the first row
 * would otherwise keep its extra margin at another position.
 */
package com.ixvadex.shipment.ui.detail

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.shipment.R
import com.ixvadex.utils.SizeUtils

class PackageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var context: Context? = null
    private var list: MutableList<Bundle> = ArrayList<Bundle>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = viewGroup.context
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_package, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            viewHolder.bind(list[position], position)
        }
    }

    fun notifyDataSetChanged(data: List<Bundle>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Bundle, position: Int) {
            // The row's existing layout params are changed in place.
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            if (Build.VERSION.SDK_INT >= 17) {
                layoutParams.topMargin = SizeUtils.setPxToDp(itemView.context, 0)
                layoutParams.bottomMargin = SizeUtils.setPxToDp(itemView.context, 0)
            }
            if (position == 0) {
                if (Build.VERSION.SDK_INT >= 17) {
                    layoutParams.topMargin = SizeUtils.setPxToDp(itemView.context, 8)
                }
            }

            // A one-item list gets both the top and the bottom margin on the same row.
            if (position + 1 == list.size) {
                if (Build.VERSION.SDK_INT >= 17) {
                    layoutParams.bottomMargin = SizeUtils.setPxToDp(itemView.context, 8)
                }
            }
            // Bundle.getString with a default returns "" when the key is missing or maps to null,
            // so absent fields show as blank text.
            view.findViewById<TextView>(R.id.title).text = item.getString("title", "")
            view.findViewById<TextView>(R.id.body).text = item.getString("body", "")
        }
    }

    companion object {
        fun getInstance(data: List<Bundle>): PackageAdapter {
            val packageAdapter = PackageAdapter()
            packageAdapter.notifyDataSetChanged(data)
            return packageAdapter
        }
    }
}
