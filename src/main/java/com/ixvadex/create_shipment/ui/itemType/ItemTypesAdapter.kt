/*
 * Shows item types as RecyclerView rows and, through taps, keeps at most one of them selected. A
 * tap calls select, which flips the tapped item, clears the others and reports the change to
 * selectListener. It also pushes whether anything is selected to selectedObserver and then rebinds
 * every row. selectType marks items from outside without clearing the others or calling the
 * listener. The selection flag lives on the ItemTypes objects themselves.
 */
package com.ixvadex.create_shipment.ui.itemType

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.gone
import com.ixvadex.utils.FontUtils

class ItemTypesAdapter : RecyclerView.Adapter<ItemTypesAdapter.ViewHolder>() {
    /**
     * Shared by all rows; notifyDataSetChanged(menus, showIcon) sets it.
     */
    var isShowIcon: Boolean = false
    var selectListener: TypesAdapterSelectListener? = null
    private val types = mutableListOf<ItemTypes>()
    val selectedObserver = MutableLiveData<Boolean>()

    /**
     * Appends to the list rather than replacing it, so calling it twice shows the first items
     * followed by the second ones.
     */
    fun notifyDataSetChanged(menus: List<ItemTypes>, showIcon: Boolean = false) {
        isShowIcon = showIcon
        types.addAll(menus)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_item_types, viewGroup, false)
        )
    }

    override fun getItemCount(): Int = types.size

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        holder.bind(types[pos], isShowIcon)
        // The click handler captures pos from this bind. select ends by rebinding the rows, which
        // refreshes the captured positions.
        holder.view.setOnClickListener {
            select(pos)
        }
    }

    /**
     * Example with A selected among A, B and C: tapping C clears A, sets C, calls onItemSelect(C)
     * and sets the observer to true. Tapping C again clears it, calls onItemUnselect(C) and sets
     * the observer to false.
     */
    fun select(pos: Int) {
        types.forEachIndexed { index, itemType ->
            if (index != pos) {
                itemType.selected = false
            }
        }
        val item = types[pos]
        item.selected = !item.selected

        if (item.selected) {
            selectListener?.onItemSelect(item)
        } else {
            selectListener?.onItemUnselect(item)
        }

        selectedObserver.value = getSelectedTypes().isNotEmpty()
        notifyDataSetChanged()
    }

    fun getSelectedTypes(): List<ItemTypes> {
        return types.filter { it.selected }
    }

    fun selectType(selectedType: ItemTypes) {
        // Matches on value, so every item sharing that value becomes selected, and earlier
        // selections stay as they are.
        types.filter { it.value == selectedType.value }.forEach { it.selected = true }
        selectedObserver.value = getSelectedTypes().isNotEmpty()
        notifyDataSetChanged()
    }

    open class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(type: ItemTypes, showIcon: Boolean = false) {
            Glide.with(view).load(type.imageIcon)
                .placeholder(
                    ContextCompat.getDrawable(
                        view.context, com.ixvadex.R.drawable.ic_account_on
                    )
                )
                .error(
                    ContextCompat.getDrawable(
                        view.context,
                        com.ixvadex.R.drawable.ic_account_on
                    )
                )
                .into(view.findViewById<ImageView>(R.id.iconItemType))
            // A null language falls back to "id"; any other code leaves the title text unchanged.
            when (Prefs(view.context).language ?: "id") {
                "en" -> view.findViewById<TextView>(R.id.title).text = type.lang.en
                "id" -> view.findViewById<TextView>(R.id.title).text = type.lang.indo
            }

            if (type.selected) {
                view.findViewById<TextView>(R.id.title).typeface =
                    FontUtils.getFont(view.context, FontUtils.FONT.MEDIUM)
                view.findViewById<ImageView>(R.id.checklist).isSelected = true
            } else {
                view.findViewById<TextView>(R.id.title).typeface =
                    FontUtils.getFont(view.context, FontUtils.FONT.BOOK)
                view.findViewById<ImageView>(R.id.checklist).isSelected = false
            }

            if (!showIcon) {
                view.findViewById<ImageView>(R.id.iconItemType).gone()
            }
        }
    }
}
