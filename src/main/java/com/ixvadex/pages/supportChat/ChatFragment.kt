/*
 * Hosts the support chat inside InAppBrowserActivity. It passes the launching intent's "type" and
 * "transactionId" extras to YMChatUtils.openChat, and it finishes the activity when the chat's
 * callback fires. Back presses also finish the whole activity rather than popping the fragment.
 */
package com.ixvadex.pages.supportChat

import androidx.activity.OnBackPressedCallback
import com.ixvadex.base.BaseBindingFragment
import com.ixvadex.databinding.FragmentChatBinding
import com.ixvadex.pages.inAppBrowser.InAppBrowserActivity
import com.ixvadex.pages.inAppBrowser.InAppBrowserViewModel
import com.ixvadex.utils.YMChatUtils
import com.yellowmessenger.ymchat.YMChat
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ChatFragment : BaseBindingFragment<FragmentChatBinding>() {

    /**
     * The cast runs on first access and throws if the fragment is attached to any other activity.
     */
    private val parentActivity by lazy { activity as InAppBrowserActivity }
    private val viewModel by lazy { parentActivity.getViewModel<InAppBrowserViewModel>() }
    lateinit var ymChat: YMChat

    override fun onInitialization() {
        super.onInitialization()
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })
    }

    override fun onReadyAction() {
        val type = requireActivity().intent.getStringExtra("type")
        val transactionId = requireActivity().intent.getStringExtra("transactionId")
        // Either extra may be null here; it is passed on unchanged.
        YMChatUtils(requireContext()).openChat(type, transactionId) {
            activity?.finish()
        }
    }
}
