/*
 * Shows inbox categories as rows, each with a name and a checkbox, backed by the list the caller
 * passes in. Each bind sets the checkbox from the category's state. A tap tells itemClickListener
 * the row position, then writes the checkbox's new checked value back into that list entry, so
 * rows that are scrolled away and rebound show the updated state.
 */
package com.pritanor.android.smartechappinbox.views.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pritanor.android.smartechappinbox.R
import com.pritanor.android.smartechappinbox.network.model.SMTInboxCategory

/** Adapter(controller) of category screen using RecyclerView **/
class CategoryAdapter(private var categoryList: ArrayList<SMTInboxCategory> ,
                      var  itemClickListener: ItemClickListener ) :
    RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
    interface ItemClickListener {
        fun itemClick(position: Int)
    }

    /** create view according to the layout when first recycler view create **/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.smt_category_item_layout, parent, false)
        return CategoryViewHolder(itemView)

    }
    override fun getItemCount() = categoryList.size
    /** bind data acc. to the position of the view**/
    override fun onBindViewHolder(holder: CategoryViewHolder,  position: Int) {
        val category = categoryList[position]
        holder.category_name.text=category.name
        holder.category_checkbox.isChecked=category.state
        // The listener keeps the position from bind time. itemClick runs before the list entry is
        // updated, so during the callback state still holds the old value.
        holder.category_checkbox.setOnClickListener {
            itemClickListener.itemClick(position)
            categoryList[position].state= holder.category_checkbox.isChecked
        }

    }

    /**initialise views**/
    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are found once per holder and reused for every row bound to it.
         */
        var category_name = view.findViewById<TextView>(R.id.category_name)
        var category_checkbox = view.findViewById<CheckBox>(R.id.category_checkbox)
    }
}
