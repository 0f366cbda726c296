/*
 * Renders read-only rows of selected waste types, each showing its weight as count plus "Kg" in
 * bold grey, then " | " and the type name, with a fixed bottle icon. onBindViewHolder passes
 * userLanguage and whether the row is first. The first row keeps the top margin it was inflated
 * with, and every other row gets 12.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.settings.PaxelRecycleTypeMenu

class NewWasteSelectedAdapter :
    ListAdapter<PaxelRecycleTypeMenu, NewWasteSelectedAdapter.ViewHolder>(DiffCallback()) {
    /**
     * Read at every bind, so changing it does not update rows already shown; any value other than
     * "en", including this empty default, selects the Bahasa name.
     */
    var userLanguage: String = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_type_with_icon, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), this.userLanguage,position == 0)
    }

    inner class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        /**
         * Read once per holder, before bind changes the params, so a recycled holder can restore
         * it when it lands at position 0.
         */
        private val defaultTopMargin = (itemview.layoutParams as ViewGroup.MarginLayoutParams).topMargin

        @SuppressLint("RestrictedApi")
        fun bind(
            item: PaxelRecycleTypeMenu, language: String, firstIndex: Boolean
        ) = with(itemView) {
            val spannableStringBuilder = SpannableStringBuilder()
            val typeface = ResourcesCompat.getFont(itemView.context, com.ixvadex.R.font.gotham_bold)
            // For a count of 3 this gives "3Kg". The styles below cover only this part, not the
            // description appended after it.
            val spannableString = SpannableString("${item.count}Kg")
            // If the font cannot be loaded, the weight keeps the default typeface but still gets
            // the grey color.
            if (typeface != null) {
                spannableString.setSpan(
                    CustomTypefaceSpan("gotham", typeface),
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            val text = if(language == "en") item.display_name_english else item.display_name_bahasa
            val description =
                SpannableString(" | ${text}")
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context, com.ixvadex.R.color.carcoalGrey
                    )
                ), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.append(spannableString)
            spannableStringBuilder.append(description)
            findViewById<TextView>(R.id.quick_address).setText(spannableStringBuilder)
            findViewById<ImageView>(R.id.imgItemType).setImageDrawable(
                ContextCompat.getDrawable(
                    context, com.ixvadex.R.drawable.ic_wastebottle
                )
            )
            run {
                // Both branches write the margin because holders move between positions, and a
                // holder reused at another position must not keep the margin of its previous row.
                val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
                // Margin values are in pixels, so this gap varies with screen density. The first
                // row gets back its inflated top margin.
                layoutParams.topMargin = if (firstIndex) defaultTopMargin else 12
                // Assigning layoutParams back makes the view request a new layout so the changed
                // margin takes effect.
                itemView.layoutParams = layoutParams
            }
        }

    }

}
