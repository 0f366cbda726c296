/*
 * Shows a list of criteria as tappable rows and keeps each row's checked state in the selected
 * flag on the criterion object itself, not in the adapter. A tap flips that flag, reports the
 * change to the optional listener and publishes through selectedObserver whether at least one item
 * is checked. Items are only ever appended, so a caller loads the list once and then marks
 * preselected entries.
 */
package com.ixvadex.create_shipment.ui.hvsCriteria

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.settings.HvsCriteria
import com.ixvadex.data.source.Prefs
import com.ixvadex.utils.FontUtils

class HvsCriteriaAdapter : RecyclerView.Adapter<HvsCriteriaAdapter.ViewHolder>() {

    private val types: MutableList<HvsCriteria> = mutableListOf()
    val selectedObserver = MutableLiveData<Boolean>()

    fun getSelectedTypes(): List<HvsCriteria> = types.filter { it.selected }

    var selectListener: CriteriaAdapterSelectListener? = null

    /**
     * Appends rather than replaces, so calling this twice shows every item twice.
     */
    fun notifyDataSetChanged(menus: List<HvsCriteria>) {
        types.addAll(menus)
        notifyDataSetChanged()
    }

    private fun select(pos: Int) {
        types[pos].apply {
            // Flips the flag in place on the stored object, so any other holder of the same
            // instance sees the change too.
            selected = !selected
            if (selected) {
                selectListener?.onItemSelect(this)
            } else {
                selectListener?.onItemUnselect(this)
            }
            // True when any item is checked; for example, unchecking the last checked item
            // publishes false.
            selectedObserver.value = getSelectedTypes().isNotEmpty()
            notifyDataSetChanged()
        }
    }

    fun selectType(selectedType: HvsCriteria) {
        // Matches by the en text, so every item with an equal en value is checked. Nothing is ever
        // unchecked here, and the listener is not called.
        types.filter { it.en == selectedType.en }
            .forEach { it.selected = true }
        selectedObserver.value = getSelectedTypes().isNotEmpty()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_item_types, viewGroup, false)
        )
    }

    override fun getItemCount(): Int = types.size

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        with(holder) {
            bind(types[pos])
            // The captured position stays correct because every toggle triggers a full refresh
            // that rebinds all rows.
            view.setOnClickListener { select(pos) }
        }
    }

    open class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(type: HvsCriteria) {
            // Falls back to "id" when no language is stored. Any other stored value leaves the
            // title as it was, which may be text left over from a recycled row.
            val language = Prefs(view.context).language ?: "id"

            if (language == "en") {
                view.findViewById<TextView>(R.id.title).text = type.en
            } else if (language == "id") {
                view.findViewById<TextView>(R.id.title).text = type.indo
            }

            if (type.selected) {
                view.findViewById<TextView>(R.id.title)
                    .setTypeface(FontUtils.getFont(view.context, FontUtils.FONT.MEDIUM))
                view.findViewById<ImageView>(R.id.checklist).isSelected = true
            } else {
                view.findViewById<TextView>(R.id.title)
                    .setTypeface(FontUtils.getFont(view.context, FontUtils.FONT.BOOK))
                view.findViewById<ImageView>(R.id.checklist).isSelected = false
            }
        }
    }
}
