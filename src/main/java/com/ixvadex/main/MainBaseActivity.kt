/*
 * Runs injectModule before the base class onCreate, so whatever it sets up exists before base
 * initialization.
 */
package com.ixvadex.main

import android.os.Bundle
import com.ixvadex.base.BaseActivity

abstract class MainBaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)
    }

}
