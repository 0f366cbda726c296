/*
 * Shows a list of service icons passed in as a JSON argument and routes a tap on one of them.
 * newInstance serializes JsonObject items into the "services" argument, onCreate parses that
 * string back into HomePageIcon items, and onViewCreated binds them to a RecyclerView through
 * ServiceAdapter. A tap by a signed-in user opens the create-shipment activity for that service
 * type. Otherwise the user either gets a login-or-guest dialog or is sent straight to login, and
 * each route then pops the activity's fragment back stack.
 */
package com.ixvadex.main.serviceselector

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.ixvadex.Constants
import com.ixvadex.DialogUtils
import com.ixvadex.ModuleNavigator
import com.ixvadex.base.BaseFragment
import com.ixvadex.data.model.settings.HomePageIcon
import com.ixvadex.dialog.ContinueToLoginDialog
import com.ixvadex.dialog.DialogCallback
import com.ixvadex.extension.navigateForResultTo
import com.ixvadex.main.MainViewModel
import com.ixvadex.main.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

@Deprecated("not used anymore")
class ServiceSelectorFragment : BaseFragment() {
    private lateinit var mainViewModel: MainViewModel
    private var adapter: ServiceAdapter? = null
    /**
     * Stays empty unless onCreate finds arguments, so a fragment built without newInstance shows
     * an empty list.
     */
    private var services = emptyList<HomePageIcon>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            // The "[]" default makes a missing key parse to an empty list instead of null.
            val servicesString = it.getString("services", "[]")
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // HomePageIcon objects rather than untyped maps.
            val type = object : TypeToken<List<HomePageIcon>>() {
            }.type
            services = Gson().fromJson(servicesString, type)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_service_selector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackButton()
        setToolbarTitle(com.ixvadex.R.string.select_service)
        // Fetched here rather than in onCreate, so the tap handler below relies on onViewCreated
        // having run first.
        mainViewModel = getSharedViewModel()

        adapter = ServiceAdapter.getInstance(services)
        // The listener is attached after the adapter is built and before the RecyclerView gets the
        // adapter.
        adapter?.listener = (object : ServiceAdapter.AdapterListener {
            override fun onItemClicked(position: Int, data: HomePageIcon) {
                if (mainViewModel.isSignIn()) {
                    val intent =
                        Intent(context, Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity"))
                    intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
                    // Only this signed-in path passes the tapped item's type, and the guest path
                    // below sends "as_guest" instead.
                    intent.putExtra("service_type", data.type)
                    activity?.navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
                    activity?.supportFragmentManager?.popBackStack()

                } else {
                    val shipmentAsGuestEnabled =
                        mainViewModel.guestShipmentEnabled && data.type == "SAMEDAY"
                    if (shipmentAsGuestEnabled) {
                        val loginDialog = ContinueToLoginDialog.newInstance()
                        loginDialog.loginButtonListener = (object : DialogCallback.AlertCallback {
                            override fun onButtonClicked(dialog: Dialog) {
                                loginDialog.activity?.also {
                                    ModuleNavigator().navigate(
                                        it as AppCompatActivity,
                                        "com.ixvadex.auth.login.LoginActivity"
                                    )
                                }

                                // Dismissal follows the navigation call, and the back stack is
                                // popped through the dialog's own activity.
                                dialog.dismiss()
                                loginDialog.activity?.also {
                                    it.supportFragmentManager.popBackStack()
                                }
                            }
                        })
                        loginDialog.continueAsGuestButtonListener = (object : DialogCallback.AlertCallback {
                            override fun onButtonClicked(dialog: Dialog) {
                                val intent =
                                        Intent(loginDialog.context, Class.forName("com.ixvadex.create_shipment.CreateShipmentActivity"))
                                intent.putExtra("request_code", Constants.CREATE_SHIPMENT)
                                // No "service_type" extra is sent here.
                                intent.putExtra("as_guest", true)
                                loginDialog.activity?.navigateForResultTo(Constants.CREATE_SHIPMENT, intent)
                                dialog.dismiss()
                                loginDialog.activity?.also {
                                    it.supportFragmentManager.popBackStack()
                                }
                            }
                        })

                        // If the fragment is no longer attached to an activity, the dialog is
                        // never shown and the tap has no effect.
                        this@ServiceSelectorFragment.activity?.also {
                            DialogUtils.showDialog(
                                loginDialog,
                                true,
                                it.supportFragmentManager
                            )
                        }

                    } else {
                        this@ServiceSelectorFragment.activity?.also {
                            ModuleNavigator().navigate(
                                it as AppCompatActivity,
                                "com.ixvadex.auth.login.LoginActivity"
                            )
                        }
                        // Popping happens after the login activity is requested, matching the
                        // order used in the dialog callbacks.
                        this@ServiceSelectorFragment.activity?.also {
                            it.supportFragmentManager.popBackStack()
                        }
                    }
                }
            }
        })
        // Both lines look up the same RecyclerView id, so the layout must contain service_list or
        // findViewById returns null and the assignment throws.
        view.findViewById<RecyclerView>(R.id.service_list).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.service_list).adapter = adapter
    }

    companion object {

        /**
         * Lets Java callers invoke newInstance on the class itself rather than through Companion.
         */
        @JvmStatic
        fun newInstance(services: List<JsonObject>) =
            ServiceSelectorFragment().apply {
                arguments = Bundle().apply {
                    putString("services", Gson().toJson(services))
                }
            }
    }
}
