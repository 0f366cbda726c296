/*
 * Inflates a fragment's view binding by reflection, using the subclass's generic type argument.
 * Once the view exists it runs onInitialization, onObserveAction and onReadyAction in that order.
 * The binding is only valid from onCreateView until onDestroyView clears it.
 */
package com.ixvadex.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType

abstract class BaseBindingFragment<VB : ViewBinding> :
    BaseFragment() {

    private var _binding: VB? = null

    // The binding class is taken from the subclass's type argument and inflated via its static inflate method
    private val type: ParameterizedType = javaClass.genericSuperclass as ParameterizedType
    /**
     * The subclass must name a concrete ViewBinding class directly as its type argument. Otherwise
     * these casts fail while the fragment is being constructed.
     */
    private val classVB: Class<VB> = type.actualTypeArguments[0] as Class<VB>
    private val inflateMethod: Method =
        classVB.getMethod(
            "inflate",
            LayoutInflater::class.java, ViewGroup::class.java,
            Boolean::class.javaPrimitiveType
        )

    fun getBinding(): VB = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The receiver is null because inflate is static. It is given false so the view is not
        // attached, since the fragment's returned root is added to the container by the fragment
        // manager.
        _binding = inflateMethod.invoke(null, inflater, container, false) as VB
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitialization()
        onObserveAction()
        onReadyAction()
    }

    open fun onInitialization() = Unit

    open fun onObserveAction() = Unit

    abstract fun onReadyAction()

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
