/*
 * Calls injectModule before BaseActivity's onCreate runs, so injection precedes the base setup.
 */
package com.ixvadex.promo

import android.os.Bundle
import com.ixvadex.base.BaseActivity

abstract class PromoBaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)
    }
}
