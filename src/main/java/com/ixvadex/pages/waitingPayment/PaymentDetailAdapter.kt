/*
 * Shows payment instructions as a two-level RecyclerView list: expandable section headers, and
 * under each opened header its numbered steps. Callers pass Bundles describing headers;
 * setVisibleList flattens them into visibleList, adding one generated child Bundle per string of
 * the header's string-array resource. Tapping a header flips its expanded flag in list and
 * rebuilds visibleList. Step texts are format strings filled with virtualNumber, or companyCode
 * for one bank's third step, so those fields should be set before binding.
 */
package com.ixvadex.pages.waitingPayment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvadex.R
import com.ixvadex.extension.gone
import com.ixvadex.extension.toHtmlSpan
import com.ixvadex.extension.visible

class PaymentDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val EXPANDABLE_HEADER_VIEW = 2
        private const val EXPANDABLE_CHILD_VIEW = 3

        /**
         * expandFirst is false on a new adapter, so this path never performs the first-item
         * toggle.
         */
        fun getInstance(data: List<Bundle>): PaymentDetailAdapter {
            val adapter = PaymentDetailAdapter()
            adapter.notifyDataSetChanged(data)
            return adapter
        }
    }

    /**
     * Source Bundles as given by the caller; their expanded flags are changed in place.
     */
    private val list: MutableList<Bundle> = mutableListOf()
    /**
     * Flattened rows actually bound; rebuilt from list on every change.
     */
    private val visibleList: ArrayList<Bundle> = ArrayList()

    /**
     * One-shot request consumed by the next setVisibleList run.
     */
    var expandFirst: Boolean = false

    var bankName = ""
    var virtualNumber = ""
    var companyCode = ""

    // region attachment callback
    private var context: Context? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Needed to load step string arrays; before attachment expanded headers contribute no
        // children.
        context = recyclerView.context
    }

    // endregion

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            EXPANDABLE_HEADER_VIEW -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_step_header, parent, false)
                ExpandHeaderViewHolder(v)
            }
            EXPANDABLE_CHILD_VIEW -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_step, parent, false)
                ExpandChildViewHolder(v)
            }
            else -> {
                // Unknown view types fall back to the step layout.
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_step, parent, false)
                ExpandChildViewHolder(v)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ExpandHeaderViewHolder -> holder.bind(visibleList[position], visibleList.size == position + 1)
            is ExpandChildViewHolder -> holder.bind(visibleList[position], position)
        }
    }

    override fun getItemCount(): Int = visibleList.size

    override fun getItemViewType(position: Int): Int {
        // Rows flagged isExpandable render as headers; generated children never set it.
        return if (visibleList[position].getBoolean("isExpandable", false))
            return EXPANDABLE_HEADER_VIEW
        else
            return EXPANDABLE_CHILD_VIEW
    }

    fun notifyDataSetChanged(data: List<Bundle>) {
        list.clear()
        list.addAll(data)
        setVisibleList()
        notifyDataSetChanged()
    }

    private fun setVisibleList() {
        visibleList.clear()

        // toggles the first item once when expandFirst is set
        if (expandFirst) {
            if (list.size > 0) {
                // The toggle only happens if the first item has an expanded key; otherwise
                // expandFirst stays pending.
                if (list[0]["expanded"] != null) {
                    list[0].putBoolean("expanded", !list[0].getBoolean("expanded"))
                    expandFirst = false
                }
            }
        }

        for (item in list) {
            // A source item is shown only if it has a non-zero id or title resource.
            if (item.getInt("id", 0) != 0) {
                visibleList.add(item)
            } else if (item.getInt("title", 0) != 0) {
                visibleList.add(item)
            }

            if (item.getBoolean("expanded", false) && item["list"] != null) {
                // The list key holds a string-array resource id; with no context yet the expansion
                // is skipped.
                val titles = context?.resources?.getStringArray(item.getInt("list"))  ?: continue
                var id = 0
                for (s in titles) {
                    // For three strings the children get ids 1, 2, 3, with top set only on 1 and
                    // bottom only on 3.
                    id++

                    val child = Bundle().apply {
                        putInt("id", id)
                        putBoolean("top", id == 1)
                        putBoolean("bottom", id == titles.size)
                        putString("title", s)
                    }
                    visibleList.add(child)
                }
            }
        }
        Log.d("setVisibleList", "${visibleList.size}")
    }

    inner class ExpandHeaderViewHolder constructor(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Bundle, last: Boolean) {
            with(view) {
                val tvTitle = view.findViewById<TextView>(R.id.title)
                val ivRv = view.findViewById<ImageView>(R.id.arrow)
                val vSeparator = view.findViewById<View>(R.id.separator)

                tvTitle.text = context.getString(item.getInt("title"))

                if (item.getBoolean("expanded", false)) {
                    ivRv.rotation = 270f
                    view.background = ContextCompat.getDrawable(context, R.color.lightGray)
                } else {
                    view.background = ContextCompat.getDrawable(context, R.color.transparent)
                    ivRv.rotation = 90f
                }

                // The final visible row hides its separator.
                if (last) vSeparator.gone() else vSeparator.visible()

                itemView.setOnClickListener {
                    // The lookup finds the first source item whose title resource matches; a
                    // header without a title reads -1 and so matches nothing.
                    var key = -1
                    for (i in list) {
                        if (i.getInt("title", 0) == item.getInt("title", -1)) {
                            key = list.indexOf(i)
                            break
                        }
                    }

                    if (key >= 0) list[key].putBoolean("expanded", !list[key].getBoolean("expanded"))
                    setVisibleList()
                    notifyDataSetChanged()
                }
            }
        }
    }

    inner class ExpandChildViewHolder constructor(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Bundle, position: Int) {
            with(view) {
                val tvBadge = view.findViewById<TextView>(R.id.badge)
                val vLineTop = view.findViewById<View>(R.id.lineTop)
                val vLineBottom = view.findViewById<View>(R.id.lineBottom)
                val tvTitle = view.findViewById<TextView>(R.id.title)

                val id = item.getInt("id", 0)

                tvBadge.text = "$id"
                // For "mandiri", step 3 fills its placeholder with companyCode, every other step
                // with virtualNumber, then renders the result as HTML.
                if ("mandiri" == bankName && item.getInt("id", 0) == 3) {
                    val title = String.format(item.getString("title", ""), companyCode)
                    tvTitle.text = title.toHtmlSpan()
                } else {
                    val title = String.format(item.getString("title", ""), virtualNumber)
                    tvTitle.text = title.toHtmlSpan()
                }
                tvBadge.background = ContextCompat.getDrawable(context, R.color.transparent)

                // Both connector lines are hidden regardless of the top and bottom flags.
                vLineTop.visibility = View.INVISIBLE
                vLineBottom.visibility = View.INVISIBLE
            }
        }
    }

}
