/*
 * Shows each item type as an icon with a localized label in a RecyclerView and lets the user pick
 * at most one by tapping. The adapter owns its list, filled by notifyDataSetChanged(list). bind
 * reads each item's selected flag to choose the row background. A tap calls select, which rewrites
 * those flags and redraws every row, then forwards the position to the listener. The "others"
 * entry is never toggled by a tap and is left out of selected(), but its tap still reaches the
 * listener.
 */
package com.ixvadex.create_shipment.ui.packageDetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.setOnSingleClickListener
import kotlinx.android.synthetic.main.item_type_with_icon.view.*

class QuickItemTypeAdapter : RecyclerView.Adapter<QuickItemTypeAdapter.ViewHolder>() {

    var listener: AdapterView.OnItemClickListener? = null
    val items = mutableListOf<ItemTypes>()

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(
            item: ItemTypes,
            position: Int,
            itemCount: Int
        ) {
            // The "others" entry uses a bundled drawable. Other items load imageIcon through
            // Glide, which shows the account drawable while loading and on failure.
            if(item.value == "others") {
                view.imgItemType.setImageDrawable(ContextCompat.getDrawable(view.context,com.ixvadex.R.drawable.ic_others_1x))
            }
            else{
                Glide.with(view).load(item.imageIcon).placeholder(
                    ContextCompat.getDrawable(
                        view.context,
                        com.ixvadex.R.drawable.ic_account_on
                    )
                )
                    .error(ContextCompat.getDrawable(view.context, com.ixvadex.R.drawable.ic_account_on)).into(view.imgItemType)
            }
            // A null language falls back to "id", and any other value leaves the label as an
            // earlier bind set it. Labels longer than 20 characters keep their first 20 plus
            // "...", so a 25-character name shows as 23 characters.
            when(Prefs(view.context).language ?: "id"){
                "en" -> {
                    view.quick_address.text =  if(item.lang.en.length > 20) "${item.lang.en.removeRange(20,item.lang.en.length)}..." else item.lang.en
                }
                "id" -> {
                    view.quick_address.text =  if(item.lang.indo.length > 20) "${item.lang.indo.removeRange(20,item.lang.indo.length)}..." else item.lang.indo
                }
            }


            if(item.selected){
                view.itemTypeView.background = ContextCompat.getDrawable(view.context,com.ixvadex.R.drawable.bg_round_milk_primary)
            }
            else{
                view.itemTypeView.background = ContextCompat.getDrawable(view.context,com.ixvadex.R.drawable.bg_round_cloud_border_bluelight)
            }

            // The position is captured at bind time; it stays valid because every change in this
            // adapter redraws all rows. The listener gets a null parent and an id of 0.
            view.setOnSingleClickListener {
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


    // Clears every other item, then toggles this one, so tapping the selected item deselects it.
    // Afterwards at most one item is selected.
    fun select(position: Int){
        items.forEachIndexed{ index, shippingOption ->
            if(index!= position){
                shippingOption.selected = false
            }
        }
        items[position].selected = !items[position].selected
        notifyDataSetChanged()
    }

    fun checkIfChecked(value: String) : Boolean = items.firstOrNull{it.value == value}?.selected ?: false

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
        LayoutInflater.from(parent.context).inflate(R.layout.item_type_with_icon, parent, false)
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position, itemCount)
    }

    override fun getItemViewType(position: Int) = 1
}
