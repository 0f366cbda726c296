/*
 * An activity shell whose layout comes from ActivitySupportChatBinding and which uses an
 * InAppBrowserViewModel resolved through Koin.
 */
package com.ixvadex.pages.supportChat

import com.ixvadex.base.BaseBindingActivity
import com.ixvadex.databinding.ActivitySupportChatBinding
import com.ixvadex.pages.inAppBrowser.InAppBrowserViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SupportChatActivity: BaseBindingActivity<ActivitySupportChatBinding,InAppBrowserViewModel>(){

    /**
     * The view model is resolved on first access with an unsynchronized lazy.
     */
    override val viewModel: InAppBrowserViewModel by lazy(LazyThreadSafetyMode.NONE){
        getViewModel<InAppBrowserViewModel>()
    }

    override fun getViewBinding(): ActivitySupportChatBinding {
        return ActivitySupportChatBinding.inflate(layoutInflater)
    }

    /**
     * Nothing runs here.
     */
    override fun onReadyAction() {
    }

}
