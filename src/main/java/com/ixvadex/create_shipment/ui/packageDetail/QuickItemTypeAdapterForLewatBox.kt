/*
 * Lists item types as plain text labels in a RecyclerView and keeps at most one selected after
 * each tap. It follows the same flow as QuickItemTypeAdapter but has no icons and no truncation.
 * Data enters through notifyDataSetChanged(list), and bind colors each label from the item's
 * selected flag. A tap runs select and then hands the position to the listener. The
 * addOnItemClickListener form of that listener looks the item up in items.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.setOnSingleClickListener
import kotlinx.android.synthetic.main.quick_address_item.view.*

class QuickItemTypeAdapterForLewatBox : RecyclerView.Adapter<QuickItemTypeAdapterForLewatBox.ViewHolder>() {

    var listener: AdapterView.OnItemClickListener? = null
    val items = mutableListOf<ItemTypes>()

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(
            item: ItemTypes,
            position: Int,
            itemCount: Int
        ) {
            // Shows the full label with no truncation. A null language counts as "id", and other
            // values leave the text from an earlier bind.
            when(Prefs(view.context).language ?: "id"){
                "en" -> {
                    view.quick_address.text =  item.lang.en
                }
                "id" -> {
                    view.quick_address.text =  item.lang.indo
                }
            }


            // Selected labels are white on purple and the rest are greyish brown on white. Both
            // branches set both colors, so a recycled row never keeps the old ones.
            if(item.selected){
                view.quick_address.setBackgroundColor(ContextCompat.getColor(view.context,com.ixvadex.R.color.purple))
                view.quick_address.setTextColor(Color.WHITE)
            }
            else{
                view.quick_address.setBackgroundColor(Color.WHITE)
                view.quick_address.setTextColor(ContextCompat.getColor(view.context,com.ixvadex.R.color.greyish_brown))
            }

            view.setOnSingleClickListener {
                // "others" is never toggled here, yet the listener still gets its position.
                if(item.value !="others") select(position)
                listener?.onItemClick(
                    null,
                    view,
                    position,
                    0
                )
            }
        }

    }


    fun notifyDataSetChanged(items: List<ItemTypes>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }


    fun select(position: Int){
        items.forEachIndexed{ index, shippingOption ->
            if(index!= position){
                shippingOption.selected = false
            }
        }
        items[position].selected = !items[position].selected
        notifyDataSetChanged()
    }

    // Looks up the first item with this value; no match counts as unchecked.
    fun checkIfChecked(value: String) : Boolean = items.firstOrNull{it.value == value}?.selected ?: false

    // Leaves out "others" even if it was marked selected in the supplied list.
    fun selected() : List<ItemTypes> = items.filter { it.selected && it.value != "others" }

    fun addOnItemClickListener(continuation: (item: ItemTypes) -> Unit) {
        listener = AdapterView.OnItemClickListener { parent, view, position, id ->
            continuation(items[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.quick_address_item, parent, false)
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position, itemCount)
    }

    override fun getItemViewType(position: Int) = 1
}
