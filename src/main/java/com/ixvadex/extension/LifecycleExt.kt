/*
 * Forwards each value from LiveData or a Flow to a callback, scoped to the lifecycle of the
 * activity or fragment receiving the call.
 */
package com.ixvadex.extension

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

fun <T> FragmentActivity.observe( liveData: LiveData<T>, action: (t: T) -> Unit){
    liveData.observe(this, Observer { action.invoke(it) })
}

fun <T> Fragment.observe(liveData: LiveData<T>, action: (t: T) -> Unit){
    // Bound to the view lifecycle, so call this only while the fragment has a view; the observer
    // is removed when the view is destroyed.
    liveData.observe(viewLifecycleOwner, Observer{ action.invoke(it)})
}

fun <T> Fragment.collectFlow(stateflow: StateFlow<T>, action: (t: T) -> Unit){
    // Launched in the fragment's own lifecycleScope, so collection runs until the fragment is
    // destroyed, not just its view.
    lifecycleScope.launch {
        stateflow.collect{ action.invoke(it)}
    }
}

fun <T> Fragment.collectLatestFlow(stateflow: StateFlow<T>, action: (t: T) -> Unit){
    lifecycleScope.launch {
        stateflow.collectLatest{ action.invoke(it)}
    }
}

/**
 * Unlike the fragment versions, these accept any Flow, not only a StateFlow.
 */
fun <T> AppCompatActivity.collectFlow(stateflow: Flow<T>, action: (t: T) -> Unit){
    lifecycleScope.launch {
        stateflow.collect{ action.invoke(it)}
    }
}

fun <T> AppCompatActivity.collectLatestFlow(stateflow: Flow<T>, action: (t: T) -> Unit){
    lifecycleScope.launch {
        stateflow.collectLatest{ action.invoke(it)}
    }
}
