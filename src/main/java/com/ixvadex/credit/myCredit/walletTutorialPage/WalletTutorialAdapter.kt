/*
 * Adapter that turns a list of section Bundles into the flat rows a RecyclerView shows: a header
 * row for each expandable section, followed by numbered step rows built from that section's
 * string-array resource. Data enters through notifyDataSetChanged(data), which copies it into
 * list; setVisibleList then rebuilds visibleListWallet, and that derived list is the one the row
 * count, view types and binding all read. Clicking a header flips the section's "expanded" flag in
 * list and rebuilds the rows. Step rows can only be built once a context is known, which happens
 * on attach.
 */
package com.ixvadex.credit.myCredit.walletTutorialPage

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.R
import android.content.Context

class WalletTutorialAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView. While it is null, setVisibleList adds header rows but skips
     * every step row, because the string array cannot be loaded.
     */
    private var context: Context? = null

    /**
     * Source section Bundles. Header clicks toggle "expanded" on these same objects.
     */
    private val list: MutableList<Bundle> = arrayListOf()

    /**
     * Rows actually displayed. It is rebuilt from list on each setVisibleList call and never
     * edited in place.
     */
    private val visibleListWallet: MutableList<Bundle> = arrayListOf()

    /**
     * Step titles are written only when this equals "gopay".
     */
    var walletName: String = ""

    companion object {

        /**
         * Called before any attach, so context is still null and only headers are built here. The
         * attach callback rebuilds the rows with step rows included.
         */
        fun getInstance(data: List<Bundle>): WalletTutorialAdapter {
            val adapter = WalletTutorialAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }

        private const val EXPANDABLE_HEADER_VIEW = 2
        private const val EXPANDABLE_CHILD_VIEW = 3
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
        setVisibleList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            EXPANDABLE_HEADER_VIEW -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_step_selection, parent, false)
                ExpandHeaderViewHolder(view)
            }
            EXPANDABLE_CHILD_VIEW -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_step, parent, false)

                ExpandChildViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_step, parent, false)
                ExpandChildViewHolder(view)
            }
        }
    }


    override fun getItemCount(): Int {
        return visibleListWallet.size
    }

    override fun getItemViewType(position: Int): Int {
        // Bundles marked "isExpandable" are section headers; every other row, including generated
        // step rows, is a child.
        return if (visibleListWallet[position].getBoolean("isExpandable", false)) {
            EXPANDABLE_HEADER_VIEW
        } else {
            EXPANDABLE_CHILD_VIEW
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ExpandHeaderViewHolder) {
            holder.bind(visibleListWallet[position], position)
        } else if (holder is ExpandChildViewHolder) {
            holder.bind(visibleListWallet[position], position)
        }

    }


    @SuppressLint("NotifyDataSetChanged")
    fun notifyDataSetChanged(data: List<Bundle>) {
        list.clear()
        list.addAll(data)
        setVisibleList()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setVisibleList() {

        // Each expanded section contributes its own header (if it is marked expandable) followed
        // by one row per array item. A missing "expanded" key counts as expanded here.
        visibleListWallet.clear()
        list.forEach { entety ->
            if (entety.getBoolean("isExpandable", false)) {
                visibleListWallet.add(entety)
            }
            if (entety.getBoolean("expanded", true)) {
                val array = context?.resources?.getStringArray(entety.getInt("list"))

                // For a three-item array, the ids are 1, 2 and 3; "top" is true only for item 1
                // and "bottom" only for item 3. A one-item array sets both flags, which hides both
                // connector lines.
                array?.forEachIndexed { index, title ->
                    visibleListWallet.add(Bundle().apply {
                        putInt("id", index + 1)
                        putBoolean("top", index == 0)
                        putBoolean("bottom", index + 1 == array.size)
                        putString("title", title)
                    }
                    )
                }
            }
        }
        Log.d("setVisibleList", "" + visibleListWallet.size)

    }


    inner class ExpandHeaderViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {
        @SuppressLint("NotifyDataSetChanged")
        fun bind(item: Bundle, position: Int) {

            val title: TextView = itemView.findViewById(R.id.title)
            val arrow: ImageView = itemView.findViewById(R.id.arrow)

            // For headers, "title" holds a string resource id, not text.
            title.text = view.context.getString(item.getInt("title"))
            if (item.getBoolean("expanded", false)) {
                arrow.rotation = 270f
            } else {
                arrow.rotation = 90f
            }
            itemView.setOnClickListener {
                // The section is found by matching its title resource id, so the first section
                // with that id is the one toggled.
                val index = list.indexOfFirst { it.getInt("title", 0) == item.getInt("title", -1) }
                if (index >= 0) {
                    // Reads a missing "expanded" key as false, so the first click on such a
                    // section stores true.
                    list[index].putBoolean("expanded", !list[index].getBoolean("expanded"))
                }
                setVisibleList()
                notifyDataSetChanged()
            }
        }
    }


    inner class ExpandChildViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {

        fun bind(item: Bundle, position: Int) {

            val number: TextView = itemView.findViewById(R.id.badge)
            val lineTop: View = itemView.findViewById(R.id.lineTop)
            val lineBottom: View = itemView.findViewById(R.id.lineBottom)
            val title: TextView = itemView.findViewById(R.id.title)

            number.text = item.getInt("id", 0).toString()
            // For any other walletName, the title view is not assigned here.
            if ("gopay" == walletName) {
                val string = item.getString("title", "")
                title.text = String.format(string, null)
            }

            // Hides the connector above the first step and the connector below the last, so the
            // line only joins steps within a section.
            if (item.getBoolean("top", false)) {
                lineTop.visibility = View.INVISIBLE
            } else {
                lineTop.visibility = View.VISIBLE
            }
            if (item.getBoolean("bottom", false)) {
                lineBottom.visibility = View.INVISIBLE
            } else {
                lineBottom.visibility = View.VISIBLE
            }
        }

    }


}
