/*
 * Lets the user pick shipment item types. onViewCreated sets localized header text from the
 * activity-shared CreateShipmentViewModel and fills an ItemTypesAdapter from observableItemTypes.
 * It re-selects the types passed in the navigation args after each list update. The select button
 * copies the adapter's selection back into the shared view model and goes back.
 * handleItemTypesList must run before handleButton because it is what assigns the lateinit
 * adapter.
 */
package com.ixvadex.create_shipment.ui.itemType

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.Analytics
import com.ixvadex.base.BaseFragment
import com.ixvadex.component.CustomTypefaceSpan
import com.ixvadex.create_shipment.CreateShipmentViewModel
import com.ixvadex.create_shipment.R
import com.ixvadex.data.model.settings.ItemTypes
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.gone
import com.ixvadex.extension.showPromptDialog
import com.ixvadex.extension.visible
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ItemTypeFragment : BaseFragment() {


    /**
     * Assigned only in handleItemTypesList, so handleButton and handleInitialSelectedType would
     * throw if they ran first.
     */
    private lateinit var typeAdapter: ItemTypesAdapter
    val args: ItemTypeFragmentArgs by navArgs()

    /**
     * Koin's sharedViewModel returns the activity-scoped instance, so itemTypes written here is
     * seen by other screens of the same activity.
     */
    internal val viewModel: CreateShipmentViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_item_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.run {
            Analytics.recordSubScreenView(
                this,
                "Item Type Screen",
                ItemTypeFragment::class.java.simpleName
            )
        }

        setBackButton()
        handleItemTypesList()
        handleButton()

        // The same service type check at the list observer also decides countryExcluded, so this
        // screen variant differs both in header styling and in adapter filtering.
        if (viewModel.shipmentServiceType == "LEW@TBOX")
            setupForLewatBox()


        // The shadow is shown whenever the list is scrolled away from the top and hidden again at
        // scrollY 0; the visibility check avoids re-showing it on every scroll event.
        requireView().findViewById<NestedScrollView>(R.id.scrollViewItemList)
            .setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (scrollY > 0) {
                    if (requireView().findViewById<View>(R.id.viewShadow).visibility != View.VISIBLE) {
                        requireView().findViewById<View>(R.id.viewShadow).visible()
                    }
                } else {
                    requireView().findViewById<View>(R.id.viewShadow).gone()
                }
            })


    }

    private fun setupForLewatBox() {
        requireView().findViewById<TextView>(R.id.highlightLB).visible()
        // getFont can return null, so the colour span is always applied but the typeface span only
        // when the font loaded.
        val gotham: Typeface? = ResourcesCompat.getFont(requireContext(), com.ixvadex.R.font.gotham_medium)
        val carcoalSpan = SpannableString(getString(com.ixvadex.R.string.item_type_title))
        carcoalSpan.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    com.ixvadex.R.color.carcoalGrey
                )
            ), 0, carcoalSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (gotham != null)
            carcoalSpan.setSpan(
                CustomTypefaceSpan("gotham", gotham),
                0,
                carcoalSpan.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        val ssb = SpannableStringBuilder()
        ssb.append(carcoalSpan)

        requireView().findViewById<TextView>(R.id.title).text = ssb
    }

    private fun handleItemTypesList() {

        // Any language other than "en" reads descriptionBahasa; a null content list or a missing
        // entry leaves the text empty.
        val lang = viewModel.language
        val title = viewModel.contentText?.firstOrNull { it.name == "item_type_description" }
        val subtitle = viewModel.contentText?.firstOrNull { it.name == "item_type_subtitle" }
        requireView().findViewById<TextView>(R.id.highlight).text =
            if (lang == "en") title?.description ?: "" else title?.descriptionBahasa ?: ""

        requireView().findViewById<TextView>(R.id.subtitle).text =
            if (lang == "en") subtitle?.description ?: "" else subtitle?.descriptionBahasa ?: ""

        typeAdapter = ItemTypesAdapter()
        requireView().findViewById<RecyclerView>(R.id.typeList).adapter = typeAdapter
        // Guests only see the type's message. Signed-in users first load locally saved types. The
        // prompt, with its item checkbox, appears only when the chosen value is not already saved
        // and the message is non-empty. Its item callback persists the type through saveItemType.
        typeAdapter.selectListener = (object : TypesAdapterSelectListener {
            override fun onItemSelect(itemTypes: ItemTypes) {
                var msg = if (lang == "en") itemTypes.message?.en else itemTypes.message?.indo
                if (viewModel.asGuest) {
                    if (!msg.isNullOrEmpty()) {
                        showPromptDialog(getString(com.ixvadex.R.string.notes), msg, getString(com.ixvadex.R.string.ok))
                    }
                } else {
                    viewModel.getLocalItemTypes {
                        // A null local list counts as empty, so nothing matches and the prompt can
                        // still be shown.
                        val contain = it.orEmpty().any { localType -> localType.value == itemTypes.value }
                        if (!contain) {
                            msg?.let { msgString ->
                                if (msgString.isNotEmpty()) {
                                    val noItems = getString(com.ixvadex.R.string.notes)
                                    val ok = getString(com.ixvadex.R.string.ok)
                                    showPromptDialog(noItems,
                                        msgString,
                                        ok,
                                        oklistener = object :
                                            DialogCallback.AlertCallback {
                                            override fun onButtonClicked(dialog: Dialog) {
                                                msg = ""
                                                dialog.dismiss()
                                            }
                                        },
                                        itemChecked = true,
                                        oklistenerWithItem = object :
                                            DialogCallback.AlertCallbackWithItem {
                                            override fun onButtonClicked(
                                                dialog: Dialog,
                                                isClicked: Boolean
                                            ) {
                                                viewModel.saveItemType(itemTypes)
                                                dialog.dismiss()
                                            }
                                        })
                                }
                            }
                        }
                    }
                }
            }

            // Unselecting has no side effect here; the adapter's own selection state is what the
            // button later reads.
            override fun onItemUnselect(itemTypes: ItemTypes) {

            }

        })

        // Null emissions are ignored. For "en" items sort by lang.en and for "id" by lang.indo.
        // Any other language updates the adapter only for guests, sorted by lang.indo and without
        // the countryExcluded argument.
        viewModel.observableItemTypes.observe(viewLifecycleOwner, {
            it?.run {
                // True for every service type except the one that triggers setupForLewatBox.
                val countryExcluded = viewModel.shipmentServiceType != "LEW@TBOX"
                if (lang == "en") {
                    typeAdapter.notifyDataSetChanged(
                        it.sortedBy { types -> types.lang.en },
                        countryExcluded
                    )
                } else {
                    if (lang == "id") {
                        typeAdapter.notifyDataSetChanged(
                            it.sortedBy { types -> types.lang.indo },
                            countryExcluded
                        )
                    } else {
                        if (viewModel.asGuest) {
                            typeAdapter.notifyDataSetChanged(it.sortedBy { types -> types.lang.indo })
                        }
                    }

                }
                // Called after each list emission so the preselected types from the args are
                // reapplied to the freshly sorted list.
                handleInitialSelectedType()
            }
        }
        )


    }

    private fun handleButton() {
        // The button's enabled state tracks the adapter's LiveData, so it follows selections and
        // unselections without extra code here.
        typeAdapter.selectedObserver.observe(
            viewLifecycleOwner,
            { requireView().findViewById<Button>(R.id.buttonSelect).isEnabled = it })

        requireView().findViewById<Button>(R.id.buttonSelect).setOnClickListener {
            // The selection is copied into a new mutable list, so later adapter changes do not
            // alter the stored value; going back returns to the screen that opened this one.
            viewModel.itemTypes = SelectedItemTypes(typeAdapter.getSelectedTypes().toMutableList())
            requireActivity().onBackPressed()
        }


    }

    private fun handleInitialSelectedType() {

        // A null args object, null types or an empty list selects nothing; otherwise each entry is
        // passed to selectType in order, duplicates included.
        if (!args.itemTypes?.types.isNullOrEmpty()) {
            args.itemTypes?.types?.forEach {
                typeAdapter.selectType(it)
            }
        }
    }
}
