/*
 * Shows a list of past post-paid transactions, or a single empty-state row when the list is empty.
 * The list is refilled only through the `notifyDataSetChanged(data)` overload, which replaces the
 * contents and redraws everything. The view type depends on whether the list is empty, not on the
 * row position. Each transaction row shows its `customerId` and reports taps on its pay-again
 * button to the optional `listener`.
 */
package com.ixvadex.ppob.postPaid

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.data.model.ppob.TransactionPpob
import com.ixvadex.extension.gone
import com.ixvadex.ppob.databinding.ItemPostPaidBinding
import com.ixvadex.ppob.databinding.ItemPostPaidEmptyBinding

class PostPaidAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val DEFAULT_VIEW = 1
        private const val EMPTY_VIEW = 2

        /**
         * Returns an adapter whose list is already filled from `data`, so the first layout pass
         * sees the real count.
         */
        fun getInstance(data: List<TransactionPpob>): PostPaidAdapter {
            val adapter = PostPaidAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    private val list = mutableListOf<TransactionPpob>()
    /**
     * Read at click time rather than bind time, so it can be set or replaced after rows are bound.
     */
    var listener: AdapterListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DEFAULT_VIEW -> {
                val binding =
                    ItemPostPaidBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                ViewHolder(binding)
            }
            EMPTY_VIEW -> {
                val binding =
                    ItemPostPaidEmptyBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                EmptyViewHolder(binding)
            }
            else -> {
                val binding =
                    ItemPostPaidEmptyBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                EmptyViewHolder(binding)
            }
        }
    }

    // A single empty-state row is shown when there is no data
    override fun getItemCount(): Int {
        return if (list.size > 0) list.size else 1
    }

    /**
     * Every row gets the same type: 3 items give three DEFAULT_VIEW rows, and 0 items give the one
     * EMPTY_VIEW row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (list.size > 0) DEFAULT_VIEW else EMPTY_VIEW
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                // There is no header row, so the adapter position is used directly as the list
                // index.
                viewHolder.bind(list[position], position)
            }
            is EmptyViewHolder -> {
                viewHolder.bind()
            }
        }
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * shown until this is called again.
     */
    fun notifyDataSetChanged(data: List<TransactionPpob>) {
        list.clear()
        list.addAll(data)
        this.notifyDataSetChanged()
    }


    inner class ViewHolder(private val binding: ItemPostPaidBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The click lambda captures `position` at bind time, and the price view is hidden on every
         * row.
         */
        fun bind(item: TransactionPpob, position: Int) {
            binding.title.text = item.customerId
            binding.price.gone()
            binding.payAgainBtn.setOnClickListener {
                listener?.onItemClicked(position, item)
            }
        }
    }

    class EmptyViewHolder(binding: ItemPostPaidEmptyBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
        }
    }


    interface AdapterListener {
        fun onItemClicked(position: Int, data: TransactionPpob)
    }
}
