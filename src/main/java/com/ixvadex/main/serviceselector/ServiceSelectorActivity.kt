/*
 * Shows a grid of home-page service icons that arrive as a JSON string in the intent, and hands
 * the chosen icon's deeplink back to the caller as the activity result. onCreate reads the extras,
 * parses the list, sets up the adapter and the tile/list buttons, then calls handleSwitchButton
 * once. Later toggles go through MainViewModel.setHomeType and come back through
 * observableHomeType, which calls handleSwitchButton again. The adapter and the span lookups index
 * the same services list, so their positions must stay in step.
 */
package com.ixvadex.main.serviceselector

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvadex.Analytics
import com.ixvadex.data.model.settings.HomePageIcon
import com.ixvadex.extension.showAlertDialog
import com.ixvadex.main.MainBaseActivity
import com.ixvadex.main.MainViewModel
import com.ixvadex.main.R
import org.koin.androidx.viewmodel.ext.android.getViewModel as getKoinViewModel

class ServiceSelectorActivity : MainBaseActivity() {

    private var adapter: ServiceAdapter? = null
    private var layoutManager: GridLayoutManager? = null

    private var services: List<HomePageIcon> = emptyList()
    private var isSignIn: Boolean = false
    private var userLanguage = "id"

    private val mainViewModel: MainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getKoinViewModel()
    }

    override val viewModel: MainViewModel get() = mainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_selector)
        Analytics.recordEvent(applicationContext, "Explore Us Page")

        isSignIn = intent.extras?.getBoolean("signIn", false) ?: false
        userLanguage = intent.extras?.getString("language", "id") ?: "id"
        // true means tile mode, since handleSwitchButton marks the tile button active in that
        // case.
        viewModel.currentType = (
            intent.extras?.getBoolean("homeType", false) ?: false
        )
        // When the extra is missing, "[]" parses to an empty list, so the grid shows no items.
        val stringServices = intent.extras?.getString("services") ?: "[]"
        // The TypeToken keeps the generic element type, so Gson builds HomePageIcon objects rather
        // than generic maps.
        val type = object : TypeToken<List<HomePageIcon?>>() {}.type
        services = Gson().fromJson(stringServices, type)

        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.explore_us)

        // If the LiveData already holds a value, it is delivered when the activity starts, so
        // handleSwitchButton may run more than once; each run simply resets the icons and the span
        // lookup.
        viewModel.observableHomeType.observe(this) {
            handleSwitchButton()
        }

        findViewById<ImageButton>(R.id.tileButton).setOnClickListener {
            viewModel.setHomeType(true)
        }
        findViewById<ImageButton>(R.id.listButton).setOnClickListener {
            viewModel.setHomeType(false)
        }

        adapter = ServiceAdapter.getInstance(services)
        adapter?.userLanguage = userLanguage
        adapter?.listener = (object : ServiceAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: HomePageIcon) {
                // The two keywords are checked before the default case, so these entries only show
                // a dialog and the activity stays open.
                if (data.keyword == "empty") {
                    this@ServiceSelectorActivity.showAlertDialog(
                        getString(com.ixvadex.R.string.notes),
                        getString(com.ixvadex.R.string.warning_no_quick),
                        getString(com.ixvadex.R.string.okay)
                    )
                } else if (data.keyword == "unavailable") {
                    this@ServiceSelectorActivity.showAlertDialog(
                        getString(com.ixvadex.R.string.notes),
                        getString(com.ixvadex.R.string.under_construction),
                        getString(com.ixvadex.R.string.okay)
                    )
                } else {
                    val map: HashMap<String, Any> = HashMap()
                    map["Service Type"] = data.type
                    Analytics.recordEvent(
                        applicationContext, "Service Selection Page",
                        map
                    )
                    // A fresh Intent carries only the deeplink; RESULT_OK followed by finish
                    // returns it to whoever started this activity for a result.
                    val intent = Intent()
                    intent.putExtra("deeplink", data.deeplink)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        })

        // Four columns, so a span of 4 takes a full row.
        layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.service_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.service_list).adapter = adapter

        // Applies the mode from the homeType extra straight away, without waiting for a toggle.
        handleSwitchButton()
    }

    private fun handleSwitchButton() {
        val context = this
        if (viewModel.currentType) {
            findViewById<ImageButton>(R.id.tileButton).setImageDrawable(
                ContextCompat.getDrawable(context, com.ixvadex.R.drawable.ic_tile_active)
            )
            findViewById<ImageButton>(R.id.listButton).setImageDrawable(
                ContextCompat.getDrawable(context, com.ixvadex.R.drawable.ic_list_inactive)
            )
            // In tile mode, headers fill a whole row and other items take one column each. For
            // example, a header followed by 5 icons lays out as a header row, a row of 4 icons,
            // then a row with 1 icon.
            layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (services[position].type == "header")
                        4
                    else
                        1
                }
            }
        } else {
            findViewById<ImageButton>(R.id.tileButton).setImageDrawable(
                ContextCompat.getDrawable(context, com.ixvadex.R.drawable.ic_tile_inactive)
            )
            findViewById<ImageButton>(R.id.listButton).setImageDrawable(
                ContextCompat.getDrawable(context, com.ixvadex.R.drawable.ic_list_active)
            )
            // In list mode, both branches return 4, so every item takes a row of its own.
            layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (services[position].type == "header")
                        4
                    else
                        4
                }
            }
        }
        // The adapter is told the new mode, then fully rebound, because both the item views and
        // the spans change.
        adapter?.currentType = viewModel.currentType
        adapter?.notifyDataSetChanged()
    }

}
