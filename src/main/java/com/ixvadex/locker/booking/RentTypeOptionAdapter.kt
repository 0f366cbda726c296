/*
 * Renders rent-type choices as a row of segmented buttons and tracks the selected one by its
 * rentTimeUnit text. Data arrives through notifyDataSetChanged(list). Each bind picks a background
 * from the button's position and colors the selected button. A click reports the position and item
 * to the listener, then marks that item selected and redraws all rows, comparing units
 * case-insensitively.
 */
package com.ixvadex.locker.booking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvadex.data.model.locker.RentType
import com.ixvadex.locker.R

class RentTypeOptionAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    private var listener: AdapterListener? = null

    /**
     * Wraps the lambda in an AdapterListener. A later call replaces the earlier listener, and
     * clicks made before any call only change the selection.
     */
    fun addOnItemClickListener(continuation: (position: Int, data: RentType) -> Unit) {
        listener = object : AdapterListener {
            override fun onItemClicked(position: Int, data: RentType) {
                continuation(position, data)
            }
        }
    }


   private val listType = mutableListOf<RentType>()
    /**
     * Holds a rentTimeUnit value, not a title. Empty means nothing is selected yet, and
     * onCreateViewHolder then fills it with the first item's unit.
     */
    var selectedTitle: String = ""

    /**
     * Rebinds every row so that the previously selected button loses its highlight.
     */
    fun selectId(id: String) {
        selectedTitle = id
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Creating a holder defaults an empty selection to the first rent type, so the list must be
        // non-empty here.
        if (selectedTitle.isEmpty()) selectedTitle=listType.get(0).rentTimeUnit
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.rent_type, viewGroup, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listType.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val dataItem = listType[position]

            // Picks the background shape. For example, 3 items give "first", "" and "last", while
            // a single item gives "single".
            val shape = if(listType.size==1){
                "single"
            }else if(position == 0){
                "first"
            }else if(position == listType.size - 1){
                "last"
            }else{
                ""
            }
            holder.bind(dataItem,position,shape)

        }
    }


    /**
     * Swaps in the new list before a full refresh. selectedTitle is kept, so it may match none of
     * the new items.
     */
    fun notifyDataSetChanged(data: List<RentType>) {
        listType.clear()
        listType.addAll(data)
        notifyDataSetChanged()
    }


    override fun getItemViewType(position: Int): Int {
      return 1
    }

    inner class ViewHolder(private val view: View):
        RecyclerView.ViewHolder(view) {

        fun bind(item: RentType, position: Int,type:String) {

            when (type) {

                "first" -> {
                    view.findViewById<Button>(R.id.rentTypeBtn).setBackground(
                        ContextCompat.getDrawable(view.context,
                            com.ixvadex.R.drawable.bg_round_left_bottom_top_white))
                }

                "last" -> {
                    view.findViewById<Button>(R.id.rentTypeBtn).setBackground(
                        ContextCompat.getDrawable(view.context,
                            com.ixvadex.R.drawable.bg_round_right_bottom_top_white))
                }
                "single" -> {
                    view.findViewById<Button>(R.id.rentTypeBtn).setBackground(
                        ContextCompat.getDrawable(view.context,
                            com.ixvadex.R.drawable.round_pale_blue))
                }
                else -> {
                    view.findViewById<Button>(R.id.rentTypeBtn).setBackground(
                        ContextCompat.getDrawable(view.context,
                            com.ixvadex.R.drawable.bg_no_round_white))
                }
            }


            with(view) {
                // Capitalizes the first letter, lowercases the rest and adds "s", so "DAY" becomes
                // "Days". The unit must be non-empty.
                findViewById<Button>(R.id.rentTypeBtn).setText(
                    item.rentTimeUnit.get(0).uppercaseChar().toString() +
                            item.rentTimeUnit.substring(1).toLowerCase() + "s")
                findViewById<Button>(R.id.rentTypeBtn).isAllCaps = false
                findViewById<Button>(R.id.rentTypeBtn).setOnClickListener {
                    // The listener runs before the selection changes, and it receives the position
                    // captured when this row was bound.
                    listener?.onItemClicked(position,item)
                    selectId(item.rentTimeUnit.lowercase())
                }

                // Both the selected state and the text color are set on every bind, so a recycled
                // button never keeps an old highlight.
                findViewById<Button>(R.id.rentTypeBtn).isSelected= (selectedTitle.lowercase() == item.rentTimeUnit.lowercase())
                if(findViewById<Button>(R.id.rentTypeBtn).isSelected) findViewById<Button>(R.id.rentTypeBtn).setTextColor(ContextCompat.getColor(context, com.ixvadex.R.color.colorPrimary))
                else  findViewById<Button>(R.id.rentTypeBtn).setTextColor(ContextCompat.getColor(context, com.ixvadex.R.color.carcoalGrey))

            }
        }

    }



    interface AdapterListener {
        fun onItemClicked(position: Int, data: RentType)
    }



}
