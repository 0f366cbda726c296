package com.ixvadex.create_shipment.ui.packageDetail

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvadex.EventObserver
import com.ixvadex.base.BaseFragment
import com.ixvadex.create_shipment.R
import com.ixvadex.create_shipment.createShipmentViewHandler.ParcelSizeViewHandler
import com.ixvadex.create_shipment.dialog.packageSize.PackageListAdapter
import com.ixvadex.data.model.settings.ParcelSize
import com.ixvadex.decorator.MarginRecyclerViewDecorator
import com.ixvadex.extension.getPx
import timber.log.Timber

class PackageDetailFragment : BaseFragment(), ParcelSizeViewHandler.ParcelSizeChangedListener {

    companion object

    private lateinit var mParcelSizeViewHandler: ParcelSizeViewHandler

    private var packageSize : ParcelSize? = null

    private var packageListAdapter: PackageListAdapter? = null

    //region parcel size setup
    private fun setupParcelSelector() {
        // Created before any observer below is registered, because every observer calls into it.
        mParcelSizeViewHandler = ParcelSizeViewHandler(this)

        // The flag is true only when useLocker is exactly 0.
        packageListAdapter = PackageListAdapter(
            ArrayList(),
            viewModel.useLocker in listOf(0), viewModel.currentPickupLocker,
            object : PackageListAdapter.OnPackageSizeClickListener{
                // Picking a size in the strip stores it in the view model and refreshes the size
                // detail.
                override fun onPackageSizeClicked(parcelSize: ParcelSize) {
                    viewModel.updateParcelSize(parcelSize)
                    setSizeDetail(parcelSize)
                }
            }
        )
            // Requires the fragment's view to exist, so this must run after the view is created.
            view!!.findViewById<RecyclerView>(R.id.recyclerParcelSize).apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = packageListAdapter
                addItemDecoration(MarginRecyclerViewDecorator(16.getPx(), 4.getPx()))
            }


