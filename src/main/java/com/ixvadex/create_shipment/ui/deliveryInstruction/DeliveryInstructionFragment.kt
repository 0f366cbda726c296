/*
 * Shows the delivery instruction list from the shared shipment view model and hands the chosen
 * instruction back to it. Each list emission resets every item's selection, builds a fresh
 * adapter, and preselects the item that matches the navigation value, restoring the passed name,
 * phone and note. Taps reach this fragment through the adapter listener, which sets the isSelected
 * flag. The Done button writes back only once that flag is set.
 */
package com.ixvadex.create_shipment.ui.deliveryInstruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.Analytics
import com.ixvadex.Event
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.settings.DeliveryInstructions
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class DeliveryInstructionFragment : BaseFragment(), DeliveryInstructionAdapter.InstructionListener {


    lateinit var instructionAdapter: DeliveryInstructionAdapter
    /**
     * Gates done(). It is set by a preselection or by any tap, and nothing here clears it.
     */
    var isSelected: Boolean = false

    val args: DeliveryInstructionFragmentArgs by navArgs()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_delivery_instruction, container, false)
    }

    /**
     * Scoped to the host activity, so the previous screen sees the values written in done().
     */
    private val viewModel: CreateShipmentViewModel by sharedViewModel()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            Analytics.recordSubScreenView(it, "Delivery Instruction Screen",
                DeliveryInstructionFragment::class.java.simpleName)
        }
        setBackButton()
        setBackButton(com.ixvadex.R.drawable.ic_close)
        // Runs on every emission, and each one replaces instructionAdapter, dropping any selection
        // made in the previous adapter.
        viewModel.observableDeliveryIntructions.observe(viewLifecycleOwner, {
            it.map {
                it.selected = false
            }

            val recyclerView = requireView().findViewById<RecyclerView>(R.id.instructionList)
            // Copies the list so the adapter holds its own ArrayList rather than the view model's
            // list.
            val data = ArrayList<DeliveryInstructions>().apply { addAll(it) }
            instructionAdapter = DeliveryInstructionAdapter(data, this)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = instructionAdapter
            Timber.i(args.value)
            Timber.i("VALUE")
            if (args.value.isNotEmpty()) {
                // Preselection happens only when an adapter item matches args.value. Otherwise the
                // list starts with nothing chosen, and Done does nothing until a tap.
                val item = instructionAdapter.getItemByValue(args.value)
                if (item != null) {
                    isSelected = true
                    instructionAdapter.select(item)
                    instructionAdapter.setData(args.name, args.phone, args.note)

                    instructionAdapter.selectedDeliveryInstruction = SelectedDeliveryInstruction(
                        item.description,
                        args.name,
                        args.phone,
                        args.note,
                        item.value?.indo,
                        item.value?.en
                    )

                }
            }

        })
        val buttonDone = requireView().findViewById<Button>(R.id.buttonDone)
        buttonDone.setOnClickListener { done() }
    }

    /**
     * Adapter callback on a tap; it marks the screen ready so that Done will save.
     */
    override fun onInstructionSelected(instructions: DeliveryInstructions) {
        isSelected = true
        instructionAdapter.select(instructions)
    }

    private fun done() {
        if (isSelected) {
            // Destructures the adapter's name, phone and note as they stand at the moment Done is
            // tapped.
            val (name, phone, note) = instructionAdapter.getData()
            val selected = instructionAdapter.deliveryInstruction
            // A missing instruction name or text becomes an empty string, so the stored instance
            // carries no nulls in those fields.
            val instruction =
                SelectedDeliveryInstruction(
                    selected?.name?:"",name,phone,note,selected?.value?.indo?:"",selected?.value?.en?:""
                )
            // Both properties receive the same instance, and the location screen gets it through
            // its instruction event.
            viewModel.deliveryInstruction = instruction
            viewModel.selectedDeliveryInstruction= instruction
            viewModel.deliveryInstructionEvent.value = Event(instruction)
            // Leaves the screen the same way the back key does, after the event is posted.
            requireActivity().onBackPressed()
        }
    }


}
