/*
 * Lets the user pick a phone region from a list loaded from the countries.json asset. The raw JSON
 * text goes to the view model through regionSetup. Each showCountryList emission refills the
 * adapter, and the regionCode intent extra (default ID) marks the current choice. Tapping a row
 * returns that row's JSON as the region extra with RESULT_OK and closes the screen.
 */
package com.ixvadex.pages.phoneRegion

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvadex.R
import com.ixvadex.base.BaseActivity

import java.io.IOException

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PhoneRegionActivity : BaseActivity() {

    private val phoneRegionViewModel: PhoneRegionViewModel by viewModel()
    override val viewModel: PhoneRegionViewModel get() = phoneRegionViewModel

    private var adapter: PhoneRegionAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_region)
        setBackButton(R.drawable.ic_close)
        setRightBtn(null, R.drawable.ic_search)

        // The adapter is created below, so this observer reaches it only through the safe call.
        // regionSetup runs last, after the adapter exists.
        phoneRegionViewModel.showCountryList.observe(this, {
            adapter?.notifyDataSetChanged(
                it,
                intent.getStringExtra("regionCode") ?: "ID"
            )
        })

        phoneRegionViewModel.selectedCountryCode = intent.getStringExtra("regionCode") ?: "ID"

        adapter = PhoneRegionAdapter.getInstance(emptyList())
        adapter?.listener = object : PhoneRegionAdapter.AdapterListener{
            override fun onItemClicked(position: Int, data: JSONObject) {
                val intent = Intent()
                intent.putExtra("region", data.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        }

        findViewById<RecyclerView>(R.id.phoneRegionRv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.phoneRegionRv).adapter = adapter

        // Passes null if the asset could not be read.
        phoneRegionViewModel.regionSetup(loadCountriesFromAsset())
    }

    /**
     * Reads the whole asset as text. An IOException is printed and turned into null.
     */
    private fun loadCountriesFromAsset(): String? {
        return try {
            val inputStream = assets.open("countries.json")
            inputStream.bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
