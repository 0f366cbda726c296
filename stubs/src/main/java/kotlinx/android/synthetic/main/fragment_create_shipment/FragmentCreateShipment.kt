// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_create_shipment (Fragment receivers).
package kotlinx.android.synthetic.main.fragment_create_shipment

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.textfield.TextInputEditText
import com.ixvadex.component.DecimalEditText
import com.ixvadex.component.NumberPickerView
import com.ixvadex.create_shipment.R

/**
 * The non-null getters use requireView(), which throws IllegalStateException when the fragment has
 * no view, and !!, which throws NullPointerException when the id is not found;
 * kotlin-android-extensions returns null in both cases and caches found views until the view is
 * destroyed. The nullable getters built on view? below return null like the library does.
 */
val Fragment.blackTransparent: View get() = requireView().findViewById(R.id.blackTransparent)!!
val Fragment.btnSeeMore: View get() = requireView().findViewById(R.id.btnSeeMore)!!
val Fragment.buttonCreateShipmentFloating: Button get() = requireView().findViewById(R.id.buttonCreateShipmentFloating)!!
val Fragment.buttonInfoEstimateTime: ImageButton get() = requireView().findViewById(R.id.buttonInfoEstimateTime)!!
val Fragment.buttonPaymentDetails: TextView get() = requireView().findViewById(R.id.buttonPaymentDetails)!!
val Fragment.buttonSelectTimeSlot: Button get() = requireView().findViewById(R.id.buttonSelectTimeSlot)!!
val Fragment.container: ConstraintLayout get() = requireView().findViewById(R.id.container)!!
val Fragment.createShipmentBtnArrival: ImageView get() = requireView().findViewById(R.id.createShipmentBtnArrival)!!
val Fragment.createShipmentEstimateTimeSwitcer: ViewSwitcher get() = requireView().findViewById(R.id.createShipmentEstimateTimeSwitcer)!!
val Fragment.createShipmentLayoutArrival: ConstraintLayout get() = requireView().findViewById(R.id.createShipmentLayoutArrival)!!
val Fragment.createShipmentLayoutPickup: ConstraintLayout get() = requireView().findViewById(R.id.createShipmentLayoutPickup)!!
val Fragment.datePicker: NumberPickerView get() = requireView().findViewById(R.id.datePicker)!!
val Fragment.destinationSection: LinearLayout get() = requireView().findViewById(R.id.destinationSection)!!
val Fragment.donationBlock: View get() = requireView().findViewById(R.id.donationBlock)!!
val Fragment.donationHighlight: RecyclerView get() = requireView().findViewById(R.id.donationHighlight)!!
val Fragment.donationLoading: View get() = requireView().findViewById(R.id.donationLoading)!!
val Fragment.ecodPrice: DecimalEditText? get() = view?.findViewById(R.id.ecodPrice)
val Fragment.fullName: TextInputEditText? get() = view?.findViewById(R.id.fullName)
val Fragment.idDeliveryTimes: View get() = requireView().findViewById(R.id.idDeliveryTimes)!!
val Fragment.idLabelSelectService: TextView get() = requireView().findViewById(R.id.idLabelSelectService)!!
val Fragment.idTimeSlots: View get() = requireView().findViewById(R.id.idTimeSlots)!!
val Fragment.infoText: TextView get() = requireView().findViewById(R.id.infoText)!!
val Fragment.infoTimesSlot: View get() = requireView().findViewById(R.id.infoTimesSlot)!!
val Fragment.instantItemName: EditText? get() = view?.findViewById(R.id.instantItemName)
val Fragment.labelStatusPromo: TextView get() = requireView().findViewById(R.id.labelStatusPromo)!!
val Fragment.layoutDonation: LinearLayout get() = requireView().findViewById(R.id.layoutDonation)!!
val Fragment.layoutOrderConsult: View get() = requireView().findViewById(R.id.layoutOrderConsult)!!
val Fragment.nestedScrollView: NestedScrollView? get() = view?.findViewById(R.id.nestedScrollView)
val Fragment.orderConsultButtonText: TextView get() = requireView().findViewById(R.id.orderConsultButtonText)!!
val Fragment.orderConsultDescription: TextView get() = requireView().findViewById(R.id.orderConsultDescription)!!
val Fragment.orderConsultImage: ImageView get() = requireView().findViewById(R.id.orderConsultImage)!!
val Fragment.orderConsultShimmer: ShimmerFrameLayout get() = requireView().findViewById(R.id.orderConsultShimmer)!!
val Fragment.orderConsultTitle: TextView get() = requireView().findViewById(R.id.orderConsultTitle)!!
val Fragment.phoneNumber: TextInputEditText? get() = view?.findViewById(R.id.phoneNumber)
val Fragment.pickupSection: LinearLayout get() = requireView().findViewById(R.id.pickupSection)!!
val Fragment.textInputPromoCode: AppCompatEditText get() = requireView().findViewById(R.id.textInputPromoCode)!!
val Fragment.textTotalCashToPay: TextView get() = requireView().findViewById(R.id.textTotalCashToPay)!!
val Fragment.timePicker: NumberPickerView get() = requireView().findViewById(R.id.timePicker)!!
val Fragment.timeSlotButtonInfo: ImageButton get() = requireView().findViewById(R.id.timeSlotButtonInfo)!!
val Fragment.timeSlotLabelTitle: TextView get() = requireView().findViewById(R.id.timeSlotLabelTitle)!!
val Fragment.timeSlotSlideUp: LinearLayout get() = requireView().findViewById(R.id.timeSlotSlideUp)!!
val Fragment.totalCashToPayShimmer: ShimmerFrameLayout get() = requireView().findViewById(R.id.totalCashToPayShimmer)!!
