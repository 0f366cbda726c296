/*
 * Feeds a RecyclerView of locations that, outside search mode, can be preceded by fixed rows: a
 * header with home and work shortcuts, then a second header and a saved-address entry, followed by
 * the location rows. Location data is held twice: tempItem keeps the full list given to
 * notifyDataSetChanged(list), while locationList is the visible, possibly filtered, copy that
 * search, resetSearch and addAllTempItem rebuild from it. getItemCount, getItemViewType and
 * onBindViewHolder each recompute the same prefix count from the withHome, withWork and
 * withSavedAddress flags, so changing the fixed rows means editing all three together. Clicks go
 * to an OnItemClickListener set beforehand; with none set, taps do nothing.
 */
package com.ixvadex.pages.locationSelector.savedaddress

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.visible
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

class SavedAddressAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Chooses a header instead of the saved-address row at the positions after home and work. The
     * withSavedAddress setter keeps it equal to that flag, but it can also be set directly, and
     * doing so does not refresh the list.
     */
    var headerOther = false

    /**
     * Setting this refreshes the whole list so the home row switches between its saved and add
     * state; workLocation works the same way for the work row.
     */
    var homeLocation: Location? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var workLocation: Location? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Rows currently shown after the fixed rows; the search methods rebuild it from tempItem.
     */
    private val locationList: MutableList<Location> = mutableListOf()
    /**
     * Query reapplied by resetSearch; search() does not store its argument here, so the caller
     * must keep this in sync.
     */
    var textInputSearch = ""

    /**
     * Full unfiltered list, replaced only by notifyDataSetChanged(list); clearData leaves it
     * intact, so a later search or addAllTempItem brings the items back.
     */
    private val tempItem = mutableListOf<Location>()
    /**
     * While true, the fixed rows are dropped: the count is the filtered size, or 1 for the
     * not-found row when nothing matches, and positions map straight to locationList.
     */
    var onSearch = false


    private var listener: OnItemClickListener? = null

    /**
     * Home or work adds one shared header plus its own row; withSavedAddress adds two rows, a
     * header and the saved-address entry.
     */
    var withHome = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    var withWork = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Copies the value to headerOther so the second header appears together with the saved-address
     * row.
     */
    var withSavedAddress = false
        set(value) {
            field = value
            headerOther = value
            notifyDataSetChanged()
        }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Copies the list into both the visible and the master list, which drops any active filter;
     * onSearch is not reset here.
     */
    fun notifyDataSetChanged(locationList: List<Location>) {
        this.locationList.clear()
        this.locationList.addAll(locationList)

        this.tempItem.clear()
        this.tempItem.addAll(locationList)

        notifyDataSetChanged()
    }

    fun clearData() {
        this.locationList.clear()
        notifyDataSetChanged()
    }

    /**
     * Case-insensitive substring match on name using the default locale, always run over the full
     * tempItem list so that narrowing and widening a query both work; e.g. query "OF" keeps a
     * location named "Office". An empty query matches every item and leaves search mode, so the
     * fixed rows return.
     */
    fun search(query: String) {
        this.onSearch = true
        locationList.clear()
        val filterList = tempItem.filter {
            it.name.lowercase(Locale.getDefault())
                .contains(query.lowercase(Locale.getDefault()))
        }
        locationList.addAll(filterList)

        if (query.isEmpty()) this.onSearch = false
        notifyDataSetChanged()
    }

    /**
     * Shows the full list again and leaves search mode.
     */
    fun addAllTempItem() {
        this.onSearch = false
        locationList.clear()
        locationList.addAll(tempItem)
        notifyDataSetChanged()
    }

    /**
     * Re-filters with textInputSearch, for example after the list is refreshed, without changing
     * onSearch.
     */
    fun resetSearch() {
        locationList.clear()
        val filterTemp = tempItem.filter {
            it.name.lowercase(Locale.getDefault())
                .contains(textInputSearch.lowercase(Locale.getDefault()))
        }
        locationList.addAll(filterTemp)
        notifyDataSetChanged()
    }

    /**
     * HOME_VIEW and WORK_VIEW inflate the same layout, and their holders differ only in icons and
     * texts. Any other type, including 0 from super.getItemViewType, gets the plain not-found row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            DEFAULT_VIEW -> DefaultView(
                inflater.inflate(
                    R.layout.item_contact,
                    parent,
                    false
                )
            )
            HEADER_VIEW -> HeaderView(
                inflater.inflate(
                    R.layout.item_header_contact,
                    parent,
                    false
                )
            )
            HOME_VIEW -> HomeView(inflater.inflate(R.layout.item_location_home, parent, false))

            WORK_VIEW -> WorkView(inflater.inflate(R.layout.item_location_home, parent, false))
            SAVED_ADDRESS_VIEW -> SavedAddressView(
                inflater.inflate(
                    R.layout.item_location_saved_address,
                    parent,
                    false
                )
            )
            SAVED_ADDRESS_VIEW_NOT_FOUND -> NotFoundSearchAddress(
                inflater.inflate(
                    R.layout.item_empty,
                    parent,
                    false,
                )
            )
            else -> NotFoundView(
                inflater.inflate(
                    R.layout.item_location_not_found,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Empty list: 1 in search mode for the not-found row, otherwise only the fixed rows. Non-empty
     * list: search mode shows just the matches, otherwise the fixed rows plus the locations.
     * Example with home, work and saved address all on and 3 locations: 1 + 1 + 1 + 2 + 3 = 8.
     */
    override fun getItemCount(): Int {
        if (locationList.isEmpty()) {
            return if (onSearch) 1
            else {
                return if (withHome || withWork || withSavedAddress) {
                    val withSingle = if (withHome || withWork) 1 else 0
                    val home = if (withHome) 1 else 0
                    val work = if (withWork) 1 else 0
                    val other = if (!withSavedAddress) 0 else 2
                    withSingle + home + work + other
                } else {
                    return 0
                }
            }
        }
        return if (locationList.isEmpty()) 0
        else {
            if (onSearch) locationList.size
            else {
                if (withHome || withWork || withSavedAddress) {
                    val withSingle = if (withHome || withWork) 1 else 0
                    val home = if (withHome) 1 else 0
                    val work = if (withWork) 1 else 0
                    val other = if (!withSavedAddress) 0 else 2
                    withSingle + home + work + other + locationList.size
                } else {
                    return locationList.size
                }
            }
        }
    }


    /**
     * Outside search mode the prefix count is subtracted; with all three flags on it is 5, so
     * position 5 binds locationList[0]. In search mode the position is used unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var index = position
        if (!onSearch) {
            // Skip the header, home, work and saved-address rows placed before the locations
            val withSingle = if (withHome || withWork) 1 else 0
            val home = if (withHome) 1 else 0
            val work = if (withWork) 1 else 0
            val other = if (!withSavedAddress) 0 else 2
            index = position - (withSingle + home + work + other)
        }
        // Only a header at position 0 with home or work enabled reads favourites; any later header
        // reads others.
        when (holder) {
            is DefaultView -> {
                val targetLocationIndex = locationList[index]
                holder.bind(targetLocationIndex)
                holder.itemView.setOnSingleClickListener {
                    // Rows flagged isHeaderAddress are shown but do nothing when tapped; the check
                    // reads the list at click time, using the index computed at bind.
                    if (!locationList[index].isHeaderAddress) {
                        listener?.onItemClick(targetLocationIndex)
                    }
                }
            }
            is HeaderView -> holder.bind(position == 0 && (withHome || withWork))
            is HomeView -> {
                holder.bind(homeLocation)
                holder.itemView.setOnSingleClickListener {
                    listener?.onHomeItemClick(homeLocation)
                }
            }
            is WorkView -> {
                holder.bind(workLocation)
                holder.itemView.setOnSingleClickListener {
                    // Work taps also go through onHomeItemClick, passing workLocation, which is
                    // null while no work address is saved.
                    listener?.onHomeItemClick(workLocation)
                }
            }
            is SavedAddressView -> {
                holder.bind()
                holder.itemView.setOnSingleClickListener {
                    listener?.onSavedAddressClick()
                }
            }
            is NotFoundSearchAddress -> holder.bind()
        }
    }

    /**
     * Follows the same prefix layout as getItemCount. With home, work and saved address all on,
     * positions 0 to 4 are header (favourites), home, work, header (others) and saved address, and
     * 5 onwards are locations. In search mode every row is a location, or the single not-found row
     * when nothing matches.
     */
    override fun getItemViewType(position: Int): Int {
        return if (locationList.isEmpty()) {
            if (onSearch) SAVED_ADDRESS_VIEW_NOT_FOUND
            else if (!withHome && !withWork && !withSavedAddress) super.getItemViewType(position)
            else when (position) {
                0 -> if (withHome) HEADER_VIEW
                else if (withWork) HEADER_VIEW
                else if (withHome) HOME_VIEW
                else if (withWork) WORK_VIEW
                else if (headerOther) HEADER_VIEW
                else SAVED_ADDRESS_VIEW
                1 -> if (withHome) HOME_VIEW
                else if (withWork) WORK_VIEW
                else if (headerOther) HEADER_VIEW
                else SAVED_ADDRESS_VIEW
                2 -> if (withHome && withWork) WORK_VIEW
                else if (headerOther) HEADER_VIEW
                else SAVED_ADDRESS_VIEW
                3 -> if (withHome && withWork && headerOther) HEADER_VIEW else SAVED_ADDRESS_VIEW
                else -> SAVED_ADDRESS_VIEW
            }
        } else {
            if (locationList.isEmpty()) super.getItemViewType(position)
            else {
                if (onSearch) DEFAULT_VIEW
                else if (!withHome && !withWork && !withSavedAddress) DEFAULT_VIEW
                else when (position) {
                    0 -> if (withHome) HEADER_VIEW
                    else if (withWork) HEADER_VIEW
                    else if (withHome) HOME_VIEW
                    else if (withWork) WORK_VIEW
                    else if (headerOther) HEADER_VIEW
                    else SAVED_ADDRESS_VIEW
                    1 -> if (withHome) HOME_VIEW
                    else if (withWork) WORK_VIEW
                    else if (headerOther) HEADER_VIEW
                    else SAVED_ADDRESS_VIEW
                    2 -> if (withHome && withWork) WORK_VIEW
                    else if (headerOther) HEADER_VIEW
                    else SAVED_ADDRESS_VIEW
                    3 -> if (withHome && withWork && headerOther) HEADER_VIEW
                    else if (withSavedAddress) SAVED_ADDRESS_VIEW
                    else DEFAULT_VIEW
                    4 -> if (withHome && withWork && withSavedAddress) SAVED_ADDRESS_VIEW else DEFAULT_VIEW
                    else -> {
                        DEFAULT_VIEW
                    }
                }
            }
        }
    }

    /**
     * Holds no data; used for any view type not matched in onCreateViewHolder.
     */
    class NotFoundView(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Empty-search row. bind sets the same icon and texts every time and makes the icon visible
     * through the visible extension.
     */
    class NotFoundSearchAddress(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val imgItemEmpty: ImageView = itemView.findViewById(R.id.imgEmptyIcon)
        private val emptyTitle: TextView = itemView.findViewById(R.id.emptyTitle)
        private val emptySubtitle: TextView = itemView.findViewById(R.id.emptySubtitle)

        fun bind() {
            imgItemEmpty.setImageResource(R.drawable.ic_img_empty_general)
            emptyTitle.setText(R.string.search_saved_address_empty_title)
            emptySubtitle.setText(R.string.search_saved_address_empty_subtitle)
            imgItemEmpty.visible()
        }
    }

    /**
     * Static row whose layout needs no data; only the click set in onBindViewHolder matters.
     */
    class SavedAddressView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
        }
    }

    /**
     * A null location shows the white icon with the add-home text, and a saved one shows the black
     * icon with the saved-home text. The views are looked up again on every bind.
     */
    class HomeView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(location: Location?) {
            location?.let {
                itemView.findViewById<ImageView>(R.id.iconHome)
                    .setImageResource(R.drawable.ic_home_black)
                itemView.findViewById<TextView>(R.id.textHome).text =
                    itemView.context.getString(R.string.saved_home)
            } ?: kotlin.run {
                itemView.findViewById<ImageView>(R.id.iconHome)
                    .setImageResource(R.drawable.ic_home_white)
                itemView.findViewById<TextView>(R.id.textHome).text =
                    itemView.context.getString(R.string.add_home)
            }
        }
    }

    /**
     * Uses the same layout ids as HomeView, with work icons and texts.
     */
    class WorkView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(location: Location?) {
            location?.let {
                itemView.findViewById<ImageView>(R.id.iconHome)
                    .setImageResource(R.drawable.ic_work_black)
                itemView.findViewById<TextView>(R.id.textHome).text =
                    itemView.context.getString(R.string.saved_work)
            } ?: kotlin.run {
                itemView.findViewById<ImageView>(R.id.iconHome)
                    .setImageResource(R.drawable.ic_work_white)
                itemView.findViewById<TextView>(R.id.textHome).text =
                    itemView.context.getString(R.string.add_work)
            }
        }
    }

    /**
     * Shows the location name and tints the circular icon purple using SCREEN blending.
     */
    class DefaultView(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(location: Location) {
            view.findViewById<TextView>(R.id.textLabel).text = location.name
            val color = ContextCompat.getColor(view.context, R.color.purple)
            val colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SCREEN)
            view.findViewById<CircleImageView>(R.id.icon).colorFilter = colorFilter
        }
    }

    /**
     * The flag picks the favourites or the others label; onBindViewHolder decides which one from
     * the position.
     */
    class HeaderView(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(isFavourite: Boolean) {
            view.findViewById<TextView>(R.id.textHeader).text =
                if (isFavourite) view.context.getString(R.string.favourites) else view.context.getString(
                    R.string.others
                )
        }
    }

    /**
     * onHomeItemClick serves both the home and the work rows, and onSavedAddressClick takes no
     * argument because that row carries no location.
     */
    interface OnItemClickListener {
        fun onItemClick(location: Location)
        fun onHomeItemClick(location: Location?)
        fun onSavedAddressClick()
    }

    /**
     * Type ids returned by getItemViewType and matched in onCreateViewHolder; they only need to be
     * distinct from each other.
     */
    companion object {
        private const val DEFAULT_VIEW = 1
        private const val HEADER_VIEW = 2
        private const val HOME_VIEW = 3
        private const val WORK_VIEW = 4

        private const val SAVED_ADDRESS_VIEW = 10
        private const val SAVED_ADDRESS_VIEW_NOT_FOUND = 11
    }
}
