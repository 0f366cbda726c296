/*
 * Drives a RecyclerView for picking a location, whose rows depend on a few state flags and a list
 * of results. The flags are checked in a fixed order: loading, then not found, then empty list,
 * then the results themselves. Optional home and saved-address rows always sit first, at positions
 * 0 and 1, and push every other row down. getItemCount, getItemViewType and onBindViewHolder each
 * work out the same layout from the same flags, so a change to one must be made to all three.
 * Hosts set the flags or call the search and data methods, and each of these forces a full
 * refresh.
 */
package com.ixvadex.pages.locationSelector

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import com.ixvadex.data.model.shipment.Location
import com.ixvadex.databinding.ItemContactBinding
import com.ixvadex.databinding.ItemHeaderLocationBinding
import com.ixvadex.databinding.ItemLocationDefaultBinding
import com.ixvadex.databinding.ItemLocationEmptyBinding
import com.ixvadex.databinding.ItemLocationHomeBinding
import com.ixvadex.databinding.ItemLocationLoadingBinding
import com.ixvadex.databinding.ItemLocationNotFoundBinding
import com.ixvadex.databinding.ItemLocationSavedAddressBinding
import com.ixvadex.extension.gone
import com.ixvadex.extension.setOnSingleClickListener
import com.ixvadex.extension.visible
import com.ixvadex.utils.FontUtils
import kotlin.properties.Delegates.observable

class LocationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned copy of the results; notifyDataSetChanged(list) refills it and clearData empties it.
     */
    private val locationList = mutableListOf<Location>()
    /**
     * Checked before every other flag, so while it is true the list contents and isFound do not
     * affect the rows.
     */
    var isLoading: Boolean = false
    /**
     * Delegates.observable runs its callback on every assignment, even when the value is
     * unchanged, so each set redraws the whole list.
     */
    var homeLocation: Location? by observable(null) { _, _, _ -> notifyDataSetChanged() }
    var onSearch: Boolean = false
    private var listener: OnItemClickListener? = null
    /**
     * Adds the home row at position 0 and moves every later row down by one.
     */
    var withHome: Boolean by observable(false) { _, _, _ -> notifyDataSetChanged() }
    /**
     * Adds the saved-address row, at position 1 when the home row is shown and at 0 when it is
     * not.
     */
    var withSavedAddress: Boolean by observable(false) { _, _, _ -> notifyDataSetChanged() }
    var showFavorite: Boolean = true
    var isFound: Boolean = true
    /**
     * Only decides whether the saved-address row gets its title and description; the row is shown
     * or hidden by withSavedAddress.
     */
    var isSavedAddressEmpty: Boolean by observable(true) { _, _, _ -> notifyDataSetChanged() }
    var searchByPhone = false

    /**
     * Puts the adapter into its loading layout. isFound goes back to true so an earlier not-found
     * result does not return once loading ends.
     */
    fun setSearchBegin(byPhone: Boolean = false) {
        searchByPhone = byPhone
        isLoading = true
        isFound = true
        onSearch = true
        notifyDataSetChanged()
    }

    /**
     * Leaves the loading layout; false shows the not-found row, true shows the results or the
     * empty row.
     */
    fun setSearchFinish(isFound: Boolean) {
        isLoading = false
        this.isFound = isFound
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not change these rows until the next call.
     */
    fun notifyDataSetChanged(locationList: List<Location>) {
        this.locationList.clear()
        this.locationList.addAll(locationList)
        notifyDataSetChanged()
    }

    /**
     * Leaves isLoading and isFound as they are, so the empty row appears only when neither the
     * loading nor the not-found layout applies.
     */
    fun clearData() {
        locationList.clear()
        onSearch = false
        notifyDataSetChanged()
    }

    /**
     * viewType values come from getItemViewType; an unknown value falls back to the empty row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            DEFAULT_VIEW -> DefaultView(ItemLocationDefaultBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            EMPTY_VIEW -> EmptyView(ItemLocationEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            NOT_FOUND_VIEW -> NotFoundView(ItemLocationNotFoundBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            LOADING_VIEW -> LoadingView(ItemLocationLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            HOME_VIEW -> HomeView(ItemLocationHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            SAVED_ADDRESS_VIEW -> SavedAddressView(ItemLocationSavedAddressBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            PHONE_VIEW -> PhoneView(ItemContactBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            HEADER_VIEW -> HeaderView(ItemHeaderLocationBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> EmptyView(ItemLocationEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

    /**
     * Mirrors the branch order of getItemViewType. For example, while loading with both extra
     * rows, the count is 5 placeholders + 2 = 7; with a 3-item list and only the home row, it is 3
     * + 1 = 4.
     */
    override fun getItemCount(): Int =
        when {
            isLoading -> {
                if ((withHome || withSavedAddress)) {
                    var size = 5
                    if (withHome) size++
                    if (withSavedAddress) size++
                    size
                } else 5
            }

            // A not-found result takes a single row, plus any home and saved-address rows.
            isFound.not() -> { //when user not found or not found by phone
                if (withHome || withSavedAddress) {
                    var size = 1
                    if (withHome) size++
                    if (withSavedAddress) size++
                    size
                } else 1
            }

            // An empty result list likewise takes a single row for the empty view.
            locationList.isEmpty() -> {
                if (withHome || withSavedAddress) {
                    var size = 1
                    if (withHome) size++
                    if (withSavedAddress) size++
                    size
                } else 1
            }

            else -> {
                if (withHome || withSavedAddress) {
                    var size = 0
                    if (withHome) size++
                    if (withSavedAddress) size++
                    locationList.size + size
                } else locationList.size
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both list-backed holders map the adapter position to a list index by subtracting the
        // number of extra rows above them. For example, with both extra rows, position 3 becomes
        // index 1.
        if (holder is DefaultView || holder is PhoneView) {
            // skip the home and saved-address rows shown before the list items
            val defaultPosition = position - if (withHome) if (withSavedAddress) 2 else 1 else if (withSavedAddress) 1 else 0
            val item = locationList[defaultPosition]
            (holder as? DefaultView)?.bind(item)
            (holder as? PhoneView)?.bind(item)
            // A non-empty name sends the click to onHomeItemClick; all other items go to
            // onItemClick.
            if (item.name.isNotEmpty()) holder.itemView.setOnSingleClickListener {
                listener?.onHomeItemClick(item)
            } else holder.itemView.setOnSingleClickListener {
                listener?.onItemClick(item)
            }
        } else if (holder is HomeView) {
            // The text is only set when homeLocation is present, but the click is always wired and
            // may pass null.
            homeLocation?.let { (holder as HomeView).bind(it) }
            holder.itemView.setOnSingleClickListener {
                listener?.onHomeItemClick(homeLocation)
            }
        } else if (holder is SavedAddressView) {
            // The title and description are set only when saved addresses exist, yet the row stays
            // clickable either way.
            if (isSavedAddressEmpty.not())
                holder.bind()
            holder.itemView.setOnSingleClickListener {
                listener?.onSavedAddressClick()
            }
        } else if (holder is NotFoundView) {
            // The flag from the last setSearchBegin picks the phone or location wording.
            holder.bind(searchByPhone)
        } else if (holder is HeaderView) {
            // Uses the same offset as list items, because header rows are entries in locationList.
            val defaultPosition = position - if (withHome) if (withSavedAddress) 2 else 1 else if (withSavedAddress) 1 else 0
            val item = locationList[defaultPosition]
            holder.bind(item)
        }
    }

    /**
     * The first matching branch wins, in the same order as getItemCount. Position 0 goes to home
     * if it is enabled, else to saved address. Position 1 goes to saved address only when both
     * extra rows are enabled. Every other position gets the state row for the current branch.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isLoading -> {
                if (withHome || withSavedAddress) {
                    when (position) {
                        0 -> {
                            when {
                                withHome -> HOME_VIEW
                                withSavedAddress -> SAVED_ADDRESS_VIEW
                                else -> LOADING_VIEW
                            }
                        }

                        else -> when {
                            // Position 1 holds the saved-address row only when the home row took
                            // position 0.
                            withHome && withSavedAddress && position == 1 -> SAVED_ADDRESS_VIEW
                            else -> LOADING_VIEW
                        }
                    }
                } else LOADING_VIEW
            }

            isFound.not() -> {
                if (withHome || withSavedAddress) {
                    when (position) {
                        0 -> {
                            when {
                                withHome -> HOME_VIEW
                                withSavedAddress -> SAVED_ADDRESS_VIEW
                                else -> NOT_FOUND_VIEW
                            }
                        }

                        else -> when {
                            withHome && withSavedAddress && position == 1 -> SAVED_ADDRESS_VIEW
                            else -> NOT_FOUND_VIEW
                        }
                    }
                } else NOT_FOUND_VIEW
            }

            locationList.isEmpty() -> {
                if (withHome || withSavedAddress) {
                    when (position) {
                        0 -> {
                            when {
                                withHome -> HOME_VIEW
                                withSavedAddress -> SAVED_ADDRESS_VIEW
                                else -> EMPTY_VIEW
                            }
                        }

                        else -> when {
                            withHome && withSavedAddress && position == 1 -> SAVED_ADDRESS_VIEW
                            else -> EMPTY_VIEW
                        }
                    }
                } else EMPTY_VIEW
            }

            else -> {
                // getOrNull keeps a position that lands on an extra row from throwing, since the
                // subtraction can give a negative index there.
                val defaultPosition = position - if (withHome) if (withSavedAddress) 2 else 1 else if (withSavedAddress) 1 else 0
                val location = locationList.getOrNull(defaultPosition)
                if (withHome || withSavedAddress) {
                    when (position) {
                        0 -> when {
                            withHome -> HOME_VIEW
                            withSavedAddress -> SAVED_ADDRESS_VIEW
                            // Entries flagged isHeaderAddress are drawn as section headers instead
                            // of selectable addresses.
                            location?.isHeaderAddress == true -> HEADER_VIEW
                            else -> DEFAULT_VIEW
                        }

                        1 -> when {
                            withHome && withSavedAddress -> SAVED_ADDRESS_VIEW
                            location?.isHeaderAddress == true ->  HEADER_VIEW
                            else -> DEFAULT_VIEW
                        }
                        else -> when {
                            location?.isHeaderAddress == true ->  HEADER_VIEW
                            else -> DEFAULT_VIEW
                        }
                    }
                } else if (location != null && location.isHeaderAddress) HEADER_VIEW else DEFAULT_VIEW
            }
        }
    }

    /**
     * Callbacks raised by row clicks; onAddToFavoriteClick is only wired for recent items in
     * DefaultView.
     */
    interface OnItemClickListener {
        fun onItemClick(location: Location)
        fun onHomeItemClick(location: Location?)
        fun onAddToFavoriteClick(location: Location)
        fun onSavedAddressClick()
    }

    /**
     * Inner class so the favorite button can reach the adapter's listener.
     */
    inner class DefaultView(private val binding: ItemLocationDefaultBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(location: Location) {
            // Resets the favorite icon and hides the button first, because a recycled holder may
            // still show the state left by an earlier recent item.
            binding.buttonFavorite.setImageResource(R.drawable.ic_favorite)
            binding.buttonFavorite.gone()
            when {
                // Branch order matters: an item matching several flags takes the first match, so a
                // search-type recent item never gets the favorite button.
                location.recentTypeIsSearch -> {
                    // The title falls back from displayAddress to mainText and then to address,
                    // using the first one that is not empty.
                    binding.title.text = location.displayAddress.ifEmpty { location.mainText.ifEmpty { location.address } }
                    binding.icon.setImageResource(R.drawable.ic_recent)
                }
                location.isRecent -> {
                    binding.title.text = location.displayAddress.ifEmpty { location.mainText.ifEmpty { location.address } }
                    binding.icon.setImageResource(R.drawable.ic_location)
                    // Saved recent items get the filled favorite icon; the button is shown for
                    // every recent item.
                    if (location.isSaved) {
                        binding.buttonFavorite.setImageResource(R.drawable.ic_favorite_colorfull)
                    }
                    binding.buttonFavorite.visible()
                    binding.buttonFavorite.setOnSingleClickListener { listener?.onAddToFavoriteClick(location) }
                }
                location.isContact -> {
                    binding.title.text = location.name
                    binding.icon.setImageResource(R.drawable.ic_location)
                }
                location.isSaved -> {
                    binding.title.text = location.displayAddress.ifEmpty { location.mainText }
                    binding.icon.setImageResource(R.drawable.ic_location)
                    // This icon is set while the button stays hidden from the reset above.
                    binding.buttonFavorite.setImageResource(R.drawable.ic_favorite_purple)
                }
                else -> {
                    binding.title.text = location.displayAddress.ifEmpty { location.mainText }
                    binding.icon.setImageResource(R.drawable.ic_location)
                }
            }
            // The subtitle prefers the full address and falls back to secondaryText.
            binding.subtitle.text = location.address.ifEmpty { location.secondaryText }

        }
    }

    class PhoneView(private val binding: ItemContactBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(location: Location) {
            // The label is set only when the item has an address, and it then shows the name
            // rather than the address.
            if (location.address.isNotEmpty()) {
                binding.textLabel.text = location.name
            }
        }
    }

    class HomeView(private val binding: ItemLocationHomeBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(location: Location) {
            val context = binding.root.context
            binding.textHomeAddress.text = location.address
            // Font and colour are applied on every bind instead of once in the layout.
            binding.textHomeAddress.typeface = FontUtils.getFont(context, FontUtils.FONT.BOOK)
            binding.textHomeAddress.setTextColor(ContextCompat.getColorStateList(context, R.color.carcoalGrey))
        }
    }

    class SavedAddressView(private val binding: ItemLocationSavedAddressBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.otherIcon.gone()
            // Fixed resource strings; no Location data goes into this row.
            binding.otherTitle.setText(R.string.saved_address_title)
            binding.otherAddress.setText(R.string.saved_address_desc)
        }
    }

    /**
     * Holders for the static empty and loading rows need no binding.
     */
    class EmptyView(binding: ItemLocationEmptyBinding) : RecyclerView.ViewHolder(binding.root)

    class LoadingView(binding: ItemLocationLoadingBinding) : RecyclerView.ViewHolder(binding.root)

    class NotFoundView(private val binding: ItemLocationNotFoundBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Chooses between the contact and location wording for both the title and the description.
         */
        fun bind(byPhone: Boolean = false) {
            if (byPhone) {
                binding.notFoundTitle.setText(R.string.contact_not_found_new)
                binding.notFoundDesc.setText(R.string.search_phone_not_found)
            } else {
                binding.notFoundTitle.setText(R.string.location_not_found)
                binding.notFoundDesc.setText(R.string.location_not_found_message)
            }
        }
    }

    class HeaderView(private val binding: ItemHeaderLocationBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(location: Location) {
            // Header rows show the entry's name as the section label.
            binding.textHeader.text = location.name
        }
    }

    companion object {
        /**
         * Distinct view type ids shared by getItemViewType and onCreateViewHolder; reusing an id
         * would inflate the wrong layout.
         */
        private const val DEFAULT_VIEW = 1
        private const val EMPTY_VIEW = 2
        private const val NOT_FOUND_VIEW = 3
        private const val LOADING_VIEW = 4
        private const val HOME_VIEW = 5
        private const val SAVED_ADDRESS_VIEW = 6
        private const val PHONE_VIEW = 7
        private const val HEADER_VIEW = 8
    }
}