            viewModel.apply {

                observableParcelSizes.observe(viewLifecycleOwner) { sizes ->
                    val isLewatbox = viewModel.shipmentServiceType == "LEW@TBOX"

                    when {
                        isLewatbox -> {
                            // LEW@TBOX: drop each size that has no matching locker mouth in the slot list
                            var newParcelSize : List<ParcelSize>? = sizes
                            // The slot observer is registered inside the parcel-size observer. In
                            // the LEW@TBOX case, the list is initialized only after the slot list
                            // emits, not when the sizes alone arrive.
                            viewModel.slotList.observe(viewLifecycleOwner) { listMouth ->
                            for (i in sizes) {
                                if (i.value == "SML"){
                                // One matching locker mouth, plain or "Food", is enough to keep
                                // this size. Sizes with any other value are never removed.
                                val listSML = listMouth.filter { it.name == "S" || it.name == "S Food" }
                                    if (listSML.isEmpty()){
                                        newParcelSize = newParcelSize!!.filter { it.value != "SML" }
                                    }
                                } else if (i.value == "MED"){
                                    val listMED = listMouth.filter { it.name == "M" || it.name == "M Food" }
                                    if (listMED.isEmpty()){
                                        newParcelSize = newParcelSize!!.filter { it.value != "MED" }
                                    }
                                } else if (i.value == "LAR"){
                                    val listLAR = listMouth.filter { it.name == "L" || it.name == "L Food" }
                                    if (listLAR.isEmpty()){
                                        newParcelSize = newParcelSize!!.filter { it.value != "LAR" }
                                    }
                                } else if (i.value == "CUS"){
                                    val listELR = listMouth.filter { it.name == "XL" || it.name == "XL Food" }
                                    if (listELR.isEmpty()){
                                        newParcelSize = newParcelSize!!.filter { it.value != "CUS" }
                                    }
                                }
                            }
                                if (newParcelSize != null){
                                mParcelSizeViewHandler.initialize(newParcelSize!!)
                                }
                        }}
                        shipmentServiceType == "INSTANT GOSEND" ||
                        shipmentServiceType == "INSTANT MULTIDROP" -> {
                            // instant services have no custom size option
                            val filterSizes = sizes.filter { it.value != "CUS" }
                            mParcelSizeViewHandler.initialize(filterSizes)
                            packageSize?.let{ mParcelSizeViewHandler.selectParcelSize(it) }
                        }

                        else -> {
                            // Default case: initialize with full list
                            mParcelSizeViewHandler.initialize(sizes)
                        }
                    }


                    // For LEW@TBOX, this runs before the slot observer has initialized the handler
                    // with the filtered list.
                    if (this@PackageDetailFragment.packageSize != null) {
                        mParcelSizeViewHandler.selectParcelSize(this@PackageDetailFragment.packageSize!!)
                    }
                    viewModel.currentRates?.let {
                        Timber.i("CurrentRates = $it")
                        it.sizePrice?.let { sizePrice ->
                            if (this@PackageDetailFragment.getPackageSize() != null) {
                                if (this@PackageDetailFragment.getPackageSize()?.value == "CUS") {
                                   // The custom price comes from a separate stream, and only a
                                   // custom ("CUS") selection waits for it. Expects at least one
                                   // entry, and a null calculated price is shown as 0.
                                   viewModel.calculatedCustomPrice.observe(viewLifecycleOwner) { custom ->
                                       val indexCus = custom[0].calculatedCustomPrice
                                       val dimension = this@PackageDetailFragment.viewModel.selectedSize?.dimension.orEmpty()
                                       mParcelSizeViewHandler.updateParcelSizePrice(sizePrice, indexCus ?: 0, dimension)
                                   }
                                } else {
                                    mParcelSizeViewHandler.updateParcelSizePrice(sizePrice)
                                }
                            } else {
                                mParcelSizeViewHandler.updateParcelSizePrice(sizePrice)
                            }
                            mParcelSizeViewHandler.setPrice(sizePrice)
                            mParcelSizeViewHandler.setShipment(viewModel.shipmentServiceType)

                        }
                    }

                    // Applied after currentRates, so when both are set, the handler ends with
                    // newRates' prices and shipment.
                    viewModel.newRates?.let {
                        Timber.i("NewRates = $it")
                        it.sizePrice?.let { sizePrice ->
                            if (this@PackageDetailFragment.getPackageSize() != null) {
                                if (this@PackageDetailFragment.getPackageSize()?.value == "CUS") {
                                    viewModel.calculatedCustomPrice.observe(viewLifecycleOwner) { custom ->
                                        val indexCus = custom[0].calculatedCustomPrice
                                        val dimension = this@PackageDetailFragment.viewModel.selectedSize?.dimension.orEmpty()
                                        mParcelSizeViewHandler.updateParcelSizePrice(sizePrice, indexCus ?: 0, dimension)
                                    }
                                } else {
                                    mParcelSizeViewHandler.updateParcelSizePrice(sizePrice)
                                }
                            } else {
                                mParcelSizeViewHandler.updateParcelSizePrice(sizePrice)
                            }
                            mParcelSizeViewHandler.setPrice(sizePrice)
                            mParcelSizeViewHandler.setShipment(viewModel.shipmentServiceType)
                        }
                    }
                }


            viewModel.parcelSizeDialogEvent.observe(viewLifecycleOwner, EventObserver {
                // Choosing the custom size opens the custom size screen instead of selecting it
                // here. The keyboard is hidden before navigating.
                if (it.value == "CUS"){
                    hideKeyboard()

                    val size = mParcelSizeViewHandler.currentSelected()
                    // Passes the existing dimension only when custom is already the selected size,
                    // so reopening it is prefilled. Coming from another size, it starts empty.
                    val dimension = if (size?.value == "CUS") it.dimension else null
                    findNavController().navigate(PackageDetailFragmentDirections.actionPackageDetailFragmentToCustomParcelSizeFragment(it.metricPrice, dimension))
                }else {
                    mParcelSizeViewHandler.selectParcelSize(it)
                    isEnableSave()
                    // Keeps the order-consult package's size in step with the new selection.
                    if (viewModel.isOrderConsultEnabled()) {
                        viewModel.updateOrderConsultPackage(
                            { orderPackage -> orderPackage.copy(packageSize = it) }
                        )
                    }
                }
            })
            viewModel.customSizeEvent.observe(viewLifecycleOwner, EventObserver {
                // Result of the custom size screen. It is applied, the save state is re-checked,
                // and the result is mirrored into the order-consult package like a normal
                // selection.
                mParcelSizeViewHandler.updateSize(it)
                isEnableSave()
                if (viewModel.isOrderConsultEnabled()) {
                    viewModel.updateOrderConsultPackage(
                        { orderPackage -> orderPackage.copy(packageSize = it) }
                    )
                }
            })
        }

    }

}
