/*
 * Lists saved addresses as a separate home row and a list of other addresses, with all data coming
 * from SavedAddressViewModel LiveData. Tapping home goes through the ViewModel: an existing
 * address opens AddressDetailActivity for editing, and an empty one starts the location selector.
 * The "other" button always starts the selector. Both selector launches come back through
 * onActivityResult, which tells them apart by request code. It then opens AddressDetailActivity
 * with the chosen location, an isHome flag and a title. The list is reloaded in onResume, so
 * changes made in the detail screen appear on return.
 */
package com.ixvadex.savedAddress

import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.ixvadex.AccountBaseActivity
import com.ixvadex.ModuleNavigator
import com.ixvadex.account.R
import com.ixvadex.addressDetail.AddressDetailActivity
import com.ixvadex.builder.LocationSelector
import com.ixvadex.data.model.Address
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.extension.navigateTo
import org.koin.androidx.viewmodel.ext.android.viewModel

@Deprecated(message = "not used anymore")
class SavedAddressActivity : AccountBaseActivity() {
    companion object {
        /**
         * Request codes used only to tell apart the two location-selector launches in
         * onActivityResult.
         */
        const val HOME_ADDRESS = 88
        const val OTHER_ADDRESS = 89
    }

    var adapter: SavedAddressAdapter? = null
    private var locationSelector: LocationSelector? = null

    override val viewModel: SavedAddressViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_address)

        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.saved_address_title)
        setRightBtn(null, com.ixvadex.R.drawable.ic_search)
        setSeparator(true)

        // LiveData delivers values once the activity is started, after onCreate returns. By then
        // the adapter assigned further down already exists, so the safe call does not skip the
        // first list.
        viewModel.showList.observe(this@SavedAddressActivity, {
            adapter?.notifyDataSetChanged(it)
        })
        viewModel.observableHomeAddress.observe(this@SavedAddressActivity, {
            if (it.address.isNotEmpty()) {
                findViewById<TextView>(R.id.homeAddress).text = it.address
            } else {
                findViewById<TextView>(R.id.homeAddress).text = getString(com.ixvadex.R.string.add_your_home_address)
            }
        })
        viewModel.openAddressDetailEvent.observe(this@SavedAddressActivity, {
            // An empty address means no home address is saved yet, so the user is sent to choose a
            // location instead of to editing.
            if (it.address.isNotEmpty()) {
                val intent = Intent(this@SavedAddressActivity, AddressDetailActivity::class.java)
                intent.putExtra("addressCode", it.address_code)
                intent.putExtra("isHome",it.is_home)
                intent.putExtra("title",getString(com.ixvadex.R.string.edit_address))
                navigateTo(intent)
            } else {
                // The selector activity is looked up by class name through Class.forName, which
                // throws ClassNotFoundException if that name cannot be loaded.
                navigateForResultTo(HOME_ADDRESS, Intent(this@SavedAddressActivity, Class.forName(ModuleNavigator.LOCATION_SELECTOR)))
            }

        })
        // Starts with an empty list, which showList replaces when the data arrives.
        adapter =SavedAddressAdapter.getInstance(listOf())
        adapter?.listener = (object : SavedAddressAdapter.AdapterListener {
            // Taps on other addresses are handled by the ViewModel rather than opening a screen
            // here directly.
            override fun onItemClicked(position: Int, data: Address) {
                viewModel.onClickOtherAddress(data)
            }
        })
        findViewById<RecyclerView>(R.id.addressRv).layoutManager = LinearLayoutManager(this@SavedAddressActivity)
        findViewById<RecyclerView>(R.id.addressRv).adapter = adapter
        findViewById<ConstraintLayout>(R.id.homeAddressBtn).setOnClickListener {
            viewModel.onClickHomeAddress()
        }
        findViewById<ConstraintLayout>(R.id.otherAddressBtn).setOnClickListener {
            navigateForResultTo(OTHER_ADDRESS, Intent(this@SavedAddressActivity, Class.forName(ModuleNavigator.LOCATION_SELECTOR)))
        }

        buildLocationSelector()
    }

    // The selection callback is intentionally a no-op; results arrive via onActivityResult.
    private fun buildLocationSelector() {
        locationSelector = LocationSelector.Builder(this)
            .addOnLocationSelectListener { _, _ -> }
            .build()
    }

    override fun onResume() {
        super.onResume()
        // Runs on first display and on every return, for example after AddressDetailActivity
        // closes, so the rows reflect saved edits.
        viewModel.getAddressess()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The selector sees each result before this activity's own handling.
        locationSelector?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            HOME_ADDRESS -> {
                // A cancelled selection does nothing, so the user stays on this list.
                if (resultCode == RESULT_OK) {
                    val intent = Intent(this@SavedAddressActivity, AddressDetailActivity::class.java)
                    // Without result data, the detail screen opens with no
                    // location_selector_result extra.
                    if (data != null) {
                        intent.putExtra("location_selector_result", data.getStringExtra("location_selector_result"))
                    }
                    intent.putExtra("isHome",true)
                    intent.putExtra("title",getString(com.ixvadex.R.string.home_address))
                    navigateTo(intent)
                }
            }
            OTHER_ADDRESS -> {
                if (resultCode == RESULT_OK) {
                    val intent = Intent(this@SavedAddressActivity, AddressDetailActivity::class.java)
                    if (data != null) {
                        intent.putExtra("location_selector_result", data.getStringExtra("location_selector_result"))
                    }
                    // Both branches differ only in isHome and title, so new non-home addresses are
                    // marked isHome=false.
                    intent.putExtra("isHome",false)
                    intent.putExtra("title",getString(com.ixvadex.R.string.new_address))
                    navigateTo(intent)
                }
            }
        }
    }
}
