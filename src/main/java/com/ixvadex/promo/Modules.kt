/*
 * Declares Koin factories for five view models, each built from dependencies that Koin resolves
 * through get(), and lets callers load them into the running Koin context.
 */
package com.ixvadex.promo

import com.ixvadex.promoCode.PromoCodeViewModel
import com.ixvadex.reward.RewardViewModel
import com.ixvadex.rewardDetail.RewardDetailViewModel
import com.ixvadex.scratchReward.ScratchRewardViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

val viewModelModules = module {
    viewModel<PromoViewModel> {
        PromoViewModel(get())
    }
    viewModel<RewardViewModel> {
        RewardViewModel(get(), get(), get())
    }
    viewModel<ScratchRewardViewModel> {
        ScratchRewardViewModel(get())
    }
    viewModel<RewardDetailViewModel> {
        RewardDetailViewModel(get())
    }
    viewModel<PromoCodeViewModel> {
        PromoCodeViewModel(get(), get(), get(),get())
    }
}

/**
 * The lazy delegate runs loadKoinModules only on its first read, so repeated injectModule calls
 * load the module once.
 */
private val loadModule by lazy {loadKoinModules(viewModelModules)}

fun injectModule(){
    loadModule
}
