/*
 * Renders time-slot labels in one list, with the disabled slots drawn first and the selectable
 * slots after them. The two string lists are separate, so row positions span both. getItemViewType
 * and onBindViewHolder map each position into the right list by the size of disabledList. A click
 * on a selectable slot stores its label as selected, refreshes all rows and then calls the
 * caller's callback. The selected row is drawn with a highlight background and a bold font.
 */
package com.ixvadex.create_shipment.dialog.schedulePicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.create_shipment.databinding.ItemTimeSchedulePickerBinding
import com.ixvadex.utils.FontUtils

class SchedulePickerTimeAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Unlike the day adapter, disabled labels are extra rows rather than flags on this list, which
     * is why getItemCount adds both sizes.
     */
    private val list: MutableList<String> = ArrayList()
    private val disabledList: MutableList<String> = ArrayList()
    /**
     * Matched by string equality, so two rows with the same label would both highlight.
     */
    private var selected: String = ""

    private var listener: AdapterListener? = null

    /**
     * Replaces any earlier listener. The position handed to result is the adapter position, which
     * includes the disabled rows; it is not an index into list.
     */
    fun addOnItemClickListener(result: (position: Int, item: String) -> Unit) {
        this.listener = object : AdapterListener {
            override fun onItemClicked(position: Int, item: String) {
                setSelected(item)
                result(position, item)
            }
        }
    }

    companion object {
        private const val DEFAULT_VIEW = 1
        private const val DISABLE_VIEW = 2
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, item: String)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            DISABLE_VIEW -> {
                val binding = ItemTimeSchedulePickerBinding.inflate(
                    LayoutInflater.from(viewGroup.context), viewGroup, false
                )
                return DisabledViewHolder(binding)
            }
            DEFAULT_VIEW -> {
                val binding = ItemTimeSchedulePickerBinding.inflate(
                    LayoutInflater.from(viewGroup.context), viewGroup, false
                )
                return ViewHolder(binding)
            }
            else -> {
                val binding = ItemTimeSchedulePickerBinding.inflate(
                    LayoutInflater.from(viewGroup.context), viewGroup, false
                )
                return ViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int = list.size + disabledList.size

    // Disabled slots come first, followed by the selectable ones
    override fun getItemViewType(position: Int): Int {
        // For example, with two disabled and three selectable slots, positions 0 and 1 are
        // disabled and positions 2 to 4 are selectable.
        return if (position < disabledList.size) {
            DISABLE_VIEW
        } else
            DEFAULT_VIEW
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                // Subtracting the disabled count turns the adapter position into an index into
                // list; in the example above, position 3 binds list[1].
                viewHolder.bind(list[position - disabledList.size])
                viewHolder.itemView.setOnClickListener {
                    listener?.onItemClicked(position, list[position - disabledList.size])
                }
            }
            is DisabledViewHolder -> {
                viewHolder.bind(disabledList[position])
            }
        }
    }

    fun setData(data: List<String>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun setDisabledData(data: List<String>) {
        disabledList.clear()
        disabledList.addAll(data)
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged(data: List<String>, disabledData: List<String>) {
        list.clear()
        list.addAll(data)
        disabledList.clear()
        disabledList.addAll(disabledData)
        notifyDataSetChanged()
    }

    /**
     * A full refresh lets the old selected row drop its highlight and bold font.
     */
    fun setSelected(id: String) {
        selected = id
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ItemTimeSchedulePickerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: String) {
            val context = binding.root.context
            binding.titleText.text = item
            binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.carcoalGrey))
            // The typeface is set in both branches because recycled holders keep the font from
            // their previous bind.
            if (selected == item) {
                binding.root.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_round_milk_primary)
                binding.titleText.typeface = FontUtils.getFont(context, FontUtils.FONT.BOLD)
            } else {
                binding.root.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_white)
                binding.titleText.typeface = FontUtils.getFont(context, FontUtils.FONT.BOOK)
            }
        }
    }

    inner class DisabledViewHolder(private val binding: ItemTimeSchedulePickerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Disabled slots get no click listener and always use the regular font with a muted
         * colour, whatever the value of selected.
         */
        fun bind(item: String) {
            val context = binding.root.context
            binding.titleText.text = item
            binding.root.background =
                ContextCompat.getDrawable(context, R.drawable.bg_round_magnolia)

            binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.silver))
            binding.titleText.typeface = FontUtils.getFont(context, FontUtils.FONT.BOOK)
        }
    }
}
