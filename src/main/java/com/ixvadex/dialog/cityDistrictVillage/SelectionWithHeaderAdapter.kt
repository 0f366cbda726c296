/*
 * Shows a list of strings in a RecyclerView, sorted and split into sections, each headed by a row
 * holding the first character of the items below it. notifyDataSetChanged(data) stores the raw
 * strings in fullList and calls filterDataSetChanged. That method rebuilds list as JsonObjects
 * with a "name" and a "header" flag, and every other method reads only list. getItemViewType picks
 * the row layout from the flag, and the listener hears of item clicks and of the new header set
 * after each rebuild.
 */
package com.ixvadex.dialog.cityDistrictVillage

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ixvadex.R
import com.ixvadex.databinding.ItemSelectionBinding
import com.ixvadex.databinding.ItemSelectionHeaderBinding

class SelectionWithHeaderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val DEFAULT_VIEW : Int = 1
        private const val HEADER_VIEW : Int = 2



        /**
         * Loads the data before any listener can be set, so the headerUpdated call from this first
         * rebuild goes nowhere.
         */
        fun getInstance(data: Array<String> = arrayOf()) : SelectionWithHeaderAdapter {
            val adapter = SelectionWithHeaderAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    /**
     * Unfiltered input as given, kept so that each new filter starts from all entries rather than
     * from the last result.
     */
    private val fullList = arrayListOf<String>()
    /**
     * Rows as displayed, with headers and items interleaved; positions sent to the listener and
     * returned by getPositionByValue index into this list, so header rows are counted too.
     */
    private val list = arrayListOf<JsonObject>()
    var changeSelectedBackground : Boolean = false
    var hideCheckIndicator : Boolean = false
    var selectedTitle : String = ""
    var listener : AdapterListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DEFAULT_VIEW -> {
                val binding = ItemSelectionBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                ViewHolder(binding)
            }
            HEADER_VIEW -> {
                val binding = ItemSelectionHeaderBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                HeaderViewHolder(binding)
            }
            else -> {
                val binding = ItemSelectionBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                ViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int = when (list[position].get("header").asBoolean) {
        true -> HEADER_VIEW
        false-> DEFAULT_VIEW
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                val item = list[position]
                viewHolder.bind(item)
                // The click handler captures the position at bind time, so it reports the index
                // the row had when it was last bound.
                viewHolder.itemView.setOnClickListener {
                    listener?.onItemClicked(position, item.get("name").asString)
                }
            }
            is HeaderViewHolder -> {
                val item = list[position]
                viewHolder.bind(item)
            }
        }
    }

    /**
     * Scans list in order and returns the first index whose name equals value ignoring case, or
     * -1; a one-character value can match a header row, whose name is a single character.
     */
    fun getPositionByValue(value: String) : Int {
        list.mapIndexed { index, item ->
            if (item.get("name").asString.equals(value, true)) {
                return index
            }
        }
        return -1
    }

    /**
     * Replaces the stored entries and clears any filter by rebuilding with an empty search value.
     */
    fun notifyDataSetChanged(data: Array<String>) {
        fullList.clear()
        fullList.addAll(data)
        filterDataSetChanged("")
    }

    fun filterDataSetChanged(value: String) {
        // An empty value keeps every entry; otherwise the match is a case-insensitive substring
        // test, e.g. "ber" keeps both "Berlin" and "Aberdeen".
        val filteredList = if (value.isNotEmpty()) fullList.filter { it.contains(value, true) } else fullList
        list.clear()
        // sorted() uses case-sensitive order, so upper-case initials come first; a header is added
        // whenever an entry's first character differs, ignoring case, from the previous item's.
        // E.g. "Bern", "Aachen", "Berlin" give A, Aachen, B, Berlin, Bern, while "Apple", "Beta",
        // "alpha" give headers A, B and a. Entries must be non-empty because first() is taken.
        filteredList.sorted().map { item ->
            val lastItem = list.lastOrNull()
            if (lastItem != null && lastItem.get("name").asString.first().equals(item.first(), true)) {
                val itemToAdd = JsonObject().apply {
                    addProperty("name", item)
                    addProperty("header", false)
                }
                list.add(itemToAdd)
            } else {
                val header = JsonObject().apply {
                    addProperty("name", item.first())
                    addProperty("header", true)
                }
                list.add(header)
                val itemToAdd = JsonObject().apply {
                    addProperty("name", item)
                    addProperty("header", false)
                }
                list.add(itemToAdd)
            }
        }
        // The listener gets only the header rows, in display order, after the view has been told
        // to refresh.
        notifyDataSetChanged()
        listener?.headerUpdated(list.filter { it.get("header").asBoolean } )
    }

    inner class ViewHolder(
            private val binding: ItemSelectionBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: JsonObject) {
            with(binding.root.context) {
                val itemValue = item.get("name").asString
                binding.title.text = itemValue
                // Every style property is set in both branches because holders are reused for
                // other rows; the background changes only when changeSelectedBackground is on, so
                // otherwise the layout's own background stays.
                binding.checkIcon.visibility = if (hideCheckIndicator) View.GONE else View.VISIBLE
                if (selectedTitle.equals(itemValue, true)) {
                    binding.title.setTypeface(binding.title.typeface, Typeface.BOLD)
                    val color = ContextCompat.getColor(this,R.color.colorPrimary)
                    binding.title.setTextColor(color)
                    ImageViewCompat.setImageTintList(binding.checkIcon, ColorStateList.valueOf(color))
                    if (changeSelectedBackground) {
                        binding.container.background =  ContextCompat.getDrawable(this,R.color.lightGray)
                    }
                } else {
                    binding.title.setTypeface(Typeface.create(binding.title.typeface, Typeface.NORMAL))
                    val color = ContextCompat.getColor(this,R.color.blueLight)
                    binding.title.setTextColor(ContextCompat.getColor(this,R.color.carcoalGrey))
                    ImageViewCompat.setImageTintList(binding.checkIcon, ColorStateList.valueOf(color))
                    if (changeSelectedBackground) {
                        binding.container.background =  ContextCompat.getDrawable(this,R.color.transparent)
                    }
                }
            }
        }
    }

    inner class HeaderViewHolder(private val binding: ItemSelectionHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: JsonObject) {
            with(binding.root.context) {
                val itemValue = item.get("name").asString
                binding.title.text = itemValue
            }
        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: String)

        fun headerUpdated(data: List<JsonObject>)
    }
}
