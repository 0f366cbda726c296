/*
 * Shows a shipment's chat as a RecyclerView list with three row kinds: a load-more row, the user's
 * own messages and the other party's messages. getItemViewType picks the kind from each Chat's
 * flags, and onCreateViewHolder inflates the layout for that kind. onBindViewHolder passes the
 * item to whichever holder was created. Rows are matched by id and then compared by full equality.
 * The load-more row only reports taps through the listener.
 */
package com.ixvadex.shipment.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ixvadex.data.model.chat.Chat
import com.ixvadex.shipment.R
import com.ixvadex.utils.DateUtils
import com.ixvadex.utils.SizeUtils

class ChatAdapter :
    ListAdapter<Chat, RecyclerView.ViewHolder>(diffUtilCallback) {

    /**
     * Receives load-more taps; while it is null, taps do nothing.
     */
    var listener: AdapterListener? = null

    companion object {
        private const val RELOAD_VIEW = 0
        private const val SELF_VIEW = 1
        private const val OTHER_VIEW = 2

        /**
         * Same id means the same row; equals then decides whether it rebinds, so any changed field
         * refreshes it.
         */
        var diffUtilCallback: DiffUtil.ItemCallback<Chat> = object : DiffUtil.ItemCallback<Chat>() {
            override fun areItemsTheSame(oldItem: Chat, newItem: Chat): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Chat, newItem: Chat): Boolean {
                return oldItem == newItem
            }
        }
    }

    interface AdapterListener {
        fun onItemClicked(position: Int, data: Chat)
    }

    /**
     * Self and unrecognised types both get the self layout; self and other rows share one holder
     * class and differ only in layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            RELOAD_VIEW -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_load_more_chat, parent, false)
                ReloadViewHolder(view)
            }
            OTHER_VIEW -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_chat_other, parent, false)
                ViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_chat_self, parent, false)
                ViewHolder(view)
            }
        }
    }

    /**
     * isSelf is checked first, so an item flagged both as self and as load button renders as a
     * self message.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            currentList[position].isSelf -> SELF_VIEW
            currentList[position].isLoadButton -> RELOAD_VIEW
            else -> OTHER_VIEW
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChatAdapter.ViewHolder) {
            val item = getItem(position)
            holder.bind(position, item)
        } else if (holder is ReloadViewHolder) {
            val item = getItem(position)
            holder.bind(item)
        }
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int, item: Chat) {
            // Margins are reset on every bind because holders are recycled, so an end-row 8 cannot
            // stick to a middle row. Example: in a list of 5, position 1 gets top 8, position 4
            // gets bottom 8, and positions 2 and 3 keep 4 on both sides.
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            params.topMargin = SizeUtils.setPxToDp(itemView.context, 4)
            params.bottomMargin = SizeUtils.setPxToDp(itemView.context, 4)
            if (position == 1) params.topMargin = SizeUtils.setPxToDp(itemView.context, 8)
            if (position == currentList.size - 1) params.bottomMargin =
                SizeUtils.setPxToDp(itemView.context, 8)

            val tvMessage = view.findViewById<TextView>(R.id.message)
            val tvDate = view.findViewById<TextView>(R.id.date)

            tvMessage.text = item.message
            val created = DateUtils(view.context).stringToDateTime(item.createdAt, true)
            // If createdAt cannot be parsed, the raw string is shown instead of the hour and
            // minute.
            tvDate.text = if (created != null) DateUtils(view.context).toHM(created) else item.createdAt

            if (!item.isSelf) {
                // An empty senderName leaves this initial blank.
                view.findViewById<TextView>(R.id.heroPicture).text = item.senderName.take(1)
            }
        }
    }

    inner class ReloadViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Chat) {
            view.findViewById<Button>(R.id.loadBtn).setOnClickListener {
                // Reports position 0 whatever the row's real position.
                listener?.onItemClicked(0, item)
            }
        }

    }

}
