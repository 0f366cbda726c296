/*
 * Lists recyclable waste types with plus and minus buttons that change each type's weight in 0.5
 * steps, keeping a running total that is capped by a configured limit. The host loads menus and
 * limits through notifyDataSetChanged(menus, limits), which also reads the limit. Afterwards it
 * may restore counts with setInitial and the total with setTotalWeight. Button clicks wired in
 * ViewHolder.bind call addItemToSelection or removeItemFromSelection. Those change the shared
 * types list and totalWeight, pass the selected types to the registered callback and redraw every
 * row.
 */
package com.ixvadex.create_shipment.ui.wasteType

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.settings.PaxelRecycleLimit
import com.ixvadex.data.model.settings.PaxelRecycleTypeMenu
import com.ixvadex.data.source.Prefs

class WasteTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * addAll stores the passed objects themselves, so the count and reachMax changes made here
     * land on the caller's objects.
     */
    private val types: MutableList<PaxelRecycleTypeMenu> = mutableListOf()
    private val recyleLimits: MutableList<PaxelRecycleLimit> = mutableListOf()
    private var listener: OnItemSelectionChangeListener? = null
    /**
     * Only changed in 0.5 steps by the add and remove methods, or replaced outright by
     * setTotalWeight.
     */
    private var totalWeight = 0F
    /**
     * Stays 0 until checkLimitWeight reads the "limit_weight" entry.
     */
    private var limitWeight = 0F

    fun getTotalWeight(): Float = totalWeight

    fun setTotalWeight(totalWeight: Float) {
        this.totalWeight = totalWeight
    }

    /**
     * Only the latest callback is kept, and each change passes it the types with a positive count.
     */
    fun addOnItemChangeListener(continuation: ((List<PaxelRecycleTypeMenu>) -> Unit)) {
        listener = object : OnItemSelectionChangeListener {
            override fun onChange() = continuation(getSelected())
        }
    }

    /**
     * Copies counts by name onto types that are already loaded, so it must follow
     * notifyDataSetChanged(menus, limits). Unmatched names are skipped, and totalWeight is left
     * unchanged.
     */
    fun setInitial(items: List<PaxelRecycleTypeMenu>) {
        items.forEach {
            types.firstOrNull { type -> type.name == it.name }?.count = it.count
        }
        listener?.onChange()
        notifyDataSetChanged()
    }

    fun getSelected(): List<PaxelRecycleTypeMenu> {
        return types.filter { it.count > 0 }
    }

    /**
     * Replaces both types and limits and then refreshes limitWeight; the callback is not fired.
     */
    fun notifyDataSetChanged(menus: List<PaxelRecycleTypeMenu>, limits: List<PaxelRecycleLimit>) {
        this.types.clear()
        this.types.addAll(menus)
        this.recyleLimits.clear()
        this.recyleLimits.addAll(limits)
        notifyDataSetChanged()
        checkLimitWeight()
    }

    fun checkLimitWeight() {
        // With no "limit_weight" entry the limit becomes 0, and since adding needs totalWeight
        // below the limit, nothing can then be added.
        limitWeight = recyleLimits.firstOrNull { it.name == "limit_weight" }?.limit?.toFloat() ?: 0f
    }

    /**
     * Swaps only the types; limits, limitWeight and totalWeight keep their values.
     */
    fun resetWithNewItem(items: List<PaxelRecycleTypeMenu>) {
        this.types.clear()
        this.types.addAll(items)
        notifyDataSetChanged()
    }

    fun addItemToSelection(position: Int) {
        val maxValue = types[position].maxValue?.toFloat() ?: 0.0f
        // Both the per-type maximum and the overall limit need room. Example: maxValue 2, count
        // 1.5, totalWeight 3 and limit 5 give count 2.0, totalWeight 3.5 and reachMax true.
        if ((types[position].count) < maxValue && totalWeight < limitWeight) {
            totalWeight += 0.5f
            types[position].count += 0.5f
            // Exact equality holds for counts built from 0.5 steps, which floats represent
            // exactly.
            types[position].reachMax = types[position].count == maxValue
            listener?.onChange()
            notifyDataSetChanged()
        } else {
            // A refused add marks the type as maxed even when the overall limit was the cause, and
            // it does not redraw.
            types[position].reachMax = true
        }
    }

    fun removeItemFromSelection(position: Int) {
        val item = types[position]
        // Any minus press clears the maxed mark, since a step down leaves room again.
        types[position].reachMax = false
        if (item.count > 0) {
            item.count -= 0.5f
            totalWeight -= 0.5f
        } else {
            item.count = 0f
        }
        // The callback and the redraw run even when nothing was removed.
        listener?.onChange()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_waste_type, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val item = types[position]
            holder.bind(types[position], position)
        }
    }

    override fun getItemCount(): Int = types.size

    /**
     * It is an inner class so that bind can read and change the adapter's types, total and limit.
     */
    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: PaxelRecycleTypeMenu, position: Int) {
            // The plus button gets the disabled look when the total sits exactly at the limit or
            // this type reached its maximum.
            if (totalWeight == limitWeight || types[position].reachMax) {
                view.findViewById<ImageButton>(R.id.btnPlus).background = ContextCompat.getDrawable(view.context, com.ixvadex.R.drawable.button_accent_circle_disable)
            } else {
                view.findViewById<ImageButton>(R.id.btnPlus).background = ContextCompat.getDrawable(view.context, com.ixvadex.R.drawable.bg_circle_stroke_bluelight)
            }

            // A missing language counts as English; every other language uses the Bahasa name.
            when (Prefs(view.context).language ?: "en") {
                "en" -> {
                    view.findViewById<TextView>(R.id.textWaste).setText(item.display_name_english)
                }
                else -> {
                    view.findViewById<TextView>(R.id.textWaste).setText(item.display_name_bahasa)
                }
            }
            // Unlisted values leave the image view as it was.
            when (item.value) {
                "cosmetic_waste" -> {
                    view.findViewById<ImageView>(R.id.imgWaste)
                            .setImageResource(com.ixvadex.R.drawable.ic_cosmetics)
                }
                "cardboard" -> {
                    view.findViewById<ImageView>(R.id.imgWaste)
                            .setImageResource(com.ixvadex.R.drawable.ic_cardboard)
                }

                "glass_bottle" -> {
                    view.findViewById<ImageView>(R.id.imgWaste)
                            .setImageResource(com.ixvadex.R.drawable.ic_glassbottle)
                }
                "bubble_wrap" -> {
                    view.findViewById<ImageView>(R.id.imgWaste)
                            .setImageResource(com.ixvadex.R.drawable.ic_bubblewrap)
                }

                "plastic_bottle" -> {
                    view.findViewById<ImageView>(R.id.imgWaste)
                            .setImageResource(com.ixvadex.R.drawable.ic_plasticbottle)
                }
            }


            // Listeners capture the bound position and read types at click time.
            view.findViewById<ImageButton>(R.id.btnPlus).setOnClickListener {
                val maxValue = types[position].maxValue?.toFloat() ?: 0.0f
                if (types[position].count < maxValue) addItemToSelection(position)

            }
            view.findViewById<ImageButton>(R.id.btnMinus).setOnClickListener {
                if (types[position].count > 0) removeItemFromSelection(position)
                // Restores the enabled look at once when a removal brings the total under the
                // limit.
                if (totalWeight < limitWeight) {
                    view.findViewById<ImageButton>(R.id.btnPlus).background = ContextCompat.getDrawable(view.context, com.ixvadex.R.drawable.bg_circle_stroke_bluelight)
                }

            }

            // Examples: 0 prints "0kg", 2.0 prints "2kg" and 1.5 prints "1.5kg".
            if (item.count == 0f) {
                view.findViewById<TextView>(R.id.textWeight).setText("0kg")
            } else {
                // Whole weights are shown without the trailing ".0"
                if (item.count.toString().last().toString() == "0") {
                    view.findViewById<TextView>(R.id.textWeight).setText(item.count.toInt().toString() + "kg")
                } else {
                    view.findViewById<TextView>(R.id.textWeight).setText(item.count.toString() + "kg")
                }

            }


        }
    }
}
