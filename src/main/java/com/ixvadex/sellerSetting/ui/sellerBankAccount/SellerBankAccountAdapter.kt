/*
 * Lists a seller's bank accounts in a RecyclerView and falls back to a single empty-state row when
 * there are none. Data enters through notifyDataSetChanged(data), which replaces the internal
 * copy. Item count and view type are both derived from whether that copy is empty, so
 * onCreateViewHolder and onBindViewHolder choose between account rows and the empty row. Taps on
 * account rows go to the optional listener.
 */
package com.ixvadex.sellerSetting.ui.sellerBankAccount

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.ixvadex.R
import com.ixvadex.account.databinding.ItemSellerBankAccountBinding
import com.ixvadex.data.model.BankAccount

class SellerBankAccountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: AdapterListener? = null
    /**
     * Callers' elements are copied in, so later changes to a passed list show only after the next
     * notifyDataSetChanged(data).
     */
    private val list = mutableListOf<BankAccount>()

    companion object {

        private const val DEFAULT_VIEW = 1
        private const val EMPTY_VIEW = 2

        fun getInstance(data: List<BankAccount>): SellerBankAccountAdapter {
            // Returns an adapter already filled with a copy of data.
            return SellerBankAccountAdapter().apply { notifyDataSetChanged(data) }
        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: BankAccount)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DEFAULT_VIEW -> {
                ViewHolder(ItemSellerBankAccountBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false)
                )
            }
            // Any view type other than DEFAULT_VIEW also falls back to the empty row.
            EMPTY_VIEW -> EmptyViewHolder(LayoutInflater
                .from(viewGroup.context)
                .inflate(R.layout.item_empty, viewGroup, false))
            else -> EmptyViewHolder(LayoutInflater
                .from(viewGroup.context)
                .inflate(R.layout.item_empty, viewGroup, false))
        }
    }

    override fun getItemCount(): Int {
        // An empty list still reports one item so the empty row is shown: 0 accounts gives a count
        // of 1, and 3 accounts gives 3.
        return if (list.size > 0) list.size
        else 1
    }


    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether the list is empty, not on position, so every row is an
        // account row once any data exists.
        return if (list.size > 0) DEFAULT_VIEW
        else EMPTY_VIEW
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                val data = list[position]
                viewHolder.bind(data, position)
                // The listener is read at click time, so a listener set after binding still fires,
                // using the position captured at bind.
                viewHolder.itemView.setOnClickListener {
                    listener?.onItemClicked(position, data)
                }
            }
            is EmptyViewHolder -> {
                viewHolder.bind()
            }
        }
    }


    fun notifyDataSetChanged(data: List<BankAccount>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Bank names are checked case-insensitively in this order, so a name containing both "bca" and
     * "mandiri" gets the BCA icon. Unmatched names get a color resource instead of a drawable.
     */
    private fun generateImage(name: String): Int {
        return when {
            name.contains("bca", true) -> R.drawable.icon_bank_bca
            name.contains("bni", true) -> R.drawable.icon_bank_bni
            name.contains("mandiri", true) -> R.drawable.icon_bank_mandiri
            name.contains("permata", true) -> R.drawable.icon_bank_permata
            else -> R.color.white
        }
    }

    inner class ViewHolder(private val binding: ItemSellerBankAccountBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: BankAccount, position: Int): ViewTarget<ImageView, Drawable> {

            binding.bankName.text = item.bankName
            // Shows only the last four characters, e.g. "1234567890" becomes "*7890"; numbers
            // shorter than four characters are shown whole.
            binding.accountNumber.text = "*${item.accountNumber.takeLast(4)}"

            // Glide loads the resource chosen by generateImage into the image view, and
            // onBindViewHolder ignores the returned target.
            return Glide.with(binding.root.context)
                    .load(generateImage(item.bankName))
                    .into(binding.image)
        }
    }

    class EmptyViewHolder(
        private val view: View
    ) : RecyclerView.ViewHolder(view) {

        private val emptyIcon: LottieAnimationView = view.findViewById(R.id.emptyIcon)
        private val emptyTitle: TextView = view.findViewById(R.id.emptyTitle)
        private val emptySubtitle: TextView = view.findViewById(R.id.emptySubtitle)

        /**
         * Sets the texts and animation again on every bind.
         */
        fun bind() {
            emptyTitle.text= view.context.getString(R.string.no_bank_account_yet)
            emptySubtitle.text= view.context.getString(R.string.no_bank_account_yet_body)
            emptyIcon.setAnimation(R.raw.animate_lets_create_shipment)
        }
    }
}
