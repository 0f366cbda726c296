/*
 * Runs injectModule before BaseActivity's onCreate for each activity extending this class.
 */
package com.ixvadex.auth

import android.os.Bundle

import com.ixvadex.base.BaseActivity

abstract class AuthBaseActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        injectModule()
        super.onCreate(savedInstanceState)
    }
}
