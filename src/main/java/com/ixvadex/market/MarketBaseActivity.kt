/*
 * Runs injectModule before the base activity's onCreate, so injected modules exist before setup.
 */
package com.ixvadex.market

import android.os.Bundle
import com.ixvadex.base.BaseActivity

abstract class MarketBaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()


        super.onCreate(savedInstanceState)
    }
}
