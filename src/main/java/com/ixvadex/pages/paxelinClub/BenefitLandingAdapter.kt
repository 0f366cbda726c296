/*
 * Shows a list of BenefitContent rows, each with an image loaded by Glide and a title picked by
 * language. A caller passes a new list and language to updateBenefitList, which replaces all
 * contents and redraws every row. onBindViewHolder then reads the stored list and language as each
 * row is bound, so a language change applies to all rows at once.
 */
package com.ixvadex.pages.paxelinClub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.R
import com.ixvadex.data.model.BenefitContent

class BenefitLandingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listBenefitLanding: MutableList<BenefitContent> = mutableListOf()
    /**
     * This is read at bind time. Only "en" picks the en title; any other value, including this
     * default, picks indo.
     */
    var userLanguage = "id"

    fun updateBenefitList(
        listBenefitContent: MutableList<BenefitContent>,
        language: String
    ) {
        this.userLanguage = language
        // The caller's items are copied into the adapter's own list, so later changes to the
        // caller's list do not reach the adapter until the next update.
        listBenefitLanding.clear()
        listBenefitLanding.addAll(listBenefitContent)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_benefit_landingpage_paxelinclub, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listBenefitLanding.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is ViewHolder) {
            val listBenefitContent = listBenefitLanding[position]
            holder.bind(listBenefitContent)
        }
    }

    open inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: BenefitContent) {
            Glide.with(view.context).load(item.imageUrl)
                .into(view.findViewById<ImageView>(R.id.imgBenefit))
            // The title is set on every bind, so a recycled row always shows the current item's
            // text in the current language.
            view.findViewById<TextView>(R.id.benefitTitle).text =
                if (userLanguage == "en") item.title.en else item.title.indo
        }

    }
}
