/*
 * Shows a list of wallet transactions in a RecyclerView, with a single placeholder row when there
 * is no data. The adapter keeps its own list of rows, which is filled through the
 * notifyDataSetChanged(data) overload or getInstance. getItemViewType picks one of three integer
 * types from the list's size and each row's viewType, onCreateViewHolder inflates a matching
 * holder, and onBindViewHolder dispatches on the holder's class. Both data holders use the
 * item_credit layout and fill the same views: a date, the remark, a signed amount, two labeled
 * sub-values and a collapsible detail section whose arrow icon follows its state. Holders are
 * recycled, so each bind sets again every text, color and expansion state it touches.
 */
package com.ixvadex.credit.myCredit

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.ixvadex.R
import com.ixvadex.R.id as ViewIds
import com.ixvadex.credit.R.id as CreditViewIds
import com.ixvadex.data.model.wallet.Wallet
import com.ixvadex.extension.gone
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils
import java.util.Date
import net.cachapa.expandablelayout.ExpandableLayout

class MyCreditAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

   /**
    * Row store for the adapter; it is only replaced wholesale by notifyDataSetChanged(data), and
    * the caller's list object is not kept.
    */
   private val list: MutableList<Wallet> = mutableListOf()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType; DEFAULT_VIEW and PROMO_VIEW inflate the same
        // item_credit layout but get different holders, and any other value falls back to the
        // empty layout.
        return when (viewType) {
            DEFAULT_VIEW -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(com.ixvadex.credit.R.layout.item_credit, viewGroup, false)
                ViewHolder(view)
            }
            EMPTY_VIEW -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(com.ixvadex.R.layout.item_empty, viewGroup, false)
                EmptyViewHolder(view)
            }
            PROMO_VIEW -> {
                val view = LayoutInflater.from(viewGroup.context)
                    .inflate(com.ixvadex.credit.R.layout.item_credit, viewGroup, false)
                PromoViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(com.ixvadex.R.layout.item_empty, viewGroup, false)
                EmptyViewHolder(view)
            }
        }
    }

    /**
     * Reports one row when there is no data so the placeholder can be shown; with 3 wallets it
     * returns 3, with 0 it returns 1.
     */
    override fun getItemCount(): Int = if (list.size > 0) list.size else 1

    override fun getItemViewType(position: Int): Int {
        // An empty list gives EMPTY_VIEW for the single position 0; otherwise the row's own
        // viewType decides, and only the exact string "promo" gives PROMO_VIEW while any other
        // value gives DEFAULT_VIEW.
        return if (list.size > 0)
        {
            if (list[position].viewType == "promo") PROMO_VIEW else DEFAULT_VIEW
        }
        else EMPTY_VIEW
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's class; the list is indexed only for data holders, because the
        // empty holder is only created when the list is empty, where position 0 would be out of
        // range.
        when (viewHolder) {
            is ViewHolder -> {
                val item: Wallet = list[position]
                viewHolder.bind(item)
            }
            is EmptyViewHolder -> {
                viewHolder.bind()
            }
            is PromoViewHolder -> {
                val item: Wallet = list[position]
                viewHolder.bind(item)
            }
        }
    }

    /**
     * Replaces the content rather than appending: clearing first drops the old rows, the new
     * elements are copied into the adapter's own list, and the full refresh rebinds every row,
     * including the switch between placeholder and real rows.
     */
    fun notifyDataSetChanged(data: List<Wallet>) {
        list.clear()
        list.addAll(data)
        this.notifyDataSetChanged()
    }

    /**
     * Holder for ordinary rows; its labels and sub-values depend on the item's purchase_type,
     * which is checked apart from the viewType that chose this holder, so a "promo" purchase can
     * still be bound here.
     */
    inner class ViewHolder constructor(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Wallet) {
           // The valid-date text is not used by this row type and is hidden on every bind.
           view.findViewById<TextView>(CreditViewIds.itemValidDate).gone()
            // The date comes from createdAt; if that is null, a debit falls back to
            // shipmentCreatedAt and any other type to shipmentCanceledAt, and a null parse result
            // shows the current date. Example: createdAt null with transactionType "credit" shows
            // shipmentCanceledAt.
            view.findViewById<TextView>(CreditViewIds.date).text = DateUtils(view.context).toMDY(
                    DateUtils(view.context).stringToDate(
                        item.createdAt ?: if (item.transactionType == "debit") item.shipmentCreatedAt else item.shipmentCanceledAt) ?: Date())
            view.findViewById<TextView>(CreditViewIds.description).text = item.remark
            // The sign depends only on transactionType: "debit" gives "-Rp", every other value
            // gives "+Rp", followed by a space and the formatted price.
            view.findViewById<TextView>(CreditViewIds.price).text = String.format("%s %s",
                    if (item.transactionType == "debit") "-Rp" else "+Rp",
                    NumberUtils.toGermanFormat(item.price))

            // Promo purchases label the detail as promo balance and validity date; other purchases
            // label the two balance parts of the amount.
            if ("promo"==item.purchase_type)
            {
                view.findViewById<TextView>(CreditViewIds.itemCreditLabelDropdownTag).text = view.context.getString(R.string.detail)
                view.findViewById<TextView>(CreditViewIds.itemCreditLabelTop).text = view.context.getString(R.string.promo_balance)
                view.findViewById<TextView>(CreditViewIds.itemCreditLabelBot).text = view.context.getString(R.string.valid_to)
            }
            else
            {
                view.findViewById<TextView>(CreditViewIds.itemCreditLabelDropdownTag).text = view.context.getString(R.string.paid_using)
                view.findViewById<TextView>(CreditViewIds.itemCreditLabelTop).text = view.context.getString(R.string.paxel_balance)
                view.findViewById<TextView>(CreditViewIds.itemCreditLabelBot).text = view.context.getString(R.string.promo_balance)
            }

            // The same purchase_type test again, this time choosing the values and colors that go
            // with the labels set above.
            if("promo"==item.purchase_type)
            {
                view.findViewById<TextView>(CreditViewIds.itemCreditValueTop).text = String.format("%s %s",
                        if (item.transactionType == "debit") "-Rp" else "+Rp",
                        NumberUtils.toGermanFormat(item.amount_promo))
                // Only an explicit true counts as expired; false and null both take the
                // validity-date path.
                if (item.is_promo_expire == true)
                {
                    view.findViewById<TextView>(CreditViewIds.price).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.silver))
                    view.findViewById<TextView>(CreditViewIds.itemCreditValueTop).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.silver))
                    view.findViewById<TextView>(CreditViewIds.itemCreditValueBot).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.silver))
                    view.findViewById<TextView>(CreditViewIds.itemCreditValueBot).text = view.context.getString(R.string.expired)
                }
                else{
                    // If the expiry date is absent or fails to parse, the bottom value text is
                    // cleared on this path.
                    view.findViewById<TextView>(CreditViewIds.itemCreditValueBot).text = null
                    if (item.promo_expire_at != null)
                    {
                        // This path parses with stringToDateTime and a true flag, while
                        // PromoViewHolder parses the same field with stringToDate.
                        val date = DateUtils(view.context).stringToDateTime(item.promo_expire_at,true)
                        if (date != null)
                        {
                            val dateString = DateUtils(view.context).toMDY(date)
                            view.findViewById<TextView>(CreditViewIds.itemCreditValueBot).text = dateString
                        }
                    }

                    // Active promos show the price and top value in green and the validity date in
                    // tabActive; each branch sets all three colors, so a recycled view does not
                    // keep the colors of an earlier row.
                    view.findViewById<TextView>(CreditViewIds.price).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.green))
                    view.findViewById<TextView>(CreditViewIds.itemCreditValueTop).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.green))
                    view.findViewById<TextView>(CreditViewIds.itemCreditValueBot).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.tabActive))
                }
            }
            else {
                // Non-promo rows split the amount into amount_topup and amount_promo, each shown
                // with the same sign as the main price.
                view.findViewById<TextView>(CreditViewIds.itemCreditValueTop).text = String.format("%s %s",
                        if (item.transactionType == "debit") "-Rp" else "+Rp",
                        NumberUtils.toGermanFormat(item.amount_topup))

                view.findViewById<TextView>(CreditViewIds.itemCreditValueBot).text = String.format("%s %s",
                    if (item.transactionType == "debit") "-Rp" else "+Rp",
                    NumberUtils.toGermanFormat(item.amount_promo))

                // Debit rows are tomato and all others green, applied to all three amounts.
                if (item.transactionType == "debit") {
                    view.findViewById<TextView>(CreditViewIds.price).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.tomato))
                    view.findViewById<TextView>(CreditViewIds.itemCreditValueTop).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.tomato))
                    view.findViewById<TextView>(CreditViewIds.itemCreditValueBot).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.tomato))
                } else {
                    view.findViewById<TextView>(CreditViewIds.price).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.green))
                    view.findViewById<TextView>(CreditViewIds.itemCreditValueTop).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.green))
                    view.findViewById<TextView>(CreditViewIds.itemCreditValueBot).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.green))
                }
            }

            // Collapses without animation on bind so a recycled row does not appear already
            // expanded, then resets the arrow to match.
            view.findViewById<ExpandableLayout>(CreditViewIds.itemCreditDropdownDetail).collapse(false)
            view.findViewById<ImageView>(CreditViewIds.itemCreditImgDropdown).setImageResource(R.drawable.ic_dropdown)
            // Setting the listener on every bind replaces the previous one; the arrow icon is
            // chosen from isExpanded as read right after the animated toggle.
            view.setOnClickListener {
                view.findViewById<ExpandableLayout>(CreditViewIds.itemCreditDropdownDetail).toggle(true)
                if(view.findViewById<ExpandableLayout>(CreditViewIds.itemCreditDropdownDetail).isExpanded)
                    view.findViewById<ImageView>(CreditViewIds.itemCreditImgDropdown).setImageResource(R.drawable.ic_dropdown_up)
                else
                    view.findViewById<ImageView>(CreditViewIds.itemCreditImgDropdown).setImageResource(R.drawable.ic_dropdown)
            }

        }

    }

    /**
     * Holder for the placeholder row; its views are looked up once in the constructor instead of
     * on each bind.
     */
    inner class EmptyViewHolder constructor(private val view: View) : RecyclerView.ViewHolder(view) {
        private val layoutEmptyIcon: RelativeLayout = view.findViewById(ViewIds.layoutEmptyIcon)
        private val emptyIcon: LottieAnimationView = view.findViewById(ViewIds.emptyIcon)
        private val emptyTitle: TextView = view.findViewById(ViewIds.emptyTitle)
        private val emptySubtitle: TextView = view.findViewById(ViewIds.emptySubtitle)

        fun bind() {
            emptyTitle.text = view.context.getString(com.ixvadex.R.string.no_transaction)
            emptySubtitle.text = view.context.getString(com.ixvadex.R.string.no_transaction_body)


            // Sizes are given in dp and converted to pixels using the screen density, with toInt
            // truncating the result; at density 2.0, 204 dp gives 408 px and 180 dp gives 360 px.
            val iconSize: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 204f, view.resources.displayMetrics).toInt()
            val animateSize: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f, view.resources.displayMetrics).toInt()

            layoutEmptyIcon.layoutParams.width = iconSize
            layoutEmptyIcon.layoutParams.height = iconSize
            // Changing fields of the existing layoutParams does not schedule a new layout by
            // itself, so requestLayout follows each resize.
            layoutEmptyIcon.requestLayout()

            emptyIcon.layoutParams.width = animateSize
            emptyIcon.layoutParams.height = animateSize
            emptyIcon.requestLayout()

            emptyIcon.setAnimation(R.raw.animate_no_transaction)
        }
    }

    /**
     * Holder for rows whose viewType is "promo"; unlike ViewHolder it never reads purchase_type
     * and always shows the promo labels and amount_promo.
     */
    inner class PromoViewHolder constructor(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Wallet) {
            view.findViewById<TextView>(CreditViewIds.itemValidDate).gone()
            view.findViewById<TextView>(CreditViewIds.date).text = DateUtils(view.context).toMDY(
                DateUtils(view.context).stringToDate(
                    item.createdAt ?: if (item.transactionType == "debit") item.shipmentCreatedAt else item.shipmentCanceledAt) ?: Date())
            view.findViewById<TextView>(CreditViewIds.description).text = item.remark
            view.findViewById<TextView>(CreditViewIds.price).text = String.format("%s %s",
                if (item.transactionType == "debit") "-Rp" else "+Rp",
                NumberUtils.toGermanFormat(item.price))

            // Here the price color follows transactionType only; an expired promo later overrides
            // it with silver, while the not-expired branch leaves it as set here.
            if (item.transactionType == "debit") {
                view.findViewById<TextView>(CreditViewIds.price).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.tomato))
            } else {
                view.findViewById<TextView>(CreditViewIds.price).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.green))
            }

            view.findViewById<TextView>(CreditViewIds.itemCreditLabelDropdownTag).text = view.context.getString(R.string.detail)
            view.findViewById<TextView>(CreditViewIds.itemCreditLabelTop).text = view.context.getString(R.string.promo_balance)
            view.findViewById<TextView>(CreditViewIds.itemCreditLabelBot).text = view.context.getString(R.string.valid_to)
            view.findViewById<TextView>(CreditViewIds.itemCreditValueTop).text = String.format("%s %s",
                if (item.transactionType == "debit") "-Rp" else "+Rp",
                NumberUtils.toGermanFormat(item.amount_promo))
            // A null is_promo_expire is handled like false. When it is
            // false and the expiry date is missing or unparsable, the text is set to null.
            (item.is_promo_expire == true).let {
                view.findViewById<TextView>(CreditViewIds.itemCreditValueBot).text =
                    if (it)
                        view.context.getString(R.string.expired)
                    else{
                            if (item.promo_expire_at != null)
                            {
                                val date = DateUtils(view.context).stringToDate(item.promo_expire_at)
                                if (date != null)
                                {
                                    DateUtils(view.context).toMDY(date)
                                }
                                else
                                    null
                            }
                            else
                                null
                        }
            }

            // Expired rows grey out all three amounts; otherwise only the top value and validity
            // date are recolored.
            if (item.is_promo_expire == true)
            {
                view.findViewById<TextView>(CreditViewIds.price).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.silver))
                view.findViewById<TextView>(CreditViewIds.itemCreditValueTop).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.silver))
                view.findViewById<TextView>(CreditViewIds.itemCreditValueBot).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.silver))
            }
            else{
                view.findViewById<TextView>(CreditViewIds.itemCreditValueTop).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.green))
                view.findViewById<TextView>(CreditViewIds.itemCreditValueBot).setTextColor(ContextCompat.getColor(view.context, com.ixvadex.R.color.tabActive))
            }

            // Uses the same collapse-and-reset and tap-to-toggle handling as ViewHolder, so both
            // row types behave alike when tapped.
            view.findViewById<ExpandableLayout>(CreditViewIds.itemCreditDropdownDetail).collapse(false)
            view.findViewById<ImageView>(CreditViewIds.itemCreditImgDropdown).setImageResource(R.drawable.ic_dropdown)
            view.setOnClickListener {
                view.findViewById<ExpandableLayout>(CreditViewIds.itemCreditDropdownDetail).toggle(true)
                if(view.findViewById<ExpandableLayout>(CreditViewIds.itemCreditDropdownDetail).isExpanded)
                    view.findViewById<ImageView>(CreditViewIds.itemCreditImgDropdown).setImageResource(R.drawable.ic_dropdown_up)
                else
                    view.findViewById<ImageView>(CreditViewIds.itemCreditImgDropdown).setImageResource(R.drawable.ic_dropdown)
            }

        }

    }

    companion object {
        /**
         * Type codes returned by getItemViewType and matched in onCreateViewHolder; they only need
         * to be distinct.
         */
        private const val DEFAULT_VIEW = 1
        private const val EMPTY_VIEW = 2
        private const val PROMO_VIEW = 3
        /**
         * Creates an adapter and loads data through the replacing overload, so the rows are
         * already in place before the adapter is returned.
         */
        fun getInstance(data: List<Wallet>) = MyCreditAdapter().apply { notifyDataSetChanged(data) }
    }

}
