/*
 * Renders a list of calendar days as selectable or disabled tiles and tracks one selected day.
 * RecyclerView asks getItemViewType for each position, which checks the date against disabledList;
 * onCreateViewHolder then creates the matching holder, and onBindViewHolder fills it. Only
 * selectable tiles get a click handler. A click goes through the wrapped listener, which stores
 * the date as selected and redraws every row before the caller's callback runs. setData,
 * setDisabledData and the two-list overload replace the lists and refresh everything.
 */
package com.ixvadex.create_shipment.dialog.schedulePicker

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.create_shipment.databinding.ItemDaySchedulePickerBinding
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import java.util.Date

class SchedulePickerDayAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds every day shown, in display order; disabledList only marks which of these render
     * disabled, so a disabled date absent from here is never shown.
     */
    private val list: MutableList<Date> = ArrayList()
    private val disabledList: MutableList<Date> = ArrayList()
    /**
     * Compared with ==, which is Date.equals, so a row highlights only when its time matches this
     * value to the millisecond.
     */
    private var selected: Date? = null

    private var listener: AdapterListener? = null

    /**
     * Replaces any earlier listener; until this is called, clicks on rows do nothing. The wrapper
     * marks the item selected first, so the caller's callback runs after the refresh is queued.
     */
    fun addOnItemClickListener(result: (position: Int, item: Date) -> Unit) {
        this.listener = object : AdapterListener {
            override fun onItemClicked(position: Int, item: Date) {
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
        fun onItemClicked(position: Int, item: Date)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // All branches inflate the same layout and differ only in holder class; an unknown view
        // type falls back to the selectable holder.
        when (viewType) {
            DISABLE_VIEW -> {
                val binding = ItemDaySchedulePickerBinding.inflate(
                    LayoutInflater.from(viewGroup.context), viewGroup, false
                )
                return DisabledViewHolder(binding)
            }
            DEFAULT_VIEW -> {
                val binding = ItemDaySchedulePickerBinding.inflate(
                    LayoutInflater.from(viewGroup.context), viewGroup, false
                )
                return ViewHolder(binding)
            }
            else -> {
                val binding = ItemDaySchedulePickerBinding.inflate(
                    LayoutInflater.from(viewGroup.context), viewGroup, false
                )
                return ViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int {
        // contains uses Date.equals, so a disabled entry must equal a listed date to the
        // millisecond; for example the same day at another hour stays selectable.
        return if (disabledList.contains(list[position]))
            DISABLE_VIEW
        else
            DEFAULT_VIEW
    }

    /**
     * Disabled holders get no click listener, so a disabled day can never become selected through
     * a click.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                viewHolder.bind(list[position])
                viewHolder.itemView.setOnClickListener {
                    listener?.onItemClicked(position, list[position])
                }
            }
            is DisabledViewHolder -> {
                viewHolder.bind(list[position])
            }
        }
    }

    fun setData(data: List<Date>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun setDisabledData(data: List<Date>) {
        disabledList.clear()
        disabledList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Swaps both lists with a single full refresh, where calling setData and setDisabledData in
     * turn would refresh twice.
     */
    fun notifyDataSetChanged(data: List<Date>, disabledData: List<Date>) {
        list.clear()
        list.addAll(data)
        disabledList.clear()
        disabledList.addAll(disabledData)
        notifyDataSetChanged()
    }

    /**
     * A full refresh is needed so the previously highlighted row is rebound and loses its
     * highlight.
     */
    fun setSelected(id: Date) {
        selected = id
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: ItemDaySchedulePickerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Date) {
            val context = binding.root.context
            // The title shows the localized today string for the current day and the full weekday
            // name otherwise, while dayText holds the two-digit day of month.
            val today = DateUtils.isToday(item.time)
            binding.titleText.text =
                if (today) context.getString(R.string.today) else com.ixvadex.utils.DateUtils(context).dateToString(
                    item,
                    "EEEE"
                )
            binding.dayText.text = com.ixvadex.utils.DateUtils(context).dateToString(item, "dd")
            binding.closingText.gone()
            binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.carcoalGrey))
            binding.dayText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            // Only this holder applies the selected background, so a disabled date never shows as
            // selected even when it equals selected.
            if (selected == item) {
                binding.root.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_round_milk_primary)
            } else {
                binding.root.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_round_cloud_border_bluelight)
            }
        }
    }

    inner class DisabledViewHolder(private val binding: ItemDaySchedulePickerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Date) {
            val context = binding.root.context
            val today = DateUtils.isToday(item.time)
            binding.titleText.text =
                if (today) context.getString(R.string.today) else com.ixvadex.utils.DateUtils(context).dateToString(
                    item,
                    "EEEE"
                )
            binding.dayText.text = com.ixvadex.utils.DateUtils(context).dateToString(item, "dd")
            binding.root.background =
                ContextCompat.getDrawable(context, R.drawable.round_cloud)
            // The closing label is shown only on disabled days; the selectable holder hides it on
            // every bind.
            binding.closingText.visible()
            binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.lightRed))
            binding.dayText.setTextColor(ContextCompat.getColor(context, R.color.lightRed))
        }
    }
}
