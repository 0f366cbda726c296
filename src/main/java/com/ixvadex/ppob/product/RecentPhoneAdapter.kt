/*
 * Lists recently used phone numbers, optionally with an extra "my number" row in front that shifts
 * every phone row down by one. `showMyNumberButton` controls the row count, the view types and the
 * index used in `onBindViewHolder`. Both row kinds inflate the same layout, but they use separate
 * view types and holders. Taps go to `listener`, which reports the adapter position.
 */
package com.ixvadex.ppob.product

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.data.model.ppob.TransactionPpob
import com.ixvadex.ppob.databinding.ItemLatestPhoneNumberBinding

class RecentPhoneAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val DEFAULT_VIEW = 1
        private const val MY_NUMBER_VIEW = 2

        /**
         * Returns an adapter already filled from `data`; `showMyNumberButton` starts false, so no
         * extra row is shown until it is set.
         */
        fun getInstance(data: List<TransactionPpob>): RecentPhoneAdapter {
            val adapter = RecentPhoneAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    private val list = mutableListOf<TransactionPpob>()
    /**
     * Read on every count, type and bind call, so change it before a refresh for the rows to stay
     * consistent.
     */
    var showMyNumberButton = false
    var listener: AdapterListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DEFAULT_VIEW -> {
                val binding =
                    ItemLatestPhoneNumberBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                ViewHolder(binding)
            }
            // Uses its own view type even though the layout is the same, so its changed text
            // colour and margin are never reused for a phone-number row.
            MY_NUMBER_VIEW -> {
                val binding =
                    ItemLatestPhoneNumberBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                MyNumberViewHolder(binding)
            }
            else -> {
                val binding =
                    ItemLatestPhoneNumberBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                ViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: with the flag on and 3 numbers the count is 4; with the flag off it is 3.
        return if (showMyNumberButton) list.size + 1 else list.size
    }

    // The "my number" button, when shown, takes the first row
    override fun getItemViewType(position: Int): Int {
        return if (showMyNumberButton && position == 0) MY_NUMBER_VIEW else DEFAULT_VIEW
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                // Removes the header offset: with the flag on, position 2 reads `list[1]`.
                val i = if (showMyNumberButton) position - 1 else position
                val data = list[i]
                viewHolder.bind(data, position)
                viewHolder.itemView.setOnClickListener {
                    // Reports the adapter position, which includes the header offset, and not the
                    // list index.
                    listener?.onItemClicked(position, data)
                }
            }
            is MyNumberViewHolder -> {
                viewHolder.bind(position)
                viewHolder.itemView.setOnClickListener {
                    listener?.onMyNumberClicked(position)
                }
            }
        }
    }

    /**
     * Replaces the whole list and redraws every row, including the "my number" row.
     */
    fun notifyDataSetChanged(data: List<TransactionPpob>) {
        list.clear()
        list.addAll(data)
        this.notifyDataSetChanged()
    }


    inner class ViewHolder(private val binding: ItemLatestPhoneNumberBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TransactionPpob, position: Int) {
            binding.title.text = item.customerId
        }
    }

    inner class MyNumberViewHolder(private val binding: ItemLatestPhoneNumberBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            val context = binding.root.context
            binding.title.text = context.getString(R.string.user_my_number)
            binding.title.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))

            // Converts 14 dp to whole pixels for the current screen density.
            val leftMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                14f,
                context.resources.displayMetrics
            ).toInt()

            // This cast works because RecyclerView gives its children layout params that extend
            // MarginLayoutParams. Only the left margin is set, and `requestLayout` makes the new
            // margin take effect.
            val params = binding.root.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(leftMargin, 0, 0, 0)
            binding.root.requestLayout()
        }
    }


    /**
     * Both callbacks receive adapter positions, so position 0 is the "my number" row whenever it
     * is shown.
     */
    interface AdapterListener {
        fun onMyNumberClicked(position: Int)
        fun onItemClicked(position: Int, data: TransactionPpob)
    }
}
