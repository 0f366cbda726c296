/*
 * Shows a list of extra packaging options and lets the user raise or lower a count on each, with a
 * combined total capped at three. Counts are written into the ExtraPackaging objects from the list
 * passed in, and currentSelected tracks their sum. The row plus and minus buttons call the private
 * add and remove helpers. After each change, the helpers report every item with a positive count
 * to the single listener and redraw all rows. Load the list before calling setInitial, and set the
 * listener first if you want those calls reported.
 */
package com.ixvadex.create_shipment.ui.extraPackaging

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.ui.interface_.ExtraPackagingListener
import com.ixvadex.data.model.settings.ExtraPackaging
import com.ixvadex.utils.NumberUtils

class ExtraPackagingAdapter : RecyclerView.Adapter<ExtraPackagingAdapter.ViewHolder>() {
	/**
	 * Holds the same object references the caller passed in, so count changes are visible to the
	 * caller.
	 */
	private val extrapackagingList = arrayListOf<ExtraPackaging>()
	private var listener: ExtraPackagingListener? = null
	/**
	 * Combined count across all items. Add and remove keep it between 0 and selectedLimit.
	 */
	var currentSelected = 0
	private val selectedLimit = 3

	fun notifyDataSetChanged(items: List<ExtraPackaging>) {
		extrapackagingList.clear()
		extrapackagingList.addAll(items)
		notifyDataSetChanged()
	}

	/**
	 * Wraps the two lambdas in one listener, replacing any earlier one.
	 */
	fun addOnItemChangeListener(continuation: (selectedExtraPackaging: List<ExtraPackaging>) -> Unit, onlimit: () -> Unit) {
		this.listener = object : ExtraPackagingListener {
			override fun onChange(selected: List<ExtraPackaging>) {
				continuation.invoke(selected)
			}

			override fun onLimit() {
				onlimit.invoke()
			}

		}
	}


	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(
			R.layout.item_extra_packaging,
			parent,
			false
		)

		return ViewHolder(view)
	}

	/**
	 * The limit is checked again here, but the listener fires even if nothing was added. For
	 * example, at a total of 2, a tap raises the item's count and the total to 3.
	 */
	private fun addItemToSelection(position: Int) {

		if (currentSelected < selectedLimit) {
			val item = extrapackagingList[position]
			item.count += 1
			currentSelected++
		}
		listener?.onChange(extrapackagingList.filter { it.count > 0 })

		notifyDataSetChanged()
	}

	/**
	 * Matches items by code and copies the count. The total is then recomputed as the sum of all
	 * counts: counts 1 and 2 give a total of 3. If nothing matches, the total is unchanged.
	 */
	fun setInitial(selectedExtraPackaging: ExtraPackaging) {
		extrapackagingList.filter { it.code == selectedExtraPackaging.code }.forEach {
			it.count = selectedExtraPackaging.count
			currentSelected = extrapackagingList.sumOf { item -> item.count }
		}
		listener?.onChange(extrapackagingList.filter { it.count > 0 })

		notifyDataSetChanged()

	}

	/**
	 * The decrement is guarded by the total, not by the tapped item's own count.
	 */
	private fun removeItemToSelection(position: Int) {

		if (currentSelected > 0) {
			val item = extrapackagingList[position]
			item.count -= 1
			currentSelected--
			listener?.onChange(extrapackagingList.filter { it.count > 0 })

		}
		listener?.onChange(extrapackagingList.filter { it.count > 0 })

		notifyDataSetChanged()

	}

	override fun getItemCount(): Int = extrapackagingList.size

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val item = extrapackagingList[position]

		holder.bind(item)
	}

	inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {


		/**
		 * INVISIBLE rather than GONE keeps each row's layout the same whether or not it has a
		 * count.
		 */
		fun bind(extraPackaging: ExtraPackaging) {
			when {
				extraPackaging.count > 0 -> {
					view.findViewById<ImageButton>(R.id.imgBtnMin).visibility = View.VISIBLE
					view.findViewById<TextView>(R.id.textCount).visibility = View.VISIBLE
					view.findViewById<ImageButton>(R.id.imgBtnPlus).isSelected = true
				}
				else -> {
					view.findViewById<ImageButton>(R.id.imgBtnMin).visibility = View.INVISIBLE
					view.findViewById<TextView>(R.id.textCount).visibility = View.INVISIBLE
					view.findViewById<ImageButton>(R.id.imgBtnPlus).isSelected = false

				}
			}

			// adapterPosition is read at click time, so the tap applies to the row's current
			// position. At the limit, onLimit is called instead of adding.
			view.findViewById<ImageButton>(R.id.imgBtnPlus).setOnClickListener {
				if (currentSelected < selectedLimit)
					addItemToSelection(adapterPosition)
				else
					listener?.onLimit()
			}

			view.findViewById<ImageButton>(R.id.imgBtnMin).setOnClickListener {
				removeItemToSelection(adapterPosition)
			}


			view.findViewById<TextView>(R.id.textExtraPackagingName).text = extraPackaging.name
			view.findViewById<TextView>(R.id.textExtraPackagingSize).text = extraPackaging.description
			view.findViewById<TextView>(R.id.textExtraPackagingPrice).text = NumberUtils.toIDR(extraPackaging.price)
			// The count text is set even when hidden, so it is already correct when the row
			// becomes visible.
			view.findViewById<TextView>(R.id.textCount).text = extraPackaging.count.toString()
		}

	}
}
