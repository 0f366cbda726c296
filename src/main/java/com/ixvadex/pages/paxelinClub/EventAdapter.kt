/*
 * Lists events, or a single placeholder row when the list is empty. getItemCount and
 * getItemViewType look only at the list size, so an empty list yields one EMPTY_VIEW row and a
 * non-empty list yields only DEFAULT_VIEW rows. onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills only event rows. Tapping an event card pushes the item into
 * isOpenEvent for an observer, and updateEventList replaces the list and language together before
 * redrawing.
 */
package com.ixvadex.pages.paxelinClub

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.base.SingleLiveEvent
import com.ixvadex.data.model.ItemBenefit
import com.ixvadex.databinding.ItemEventBinding
import com.ixvadex.databinding.ItemEventEmptyBinding

class EventAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var eventList = mutableListOf<ItemBenefit>()
    var isOpenEvent: SingleLiveEvent<ItemBenefit> = SingleLiveEvent()
    private var userLanguage = "id"
    companion object {
        /**
         * These view-type codes are returned by getItemViewType and matched in onCreateViewHolder.
         */
        private const val DEFAULT_VIEW = 1
        private const val EMPTY_VIEW = 2
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            DEFAULT_VIEW -> {
                val binding = ItemEventBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                ViewHolder(binding)
            }

            EMPTY_VIEW -> {
                val binding = ItemEventEmptyBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                EmptyViewHolder(binding)
            }

            else -> {
                val binding = ItemEventBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                ViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int {
        // Reports one row for an empty list so the placeholder appears; with three events it
        // reports three.
        return if (eventList.size > 0) eventList.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (this.eventList.size > 0) {
            DEFAULT_VIEW
        } else {
            EMPTY_VIEW
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The placeholder holder has nothing to fill, so it is skipped. The type check also keeps
        // eventList from being indexed at position 0 when the list is empty.
        if (holder is ViewHolder) {
            val event = eventList[position]
            holder.bind(event)
        }

    }

    open inner class ViewHolder(private val binding: ItemEventBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(event: ItemBenefit) = with(binding) {
            val context = root.context
            binding.eventCard.setOnClickListener {
                openEventDetail(event)
            }

            binding.type.text =
                if (userLanguage == "en") event.type?.en else event.type?.indo
            binding.eventName.text =
                if (userLanguage == "en") event.titles?.en else event.titles?.indo
            // A null or empty date, and likewise a null or empty address, shows "-".
            binding.date.text = event.date.takeIf { it.isNullOrEmpty().not() } ?: "-"
            binding.location.text = event.address.takeIf { it.isNullOrEmpty().not() } ?: "-"
            Glide.with(context).load(event.imageUrl).into(binding.imgEvent)
        }
    }

    fun updateEventList(
        list: MutableList<ItemBenefit>,
        language: String
    ) {
        // The language is stored before notifyDataSetChanged so every rebound row picks up the new
        // texts.
        this.userLanguage = language
        eventList.clear()
        eventList.addAll(list)
        notifyDataSetChanged()
    }

    fun openEventDetail(event: ItemBenefit) {
        isOpenEvent.value = event
    }

    open inner class EmptyViewHolder(binding: ItemEventEmptyBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind() {
        }
    }
}
