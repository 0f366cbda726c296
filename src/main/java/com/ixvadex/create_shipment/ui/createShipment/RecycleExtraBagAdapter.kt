/*
 * Lists extra recycle bags with a per-row quantity stepper and reports the chosen bags to a
 * callback. update replaces the list and, when firstRecycle is true, raises the floor that
 * minusExtraBag clamps to. The plus and minus handlers change the stored bag objects in place,
 * call the listener, then rebind every row. onBindViewHolder picks the add button or the quantity
 * view from each count before bind fills in the texts and wires the clicks.
 */
package com.ixvadex.create_shipment.ui.createShipment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.settings.PaxelRecycleBag
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils
import kotlinx.android.synthetic.main.item_bag_recycle.view.*

class RecycleExtraBagAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<PaxelRecycleBag>()

    private var listener: OnItemSelectionChangeListener? = null
    // Floor a count is reset to once it drops to zero or below: 0 by default, and 1 after update
    // runs with firstRecycle true; a later update with false leaves it at 1.
    private var minMax: Int = 0

    // The callback receives the full getSelected() list after every plus or minus step, not just
    // the bag that changed.
    fun addOnItemChangeListener(continuation: (List<PaxelRecycleBag>) -> Unit) {
        listener = object : OnItemSelectionChangeListener {
            override fun onChange() {
                continuation(getSelected())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_bag_recycle, parent, false)
        return ViewHolder(view)
    }

    fun getSelected(): List<PaxelRecycleBag> {
        return items.filter {
            // Keeps items whose count is zero or more, so a bag at zero is still in the result.
            it.count >= 0
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun update(items: List<PaxelRecycleBag>, firstRecycle: Boolean) {
        if (firstRecycle) {
            minMax = 1
        }
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun plusExtraBag(position: Int) {
        val paxelRecycleBag = items[position]
        paxelRecycleBag.count += 1
        paxelRecycleBag.tempPlus = true
        listener?.onChange()
        // Rebinding every row refreshes the positions captured in the click listeners and moves
        // the row from btnAdd to the quantity view once count is above 0.
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        fun bind(item: PaxelRecycleBag, position: Int) {
            itemView.textSizeBag.text = item.dimention
            // price must be non-null here, or the !! throws.
            itemView.textPriceBag.text = NumberUtils.toIDR(item.price!!.toInt())
            itemView.textQuantityBag.text = item.count.toString()

            itemView.buttonMinusBag.setOnClickListener {
                minusExtraBag(position)
            }
            itemView.buttonPlusBag.setOnClickListener {
                plusExtraBag(position)
            }
            itemView.btnAdd.setOnClickListener {
                plusExtraBag(position)
            }

            itemView.textQuantityBag.text = item.count.toString()
        }
    }

    fun minusExtraBag(position: Int) {
        val paxelRecycleBag = items[position]
        paxelRecycleBag.count -= 1
        paxelRecycleBag.tempPlus = false
        // Example: count 1 drops to 0 and is reset to minMax, so after a firstRecycle update it
        // stays at 1; otherwise it rests at 0 and the row shows btnAdd again.
        if (paxelRecycleBag.count <= 0) {
            paxelRecycleBag.count = minMax
        }
        listener?.onChange()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val item = items[position]
            if (item.count > 0) {
                holder.itemView.btnAdd.gone()
                holder.itemView.viewQuantityBag.visible()
            } else {
                holder.itemView.btnAdd.visible()
                holder.itemView.viewQuantityBag.gone()
            }
            holder.bind(item, position)
        }
    }

    interface OnItemSelectionChangeListener {
        fun onChange()
    }
}
