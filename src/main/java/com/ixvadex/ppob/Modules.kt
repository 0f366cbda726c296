/*
 * Declares Koin view-model factories for three screens, each resolving its constructor arguments
 * from the container, and registers them once through a lazy load.
 */
package com.ixvadex.ppob

import com.ixvadex.ppob.postPaid.PostPaidViewModel
import com.ixvadex.ppob.product.DigitalProductViewModel
import com.ixvadex.ppob.transactions.TransactionDetailPpobViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules

val viewModelModules = org.koin.dsl.module {
    viewModel {
        DigitalProductViewModel(
            get(),
            get(),
            get()
        )
    }

    viewModel {
        PostPaidViewModel(
            get(),
            get(),
            get()
        )
    }

    viewModel {
        TransactionDetailPpobViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }
}

/**
 * The lazy delegate calls loadKoinModules only on first access, so repeated injectModule calls
 * register nothing again.
 */
private val loadModule by lazy {
    loadKoinModules(viewModelModules)
}

fun injectModule() = loadModule
