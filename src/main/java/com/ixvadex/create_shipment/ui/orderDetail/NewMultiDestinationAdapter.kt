/*
 * Renders the shipment destinations as numbered cards and reports taps on a card, its delete
 * button and its item name area to the host's AdapterListener. Each bind uses the location's name
 * and address to choose between showing filled details and showing only a prompt to add item
 * details. It also rewrites the phone into +62 form on the location object itself, and sets the
 * delete button and dividers from the item's place in the list. Items are diffed with
 * LocationDiffCallback.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.create_shipment.databinding.ItemDestinationNewBinding
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.gone
import com.ixvadex.extension.invisible
import com.ixvadex.extension.visible

class NewMultiDestinationAdapter(private val listener: AdapterListener) :
  ListAdapter<Location, NewMultiDestinationAdapter.ViewHolder>(LocationDiffCallback()) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ItemDestinationNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      .let {
        ViewHolder(it)
      }
  }

  override fun onBindViewHolder(holder: NewMultiDestinationAdapter.ViewHolder, position: Int) {
    // itemCount is passed so each row knows whether it is the only row or the last one.
    holder.bind(getItem(position), position, itemCount)
  }

  inner class ViewHolder(private val binding: ItemDestinationNewBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
      item: Location,
      position: Int,
      total: Int
    ) {
      binding.apply {
        // Numbering is one-based: position 0 shows as destination 1.
        titleSequence.text = root.context.getString(R.string.destination_item, position + 1)
        if (item.name.isNotEmpty() && item.placeDetailAddress.isNotEmpty()) {
          textDestinationName.text = item.name

          textDestinationAddress.text = item.placeDetailAddress

          // Normalize the phone number to the +62 prefix
          item.apply {
            if (item.name.isNotEmpty() && item.placeDetailAddress.isNotEmpty()) {
              // For example, 0812 becomes +62812, 62812 becomes +62812 and 812 becomes +62812,
              // while +62812 or an empty phone is left as is.
              if (item.phone.isNotEmpty() && item.phone.startsWith("0")) {
                // The rewritten phone is stored back on the Location held by the list, so later
                // reads of this item see the normalized value.
                item.phone = item.phone.replaceFirst(Regex("^0"), "+62")
              } else if (item.phone.isNotEmpty() && item.phone.startsWith("62")) {
                item.phone = "+${item.phone}"
              } else if (item.phone.isNotEmpty() && !item.phone.startsWith("+62")) {
                item.phone = "+62${item.phone}"
              }
            }
          }

          textDestinationPhone.text = item.phone
          textDestinationName.visible()
          textDestinationAddress.visible()
          textDestinationPhone.visible()
          if (item.itemName.isNotEmpty()) {
            separator.visible()
            textDestinationItemName.visible()
            textDestinationItemName.text = item.itemName
            textDestinationItemName.setTextColor(
              ContextCompat.getColor(
                root.context,
                R.color.greyish_brown
              )
            )
          } else {
            // With no item name, the card still shows the separator and a prompt to add item
            // details in place of a name.
            separator.visible()
            textDestinationItemName.visible()
            textDestinationItemName.text = root.context.getString(R.string.add_details_items)
          }
        } else {
          // A location without both a name and an address collapses its detail views. The
          // separator is made invisible rather than gone, so it still takes up space.
          textDestinationName.gone()
          textDestinationAddress.gone()
          textDestinationPhone.gone()
          separator.invisible()
          textDestinationItemName.gone()
          textDestinationItemName.text = root.context.getString(R.string.add_details_items)
        }
        // A single destination cannot be deleted and shows no dividers. With several destinations,
        // every card gets the delete button, and only cards before the last show dividers; with 3
        // items, positions 0 and 1 show them and position 2 does not.
        if (total <= 1) {
          buttonDelete.gone()
          dividerDestinationBottom.gone()
          dividerPickUpDestination.gone()
        } else {
          buttonDelete.visible()
          if (position + 1 == total) {
            dividerPickUpDestination.gone()
            dividerDestinationBottom.gone()
          } else {
            dividerDestinationBottom.visible()
            dividerPickUpDestination.visible()
          }
        }

        // Each listener passes the position and item captured at this bind.
        root.setOnClickListener {
          listener.onItemClicked(position, item)
        }
        buttonDelete.setOnClickListener {
          listener.onDeleteClicked(position, item)
        }
        containerItemName.setOnClickListener{
          listener.onItemNameClicked(position,item)
        }
      }
    }

    fun onDeleteClicked(position: Int, data: Location) {
      currentList.toMutableList().removeAt(position)
      notifyItemRemoved(position)
    }
  }

  interface AdapterListener {
    fun onItemClicked(position: Int, data: Location)
    fun onItemNameClicked(position: Int, data: Location)
    fun onDeleteClicked(position: Int, data: Location)
  }
}
