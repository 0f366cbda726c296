/*
 * Shows the selected waste types as one styled line per row, with dividers between rows. update
 * stores the language code and replaces the list. onBindViewHolder works out whether the row is
 * the last one. bind then builds a two-part text: the weight in a bold, grey style, followed by
 * the name in the chosen language. It hides the divider on the final row.
 */
package com.ixvadex.create_shipment.ui.createShipment

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.settings.PaxelRecycleTypeMenu
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import kotlinx.android.synthetic.main.item_view_wastetype.view.*

class WasteSelectedAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<PaxelRecycleTypeMenu>()
    // Only "en" selects the English display name; any other value selects the Bahasa one.
    var userLanguage: String = ""
    // Overwritten on every bind, so it reflects only the row bound most recently rather than any
    // fixed row.
    var lastIndex: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_view_wastetype, parent, false)
        return ViewHolder(view)
    }

    fun update(items: List<PaxelRecycleTypeMenu>, language: String) {
        userLanguage = language
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val item = items[position]
            // True only for the final position, for example position 2 when there are 3 items.
            lastIndex = position == items.lastIndex

            holder.bind(item, userLanguage, lastIndex)
        }
    }

    inner class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        fun bind(item: PaxelRecycleTypeMenu, language: String, lastIndex: Boolean) {
            // Create a SpannableStringBuilder to hold the final string
            val spannableStringBuilder = SpannableStringBuilder()

            // Define the style for the first span
            val quantityText = "${item.count}\tkg"
            // getFont can return null; the weight then keeps the default typeface but still gets
            // the colour span applied below.
            val firstFont: Typeface? =
                ResourcesCompat.getFont(itemView.context, com.ixvadex.R.font.gotham_bold)
            val firstSpannableString = SpannableString(quantityText)
            firstFont?.let {
                firstSpannableString.setSpan(
                    CustomTypefaceSpan("gotham", it),
                    0,
                    firstSpannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Second part: the display name in the user's language
            val secondText =
                "\t | ${if (language == "en") item.display_name_english else item.display_name_bahasa}"
            // Example: count 5 with language "en" gives 5, a tab, kg, a tab, " | " and then the
            // English name; this second part gets no span, so it keeps the TextView's own font and
            // colour.
            val secondSpannableString = SpannableString(secondText)


            // Covers the whole weight text, like the optional font span, so the colour is applied
            // whether or not the font loaded.
            firstSpannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        itemView.context,
                        com.ixvadex.R.color.carcoalGrey
                    )
                ),
                0,
                firstSpannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannableStringBuilder.append(firstSpannableString)
            spannableStringBuilder.append(secondSpannableString)

            itemView.textWasteType.text = spannableStringBuilder

            // Rows are recycled, so the divider is set explicitly both ways; otherwise a view
            // reused from the last row would keep it hidden.
            if (lastIndex) {
                itemView.divider.gone()
            } else {
                itemView.divider.visible()
            }
        }
    }
}
