/*
 * Shows waste banks held as JSON objects, with name, address and distance on each row, and
 * highlights one row's border. update replaces the whole list and refreshes every row. Before any
 * tap, the row whose waste_bank_name matches bankWaste is highlighted. After a tap, only the
 * tapped position is highlighted, and the tapped object goes to the listener.
 */
package com.ixvadex.create_shipment.ui.recycleAddressList

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ixvadex.create_shipment.R
import com.ixvadex.extension.getDouble
import com.ixvadex.extension.getString

class RecycleAddressAdapter(
    private val bankWaste: JsonObject?,
    val listener: OnAddressBankWasteClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<JsonObject>()

    fun update(items : List<JsonObject>){
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
    /**
     * Position of the last tapped row, where -1 means none, so no row gets the blue border from
     * this check at first.
     */
    private var rowIndex = -1
    /**
     * Stays true until the first tap, and nothing here sets it back, so the name-based
     * preselection only applies before any tap.
     */
    private var select = true

    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        @SuppressLint("SetTextI18n")
        fun bind(item: JsonObject, bankWaste: JsonObject?, select: Boolean) {
            itemView.findViewById<TextView>(R.id.address).text =
                item.getString("waste_bank_name")
            itemView.findViewById<TextView>(R.id.addressDetail).text =
                item.getString("address")
            itemView.findViewById<TextView>(R.id.distance).text =
                String.format(" %.4f", item.getDouble("distance")) + "km"
            // This only paints the highlight and never resets it, so it relies on onBindViewHolder
            // having set the gray or blue border just before.
            if (bankWaste != null && select && bankWaste.run { getString("waste_bank_name") } == item.run { getString("waste_bank_name") }) {
                itemView.findViewById<ConstraintLayout>(R.id.viewBankWaste)
                    .setBackgroundResource(com.ixvadex.R.drawable.round_bluelight_border_primary);
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_recycle_address,
                parent,
                false
            )
        return ViewHolder(
            view
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolder) {
            // The border is set before bind so that bind's name match can turn gray into blue.
            // Example: with bankWaste named A and items [A, B] and no tap, A is blue and B is
            // gray. Tapping B sets rowIndex to 1 and select to false, so B turns blue and A turns
            // gray.
            if (rowIndex == position) {
                holder.itemView.findViewById<ConstraintLayout>(R.id.viewBankWaste)
                    .setBackgroundResource(com.ixvadex.R.drawable.round_bluelight_border_primary);
            } else {
                holder.itemView.findViewById<ConstraintLayout>(R.id.viewBankWaste)
                    .setBackgroundResource(com.ixvadex.R.drawable.round_gray_border);
            }

            val data = items[position]
            holder.bind(data,bankWaste, select)
            holder.itemView.setOnClickListener {
                // State is changed before the refresh is requested so that the rebinding rows read
                // the new rowIndex and select.
                select = false
                rowIndex = position
                notifyDataSetChanged()
                listener.onAddressBankWasteClickListener(data)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    interface OnAddressBankWasteClickListener {
        fun onAddressBankWasteClickListener(json: JsonObject)
    }
}
