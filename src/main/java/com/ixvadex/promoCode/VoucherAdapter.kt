package com.ixvadex.promoCode

import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.data.model.promo.Voucher
import com.ixvadex.databinding.ItemDonationLoadingParentBinding
import com.ixvadex.databinding.ItemEmptyBinding
import com.ixvadex.extension.gone
import com.ixvadex.extension.invisible
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.visible
import com.ixvadex.promo.databinding.ItemVoucherBinding
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.NumberUtils
import java.util.Date

class VoucherAdapter(
    val onItemClick: (Voucher) -> Unit = {},
    val onDetailClick: (Voucher) -> Unit = {},
    val onItemExpired: (Voucher) -> Unit = {}
) : ListAdapter<Voucher, RecyclerView.ViewHolder>(object: DiffUtil.ItemCallback<Voucher>() {
    override fun areItemsTheSame(old: Voucher, new: Voucher): Boolean {
        // Identity is the promo code, so a refreshed list keeps each row's view and animation as
        // long as the code string is unchanged.
        return old.promoCode == new.promoCode
    }

    override fun areContentsTheSame(old: Voucher, new: Voucher): Boolean {
        // Every field counts, so a new price, expiry or eligibility under the same promo code
        // rebinds the row too.
        return old == new
    }

    override fun getChangePayload(old: Voucher, new: Voucher): Any? {
        // When only the selected flag changed, the new item itself is the payload, which lets the
        // payload bind below refresh just the selection state. Any other change rebinds in full.
        return if (old.copy(selected = new.selected) == new) new else null
    }
}) {

    // View types: 1 = voucher item, 2 = loading placeholder, 3 = empty placeholder
    override fun getItemViewType(position: Int): Int {
        // Loading and empty rows are list entries marked by these reserved promo code strings
        // rather than by a separate type.
        return when (currentList[position].promoCode) {
            "__LOADING__" -> 2
            "__EMPTY__" -> 3
            else -> 1
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> ItemViewHolder(parent)
            2 -> LoadingViewHolder(parent)
            else -> EmptyViewHolder(parent)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder !is ItemViewHolder) return // Loading and empty items have no data to bind
        holder.bind(getItem(position))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A selection-only change skips bind(), so the expiry countdown keeps running instead of
        // being restarted.
        if (holder is ItemViewHolder && payloads.isNotEmpty() && payloads.last() is Voucher){
            holder.setSelected(payloads.last() as Voucher)
        } else {
            // No usable payload (first bind, a non-voucher row, or a change beyond the selection)
            // falls back to a full bind.
            onBindViewHolder(holder, position)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // A row going to the pool (removed, scrolled away or the list let go) stops its countdown;
        // bind() starts a new one when the holder is used again.
        if (holder is ItemViewHolder) holder.expiryTimer?.cancel()
        super.onViewRecycled(holder)
    }

    inner class ItemViewHolder(
        parent: ViewGroup,
        val binding: ItemVoucherBinding = ItemVoucherBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {

        private val dateUtils : DateUtils by lazy {
            DateUtils(binding.root.context)
        }
        private val resources = binding.root.context.resources
        /**
         * Lazy, so each color is resolved from resources only when a bind first needs it.
         */
        private val colorEnabled by lazy { getColor(R.color.carcoalGrey) }
        private val colorDisabled by lazy { getColor(R.color.cyanblue) }
        private val colorSelected by lazy { getColor(R.color.whiteLate) }
        private val colorDefault by lazy { getColor(R.color.white) }
        private val colorRed by lazy { getColor(R.color.red) }

        private fun getColor(colorResId: Int): Int {
            return ResourcesCompat.getColor(resources, colorResId, null)
        }

        // Get trophy icon drawable
        private val icTrophy by lazy {
            ResourcesCompat.getDrawable(resources, R.drawable.ic_trophy, null)
        }

        // List of selected layout items
        private val selectedLayouts = listOf(
            binding.icDisc,
            binding.discLabel,
            binding.discount,
            binding.totalLabel,
            binding.priceNew,
            binding.priceOld,
            binding.spaceDiscTotal
        )

        // Countdown currently updating this holder's expiry label, if any
        var expiryTimer: CountDownTimer? = null

        fun bind(item: Voucher) {
            binding.itemName.text = item.promoCode
            binding.itemDesc.text = item.offerValue
            // OR-ing the flag is idempotent, so rebinding a recycled holder never strips or
            // duplicates the strike-through.
            binding.priceOld.paintFlags = binding.priceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // A missing price is shown as zero instead of leaving the previous row's value.
            binding.discount.text = NumberUtils.toIDR(item.discountPrice ?: 0)
            binding.priceOld.text = NumberUtils.toIDR(item.normalPrice ?: 0)
            binding.priceNew.text = NumberUtils.toIDR(item.afterDiscountPrice ?: 0)

            // HERE IS TO HANDLE Voucher label/badge
            if (item.isBest == true || (item.amount ?: 0) > 0 || item.infinite == true) {
                binding.ribbon.visible()

                // Badge priority is best, then infinite, then amount, even when several flags are
                // set.
                if (item.isBest == true) {
                    // [BEST] Voucher badge/label render
                    binding.ribbon.setBackgroundResource(R.drawable.img_ribbon_voucher_lg)
                    binding.ribbon.text = binding.ribbon.resources.getString(R.string.voucher_item_most_save)
                    binding.ribbon.setCompoundDrawablesWithIntrinsicBounds(icTrophy, null, null, null)
                } else {
                    // Remove drawable if not best
                    binding.ribbon.setCompoundDrawables(null, null, null, null)

                    if (item.infinite == true) {
                        // [INFINITE] Voucher label/badge render
                        binding.ribbon.setBackgroundResource(R.drawable.img_ribbon_voucher_infinity)
                        binding.ribbon.text = ""
                    } else {
                        // [AMOUNT] Voucher label/badge render
                        binding.ribbon.setBackgroundResource(R.drawable.img_ribbon_voucher_sm)
                        binding.ribbon.text = binding.ribbon.resources.getString(R.string.voucher_item_count_label, item.amount)
                    }
                }
            } else {
                // Hide if the item Amount = 0 and it's not INFINITE Voucher
                binding.ribbon.invisible()
            }

            // Stop a countdown left over from a previous binding of this holder
            expiryTimer?.cancel()
            // Holders are recycled, so without this an old countdown would keep writing another
            // voucher's remaining time into this label.
            expiryTimer = null

            // HERE IS TO HANDLE Voucher expiry date
            item.expiryDate?.let {
                val validDate = dateUtils.stringToDateTime(it, into = dateUtils.TIMESTAMPVOUCHERFORMAT)
                if (validDate != null) {
                    // Show voucher expiry date/time
                    binding.itemExpiry.visible()
                    binding.icClock.visible()
                    val diffMs = validDate.time - Date().time
                    // 24 * 60 * 60 * 1000 = 86,400,000 ms; at or below that the label switches to
                    // a live countdown.
                    if (diffMs > 24 * 60 * 60 * 1000) { // if remaining time is more than a basic day
                        // Print expiry date
                        binding.itemExpiry.text =
                            resources.getString(
                                R.string.voucher_item_expired_label,
                                dateUtils.toDDMMYY(validDate)
                            )
                        binding.itemExpiry.setTextColor(colorEnabled)
                        binding.icClock.setColorFilter(colorEnabled, PorterDuff.Mode.SRC_IN)
                    } else {
                        // Start CountDown timer dynamic timer
                        expiryTimer = object: CountDownTimer(diffMs, 1000) {
                            // Print expiry time remaining
                            override fun onTick(millisUntilFinished: Long) {
                                binding.itemExpiry.text =
                                    resources.getString(
                                        R.string.voucher_item_expired_label,
                                        formatTimeRemaining(millisUntilFinished)
                                    )
                            }

                            // Also runs at once for a voucher already past its expiry, so the
                            // label never keeps a previous voucher's text.
                            override fun onFinish() {
                                binding.itemExpiry.text =
                                    resources.getString(
                                        R.string.voucher_item_expired_label,
                                        formatTimeRemaining(0)
                                    )
                            }
                        }.start()
                        // Change Expiry label style
                        binding.itemExpiry.setTextColor(colorRed)
                        binding.icClock.setColorFilter(colorRed, PorterDuff.Mode.SRC_IN)
                    }
                } else {
                    // Hide expiry date/time
                    binding.icClock.gone()
                    binding.itemExpiry.gone()
                }
            } ?: run {
                // Hide expiry date/time
                binding.icClock.gone()
                binding.itemExpiry.gone()
            }
            // HERE IS TO HANDLE Voucher expiry date

            // HERE IS TO HANDLE Voucher detail button
            binding.showDetail.setOnSingleClickListener {
                onDetailClick(item)
            }

            // Text colors and disabled label depend on whether the voucher is eligible
            if (item.isEligible == true) {
                binding.itemName.setTextColor(colorEnabled)
                binding.itemDesc.setTextColor(colorEnabled)
                binding.textDisabled.gone()
            } else {
                binding.itemName.setTextColor(colorDisabled)
                binding.itemDesc.setTextColor(colorDisabled)
                binding.textDisabled.visible()
            }

            // Set even when the label is hidden, so a recycled holder never shows an older reason.
            binding.textDisabled.text = item.rejectReason

            setSelected(item)
        }

        fun setSelected(item: Voucher) {
            if (item.selected == true){
                binding.bgColor.setBackgroundColor(colorSelected)
                binding.bg.setBackgroundResource(R.drawable.round_primary_border)
                binding.checkbox.setImageResource(R.drawable.ic_check_circle_active)
                selectedLayouts.forEach { it.visible() }
            } else {
                binding.bgColor.setBackgroundColor(colorDefault)
                binding.bg.setBackgroundResource(R.drawable.round_gray_border)
                binding.checkbox.setImageResource(R.drawable.ic_check_circle_inactive)
                // Price and discount rows are shown only for the selected voucher.
                selectedLayouts.forEach { it.gone() }
            }
            // Re-registered on every selection refresh so the click always passes the latest item,
            // including its selected flag.
            binding.root.setOnSingleClickListener {
                // Do nothing if voucher is not eligible to be selected by user
                if (item.isEligible == true) onItemClick(item)
            }
        }

    }

    private fun formatTimeRemaining(msDiff: Long): String {
        val ms = 1000
        val m = 60 * ms
        val h = 60 * m

        // Hours wrap at 24, which holds because the countdown only runs for a day or less.
        // Example: 3,725,000 ms gives 1 h, 2 min, 5 s, so "01:02:05".
        val hours = (msDiff % (24 * h)) / h
        // Only a zero hours part is left out; minutes and seconds always show, so "01:00:05"
        // and "00:05" stay apart and no label ends in a separator.
        val hoursLabel = if (hours > 0) {
            hours.toString().padStart(2, '0') + ":"
        } else {
            ""
        }

        val minutes = (msDiff % h) / m
        val minutesLabel = minutes.toString().padStart(2, '0') + ":"

        val seconds = (msDiff % m) / 1000
        val secondsLabel = seconds.toString().padStart(2, '0')

        return "$hoursLabel$minutesLabel$secondsLabel"
    }

    inner class LoadingViewHolder(
        parent: ViewGroup,
        val binding: ItemDonationLoadingParentBinding = ItemDonationLoadingParentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    inner class EmptyViewHolder(
        parent: ViewGroup,
        val binding: ItemEmptyBinding = ItemEmptyBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Empty rows are never bound, so their fixed text and icon are set once when the holder is
         * created.
         */
        init {
            binding.emptySubtitle.text = binding.root.context.getString(R.string.next_promo)
            binding.imgEmptyIcon.visible()
            binding.imgEmptyIcon.setImageResource(R.drawable.ic_img_empty_general)
        }
    }
}
