/*
 * Registers Koin factories for the app's screen view models and exposes injectModule, which adds
 * them to the running Koin context on its first call. Later calls reuse the same lazy value, so
 * the module is never loaded twice. Koin must already be started before that first call.
 */
package com.ixvadex

import com.ixvadex.addressDetail.AddressDetailViewModel
import com.ixvadex.complaintClaim.ComplaintClaimViewModel
import com.ixvadex.contactUs.ContactUsViewModel
import com.ixvadex.enterPromoCode.EnterPromoCodeViewModel
import com.ixvadex.formClaim.FormClaimViewModel
import com.ixvadex.formComplaintClaim.FormComplaintClaimViewModel
import com.ixvadex.helpSupport.HelpSupportViewModel
import com.ixvadex.profile.EditProfileViewModel
import com.ixvadex.referral.ReferralViewModel
import com.ixvadex.savedAddress.SavedAddressViewModel
import com.ixvadex.sellerSetting.SellerSettingViewModel
import com.ixvadex.settings.SettingsViewModel
import com.ixvadex.treeCollection.TreeCollectionViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

// Loads the view model modules into Koin only once, on first access.
private val loadModule by lazy {
    loadKoinModules(viewModelModules)
}

/**
 * Call this before resolving any of these view models. Repeat calls do nothing.
 */
fun injectModule() = getLoadModule()

private fun getLoadModule() {
    // Reading the delegated property is what runs the lazy initializer. The Unit result is
    // discarded.
    loadModule
}

/**
 * Each get() resolves one constructor argument by type from definitions registered elsewhere. A
 * missing match fails only when that view model is created.
 */
val viewModelModules = module {


    viewModel { SettingsViewModel(get(), get(), get(), get(), get()) }
    viewModel { SavedAddressViewModel(get()) }
    viewModel { ReferralViewModel(get(), get(), get()) }
    viewModel { EditProfileViewModel(get(), get(), get(), get()) }
    viewModel { HelpSupportViewModel(get()) }
    viewModel { FormComplaintClaimViewModel(get()) }
    viewModel { EnterPromoCodeViewModel(get(), get()) }
    viewModel { ContactUsViewModel(get()) }
    viewModel { ComplaintClaimViewModel(get()) }
    viewModel { AddressDetailViewModel(get()) }
    viewModel { SellerSettingViewModel(get(), get(), get()) }
    viewModel { TreeCollectionViewModel(get(), get(), get()) }
    viewModel { FormClaimViewModel(get()) }

}
