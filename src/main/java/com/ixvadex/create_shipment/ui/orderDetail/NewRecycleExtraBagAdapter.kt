/*
 * Shows recycle bags, each with a size label, a price in IDR and a count changed by the plus and
 * minus buttons. update stores the first-recycle flag and submits the items. Each button press
 * copies currentList, changes the count at the bound position, resubmits the list, passes
 * getSelected to the single listener, then writes the new count into the row.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.create_shipment.databinding.ItemDonationNewBinding
import com.ixvadex.data.model.settings.PaxelRecycleBag
import com.ixvadex.utils.NumberUtils

class NewRecycleExtraBagAdapter :
    ListAdapter<PaxelRecycleBag, NewRecycleExtraBagAdapter.ItemViewHolder>(
        PaxelRecycleBagDiffCallback()
    ) {
    /**
     * Set by update before each submit and read only by minusExtraBag, where it decides whether a
     * bag may drop to 0.
     */
    private var isFirstRecycle: Boolean = false

    /**
     * Replaces any earlier listener, so only the latest callback is told of plus and minus
     * presses.
     */
    fun addOnItemChangeListener(continuation: (List<PaxelRecycleBag>) -> Unit) {
        listener = object : OnItemSelectionChangeListener {
            override fun onChange() {
                continuation(getSelected())
            }
        }
    }

    /**
     * Keeps every item whose count is zero or more, so bags at 0 are included.
     */
    fun getSelected(): List<PaxelRecycleBag> {
        return currentList.filter { it.count >= 0 }
    }

    fun update(
        items: List<PaxelRecycleBag>,
        firstRecycle: Boolean,
    ) {
        isFirstRecycle = firstRecycle
        submitList(items)
    }

    inner class ItemViewHolder(
        private val binding: ItemDonationNewBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
        fun bind(item: PaxelRecycleBag, position: Int) = with(binding) {
            textDonationName.text = item.dimention
            // price must be non-null here, and it is truncated to Int before the IDR formatting.
            textDonationPrice.text = NumberUtils.toIDR(item.price!!.toInt())
            textDonationCount.text = item.count.toString()
            btnMin.setOnClickListener {
                minusExtraBag(position, binding)
            }
            btnPlus.setOnClickListener {
                plusExtraBag(position, binding)
            }
            textDonationCount.text = item.count.toString()
            textDonationCount.setTextColor(
                ContextCompat.getColor(
                    root.context, R.color.tosca
                )
            )
            // Each bind resets the minus icon to the disabled drawable; only plusExtraBag switches
            // it to the enabled one.
            btnMin.setImageDrawable(
                ContextCompat.getDrawable(
                    root.context, R.drawable.ic_decrease_disable
                )
            )
        }
    }

    @SuppressLint("SetTextI18n")
    fun plusExtraBag(position: Int, binding: ItemDonationNewBinding) {
        // toMutableList copies only the list, so the count change below alters the same item
        // objects currentList holds, and getSelected sees it even before ListAdapter applies the
        // submitted list.
        val list = currentList.toMutableList()
        list[position].count += 1
        list[position].tempPlus = true
        submitList(list)
        listener?.onChange()
        binding.textDonationCount.text = list[position].count.toString()
        binding.btnMin.setImageDrawable(
            ContextCompat.getDrawable(
                binding.root.context, R.drawable.ic_decrease
            )
        )

    }

    @SuppressLint("SetTextI18n")
    fun minusExtraBag(
        position: Int, binding: ItemDonationNewBinding
    ) {
        val list = currentList.toMutableList()
        list[position].count -= 1
        list[position].tempPlus = false
        // Checked after the decrement, so this item counts too: going from 0 to -1 makes it true,
        // because -1 is not 0, and the count then becomes 0.
        val isEmptyAny = list.any { it.count != 0 }
        // Example on the first recycle: a lone bag at 1 drops to 0, no count is nonzero, so it is
        // set back to 1; if another bag holds 2, it stays at 0.
        if (list[position].count <= 0 && isFirstRecycle) {
            binding.btnMin.setImageDrawable(
                ContextCompat.getDrawable(
                    binding.root.context, R.drawable.ic_decrease_disable
                )
            )
            // On the first recycle keep one bag when no other bag has a count
            list[position].count = if (isEmptyAny) 0 else 1

        } else if (list[position].count <= 0) {
            list[position].count = 0
            binding.btnMin.setImageDrawable(
                ContextCompat.getDrawable(
                    binding.root.context, R.drawable.ic_decrease_disable
                )
            )
        }
        submitList(list)
        listener?.onChange()
        binding.textDonationCount.text = list[position].count.toString()
    }

    /**
     * Null until addOnItemChangeListener is called, so presses before then notify nobody.
     */
    private var listener: OnItemSelectionChangeListener? = null

    interface OnItemSelectionChangeListener {
        fun onChange()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ItemViewHolder {
        val binding =
            ItemDonationNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val currentItem = getItem(position)
        holder.bind(currentItem, position)
    }
}
