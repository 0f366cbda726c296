/*
 * Binds a list of claimable member benefits. Each row shows a type, title, expiry date, image and
 * a claim button whose look and action follow the benefit's claim status. Rows only report clicks:
 * the card and most button states push the item into isOpenEvent, while the button of an
 * available, unexpired benefit pushes it into isClaimClicked, and an observer of those
 * SingleLiveEvent fields does the work. The list and language are replaced together through the
 * notifyDataSetChanged overload, and bind reads userLanguage on each call.
 */
package com.ixvadex.pages.paxelinClub

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.R
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.ItemBenefit
import com.ixvadex.databinding.ItemBenefitMemberBinding
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.utils.DateUtils
import java.util.Date

class BenefitMemberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Emits the item whose card was tapped, or whose button was tapped in any state that cannot be
     * claimed.
     */
    var isOpenEvent: SingleLiveEvent<ItemBenefit> = SingleLiveEvent()
    /**
     * Emits the item only when its button is tapped while bind has judged the row claimable.
     */
    var isClaimClicked: SingleLiveEvent<ItemBenefit> = SingleLiveEvent()
    private var benefitList = mutableListOf<ItemBenefit>()
    /**
     * Only "en" selects the en texts in bind; every other value, including this default, selects
     * indo.
     */
    var userLanguage: String = "id"

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemBenefitMemberBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)

    }

    override fun getItemCount(): Int {
        return benefitList.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is ViewHolder) {
            val benefit = benefitList[position]
            holder.bind(benefit)
        }
    }

    open inner class ViewHolder(private val binding: ItemBenefitMemberBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ItemBenefit) = with(binding) {
            val context = root.context
            binding.benefitCard.setOnClickListener {
                openBenefitDetail(item)
            }
            binding.type.text =
                if (userLanguage == "en") item.type?.en else item.type?.indo
            binding.eventName.text =
                if (userLanguage == "en") item.titles?.en else item.titles?.indo
            // Turns the space-separated validUntil into a UTC string for DateUtils. The first and
            // second parts are joined by "T" and "Z" is appended, so "<day> <time>" becomes
            // "<day>T<time>Z". Any part after the second is dropped.
            val date = item.validUntil?.split(" ")?.get(0) + "T" + item.validUntil?.split(" ")?.get(1) + "Z"
            val dateDate = DateUtils(context).stringToDateAndTime(date)
            val today = Date()
            val stringDate =
                DateUtils(context).toDMMMMY_FORMAT(dateDate ?: Date())
            binding.date.text = stringDate
            // Colours are reset to their defaults on every bind because the claimed and fallback
            // branches below turn them cyanblue, and a recycled holder would otherwise carry that
            // colour to the next row.
            binding.dateTitle.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.aluminium
                )
            )
            binding.date.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.carcoalGrey
                )
            )
            binding.termCondition.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
                )
            )
            // On a row that cannot be claimed the button opens the detail, as the card does, so a
            // recycled holder never keeps an earlier row's claim action.
            binding.claimBtn.setOnClickListener { openBenefitDetail(item) }
            // Each branch sets the button background, and this first one also sets the claim
            // action; the branch's value is the button label. For example, status "available" with
            // an expiry already past fails the date test, matches no other status, and lands in
            // the last branch with an empty label.
            val button = if (item.claimedStatus == "available" && today.before(dateDate)) {
                binding.claimBtn.background =
                    ContextCompat.getDrawable(context, R.drawable.round_12_green)
                binding.claimBtn.setOnClickListener { actionClaim(item) }
                context.getString(R.string.marketing_available)
            } else if (item.claimedStatus == "claim-received" || item.claimedStatus == "on-process") {
                binding.claimBtn.background =
                    ContextCompat.getDrawable(context, R.drawable.round_12_accent)
                context.getString(R.string.marketing_on_proses)
            } else if (item.claimedStatus == "claim-done") {
                binding.dateTitle.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cyanblue
                    )
                )
                binding.date.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cyanblue
                    )
                )
                binding.termCondition.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cyanblue
                    )
                )
                binding.claimBtn.background =
                    ContextCompat.getDrawable(context, R.drawable.round_12_gray)
                context.getString(R.string.claimed)
            } else {
                binding.dateTitle.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cyanblue
                    )
                )
                binding.date.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cyanblue
                    )
                )
                binding.termCondition.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cyanblue
                    )
                )
                binding.claimBtn.background =
                    ContextCompat.getDrawable(context, R.drawable.round_12_gray)
                ""
            }
            binding.claimBtn.text = button
            // An empty label comes only from the last branch and hides the button, so only the
            // three recognised status groups show it.
            val visibility = button.isNotEmpty()
            if (visibility) binding.claimBtn.visible()
            else binding.claimBtn.gone()
            Glide.with(context).load(item.imageUrl).into(binding.imgBenefit)
        }
    }

    /**
     * This overloads the framework method by name; the call inside resolves to the no-argument
     * RecyclerView version, not back here. The language is stored before the redraw so every
     * rebound row uses it.
     */
    fun notifyDataSetChanged(
        list: MutableList<ItemBenefit>,
        language: String
    ) {
        this.userLanguage = language
        benefitList.clear()
        benefitList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Only posts the item; opening the detail is left to whoever observes isOpenEvent.
     */
    fun openBenefitDetail(event: ItemBenefit) {
        isOpenEvent.value = event
    }

    /**
     * Same pattern as openBenefitDetail, but through isClaimClicked.
     */
    fun actionClaim(event: ItemBenefit) {
        isClaimClicked.value = event
    }
}
