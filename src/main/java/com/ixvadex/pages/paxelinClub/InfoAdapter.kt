/*
 * Shows a table of benefit info rows, each with a title and an icon for the gold column and
 * another for the silver column. updateInfoList swaps in a new list and language, then redraws all
 * rows. bind reads userLanguage on each call and looks up its views by id every time.
 */
package com.ixvadex.pages.paxelinClub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.data.model.BenefitInfo

class InfoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listInfoBenefit: MutableList<BenefitInfo> = mutableListOf()
    var userLanguage = "id"

    fun updateInfoList(
        listBenefit: MutableList<BenefitInfo>,
        language: String
    ) {
        // The language is set before the list changes and the redraw, so every rebound row uses
        // it.
        this.userLanguage = language
        this.listInfoBenefit.clear()
        this.listInfoBenefit.addAll(listBenefit)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_subscription_info, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listInfoBenefit.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is ViewHolder) {
            val data = listInfoBenefit[position]
            holder.bind(data, position)
        }
    }

    open inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: BenefitInfo, position: Int) {

            // Only "en" picks the en title; every other language, including the default, gets
            // indo.
            view.findViewById<TextView>(R.id.infoText).text =
                if (userLanguage == "en") item.title.en else item.title.indo
            // Only an explicit true shows the green check; false and null both show the
            // unavailable icon. Both branches set an image, so a recycled row never keeps the
            // previous row's icon.
            if (item.isGold == true) {
                view.findViewById<ImageView>(R.id.goldChecklist)
                    .setImageResource(R.drawable.ic_check_green)
            } else {
                view.findViewById<ImageView>(R.id.goldChecklist)
                    .setImageResource(R.drawable.ic_unavailable)
            }

            // The silver column follows the same rule as the gold one, read from isSilver.
            if (item.isSilver == true) {
                view.findViewById<ImageView>(R.id.silverChecklist)
                    .setImageResource(R.drawable.ic_check_green)
            } else {
                view.findViewById<ImageView>(R.id.silverChecklist)
                    .setImageResource(R.drawable.ic_unavailable)
            }
        }
    }
}
