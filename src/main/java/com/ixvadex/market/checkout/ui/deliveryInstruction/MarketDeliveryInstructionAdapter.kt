/*
 * Shows delivery instruction options as RecyclerView rows, where the selected row is expanded to
 * show contact and note fields. Selection lives in each item's selected flag, and within this
 * adapter only select() changes it: it clears the others and rebinds. A row tap only rebinds and
 * reports the item to the listener. The name, phone and note are held in three adapter-wide
 * strings that text watchers update, getData() returns and setData() overwrites. When a row is
 * first bound after being selected, those strings are cleared or filled from
 * selectedDeliveryInstruction, depending on whether its value matches the chosen item's
 * description.
 */
package com.ixvadex.market.checkout.ui.deliveryInstruction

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

class MarketDeliveryInstructionAdapter(
    private val mInstructionList: List<DeliveryInstructions>,
    private val mListener: InstructionListener?
) :
    RecyclerView.Adapter<MarketDeliveryInstructionAdapter.ViewHolder>() {

    /**
     * Holds saved contact data. Its name, phone and note fill the fields only when its value
     * equals the chosen item's description.
     */
    var selectedDeliveryInstruction: SelectedDeliveryInstruction? = null

    private val mOnClickListener: View.OnClickListener

    /**
     * The item last passed to select(). On bind, its description is compared with
     * selectedDeliveryInstruction's value.
     */
    var deliveryInstruction: DeliveryInstructions? = null

    // The selected item whose fields were last loaded, so a rebind of it keeps what was typed.
    private var loadedInstruction: DeliveryInstructions? = null

    /**
     * These three are adapter-wide, not per row. Every row with these fields shows the same
     * values, and typing in any of those rows overwrites them.
     */
    private var fullName = ""
    private var phone = ""
    private var additionalInstruction = ""

    init {
        // One listener serves all rows. It reads the item back from the view tag set in
        // onBindViewHolder and changes no selected flag itself.
        mOnClickListener = View.OnClickListener { v ->
            val instructions = v.tag as DeliveryInstructions
            notifyDataSetChanged()
            mListener?.onInstructionSelected(instructions)
        }
    }

    /**
     * Stores the values and rebinds. They survive only if the selected row has already been
     * loaded, because a first bind of a newly selected row replaces them.
     */
    fun setData(name: String, phone: String, note: String) {
        this.fullName = name
        this.phone = phone
        this.additionalInstruction = note
        notifyDataSetChanged()
    }

    /**
     * Matches on name, not on the value field, and returns the first match or null.
     */
    fun getItemByValue(value: String): DeliveryInstructions? {
        return mInstructionList.firstOrNull {
            it.name == value;
        }
    }

    fun select(deliveryInstructions: DeliveryInstructions) {
        deliveryInstruction = deliveryInstructions
        resetSelected()
        // The argument must be in the list by equals. Otherwise indexOf gives -1 and the indexing
        // throws IndexOutOfBoundsException.
        val indexOf = mInstructionList.indexOf(deliveryInstructions)
        mInstructionList[indexOf].selected = true
        this.notifyDataSetChanged()
    }

    /**
     * Returns what the watchers or setData last stored, in the order name, phone, note.
     */
    fun getData(): Triple<String, String, String> {
        return Triple(fullName, phone, additionalInstruction)
    }

    fun getSelected(): DeliveryInstructions? {
        return mInstructionList.firstOrNull {
            it.selected
        }
    }

    private fun resetSelected() {
        mInstructionList
                .filter { it.selected }
                .forEach { it.selected = false }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // Types 90 and 91 come from getItemViewType. Any other type gets the item_instruction
        // layout.
        val view = if (viewType == 90) LayoutInflater.from(parent.context)
            .inflate(R.layout.item_instruction_non_name, parent, false) else if (viewType == 91) LayoutInflater.from(
            parent.context
        )
            .inflate(R.layout.item_instruction_other, parent, false) else LayoutInflater.from(parent.context)
            .inflate(R.layout.item_instruction, parent, false)

        return ViewHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        return mInstructionList.size
    }

    /**
     * The concierge row maps to 90 and "other" maps to 91. All remaining rows keep the default
     * type.
     */
    override fun getItemViewType(position: Int): Int {

        val instructions = mInstructionList[position]

        if (instructions.name == "leave_package_with_conciergereceptionist") {
            return 90
        }

        if (instructions.name == "other") {
            return 91
        }

        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val instructions = mInstructionList[position]

        // Any language other than "en" falls back to the indo text.
        val lang = Prefs(holder.view.context).language
        holder.title.text = if (lang == "en") instructions.value.en else instructions.value.indo

        // The divider is hidden only under the last row.
        if (position == mInstructionList.lastIndex) {
            holder.divider.visibility = View.GONE
        } else {
            holder.divider.visibility = View.VISIBLE
        }

        if (instructions.selected) {

            // A selected row is always shown expanded. Its fields are loaded only on its first
            // bind after being selected; later rebinds keep the typed or set values.
            holder.wrapper.visibility = View.VISIBLE
            holder.checkList.setColorFilter(ContextCompat.getColor(holder.view.context, com.ixvadex.R.color.purple))
            holder.title.typeface = FontUtils.getFont(holder.view.context, FontUtils.FONT.MEDIUM)
            if (loadedInstruction != instructions) {
                loadedInstruction = instructions

                // Example: if the chosen item's description is "X" and
                // selectedDeliveryInstruction.value is "X", the saved name, phone and note are
                // loaded; if the description is "Y", all three are cleared. Two nulls also count
                // as equal, which loads empty strings.
                if (deliveryInstruction?.description != selectedDeliveryInstruction?.value) {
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

        // Name and phone are bound only for rows whose names are not the two mapped to types 90
        // and 91.
        if (instructions.name != "leave_package_with_conciergereceptionist" && instructions.name != "other") {
            // Removing the watcher from a previous bind keeps a recycled holder from stacking
            // watchers that would each write into the shared fields.
            holder.nameWatcher?.let { holder.name.removeTextChangedListener(it) }
            holder.phoneWatcher?.let { holder.phone.removeTextChangedListener(it) }
            holder.name.setText(fullName)
            holder.phone.setText(phone)

            holder.name.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    fullName = s.toString()
                }
            }.also { holder.nameWatcher = it })

            holder.phone.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    phone = s.toString()
                }
            }.also { holder.phoneWatcher = it })
        }

        // No guard here, so every layout variant carries the additional field.
        // Set while the earlier watcher is still attached, so the counter follows the new text.
        holder.additional.setText(additionalInstruction)
        // Swaps this holder's previous note watcher for a new one, so only one stays attached.
        holder.additionalWatcher?.let { holder.additional.removeTextChangedListener(it) }
        holder.additional.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length over 100; for example, 37 characters give "37/100".
                holder.counter.text = "" + (s?.length) + "/100"
            }

            override fun afterTextChanged(s: Editable?) {
                additionalInstruction = s.toString()
            }
        }.also { holder.additionalWatcher = it })

        // The tag lets the shared click listener know which item this row shows.
        with(holder.view) {
            tag = instructions
            setOnClickListener(mOnClickListener)
        }
    }

    // Not every layout variant contains every view, so missing ones stay null.
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.title)
        val divider = view.findViewById<View>(R.id.divider)
        val wrapper = view.findViewById<ConstraintLayout>(R.id.contactWrapper)
        val checkList = view.findViewById<ImageView>(R.id.checklist)
        val phone = view.findViewById<TextInputEditText>(R.id.phoneNumber)
        val additional = view.findViewById<TextInputEditText>(R.id.additionalInstruction)
        val name = view.findViewById<TextInputEditText>(R.id.fullName)
        val counter = view.findViewById<TextView>(R.id.counter)
        /**
         * Each field holds the watcher added on the last bind, so the next bind of this holder can
         * remove it before adding a new one.
         */
        var nameWatcher: TextWatcher? = null
        var phoneWatcher: TextWatcher? = null
        var additionalWatcher: TextWatcher? = null
    }

    /**
     * Receives the tapped row's item from the shared click listener.
     */
    interface InstructionListener {
        fun onInstructionSelected(deliveryInstructions: DeliveryInstructions)
    }

}
