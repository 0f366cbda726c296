/*
 * Lists subscription plans as cards, one per OptionPlan, each with its own nested list of content
 * lines. Taps leave the adapter through SingleLiveEvent fields rather than callbacks. Before it
 * emits, selectPlan stores the plan name and price in public fields, so the observers read
 * selectedPlanString and price. setPlanList replaces the list and sets the language, and it can
 * preselect a plan by name using the same price rule.
 */
package com.ixvadex.pages.paxelinClub

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.R
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.builder.EasySpannableString
import com.ixvadex.data.model.OptionPlan
import com.ixvadex.databinding.ItemSubscriptionItemBinding
import com.ixvadex.utils.NumberUtils

class PlanAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val planList = ArrayList<OptionPlan>()
    val item: List<OptionPlan> get() = planList
    var infoIsClick = SingleLiveEvent<Boolean>()
    var selectedPlan = SingleLiveEvent<Boolean>()
    var selectedPlanString: String = ""
    var price = 0
    var userLanguage = "id"
    var plan: String = ""

    fun infoClicked() {
        infoIsClick.value = true
    }

    /**
     * Integer arithmetic is used, multiplying before dividing: a regulerPrice of 100000 with a
     * discount of 20 gives 100000 - 2000000 / 100 = 80000. With no discount, price is the regular
     * price.
     */
    fun selectPlan(plan: OptionPlan) {
        selectedPlanString = plan.planName
        val regulerPrice = plan.regulerPrice
        val discountedPrice = regulerPrice - plan.discountPercentage * regulerPrice / 100
        price = if (plan.discountPercentage > 0) discountedPrice else regulerPrice
        selectedPlan.value = true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSubscriptionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return planList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val item = planList[position]
            holder.bind(item)
        }
    }

    inner class ViewHolder(private val binding: ItemSubscriptionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: OptionPlan) {
            binding.apply {
                val context = root.context
                val adapter = this@PlanAdapter
                val regulerPrice = item.regulerPrice
                // The card always shows the discounted yearly price. The monthly figure comes from
                // integer division, so 80000 / 12 shows as 6666.
                val finalPrice = regulerPrice - item.discountPercentage * regulerPrice / 100
                // Yearly price spread over 12 months
                val price = finalPrice / 12

                // The listener captures the plan bound at this moment, and rebinding a recycled
                // holder replaces it.
                selectPlanBtn.setOnClickListener {
                    adapter.selectPlan(item)
                }

                // Each bind creates a new nested adapter, so a recycled card never keeps the
                // previous plan's content list.
                val itemContentEachPlanAdapter = ItemContentEachPlanAdapter()
                rvPlan.adapter = itemContentEachPlanAdapter
                rvPlan.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                item.content?.let {
                    itemContentEachPlanAdapter.updateInfoList(it, adapter.userLanguage)
                }

                // Any language other than "en" shows the Indonesian name.
                planName.text = if (adapter.userLanguage == "en") {
                    item.displayName.en
                } else {
                    item.displayName.indo
                }

                Glide.with(context)
                    .load(item.imageUrl)
                    .into(iconImgPlan)

                itemPriceMonth.text = NumberUtils.toIDR(price)
                // The default terms string is used when termsConditions or its field for the
                // chosen language is null.
                termConditionText.text = when (adapter.userLanguage == "en") {
                    true -> item.termsConditions?.en ?: context.getString(R.string.term_paxelinclub_member)
                    else -> item.termsConditions?.indo ?: context.getString(R.string.term_paxelinclub_member)
                }

                // Builds "(<pay_one_year_sub text> <bold yearly price>)".
                val price1Year = EasySpannableString.Builder(context)
                price1Year.appendStringDefault("(" + context.getString(R.string.pay_one_year_sub))
                price1Year.appendSpace()
                price1Year.appendStringBold(NumberUtils.toIDR(finalPrice))
                price1Year.appendStringDefault(")")
                itemPrice.text = price1Year.build().stringBuilder
            }
        }
    }

    /**
     * When plan is null or empty there is no preselection, and no selection event is emitted.
     */
    fun setPlanList(plans: List<OptionPlan>, lang: String, plan: String? = null) {
        userLanguage = lang
        this.plan = plan ?: ""
        planList.clear()
        planList.addAll(plans)

        if (this.plan.isNotEmpty()) {
            // If names repeat, the first match wins. With no match, the earlier selectedPlanString
            // and price are left unchanged.
            val selectedPlan = planList.firstOrNull { it.planName == this.plan }
            selectedPlan?.let {
                selectedPlanString = it.planName
                val regulerPrice = it.regulerPrice
                val discountedPrice = regulerPrice - it.discountPercentage * regulerPrice / 100
                price = if (it.discountPercentage > 0) discountedPrice else regulerPrice
                this.selectedPlan.value = true
            }
        }

        // Rebinds every card, because the whole list may have changed.
        notifyDataSetChanged()
    }
}
