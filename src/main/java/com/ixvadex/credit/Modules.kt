/*
 * Declares the credit screens' view model definitions and registers them with Koin through a lazy
 * value, so repeated calls to injectModule load the module only once.
 */
package com.ixvadex.credit

import com.ixvadex.credit.listBank.ListBankViewModel
import com.ixvadex.credit.bankDetail.BankDetailViewModel
import com.ixvadex.credit.myCredit.MyCreditViewModel
import com.ixvadex.credit.myCredit.walletTutorialPage.WalletTutorialViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module
import org.koin.dsl.module

// Loads the credit view models into Koin only once
private val loadModule by lazy {
    loadKoinModules(viewModelModules)
}
/**
 * Reading the lazy value loads the module on the first call, and later calls just return the
 * cached result.
 */
fun injectModule() = loadModule


val viewModelModules: Module = module {

    viewModel {
        MyCreditViewModel(get(), get(), get(), get())
    }

    viewModel {
        ListBankViewModel(get())
    }

    viewModel {
        BankDetailViewModel(get())
    }

    viewModel {
        WalletTutorialViewModel(get(), get())
    }

}
