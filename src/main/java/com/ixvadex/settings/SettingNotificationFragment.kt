/*
 * Sets up the notification settings screen. It inflates its layout, and once the host exists it
 * casts that host to SettingsActivity and shows the back button, the notification title and the
 * toolbar separator.
 */
package com.ixvadex.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvadex.account.R
import com.ixvadex.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SettingNotificationFragment : BaseFragment() {

    private lateinit var parentActivity: SettingsActivity
    private val viewModel: SettingsViewModel by sharedViewModel()

    companion object {
        @JvmStatic
        fun newInstance(): SettingNotificationFragment {
            return SettingNotificationFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setting_notification, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast throws if the host is not SettingsActivity. setToolbarTitle here receives a
        // string resource id rather than a resolved string.
        parentActivity = activity as SettingsActivity

        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.notification_title)
        setSeparator(show = true)
    }

}
