/*
 * Shows the delivery instructions held by the checkout ViewModel as a list, pre-selects the one
 * whose value came in through the navigation arguments, and on Done hands the chosen instruction
 * back and closes the screen. Each emission of the ViewModel's instruction list rebuilds the
 * adapter. The adapter reports taps through onInstructionSelected. The isSelected flag, set by
 * either path, decides whether done() saves anything.
 */
package com.ixvadex.market.checkout.ui.deliveryInstruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.settings.DeliveryInstructions
import com.ixvadex.market.R
import com.ixvadex.market.checkout.MarketCheckoutViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

/**
 * Serves as the adapter's listener, so a tap on a row comes back to onInstructionSelected.
 */
class MarketDeliveryInstructionFragment : BaseFragment(),
    MarketDeliveryInstructionAdapter.InstructionListener {
    /**
     * Assigned only inside the list observer, so it must not be touched before the first emission
     * arrives.
     */
    lateinit var instructionAdapter: MarketDeliveryInstructionAdapter
    val args: MarketDeliveryInstructionFragmentArgs by navArgs()

    /**
     * Activity-scoped through Koin, so the checkout screen that opened this one reads the same
     * selection.
     */
    private val viewModel: MarketCheckoutViewModel by sharedViewModel()
    /**
     * Becomes true once an instruction is restored from the arguments or tapped, and is never
     * reset here. While it is false, done() does nothing.
     */
    var isSelected: Boolean = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_market_delivery_instruction, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            Analytics.recordSubScreenView(
                it, "Delivery Instruction Screen",
                MarketDeliveryInstructionFragment::class.java.simpleName
            )
        }
        setBackButton()
        setBackButton(com.ixvadex.R.drawable.ic_close)

        // On every emission the items' selected flags are cleared and a new adapter is built on a
        // fresh list, so any earlier tap is dropped.
        viewModel.observableDeliveryIntructions.observe(viewLifecycleOwner, { instructions ->
            instructions.map {
                it.selected = false
            }


            view!!.findViewById<RecyclerView>(R.id.instructionList).apply {
                instructionAdapter = MarketDeliveryInstructionAdapter(
                    ArrayList<DeliveryInstructions>().apply { addAll(instructions) },
                    this@MarketDeliveryInstructionFragment
                )

                layoutManager = LinearLayoutManager(context)
                adapter = instructionAdapter
            }
            Timber.i(args.value)
            Timber.i("VALUE")

            // An empty value means there was no earlier choice. Otherwise the matching item is
            // selected and the passed name, phone and note are restored. If nothing matches, the
            // selection state is left unchanged.
            if (args.value.isNotEmpty()) {
            instructionAdapter.getItemByValue(args.value)?.let {
                isSelected = true
                instructionAdapter.select(it)
                instructionAdapter.setData(args.name, args.phone, args.note)
                // The item's description fills value, and value.indo fills id.
                instructionAdapter.selectedDeliveryInstruction =
                    SelectedDeliveryInstruction(
                        it.description,
                        args.name,
                        args.phone,
                        args.note,
                        it.value.indo,
                        it.value.en
                    )
            }
            }
        })

        view!!.findViewById<Button>(R.id.buttonDone).setOnClickListener {
            done()
        }

    }

    override fun onInstructionSelected(instructions: DeliveryInstructions) {
        isSelected = true
        instructionAdapter.select(instructions)


    }

    private fun done() {
        if (isSelected) {
            // Destructures the adapter's data in the order name, phone, note.
            val (name1, phone, note) = instructionAdapter.getData()

            // If no item is selected, value, id and en fall back to empty strings.
            SelectedDeliveryInstruction(
                instructionAdapter.getSelected()?.name ?: "",
                name1,
                phone,
                note,
                instructionAdapter.getSelected()?.value?.indo ?: "",
                instructionAdapter.getSelected()?.value?.en ?: ""
            ).let {
                // Pushes the selection through the setter and also stores it on the property.
                viewModel.setDeliveryInstruction(it)
                viewModel.selectedDeliveryInstruction = it
            }

            // Leaves the screen only after the ViewModel has been updated.
            requireActivity().onBackPressed()
        }
    }
}
