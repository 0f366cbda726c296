/*
 * Shows item types as rows, each with a name and an icon, and diffs list updates with
 * ItemTypeDiffCallback. Binding loads the icon in one of two ways: from a remote image through
 * Glide, or from a drawable resource id stored in the image string. The first row keeps the top
 * margin from its layout, while every later row gets a fixed margin.
 */
package com.ixvadex.create_shipment.ui.orderDetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.shipment.ItemType

/**
 * List adapter for item types shown with an icon
 */
class NewItemTypeAdapter :
  ListAdapter<ItemType, NewItemTypeAdapter.ViewHolder>(ItemTypeDiffCallback()) {
  var userLanguage: String = ""

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_type_with_icon, parent, false))
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    getItem(position)!!.apply {
      holder.bind(this, userLanguage, position == 0)
    }
  }

  inner class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
    /**
     * Captured once from the inflated layout, so a holder recycled from a later row can restore
     * its original margin when it becomes the first row again.
     */
    private val initialTopMargin = (itemview.layoutParams as ViewGroup.MarginLayoutParams).topMargin

    fun bind(item: ItemType, language: String, firstIndex: Boolean) {
      with(itemView) {
        findViewById<TextView>(R.id.quick_address).text = item.name
        // Remote images show the placeholder drawable while loading and the same drawable on
        // failure.
        if (item.isItemType) {
          Glide.with(itemView)
              .load(item.image)
              .placeholder(ContextCompat.getDrawable(context, com.ixvadex.R.drawable.ic_account_on))
              .error(ContextCompat.getDrawable(context, com.ixvadex.R.drawable.ic_account_on))
              .into(findViewById<ImageView>(R.id.imgItemType))
        } else {
          // Here the image string holds a resource id. A null image yields no drawable, and a
          // non-numeric string makes toInt throw.
          findViewById<ImageView>(R.id.imgItemType).setImageDrawable(
              item.image?.toInt()?.let { ContextCompat.getDrawable(context, it) })
        }
        val params = this.layoutParams as ViewGroup.MarginLayoutParams
        // The 12 is in pixels, the unit MarginLayoutParams uses.
        params.topMargin = if (firstIndex) initialTopMargin else 12
        this.layoutParams = params
      }
    }
  }
}
