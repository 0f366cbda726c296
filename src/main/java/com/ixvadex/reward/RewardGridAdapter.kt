/*
 * Turns a list of reward JSON objects into grid cards, or into one placeholder row when the list
 * is empty. The owner fills it through notifyDataSetChanged(List), which copies the items and
 * refreshes the whole grid. Item count and view type both follow only from whether that list is
 * empty, and the view type picks the holder class in onCreateViewHolder. A card's bind sets its
 * title, expiry text, scratch overlay, enabled state, background and type image from the object's
 * fields. Taps go to the listener with the position and object captured at bind time.
 */
package com.ixvadex.reward

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.google.gson.JsonObject
import com.ixvadex.R
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.DateUtils
import java.util.Date

class RewardGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set by the owner after creation; while it is null, taps on cards do nothing.
     */
    var listener: AdapterListener? = null
    /**
     * The adapter's own copy of the rewards; only notifyDataSetChanged(List) changes it.
     */
    private val list: MutableList<JsonObject> = ArrayList()

    companion object {
        // RewardFragment's span lookup gives a single column only to type 1, so these values must
        // stay in step with it.
        private const val DEFAULT_VIEW = 1
        private const val EMPTY_VIEW = 2
        fun getInstance(data: List<JsonObject>): RewardGridAdapter {
            val adapter = RewardGridAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }

    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: JsonObject)
    }

    /**
     * An empty list still yields one row so the placeholder can be shown: 0 rewards give 1 item,
     * and 3 rewards give 3.
     */
    override fun getItemCount(): Int {
        return if (list.size > 0)
            list.size
        else
            1
    }

    /**
     * Depends only on whether the list is empty, never on the position, so every row in the grid
     * is the same kind.
     */
    override fun getItemViewType(position: Int): Int {
        return if (list.size > 0)
            DEFAULT_VIEW
        else
            EMPTY_VIEW
    }

    /**
     * The click handler captures the position and object from this bind. A full refresh rebinds
     * the rows, which replaces those captures.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        return when (viewHolder) {
            is ViewHolder -> {
                val data = list[position]
                viewHolder.bind(data)
                viewHolder.itemView.setOnClickListener {
                    listener?.onItemClicked(position, data)
                }
            }
            is EmptyViewHolder -> {
                viewHolder.bind()
            }
            else -> {

            }
        }
    }

    /**
     * Fills the placeholder row with fixed no-reward texts and animation; it reads nothing from
     * the list.
     */
    open class EmptyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val emptyIcon: LottieAnimationView = view.findViewById(R.id.emptyIcon)
        private val emptyTitle: TextView = view.findViewById(R.id.emptyTitle)
        private val emptySubtitle: TextView = view.findViewById(R.id.emptySubtitle)
        private val imgItemEmpty: ImageView = view.findViewById(R.id.imgEmptyIcon)
        fun bind() {
            this.emptyTitle.text = view.context.getString(R.string.no_reward_yet)
            this.emptySubtitle.text = view.context.getString(R.string.no_reward_yet_subtitle)
            this.emptyIcon.setAnimation(R.raw.animate_no_rewards)
        }
    }

    open inner class ViewHolder constructor(private val view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * Read once when the holder is built, before any bind changes it, so a recycled card can
         * get its layout background back after it was grayed out.
         */
        private val defaultDetailBackground: Drawable? =
            view.findViewById<CardView>(com.ixvadex.promo.R.id.containerDetail).background
        fun bind(item: JsonObject): ViewTarget<ImageView, Drawable> =
            with(view) {
                // reward_name may hold a string resource id. asInt and getString are tried first,
                // and an exception from either falls back to the raw text. For example, "Voucher"
                // fails asInt and is shown as it is. A number that is not a resource id throws
                // from getString and is shown as its digits.
                try {
                    view.context.getString(item.get("reward_name").asInt)
                } catch (e: Exception) {
                    item.get("reward_name").asString
                }.also {
                    // An empty name hides the title. Both branches set visibility because holders
                    // are recycled.
                    if (it.isNotEmpty()) {
                        view.findViewById<TextView>(com.ixvadex.promo.R.id.textTitle).visible()
                        view.findViewById<TextView>(com.ixvadex.promo.R.id.textTitle).text =
                            it
                    } else {
                        view.findViewById<TextView>(com.ixvadex.promo.R.id.textTitle).gone()
                    }
                }
                val strExpiredAt = if (item.has("expire_at")) {
                    item.get("expire_at").asString
                } else {
                    ""
                }
                var strDate = ""
                // the zero timestamp stands for a reward without expiry
                if (strExpiredAt.isNotEmpty() && !strExpiredAt.equals(
                        "0001-01-01T00:00:00Z",
                        ignoreCase = true
                    )
                ) {
                    view.findViewById<TextView>(com.ixvadex.promo.R.id.textDescription).visible()
                    // Parsed with true as the second argument and printed in DMMMMY_FORMAT. A
                    // parse failure gives the current date, and a null format result gives an
                    // empty string. strDate is reused for the expired text below.
                    strDate = DateUtils(view.context).dateToString(
                        DateUtils().stringToDateTime(
                            strExpiredAt,
                            true
                        ) ?: Date(), DateUtils().DMMMMY_FORMAT
                    ) ?: ""
                    view.findViewById<TextView>(com.ixvadex.promo.R.id.textDescription)
                        .text = view.context.getString(
                        R.string.expire_on_date,
                        strDate
                    )

                } else {
                    view.findViewById<TextView>(com.ixvadex.promo.R.id.textDescription).gone()
                }
                // The count and stack cards are hidden in both branches. Only the scratch card
                // depends on is_scratch, and it is shown when the flag is false or missing.
                if (item.has("is_scratch") && item.get("is_scratch").asBoolean) {
                    view.findViewById<CardView>(com.ixvadex.promo.R.id.containerScratch).gone()
                    view.findViewById<CardView>(com.ixvadex.promo.R.id.containerCount).gone()
                    view.findViewById<CardView>(com.ixvadex.promo.R.id.backgroundStack).gone()
                } else {
                    view.findViewById<CardView>(com.ixvadex.promo.R.id.containerScratch).visible()
                    view.findViewById<CardView>(com.ixvadex.promo.R.id.containerCount).gone()
                    view.findViewById<CardView>(com.ixvadex.promo.R.id.backgroundStack).gone()
                }
                // True means the reward is still usable: its expiry lies after now, or it has no
                // expiry (missing, empty or the zero timestamp). An unparseable date falls back to
                // a Date taken just before the one it is compared with, so it is not after it and
                // counts as past.
                val isExpired = if (strExpiredAt.isNotEmpty() && !strExpiredAt.equals(
                        "0001-01-01T00:00:00Z",
                        ignoreCase = true
                    )
                ) {
                    (DateUtils().stringToDateTime(
                        strExpiredAt,
                        true
                    ) ?: Date()).after(Date())
                } else {
                    true
                }

                // Past expiry hides all overlays and disables the row. The text switches to the
                // expired wording with the date computed above, and the card gets the gray
                // background.
                if (!isExpired) {
                    view.findViewById<CardView>(com.ixvadex.promo.R.id.containerScratch).gone()
                    view.findViewById<CardView>(com.ixvadex.promo.R.id.containerCount).gone()
                    view.findViewById<CardView>(com.ixvadex.promo.R.id.backgroundStack).gone()
                    this@ViewHolder.itemView.isEnabled = false
                    view.findViewById<TextView>(com.ixvadex.promo.R.id.textDescription)
                        .text = view.context.getString(
                        R.string.expired_on_date,
                        strDate
                    )
                    view.findViewById<CardView>(com.ixvadex.promo.R.id.containerDetail).background =
                        ContextCompat.getDrawable(view.context, R.drawable.round_gray)
                } else {
                    // Enabled state and background are set on every bind because a recycled holder
                    // may still carry an expired reward's gray, disabled look. Scratch rewards get
                    // the white round background, and others get the one saved at construction.
                    this@ViewHolder.itemView.isEnabled = true
                    if (item.has("is_scratch") && item.get("is_scratch").asBoolean) {
                        view.findViewById<CardView>(com.ixvadex.promo.R.id.containerDetail).background =
                            ContextCompat.getDrawable(view.context, R.drawable.button_white_round)

                    } else {
                        view.findViewById<CardView>(com.ixvadex.promo.R.id.containerDetail).background =
                            defaultDetailBackground
                    }
                }

                // The image depends only on reward_type. paxel_promo_balance gets the credit
                // image; the three promo_reward types and woocommerce_coupons get the discount
                // image; anything else gets the flat image. Glide's target is what bind returns.
                Glide.with(view.context).load(
                    when (item.get("reward_type").asString) {
                        "paxel_promo_balance" -> R.drawable.img_myreward_credit
                        "promo_reward" -> R.drawable.img_myreward_discount
                        "promo_reward_silver" -> R.drawable.img_myreward_discount
                        "promo_reward_gold" -> R.drawable.img_myreward_discount
                        "woocommerce_coupons" -> R.drawable.img_myreward_discount
                        else -> R.drawable.img_myreward_flat
                    }
                )
                    .into(view.findViewById<ImageView>(com.ixvadex.promo.R.id.backgroundImage))
            }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view: View
        // Any type other than DEFAULT_VIEW gets the empty layout.
        return when (viewType) {
            DEFAULT_VIEW -> {
                view = LayoutInflater.from(viewGroup.context).inflate(
                    com.ixvadex.promo.R.layout.item_reward_grid,
                    viewGroup, false
                )
                ViewHolder(view)
            }
            else -> {
                view = LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.item_empty,
                    viewGroup, false
                )
                EmptyViewHolder(view)
            }
        }

    }

    /**
     * Copies the items so later changes to the caller's list do not reach the adapter, then
     * redraws every row. An empty list switches the grid to the single placeholder.
     */
    fun notifyDataSetChanged(data: List<JsonObject>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

}
