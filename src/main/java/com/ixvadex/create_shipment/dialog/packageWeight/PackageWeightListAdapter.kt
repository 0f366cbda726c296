/*
 * Shows a list of integer package weights as selectable "N Kg" tiles and reports taps to one
 * callback. Data comes in through notifyDataSetChanged(data), and ViewHolder.bind draws each tile.
 * A tap first invokes the listener and then calls selectId. selectId stores the tapped weight and
 * rebinds every row, so the highlight moves to the new tile. Selection is kept as a weight value
 * rather than a position, so it is kept when the list is reloaded.
 */
package com.ixvadex.create_shipment.dialog.packageWeight

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.create_shipment.R

class PackageWeightListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val listWeight = ArrayList<Int>()
    private var listener: AdapterListener? = null
    /**
     * Holds the selected weight value, not an index. With the default of 0, no tile is highlighted
     * unless a 0 weight is listed, and duplicate weights would all highlight together.
     */
    var selectedTitle : Int = 0

    fun selectId(id : Int){
        selectedTitle = id
        notifyDataSetChanged()
    }
    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun addOnItemClickListener(continuation: (pos : Int, id: Int) -> Unit) {
        this.listener = object: AdapterListener {
            override fun onItemClicked(position: Int, item: Int) {
                continuation(position, item)
            }
        }
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(R.layout.package_weight, viewGroup, false)
        viewHolder = ViewHolder(view)
        return viewHolder
    }

    override fun getItemCount(): Int {
        return listWeight.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                val itemPackage = listWeight[position]
                viewHolder.bind(itemPackage, position)
            }
        }
    }

    open inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {


        fun bind(item: Int, position: Int) {
            view.apply {
                findViewById<TextView>(R.id.weight).text="$item Kg"
                // Selection is decided by value: with selectedTitle 5, the tile showing "5 Kg" is
                // selected. The background drawable below is chosen from this flag, so the flag
                // must be set first.
                findViewById<RelativeLayout>(R.id.packageWeight).isSelected=selectedTitle == item

                findViewById<RelativeLayout>(R.id.packageWeight).setOnClickListener {
                    listener?.onItemClicked(position,item)
                    selectId(item)
                }
                if (findViewById<RelativeLayout>(R.id.packageWeight).isSelected)
                    findViewById<RelativeLayout>(R.id.packageWeight).background = (ContextCompat.getDrawable(view.context,
                        com.ixvadex.R.drawable.bg_round_milk_primary))
                else findViewById<RelativeLayout>(R.id.packageWeight).background = (ContextCompat.getDrawable(view.context,
                    com.ixvadex.R.drawable.bg_round_cloud_border_bluelight))
            }
        }
    }

    /**
     * Replaces the whole list and rebinds all rows, while selectedTitle keeps its old value.
     */
    fun notifyDataSetChanged(data: List<Int>) {
        listWeight.clear()
        listWeight.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, item: Int)
    }
}
