/*
 * Opens app screens by their fully qualified class names, which are kept as string constants and
 * loaded by reflection at call time, so callers need no compile-time reference to the target
 * module. navigate and back build an explicit Intent from the loaded class, copy in an optional
 * Bundle and then the map entries, and pass it to the navigateTo or backTo extension.
 * navigateDefault starts the screen with no extras. Exceptions from loading the class or starting
 * the screen are caught and printed, so a failed call returns normally and nothing opens.
 */
package com.ixvadex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.ixvadex.extension.backTo
import com.ixvadex.extension.navigateTo
import kotlin.reflect.KClass

class ModuleNavigator {

    companion object {

        /**
         * Each value goes unchanged to Class.forName, so it must match the target class's package
         * and name exactly; a moved or renamed class only shows up at runtime as a printed
         * ClassNotFoundException.
         */
        const val SETTINGS = "com.ixvadex.settings.SettingsActivity"
        const val PROMO = "com.ixvadex.reward.RewardActivity"
        const val HOME_DEFAULT = "com.ixvadex.pages.homeDefault.HomeDefaultActivity"
        const val WALKTROUGH = "com.ixvadex.pages.walkthrough.WalkthroughActivity"
        const val MY_TRANSACTION_DETAIL = "com.ixvadex.shipment.MyTransactionActivity"
        const val TOPUP = "com.ixvadex.credit.topUp.TopUpActivity"
        const val HELP_SUPPORT = "com.ixvadex.helpSupport.HelpSupportActivity"
        const val EDIT_PROFILE = "com.ixvadex.profile.EditProfileActivity"
        const val PAXEL_MARKET = "com.ixvadex.market.MarketActivity"
        const val MARKET_PRODUCT_DETAIL = "com.ixvadex.market.clicktobuy.ProductDetailActivity"
        const val MARKET_CHECKOUT = "com.ixvadex.market.checkout.MarketCheckoutActivity"
        const val DIGITAL_PRODUCT = "com.ixvadex.ppob.product.DigitalProductActivity"
        const val POSTPAID_PRODUCT = "com.ixvadex.ppob.postPaid.PostPaidActivity"
        const val TREE_COLLECTION = "com.ixvadex.treeCollection.TreeCollectionActivity"
        const val SEARCH_OR_USE_CURRENT_LOCATION = "com.ixvadex.locker.searchOrUseCurrentLocation.SearchOrUseCurrentLocationActivity"
        const val RENT_LOCKER = "com.ixvadex.locker.search.SearchLockerActivity"
        const val WAITING_PAYMENT = "com.ixvadex.pages.waitingPayment.WaitingPaymentActivity"
        const val LOCATION_SELECTOR = "com.ixvadex.create_shipment.locationSelector.LocationSelectorActivity"
        const val SAVED_ADDRESS = "com.ixvadex.savedAddress.SavedAddressActivity"
        const val PROMO_LIST = "com.ixvadex.promoCode.PromoCodeActivity"
        const val CREATE_SHIPMENT = "com.ixvadex.create_shipment.CreateShipmentActivity"
        const val PAYMENT_METHOD = "com.ixvadex.create_shipment.paymentMethod.PaymentMethodActivity"
        const val RATING_TRANSACTION = "com.ixvadex.shipment.rating.ShipmentRatingActivity"
        const val DRAFT = "com.ixvadex.main.draftshipment.DraftsActivity"
        const val REGISTER = "com.ixvadex.auth.register.RegisterActivity"
        const val ENTER_REFERRAL = "com.ixvadex.referral.ReferralActivity"
        const val ENTER_PROMO_CODE = "com.ixvadex.enterPromoCode.EnterPromoCodeActivity"
        const val CREDIT = "com.ixvadex.credit.myCredit.MyCreditActivity"
        const val LOGIN = "com.ixvadex.auth.login.LoginActivity"
        const val WELCOME = "com.ixvadex.auth.welcome.WelcomeActivity"
        const val TOP_ACCOUNT = "com.ixvadex.main.topaccount.TopAccountActivity"
        const val  ADDRESS_DETAIL = "com.ixvadex.addressDetail.AddressDetailActivity"
        const val MAIN = "com.ixvadex.main.MainActivity"
        const val SHIPMENTDETAIL = "com.ixvadex.shipment.ui.detail.ShipmentDetailActivity"
        const val HISTORYSHIPMENT = "com.ixvadex.shipment.history.HistoryShipmentActivity"
        const val CHAT_HERO = "com.ixvadex.shipment.chat.ChatActivity"
        const val RENT_LOCKER_DETAIL = "com.ixvadex.locker.detailBooked.DetailBookedLockerActivity"
        const val HISTORY_RENT_LOCKER_DETAIL = "com.ixvadex.locker.detailHistoryBooked.DetailHistoryBookedLockerActivity"
        const val DELETE_ACCOUNT_CONFIRM_LOGGING_OUT = "com.ixvadex.settings.deleteAccount.DeleteAccountConfirmLoggingOutActivity"
        const val ENTER_PIN = "com.ixvadex.auth.pin.EnterPinActivity"
        const val FORGOT_PIN= "com.ixvadex.auth.forgotPin.ForgotPinActivity"
        const val FORM_COMPLAIN= "com.ixvadex.formComplaintClaim.FormComplaintClaimActivity"
        const val FORM_CLAIM= "com.ixvadex.formClaim.FormClaimActivity"
        const val TRANSACTION_DETAIL_PPOB = "com.ixvadex.ppob.transactions.TransactionDetailPpobActivity"
        const val SELLER_SETTINGS = "com.ixvadex.sellerSetting.SellerSettingActivity"


    }

