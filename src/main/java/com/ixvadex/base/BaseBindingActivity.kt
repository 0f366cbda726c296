/*
 * Gives activities a view binding that is created and set as content in onCreate. The hooks then
 * run in a fixed order: onInitialization, onInitializationWith with the saved state,
 * onObserveAction, and finally the required onReadyAction.
 */
package com.ixvadex.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding

abstract class BaseBindingActivity<T : ViewBinding, V : BaseViewModel> :
    BaseActivity() {

    private var _binding: T? = null

    abstract fun getViewBinding(): T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = getViewBinding()
        setContentView(getBinding().root)

        onInitialization()
        onInitializationWith(savedInstanceState)
        onObserveAction()
        onReadyAction()
    }

    open fun onInitialization() = Unit

    open fun onInitializationWith(savedInstanceState: Bundle?) = Unit

    open fun onObserveAction() = Unit

    abstract fun onReadyAction()

    /**
     * This throws before onCreate assigns the binding and after onDestroy clears it.
     */
    fun getBinding(): T = _binding!!

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
