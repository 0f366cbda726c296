/*
 * Shows JSON wallet records in a RecyclerView, one row per record inflated from item_bank, and
 * tracks a single selected record. Data enters through getInstance or notifyDataSetChanged(data),
 * which replace the backing list and redraw. Binding reads display_name and logo, and marks the
 * row whose method_name matches the selection. A row tap sets the selection, redraws every row,
 * then passes the record to the optional listener.
 */
package com.ixvadex.credit.listWallet

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.google.gson.JsonObject
import com.ixvadex.credit.R

class ListWalletAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing copy: notifyDataSetChanged(data) clears and refills it, so the caller's list object
     * is not held.
     */
    private val list = mutableListOf<JsonObject>()
    var selected: JsonObject? = null
    var listener: AdapterListener? = null

    companion object {
        fun getInstance(data: List<JsonObject>): ListWalletAdapter {
            val adapter = ListWalletAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_bank, viewGroup, false)
        )

    override fun getItemCount(): Int = list.size

    /**
     * Redraws all rows rather than only the old and new ones, so the previously selected row's
     * arrow is cleared too.
     */
    fun selectWallet(wallet: JsonObject) {
        selected = wallet
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            val item = list[position]
            viewHolder.bind(item)
        }
    }

    fun notifyDataSetChanged(data: List<JsonObject>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: JsonObject): ViewTarget<ImageView, Drawable> {
            view.setOnClickListener {
                selectWallet(item)
                listener?.onItemClicked(item)
            }
            // Selection is matched by method_name, so records sharing a method_name all show as
            // selected; with no selection, none do.
            view.findViewById<ImageView>(R.id.arrow).isSelected =
                item["method_name"].asString == selected?.get("method_name")?.asString
            view.findViewById<TextView>(R.id.title).text = item["display_name"].asString
            return Glide.with(view.context).load(item["logo"].asString)
                .into(view.findViewById<ImageView>(R.id.icon))
        }
    }

    interface AdapterListener {
        fun onItemClicked(data: JsonObject)
    }
}
