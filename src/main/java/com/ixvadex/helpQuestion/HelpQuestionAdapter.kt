/*
 * Renders each Bundle as one help row, showing its "title" text and a black-tinted arrow, and
 * forwards row taps to an optional listener along with the row's position and Bundle.
 */
package com.ixvadex.helpQuestion

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.account.R

class HelpQuestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
  /**
   * The adapter's own copy of the rows, replaced as a whole by notifyDataSetChanged(data).
   */
  private val list: MutableList<Bundle> = mutableListOf()
  private var context: Context? = null
  var listener: AdapterListener? = null

  override fun onCreateViewHolder(
          viewGroup: ViewGroup,
          viewType: Int
  ): RecyclerView.ViewHolder
  {
    // bind does not read this field, because inside with(view) the name context resolves to the
    // view's own context.
    context = viewGroup.context
    val view: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_help, viewGroup, false)

    return ViewHolder(view)
  }

  override fun getItemCount(): Int
  {
    return list.size
  }

  override fun onBindViewHolder(
          viewHolder: RecyclerView.ViewHolder,
          position: Int
  )
  {
    if(viewHolder is ViewHolder)
    {
      val data = list[position]
      viewHolder.bind(data, position)
      // The listener is read at tap time, so a listener set after binding still receives clicks.
      // The position and Bundle passed are those captured at the last bind of this holder.
      viewHolder.itemView.setOnClickListener {
        listener?.onItemClicked(position, data)
      }
    }
  }

  /**
   * The list is cleared before adding, so passing the same list twice shows each row once.
   */
  fun notifyDataSetChanged(data: List<Bundle>)
  {
    list.clear()
    list.addAll(data)
    notifyDataSetChanged()
  }

  inner class ViewHolder(private val view: View): RecyclerView.ViewHolder(view)
  {
    fun bind(item: Bundle, position:Int)
    {
      with(view)
      {
        findViewById<TextView>(R.id.title).text = item.getString("title", "")
        val color = ContextCompat.getColor(context, com.ixvadex.R.color.black)
        val colorStateList = ColorStateList.valueOf(color)
        ImageViewCompat.setImageTintList(findViewById<ImageView>(R.id.arrow), colorStateList)
      }
    }
  }

  interface AdapterListener {
    fun onItemClicked(position: Int, data: Bundle)
  }

  companion object{
    fun getInstance(data: List<Bundle>): HelpQuestionAdapter
    {
      return HelpQuestionAdapter().apply {
        notifyDataSetChanged(data)
      }
    }
  }
}
