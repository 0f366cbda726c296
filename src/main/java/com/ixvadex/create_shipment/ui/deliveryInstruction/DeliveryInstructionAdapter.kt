package com.ixvadex.create_shipment.ui.deliveryInstruction

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.settings.DeliveryInstructions
import com.ixvadex.data.source.Prefs
import com.ixvadex.utils.FontUtils

/**
 * Every row shows one DeliveryInstructions entry, but the name, phone and note text live once in
 * the adapter rather than per row, so all expanded rows show and edit the same three strings.
 * Selection is kept in each item's mutable selected flag, not in a position index.
 */
class DeliveryInstructionAdapter(private val mInstructionList: List<DeliveryInstructions>, private val mListener: InstructionListener?) : RecyclerView.Adapter<DeliveryInstructionAdapter.ViewHolder>() {
    /**
     * Shared by every row and written by setData, by the first bind of a newly selected row, and
     * by each row's text watchers; getData reads them back.
     */
    private var fullName: String = ""
    private var phone: String = ""
    private var additionalInstruction: String = ""

    /**
     * On the first bind of a selected row, its value is compared with deliveryInstruction's
     * description to decide whether name, phone and note are restored from it or cleared.
     */
    var selectedDeliveryInstruction: SelectedDeliveryInstruction? = null

    /**
     * Set by select and read only in that comparison on bind.
     */
    var deliveryInstruction: DeliveryInstructions? = null

    // The selected item whose fields were last loaded, so a rebind of it keeps what was typed.
    private var loadedInstruction: DeliveryInstructions? = null

    /**
     * These values can be replaced during the first binding of a newly selected row, which may
     * clear them or load them from selectedDeliveryInstruction.
     */
    fun setData(name: String, phone: String, note: String) {
        this.fullName = name
        this.phone = phone
        this.additionalInstruction = note

        notifyDataSetChanged()
    }


    /**
     * Reports a tapped row; the click handler itself changes no selected flag, which only select
     * does.
     */
    interface InstructionListener {
            fun onInstructionSelected(instructions: DeliveryInstructions)
    }

    /**
     * onBindViewHolder stores the row's item in the view tag, so the cast gets the tapped item
     * back; the redraw runs before the listener is told.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        val item = v.tag as DeliveryInstructions
        notifyDataSetChanged()

        mListener?.onInstructionSelected(item)

    }

    /**
     * Matches on name, not value, and returns the first match or null.
     */
    fun getItemByValue(value: String): DeliveryInstructions? {
        return mInstructionList.find { it.name == value }
    }

    /**
     * Clears every flag, then flags the item found by indexOf. The item must be in the list:
     * otherwise indexOf gives -1 and the indexing throws IndexOutOfBoundsException.
     */
    fun select(deliveryInstructions: DeliveryInstructions) {
        deliveryInstruction = deliveryInstructions
        resetSelected()

        val index = mInstructionList.indexOf(deliveryInstructions)
        mInstructionList[index].selected = true

        notifyDataSetChanged()
    }

    /**
     * Holds whatever was typed since the last bind, because the watchers write these fields on
     * each change.
     */
    fun getData(): Triple<String, String, String> {
        return Triple(fullName, phone, additionalInstruction)
    }

    /**
     * First flagged item, or null when none is flagged.
     */
    fun getSelected(): DeliveryInstructions? {
        return mInstructionList.find {
            it.selected
        }
    }

