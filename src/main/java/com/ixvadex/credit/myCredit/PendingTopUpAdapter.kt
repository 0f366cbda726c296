/*
 * Lists top-up records in a RecyclerView, or a single placeholder row when the list is empty.
 * Callers build the adapter with getInstance or replace its contents through
 * notifyDataSetChanged(data), which copies the items into a private list. getItemCount and
 * getItemViewType read that list to pick the row type. onBindViewHolder then fills the row and
 * forwards clicks to the optional listener. Each item row shows an expiry label only for
 * qualifying bonus entries.
 */
package com.ixvadex.credit.myCredit

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.ixvadex.R
import com.ixvadex.data.model.wallet.TopUp
import com.ixvadex.extension.gone
import com.ixvadex.utils.NumberUtils
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class PendingTopUpAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface AdapterListener {
        fun onItemClicked(position: Int, data: TopUp)
    }

    companion object {
        // view type
        private const val DEFAULT_VIEW = 1
        /**
         * These view types select the row layout. Any unknown type also falls back to the empty
         * row.
         */
        private const val EMPTY_VIEW = 2

        /**
         * The list is filled before any RecyclerView is attached, so the first layout already has
         * the data.
         */
        fun getInstance(data: List<TopUp>): PendingTopUpAdapter {
            val adapter = PendingTopUpAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    private val list = ArrayList<TopUp>()
    /**
     * While this is null, item clicks are ignored.
     */
    var listener: AdapterListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DEFAULT_VIEW -> {
                ViewHolder(LayoutInflater.from(viewGroup.context).inflate(com.ixvadex.credit.R.layout.item_credit, viewGroup, false))
            }
            EMPTY_VIEW -> {
                EmptyViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_empty, viewGroup, false))
            }
            else -> EmptyViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_empty, viewGroup, false))
        }
    }

    /**
     * The whole adapter uses one type. Any data gives DEFAULT_VIEW for every row, and an empty
     * list gives EMPTY_VIEW for its one row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            list.size > 0 -> {
                DEFAULT_VIEW
            }
            else -> EMPTY_VIEW
        }
    }

    /**
     * An empty list still reports 1, so the placeholder row appears. For example, 0 items give 1
     * row and 3 items give 3.
     */
    override fun getItemCount(): Int {
        return when {
            list.size > 0 -> {
                list.size
            }
            else -> 1
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            val item = list[position]
            viewHolder.bind(item)
            viewHolder.itemView.setOnClickListener {
                // The callback receives the position as it was at bind time, together with the
                // same item.
                listener?.onItemClicked(position, item)
            }
        } else if (viewHolder is EmptyViewHolder) {
            viewHolder.bind()
        }
    }

    /**
     * The incoming items are copied, so later changes to the caller's list have no effect until
     * this is called again. Every row is then redrawn.
     */
    fun notifyDataSetChanged(data: List<TopUp>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    open inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: TopUp) {
            // The view with id date shows vaNumber, or "-" when vaNumber is empty.
            view.findViewById<TextView>(com.ixvadex.credit.R.id.date).text = if(item.vaNumber.isNotEmpty()) {
                item.vaNumber
            }else{
                "-"
            }
            view.findViewById<TextView>(com.ixvadex.credit.R.id.referee).text  =  if (item.referUsername.isNotEmpty()) item.referUsername else ""
            // toUpperCase follows the device's default locale.
            view.findViewById<TextView>(com.ixvadex.credit.R.id.description).text = item.transactionStatus.toUpperCase()
            view.findViewById<TextView>(com.ixvadex.credit.R.id.price).text = "Rp %s".format(NumberUtils.toGermanFormat(item.grossAmount))
            view.findViewById<TextView>(com.ixvadex.credit.R.id.price).setTextColor(ContextCompat.getColor(view.context, R.color.colorAccent))

            val bonusExpireAt = item.bonusExpireAt

            // Only entries whose bankName is "pnd" and whose bonusExpireAt is neither empty nor
            // "0" get the expiry label. Every other row hides it, which also clears any label left
            // on a recycled view.
            if (item.bankName == "pnd" && !bonusExpireAt.isNullOrEmpty() && bonusExpireAt != "0"){
                val now = LocalDateTime.now()
                // A value that is not an ISO date-time makes parse throw here, during binding.
                val date = LocalDateTime.parse(bonusExpireAt, DateTimeFormatter.ISO_DATE_TIME)

                // toDays truncates. For example, 47 hours left gives 1, and a past date gives a
                // negative value.
                val expireIn = Duration.between(now,date).toDays().toInt()
                val expireInMin = Duration.between(now,date).toMinutes().toInt()
                val isToday = now.toLocalDate().isEqual(date.toLocalDate())

                view.findViewById<TextView>(com.ixvadex.credit.R.id.itemValidDate).visibility = View.VISIBLE
                view.findViewById<TextView>(com.ixvadex.credit.R.id.itemValidDate).text = when {
                    // Take now as day 1 at 10:00. An expiry on day 1 at 18:00 is today with 480
                    // minutes left, so the row shows expiring_today. An expiry on day 3 at 09:00
                    // gives 2820 minutes, so the row shows expired_in_n_days with 1. An expiry on
                    // day 2 at 08:00, or on any earlier day, falls to the else branch.
                    isToday && expireInMin <= 1440 -> view.context.getString(R.string.expiring_today)
                    isToday || expireInMin > 1440 -> view.context.getString(R.string.expired_in_n_days, expireIn)
                    else -> view.context.getString(R.string.expired_in_less_n_days)
                }
            }else{
                view.findViewById<TextView>(com.ixvadex.credit.R.id.itemValidDate).gone()
            }
        }
    }

    open class EmptyViewHolder(private val view: View): RecyclerView.ViewHolder(view) {
        /**
         * All four views are looked up once, when the holder is created.
         */
        private val layoutEmptyIcon = view.findViewById<RelativeLayout>(R.id.layoutEmptyIcon)
        private val emptyIcon = view.findViewById<LottieAnimationView>(R.id.emptyIcon)
        private val emptyTitle = view.findViewById<TextView>(R.id.emptyTitle)
        private val emptySubtitle = view.findViewById<TextView>(R.id.emptySubtitle)

        fun bind() {
            emptyTitle.text = view.context.getString(R.string.no_transaction)
            emptySubtitle.text = view.context.getString(R.string.no_transaction_body)

            // The value is converted from dp to pixels. For example, at density 2.0, 204dp becomes
            // 408px.
            val wrapperWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 204f, view.resources.displayMetrics).toInt()
            val lottieWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f, view.resources.displayMetrics).toInt()

            layoutEmptyIcon.layoutParams.width = wrapperWidth
            layoutEmptyIcon.layoutParams.height = wrapperWidth
            // Changing layoutParams in place does not trigger a new layout by itself.
            layoutEmptyIcon.requestLayout()

            emptyIcon.layoutParams.width = lottieWidth
            emptyIcon.layoutParams.height = lottieWidth
            emptyIcon.requestLayout()
            // The animation resource is set again on every bind.
            emptyIcon.setAnimation(R.raw.animate_no_transaction)
        }
    }
}