    /**
     * Map entries are written after the bundle, so a map key that also appears in the bundle
     * replaces the bundle's value. flag is OR-ed onto the intent's existing flags rather than
     * replacing them.
     */
    fun navigate(
        activity: Activity,
        string: String,
        map: Map<String, Any?>? = null,
        bundle: Bundle? = null,
        flag: Int?= null
    ) {
        try {
            // An unknown name makes Class.forName throw ClassNotFoundException, which goes to the
            // catch below before any extras are set.
            val intent = Intent(activity, Class.forName(string))
            bundle?.let {
                intent.putExtras(it)
            }
                // Only Parcelable, String, Int and Boolean values are copied; null and all other
                // types, such as Long or List, are skipped without notice. For example, mapOf("id"
                // to 5, "count" to 2L) adds only "id".
                map?.entries?.forEach {
                    when (val value = it.value) {
                        is Parcelable -> intent.putExtra(it.key, value)
                        is String -> intent.putExtra(it.key, value)
                        is Int -> intent.putExtra(it.key, value)
                        is Boolean -> intent.putExtra(it.key, value)
                    }
                }
            flag?.let {
                intent.addFlags(it)
            }

            activity.navigateTo(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the intent the same way as navigate, but takes no flag and passes the intent to
     * backTo instead of navigateTo.
     */
    fun back(
        activity: Activity,
        string: String,
        map: Map<String, Any?>? = null,
        bundle: Bundle? = null
    ) {
        try {
            val intent = Intent(activity, Class.forName(string))
            bundle?.let {
                intent.putExtras(it)
            }
            map?.entries?.forEach {
                when (val value = it.value) {
                    is Parcelable -> intent.putExtra(it.key, value)
                    is String -> intent.putExtra(it.key, value)
                    is Int -> intent.putExtra(it.key, value)
                    is Boolean -> intent.putExtra(it.key, value)
                }
            }
            activity.backTo(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Calls startActivity directly, with no extras, no flags and no navigateTo step; a bad name is
     * printed and otherwise ignored.
     */
    fun navigateDefault(activity: Activity,string: String) {
        try {
            val intent = Intent(activity, Class.forName(string))
             activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns null after printing the error when the class can't be loaded.
     */
    fun loadDeepLinkLoader(loadClassName: String): KClass<*>? {
        return try {
            // Class.forName with only a name also initializes the class, so its static
            // initializers run here; .kotlin then wraps the Java Class as a KClass.
            val kClass = Class.forName(loadClassName).kotlin
            kClass
        }catch (e : Exception){
            e.printStackTrace()
            null
        }
    }



}
