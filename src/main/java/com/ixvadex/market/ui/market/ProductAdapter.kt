/*
 * Shows products in a RecyclerView and keeps a one-product cart selection inside the product list
 * itself. Quantities live on the Product objects, and adding a different product zeroes every
 * other quantity first. Row taps first change quantities through addToCart or minFromCart, then
 * report to the single registered callback. Every change ends with a full notifyDataSetChanged, so
 * all rows rebind from the list.
 */
package com.ixvadex.market.ui.market

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvadex.data.model.product.Product
import com.ixvadex.extension.gone
import com.ixvadex.extension.visible
import com.ixvadex.market.R
import com.ixvadex.utils.NumberUtils

class ProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list read by getItemCount and bind. It is public and mutable, so changes made
     * outside only show after a notify call.
     */
    val items: MutableList<Product> = ArrayList()
    private var listener: AdapterView.OnItemClickListener? = null
    private val selectedLimit = 90

    // id passed to the callback: 0 = item click, 1 = add button, 2 = minus, 3 = plus
    fun addOnItemChangeListener(continuation: (selectedItem: Product, position: Int, id: Long) -> Unit) {
        // Only one callback is kept, so a later call replaces the earlier one. The wrapper looks
        // up items[position] when the click fires, so the list must still hold that position at
        // that moment.
        listener = AdapterView.OnItemClickListener { _, _, position, id -> continuation(items[position], position, id) }
    }

    /**
     * Copies the given list into items rather than keeping a reference to it, then redraws every
     * row.
     */
    fun notifyDataSetChanged(items: List<Product>) {
        with(this.items) {
            clear()
            addAll(items)
        }
        notifyDataSetChanged()
    }

    /**
     * Adds one unit while keeping at most one product with a quantity. Example: A has 0 and B has
     * 2. Calling addToCart on A finds B selected, zeroes B and sets A to 1. Calling addToCart on B
     * instead raises B to 3.
     */
    fun addToCart(position: Int) {
        val current = items[position]
        val selectedProduct = items.firstOrNull { it.quantity > 0 }
        if (current.id == selectedProduct?.id) {
            items[position].quantity++
        } else {
            //reset all items
            items.filter { it.quantity > 0 }.forEach {
                it.quantity = 0
            }
            items[position].quantity++
        }
        notifyDataSetChanged()
    }

    /**
     * Zeroes every quantity, then sets the product with the same id to qty. If no item has that
     * id, every quantity ends at zero.
     */
    fun forceUpdate(product: Product, qty: Int) {
        //reset all items
        items.filter { it.quantity > 0 }.forEach {
            it.quantity = 0
        }
        //update product
        items.firstOrNull { it.id == product.id }?.quantity = qty
        notifyDataSetChanged()
    }

    /**
     * Lowers the quantity by one but never below zero. At zero, the row switches back to the add
     * button on rebind.
     */
    fun minFromCart(position: Int) {
        if (items[position].quantity > 0) {
            items[position].quantity--
        }
        notifyDataSetChanged()
    }


    var currentSelected = 0

    /**
     * Returns the first item with a positive quantity. Under the one-selection rule of addToCart
     * and forceUpdate, this is the only such item, or null when none is chosen.
     */
    fun getProductSelected(): Product? = items.firstOrNull { it.quantity > 0 }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_product, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Listeners are set again on every bind and capture this position. This holds because every
     * quantity change rebinds the whole list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val item = items[position]
            holder.bind(item)
            holder.itemView.setOnClickListener {
                listener?.onItemClick(null, holder.itemView, position, 0)
            }
            holder.itemView.findViewById<Button>(R.id.buttonAdd).setOnClickListener {
                // The adapter changes the quantity itself before calling the callback, so the
                // callback already sees the new value.
                addToCart(position)
                listener?.onItemClick(null, holder.itemView.findViewById<Button>(R.id.buttonAdd), position, 1L)
            }
            holder.itemView.findViewById<ImageView>(R.id.btnMin).setOnClickListener {
                minFromCart(position)
                listener?.onItemClick(null, holder.itemView.findViewById<Button>(R.id.buttonAdd), position, 2L)
            }
            holder.itemView.findViewById<ImageView>(R.id.btnPlus).setOnClickListener {
                addToCart(position)
                listener?.onItemClick(null, holder.itemView.findViewById<Button>(R.id.buttonAdd), position, 3L)
            }
            // An empty listener still makes this layout clickable. Taps on it outside the minus
            // and plus controls are therefore not passed on to the row's detail click.
            holder.itemView.findViewById<RelativeLayout>(R.id.buttonQty).setOnClickListener {
            }
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Product) {
            itemView.findViewById<TextView>(R.id.textName).text = item.name
            itemView.findViewById<TextView>(R.id.textPrice).text = NumberUtils.toIDR(item.normal_price)
            itemView.findViewById<TextView>(R.id.textCategory).text = item.category.name.indo
            // A positive quantity swaps the add button for the count controls. Both branches set
            // visibility because recycled rows keep their last state.
            if (item.quantity > 0) {
                itemView.findViewById<Button>(R.id.buttonAdd).gone()
                itemView.findViewById<RelativeLayout>(R.id.buttonQty).visible()
                itemView.findViewById<TextView>(R.id.textCount).text = "${item.quantity}"
            } else {
                itemView.findViewById<Button>(R.id.buttonAdd).visible()
                itemView.findViewById<RelativeLayout>(R.id.buttonQty).gone()
            }
            // With no image, any pending Glide load and the old picture are cleared, so a recycled
            // row does not show another product's image.
            if (item.image.isNotEmpty()) {
                Glide.with(itemView.context).load(item.image)
                    .into(itemView.findViewById<ImageView>(R.id.imageProduct))
            } else {
                Glide.with(itemView.context).clear(itemView.findViewById<ImageView>(R.id.imageProduct))
                itemView.findViewById<ImageView>(R.id.imageProduct).setImageDrawable(null)
            }
        }


    }

}
