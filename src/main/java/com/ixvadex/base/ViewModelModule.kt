/*
 * Registers eleven view model classes with a Koin module so the app can resolve each of them by
 * type. Each registration builds a factory definition in the module's root scope from a factory
 * function, saves it, and then flags it as a view model. The class is a `Function1<Module, Unit>`,
 * so it is applied to a `Module` and only ever adds definitions to it. The factory values such as
 * `splashViewModelFactory` are referenced here and declared elsewhere in the package.
 */
package com.ixvadex.base

import com.ixvadex.dialog.cityDistrictVillage.SelectionCityDistrictVillageViewModel
import com.ixvadex.pages.deeplink.InAppDeepLinkViewModel
import com.ixvadex.pages.donation.DonationListViewModel
import com.ixvadex.pages.forceClose.FcScreenViewModel
import com.ixvadex.pages.inAppBrowser.InAppBrowserViewModel
import com.ixvadex.pages.locationSelector.LocationSelectorViewModel
import com.ixvadex.pages.paxelinClub.PaxelinClubSubscriptionViewModel
import com.ixvadex.pages.phoneRegion.PhoneRegionViewModel
import com.ixvadex.pages.splash.SplashViewModel
import com.ixvadex.pages.waitingPayment.WaitingPaymentViewModel
import com.ixvadex.pages.walkthrough.WalkthroughViewModel

import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module

/**
 * Used as a module body: calling it with a `Module` stores all eleven definitions in that module's
 * root scope, and returns `Unit`.
 */
internal class ViewModelModule: Function1<Module, Unit> {

    /**
     * Every block below has the same shape, so adding a view model means copying one block and
     * swapping in the class and its factory; the order of the blocks does not change how any one
     * of them resolves.
     */
    override operator fun invoke(module: Module) {
        // The arguments are, in order: the root scope, the class used as the lookup key, no
        // qualifier, the factory, `Kind.Factory` so each lookup runs the factory again, no
        // secondary types, and options from `makeOptions(false)`. `also` saves the definition and
        // passes back the same object, so `setIsViewModel` flags the very instance already saved
        // in the scope.
        BeanDefinition(
            module.rootScope,
            SplashViewModel::class,
            null,
            splashViewModelFactory,
            Kind.Factory,
            emptyList(),
            module.makeOptions(false)
        ).also { module.rootScope.save(it) }.setIsViewModel()
        // Like every block here, this passes a null qualifier, so the view model is found by its
        // class alone; a second unqualified registration of the same class would compete for that
        // key.
        BeanDefinition(
            module.rootScope,
            WalkthroughViewModel::class,
            null,
            walkthroughViewModelFactory,
            Kind.Factory,
            emptyList(),
            module.makeOptions(false)
        ).also { module.rootScope.save(it) }.setIsViewModel()
        BeanDefinition(
            module.rootScope,
            LocationSelectorViewModel::class,
            null,
            locationSelectorViewModelFactory,
            Kind.Factory,
            emptyList(),
            module.makeOptions(false)
        ).also { module.rootScope.save(it) }.setIsViewModel()
        BeanDefinition(
            module.rootScope,
            PhoneRegionViewModel::class,
            null,
            phoneRegionViewModelFactory,
            Kind.Factory,
            emptyList(),
            module.makeOptions(false)
        ).also { module.rootScope.save(it) }.setIsViewModel()
        BeanDefinition(
            module.rootScope,
            InAppBrowserViewModel::class,
            null,
            inAppBrowserViewModelFactory,
            Kind.Factory,
            emptyList(),
            module.makeOptions(false)
        ).also { module.rootScope.save(it) }.setIsViewModel()
        BeanDefinition(
            module.rootScope,
            WaitingPaymentViewModel::class,
            null,
            waitingPaymentViewModelFactory,
            Kind.Factory,
            emptyList(),
            module.makeOptions(false)
        ).also { module.rootScope.save(it) }.setIsViewModel()
        BeanDefinition(
            module.rootScope,
            DonationListViewModel::class,
            null,
            donationListViewModelFactory,
            Kind.Factory,
            emptyList(),
            module.makeOptions(false)
        ).also { module.rootScope.save(it) }.setIsViewModel()
        BeanDefinition(
            module.rootScope,
            PaxelinClubSubscriptionViewModel::class,
            null,
            paxelinClubViewModelFactory,
            Kind.Factory,
            emptyList(),
            module.makeOptions(false)
        ).also { module.rootScope.save(it) }.setIsViewModel()
        BeanDefinition(
            module.rootScope,
            InAppDeepLinkViewModel::class,
            null,
            inAppDeepLinkViewModelFactory,
            Kind.Factory,
            emptyList(),
            module.makeOptions(false)
        ).also { module.rootScope.save(it) }.setIsViewModel()
        BeanDefinition(
            module.rootScope,
            FcScreenViewModel::class,
            null,
            fcScreenViewModelFactory,
            Kind.Factory,
            emptyList(),
            module.makeOptions(false)
        ).also { module.rootScope.save(it) }.setIsViewModel()
        // Last registration; this class sits in the dialog package, not the pages packages, yet it
        // is registered the same way as the others.
        BeanDefinition(
            module.rootScope,
            SelectionCityDistrictVillageViewModel::class,
            null,
            selectionCityDistrictVillageViewModelFactory,
            Kind.Factory,
            emptyList(),
            module.makeOptions(false)
        ).also { module.rootScope.save(it) }.setIsViewModel()
    }
}
