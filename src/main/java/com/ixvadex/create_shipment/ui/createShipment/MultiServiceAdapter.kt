/*
 * Renders a list of MultiServiceMenu entries as selectable service rows, each with an image, a
 * title and description in the user's language, a rupiah price and, for a few service types, a
 * size label. The adapter owns a private copy of the list, which is filled through getInstance or
 * notifyDataSetChanged(data). Every later change goes through a method that mutates state and then
 * rebinds all rows: selecting a type, patching a price or size, or toggling the shimmer loading
 * state. Taps on available rows are passed to the AdapterListener with the row position and the
 * item.
 */
package com.ixvadex.create_shipment.ui.createShipment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.settings.MultiServiceMenu
import com.ixvadex.data.source.Prefs
import com.ixvadex.extension.gone
import com.ixvadex.extension.invisible
import com.ixvadex.extension.visible
import com.ixvadex.utils.NumberUtils

class MultiServiceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds references to the caller's MultiServiceMenu objects. updatePrice and updateSize
     * therefore change the caller's items in place.
     */
    private val list : MutableList<MultiServiceMenu> = mutableListOf()
    var changeSelectedBackground = false
    var listener : AdapterListener? = null
    var displaySize = false
    private var showShimmer = false
    /**
     * Compared by exact string equality with each item's serviceType when deciding which row gets
     * the highlighted border.
     */
    var selectedType : String = ""

    companion object {
        /**
         * Fills the list before any RecyclerView is attached. The notify call inside it therefore
         * has no observers yet.
         */
        fun getInstance(data : List<MultiServiceMenu>): MultiServiceAdapter {
            return MultiServiceAdapter().apply {
                notifyDataSetChanged(data)

            }
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                        R.layout.item_multi_service,
                        viewGroup,
                        false
                )
        )
    }


    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ViewHolder -> {
                val menuItem = list[position]
                viewHolder.bind(menuItem , position ,  list.size )
               // The listener is replaced on every bind and captures this bind's position and
               // item. The captured values stay current because every mutation in this adapter
               // triggers a full rebind.
               viewHolder.itemView.setOnClickListener {
                   // Taps on unavailable rows are swallowed, so the listener only ever receives
                   // available items.
                   if (menuItem.available) {
                       listener?.onItemClicked(position, menuItem)
                   }
               }
            }
        }
    }

    fun changeSelectedType(type : String) {
        selectedType = type
        notifyDataSetChanged()
    }

    /**
     * Only the first item whose serviceType matches is updated. For example, with rows [REGULAR,
     * INSTANT], updatePrice(15000, "INSTANT") sets index 1 to 15000. An unknown type changes
     * nothing, but all rows are still rebound.
     */
    fun updatePrice(price : Int , serviceType : String) {
        val index = list.indexOfFirst {
            it.serviceType == serviceType
        }
        if (index >= 0) {
            list[index].price = price
        }

        notifyDataSetChanged()
    }

    /**
     * Follows the same lookup rules as updatePrice. The stored size is shown only for the four
     * size-bearing service types checked in bind.
     */
    fun updateSize(size : String , serviceType : String) {
        val index = list.indexOfFirst {
            it.serviceType == serviceType
        }
        if (index >= 0) {
            list[index].size = size
        }

        notifyDataSetChanged()
    }

    inner class ViewHolder(
        private val view: View
    ) :
            RecyclerView.ViewHolder(view) {

        fun bind(item: MultiServiceMenu , position: Int , itemCount : Int) {
          with(view) {
              // When the preference is null the language falls back to "id". Any value other than
              // "en" selects the Bahasa name and description.
              val language = Prefs(context).language ?: "id"


              Glide.with(context).load(item.imageUrl).into(findViewById<ImageView>(R.id.image))
              findViewById<TextView>(R.id.title).text = if (language == "en") {
                  item.serviceName
              } else {
                  item.serviceNameBahasa
              }

              // Unavailable items use the service_unavailable string instead of their own
              // description. An empty description hides descText entirely.
              val desc = if (item.available) {
                  if (language == "en") {
                      item.description
                  } else {
                      item.descriptionBahasa
                  }
              } else {
                  context.getString(com.ixvadex.R.string.service_unavailable)
              }

              if (desc.isNotEmpty()) {
                  findViewById<TextView>(R.id.descText).visible()
                  findViewById<TextView>(R.id.descText).text = desc
              } else {
                  findViewById<TextView>(R.id.descText).gone()
              }

              if (item.available) {
                  // The size label depends on an exact match against these four serviceType
                  // strings. capitalize only upper-cases the first character, so "small" becomes
                  // "Small".
                  if (item.serviceType == "INSTANT MULTIDROP"
                          || item.serviceType == "INSTANT"
                          || item.serviceType == "INSTANT GOSEND"
                          || item.serviceType == "PAXEL BIG") {
                      findViewById<TextView>(R.id.textSize).visible()
                      findViewById<TextView>(R.id.textSize).text = item.size.capitalize()
                  } else {
                      findViewById<TextView>(R.id.textSize).gone()
                  }
              } else {
                  findViewById<TextView>(R.id.textSize).gone()
              }



              if (item.available) {

                  // Prices are formatted with NumberUtils.toIDR. A selected row gets the orange
                  // border and loses its divider, and every other row clears its background and
                  // shows the divider.
                  findViewById<TextView>(R.id.textPrice).text = if (item.available) { NumberUtils.toIDR(item.price) } else {
                      "-"
                  }

                  // This is an exact match, so only the row whose serviceType equals selectedType
                  // is highlighted.
                  if (selectedType == item.serviceType) {
                      findViewById<ConstraintLayout>(R.id.container).background =
                              ContextCompat.getDrawable(
                                      context,
                                      com.ixvadex.R.drawable.round_light_orange_border_primary
                              )

                      findViewById<View>(R.id.divider).gone()
                  } else {
                      findViewById<ConstraintLayout>(R.id.container).background = null
                      findViewById<View>(R.id.divider).visible()
                  }
              } else {
                  // Unavailable rows get a gray background whose rounded corners depend on
                  // position. With 3 rows, position 0 is top-rounded, 2 is bottom-rounded and 1 is
                  // square. With a single row, position 0 also equals itemCount - 1, and since the
                  // last-row check comes first it gets the bottom-rounded shape.
                  findViewById<ConstraintLayout>(R.id.container).background = if (position == itemCount -1) {
                      ContextCompat.getDrawable(context, com.ixvadex.R.drawable.button_lightgray_bottom_rounded)
                  }  else if (position == 0) {
                      ContextCompat.getDrawable(context, com.ixvadex.R.drawable.button_lightgray_top_rounded)
                  } else {
                      ContextCompat.getDrawable(context, com.ixvadex.R.drawable.button_lightgray)
                  }

                  findViewById<TextView>(R.id.descText).setTextColor(
                          ContextCompat.getColor(
                                  context,
                                  com.ixvadex.R.color.lightRed
                          )
                  )
                  findViewById<TextView>(R.id.descText).textSize = 14f
                  // Price and size are hidden for unavailable rows. The non-shimmer branch below
                  // only re-shows price for available items, so they stay hidden.
                  findViewById<TextView>(R.id.textPrice).gone()
                  findViewById<TextView>(R.id.textSize).gone()

                  // This replaces the description text set earlier in bind with the
                  // unavailable_service string, so that string is what an unavailable row finally
                  // shows.
                  findViewById<TextView>(R.id.descText).text = context.getString(com.ixvadex.R.string.unavailable_service)
              }

              // While loading, the real views are made invisible rather than gone so they keep
              // their space, and the shimmer placeholders are shown in their place.
              if (showShimmer) {
                  findViewById<TextView>(R.id.textPrice).invisible()
                  findViewById<TextView>(R.id.title).invisible()

                  findViewById<ImageView>(R.id.image).invisible()
                  if (item.available) {
                      if (item.serviceType == "INSTANT MULTIDROP"
                              || item.serviceType == "INSTANT"
                              || item.serviceType == "INSTANT GOSEND"
                              || item.serviceType == "PAXEL BIG") {
                          // For size-bearing types the label stays invisible rather than gone. It
                          // keeps its space during shimmer, matching the loaded layout.
                          findViewById<TextView>(R.id.textSize).invisible()
                      } else {
                          findViewById<TextView>(R.id.textSize).gone()
                      }
                  } else {
                      findViewById<TextView>(R.id.textSize).gone()
                  }

                  findViewById<ShimmerFrameLayout>(R.id.priceCreateShipmentShimmer).visible()
                  findViewById<ShimmerFrameLayout>(R.id.titleCreateShipmentShimmer).visible()
              } else {
                  // Price only becomes visible again for available items, because unavailable rows
                  // hid it above.
                  if (item.available) findViewById<TextView>(R.id.textPrice).visible()
                  findViewById<TextView>(R.id.title).visible()

                  findViewById<ImageView>(R.id.image).visible()
                  if (item.available) {
                      if (item.serviceType == "INSTANT MULTIDROP"
                              || item.serviceType == "INSTANT"
                              || item.serviceType == "INSTANT GOSEND"
                              || item.serviceType == "PAXEL BIG") {
                          findViewById<TextView>(R.id.textSize).visible()
                      } else {
                          findViewById<TextView>(R.id.textSize).gone()
                      }
                  } else {
                      findViewById<TextView>(R.id.textSize).gone()
                  }
                  findViewById<ShimmerFrameLayout>(R.id.priceCreateShipmentShimmer).gone()
                  findViewById<ShimmerFrameLayout>(R.id.titleCreateShipmentShimmer).gone()
              }
          }

        }
    }

    /**
     * Clears and refills the list, then rebinds every row. An empty list results in zero rows.
     */
    fun notifyDataSetChanged(data: List<MultiServiceMenu>) {
        list.clear()
        this.list.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Toggling the loading state rebinds all rows, so each row switches between shimmer
     * placeholders and real content in one pass.
     */
    fun showShimmer(showShimmer: Boolean) {
        this.showShimmer = showShimmer
        notifyDataSetChanged()
    }

    /**
     * Implemented by the host to react to a tap on an available service row.
     */
    interface AdapterListener {
        fun onItemClicked(position: Int , data : MultiServiceMenu)
    }
}