    private fun resetSelected() {
        val selected = mInstructionList.filter { it.selected }
        selected.forEach {
            it.selected = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // The two named types get their own layouts; the value 0 from the default getItemViewType
        // falls to the general layout.
        val layout = when (viewType) {
            Type.CONCIERGE -> R.layout.item_instruction_non_name
            Type.OTHER -> R.layout.item_instruction_other
            else -> R.layout.item_instruction
        }
        val view = LayoutInflater.from(parent.context)
                .inflate(layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = mInstructionList.size

    override fun getItemViewType(position: Int): Int {
        val item = mInstructionList[position]

        // Types are keyed on the item's name string, so renaming these entries sends them to the
        // general layout.
        if (item.name == "leave_package_with_conciergereceptionist") {
            return Type.CONCIERGE
        }

        if (item.name == "other") {
          return Type.OTHER
        }

        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mInstructionList[position]
        val context = holder.view.context
        val language = Prefs(context).language
        // Any language other than "en" shows the indo text.
        holder.title.text = if (language == "en") item.value.en else item.value.indo

        /**
         * hide divider at the end of item
         */
        if (position == mInstructionList.lastIndex) {
            holder.divider.visibility = View.GONE
        } else {
            holder.divider.visibility = View.VISIBLE
        }

        if (item.selected) {
            // A selected row is always shown expanded. Its fields are loaded only on its first
            // bind after being selected; later rebinds keep the typed or set values.
            holder.wrapper.visibility = View.VISIBLE
            holder.checkList.setColorFilter(ContextCompat.getColor(holder.view.context, com.ixvadex.R.color.purple))
            holder.title.typeface = FontUtils.getFont(holder.view.context, FontUtils.FONT.MEDIUM)
            if (loadedInstruction != item) {
                loadedInstruction = item

                // If both sides are null, the comparison is true and each field falls back to "".
                // Example: a description of "A" and a saved value of "A" restore the saved name,
                // phone and note; "A" against "B" clears all three.
                val areEquals = deliveryInstruction?.description == selectedDeliveryInstruction?.value
                if (!areEquals) {
                        fullName = ""
                    phone = ""
                    additionalInstruction = ""
                } else {
                    fullName = selectedDeliveryInstruction?.name ?: ""
                    phone = selectedDeliveryInstruction?.phone ?: ""
                    additionalInstruction = selectedDeliveryInstruction?.note ?: ""
                }

            }
        } else {
            holder.checkList.setColorFilter(ContextCompat.getColor(holder.view.context, com.ixvadex.R.color.background))
            holder.wrapper.visibility = View.GONE
            holder.title.typeface = FontUtils.getFont(holder.view.context, FontUtils.FONT.BOOK)
        }

        // Concierge and other rows get no name or phone binding; only the note below is bound for
        // them.
        if (item.name != "leave_package_with_conciergereceptionist" && item.name != "other") {
            // The previous watcher is still attached here, but it only writes the same string back
            // into the shared field.
            holder.name.setText(fullName)
            holder.phone.setText(phone)
            // A recycled holder would otherwise gather one more watcher per bind, each writing
            // into the shared fields.
            holder.nameWatcher?.let { holder.name.removeTextChangedListener(it) }
            holder.nameWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    fullName = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            }.also { holder.name.addTextChangedListener(it) }

            holder.phoneWatcher?.let { holder.phone.removeTextChangedListener(it) }
            holder.phoneWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    phone = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }.also { holder.phone.addTextChangedListener(it) }
        }


            // The note is bound for every row type.
            holder.additional.setText(additionalInstruction)
            holder.additionalWatcher?.let { holder.additional.removeTextChangedListener(it) }
            holder.additionalWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    additionalInstruction = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The counter label is set only from this callback, as the text's length over
                    // 100.
                    holder.counter.text = "${s?.length}/100"
                }
            }.also { holder.additional.addTextChangedListener(it) }

        // The tag and the one shared click listener are reset on each bind, so a recycled view
        // always reports its current item.
        with(holder.view) {
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    /**
     * Both values differ from the 0 returned by the default getItemViewType, so they cannot
     * collide with the general type.
     */
    private object Type {
        const val CONCIERGE = 90
        const val OTHER = 91
    }

    /**
     * The watcher fields keep the watchers last attached so the next bind can detach them before
     * adding new ones.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val divider: View = view.findViewById(R.id.divider)
        val wrapper: ConstraintLayout = view.findViewById(R.id.contactWrapper)
        val name: TextInputEditText = view.findViewById(R.id.fullName)
        val phone: TextInputEditText = view.findViewById(R.id.phoneNumber)
        val checkList: ImageView = view.findViewById(R.id.checklist)
        val additional: TextInputEditText = view.findViewById(R.id.additionalInstruction)
        val counter: TextView = view.findViewById(R.id.counter)
        var nameWatcher: TextWatcher? = null
        var phoneWatcher: TextWatcher? = null
        var additionalWatcher: TextWatcher? = null

    }
}
