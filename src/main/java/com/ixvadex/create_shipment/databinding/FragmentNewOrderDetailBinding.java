/*
 * Wraps the view tree of the new order detail screen and resolves each child view the screen code
 * uses into a typed final field, so callers skip repeated findViewById calls and casts. Both
 * inflate overloads build the tree from R.layout.fragment_new_order_detail and pass it to bind.
 * bind looks up each id in a fixed order and hands the results to the private constructor. Two ids
 * become nested binding objects instead of plain views. If any lookup returns null, bind throws
 * and names the first missing id, so an instance exists only when every lookup succeeded.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvadex.create_shipment.R;

/**
 * Holds one reference per required view of the layout. It keeps no other state: all fields are
 * final and set once in the constructor. An instance can only be created through bind, directly or
 * by way of inflate, so every field is non-null once the caller holds the object.
 */
public final class FragmentNewOrderDetailBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to CoordinatorLayout. It stays private and is exposed only
   * through getRoot, which fulfils the ViewBinding contract; the cast means the root element of
   * the bound tree must be a CoordinatorLayout or a subclass.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Like every public field below, this holds the first view found under its id by a depth-first
   * findViewById search from the root. If the layout repeats an id, only that first match is
   * reachable here.
   */
  @NonNull
  public final ConstraintLayout bgVoucher;

  /**
   * Typed as the shimmer library's ShimmerFrameLayout rather than a plain container, so callers
   * can reach its shimmer methods without casting. bind casts the found view to this type, so the
   * layout element must be that class or a subclass.
   */
  @NonNull
  public final ShimmerFrameLayout bgVoucherShimmer;

  /**
   * Declared as plain View because bind applies no cast to it. Any widget type in the layout is
   * accepted, but only View methods are available without a cast.
   */
  @NonNull
  public final View blackTransparent;

  /**
   * Found in bind through a numeric literal id rather than an R.id constant. The match therefore
   * holds only while that number equals the id the inflated layout assigns to this
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * One of four ImageView fields with btnChange prefixes. All are typed and cast as ImageView, so
   * the layout elements must be ImageView or a subclass for bind to succeed.
   */
  @NonNull
  public final ImageView btnChangeDestinationAddress;

  @NonNull
  public final ImageView btnChangePackageDetail;

  @NonNull
  public final ImageView btnChangePickupAddress;

  @NonNull
  public final ImageView btnChangePickupTime;

  /**
   * The only field typed as Button. Since Button extends TextView, callers may also use TextView
   * methods on it directly.
   */
  @NonNull
  public final Button btnDonate;

  /**
   * Typed and cast as TextView despite its btn prefix. Any TextView subclass in the layout,
   * including Button, satisfies the cast.
   */
  @NonNull
  public final TextView btnViewDetailPayment;

  /**
   * Typed and cast as ConstraintLayout despite its button prefix. Click handling, if any, is
   * attached by callers to the container itself.
   */
  @NonNull
  public final ConstraintLayout buttonAddDestination;

  /**
   * Typed and cast as LinearLayout despite its button prefix. A different root element type in the
   * layout would make bind throw ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final LinearLayout buttonCheckOut;

  @NonNull
  public final ConstraintLayout containerAddressDestination;

  @NonNull
  public final ConstraintLayout containerAddressPickUp;

  @NonNull
  public final LinearLayout containerDateDestination;

  @NonNull
  public final LinearLayout containerDatePickUp;

  @NonNull
  public final LinearLayout containerDestination;

  @NonNull
  public final LinearLayout containerDonation;

  @NonNull
  public final LinearLayout containerDropshiper;

  @NonNull
  public final LinearLayout containerExtraBag;

  @NonNull
  public final ConstraintLayout containerPackageDetail;

  @NonNull
  public final LinearLayout containerPackageSize;

  @NonNull
  public final LinearLayout containerPickUp;

  @NonNull
  public final LinearLayout containerService;

  @NonNull
  public final ConstraintLayout containerTimeDestination;

  @NonNull
  public final ConstraintLayout containerTimePickUp;

  /**
   * The container* fields are layout groups cast to either ConstraintLayout or LinearLayout, each
   * matching its element type in the layout. Changing an element's type in the layout requires the
   * same change to the field, the constructor parameter and the cast in bind.
   */
  @NonNull
  public final LinearLayout containerTotalCashToPay;

  @NonNull
  public final ConstraintLayout destinationSection;

  @NonNull
  public final TextView destinationTime;

  /**
   * A nested binding object rather than a View. bind finds the view under
   * R.id.dialogPaymentDetails and passes it to DialogPaymentDetailsWithCloseIconBinding.bind, so
   * that block's own children are reached through this object's fields.
   */
  @NonNull
  public final DialogPaymentDetailsWithCloseIconBinding dialogPaymentDetails;

  /**
   * Nested binding built the same way from the view under R.id.dialogSelectService. Its children
   * are therefore validated by DialogSelectServiceBinding.bind during this class's bind.
   */
  @NonNull
  public final DialogSelectServiceBinding dialogSelectService;

  /**
   * The divider* fields are plain Views with no cast in bind. The layout may use any widget type
   * for them.
   */
  @NonNull
  public final View dividerAddDestination;

  @NonNull
  public final View dividerAddressTimeDestination;

  @NonNull
  public final View dividerAddressTimePickUp;

  @NonNull
  public final View dividerPackageDetail;

  @NonNull
  public final View dividerPickUpDestination;

  @NonNull
  public final View dividerSenderDestination;

  @NonNull
  public final View dividerTimeDropshiperPickUp;

  /**
   * This and the following RecyclerView fields are only found and cast here. No adapter or layout
   * manager is set in this class, so callers must configure both before items appear.
   */
  @NonNull
  public final RecyclerView donationHighlight;

  @NonNull
  public final RecyclerView extraBagList;

  @NonNull
  public final ImageView icExtraBag;

  @NonNull
  public final ImageView icVoucher;

  @NonNull
  public final ImageView iconInfoCheckout;

  @NonNull
  public final ImageView imgDonation;

  @NonNull
  public final ImageView imgRightDonation;

  @NonNull
  public final ImageView imgService;

  @NonNull
  public final TextView indicatorTopUpBtn;

  @NonNull
  public final ImageView indicatorTopUpClose;

  @NonNull
  public final RecyclerView itemType;

  @NonNull
  public final RecyclerView multiDestinationList;

  /**
   * Found in bind by a numeric literal id, like bottomLayout. It is cast to NestedScrollView, so
   * the element carrying that id must be of that type.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ConstraintLayout paymentMethodContainer;

  /**
   * A second ShimmerFrameLayout, separate from bgVoucherShimmer. Each wraps its own id, so callers
   * control their shimmer effects independently.
   */
  @NonNull
  public final ShimmerFrameLayout paymentMethodContainerShimmer;

  @NonNull
  public final ImageView paymentMethodIcon;

  @NonNull
  public final TextView pickUpTime;

  @NonNull
  public final ConstraintLayout pickupSection;

  @NonNull
  public final ImageView recipientPointIcon;

  @NonNull
  public final TextView selectDestinationBankWaste;

  @NonNull
  public final ImageView senderPointIcon;

  /**
   * The shimmer* fields from here down to shimmerTotalPayment are plain Views, not
   * ShimmerFrameLayout. Only View methods such as visibility changes apply to them without a cast.
   */
  @NonNull
  public final View shimmerBtnViewDetailPayment;

  @NonNull
  public final View shimmerDestinationDate;

  @NonNull
  public final View shimmerDestinationTime;

  @NonNull
  public final View shimmerLabelService;

  @NonNull
  public final View shimmerPickupDate;

  @NonNull
  public final View shimmerPickupTime;

  @NonNull
  public final View shimmerTotalCashToPay;

  @NonNull
  public final View shimmerTotalPayment;

  /**
   * Plain View with no cast. Any element type in the layout satisfies bind for this id.
   */
  @NonNull
  public final View spaceDonateLayout;

  /**
   * The text* fields below are all cast to TextView in bind. Any TextView subclass in the layout,
   * such as EditText or Button, is accepted.
   */
  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView textDestinationAddress;

  @NonNull
  public final TextView textDestinationDate;

  @NonNull
  public final TextView textDestinationName;

  @NonNull
  public final TextView textDestinationPhone;

  @NonNull
  public final TextView textDestinationTime;

  @NonNull
  public final TextView textDetailDropshipper;

  @NonNull
  public final TextView textDiscount;

  @NonNull
  public final TextView textDonationDesc;

  @NonNull
  public final TextView textDonationTitle;

  @NonNull
  public final TextView textDropshipper;

  @NonNull
  public final TextView textLabelService;

  @NonNull
  public final TextView textNewDestination;

  @NonNull
  public final TextView textPackageSize;

  @NonNull
  public final TextView textPaymentMethod;

  @NonNull
  public final TextView textPaymentMethodBalance;

  @NonNull
  public final TextView textPickupAddress;

  @NonNull
  public final TextView textPickupDate;

  @NonNull
  public final TextView textPickupName;

  @NonNull
  public final TextView textPickupPhone;

  @NonNull
  public final TextView textPickupTime;

  @NonNull
  public final TextView textService;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textTotalCashToPay;

  @NonNull
  public final TextView textTotalPayment;

  /**
   * Typed as plain View with no cast in bind. Callers needing a toolbar-specific API must cast it
   * themselves, and that cast fails at runtime if the element is of another type.
   */
  @NonNull
  public final View toolbar;

  /**
   * Last field, matching the last lookup in bind and the last constructor argument.
   */
  @NonNull
  public final LinearLayout topUpIndicator;

  /**
   * Private so that bind is the only way to build an instance, which keeps the all-non-null
   * guarantee. Many parameters share a type, so swapping two TextView arguments at the call in
   * bind would still compile but wire the wrong views. Parameter order must match the argument
   * list in bind exactly.
   */
  private FragmentNewOrderDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bgVoucher, @NonNull ShimmerFrameLayout bgVoucherShimmer,
      @NonNull View blackTransparent, @NonNull ConstraintLayout bottomLayout,
      @NonNull ImageView btnChangeDestinationAddress, @NonNull ImageView btnChangePackageDetail,
      @NonNull ImageView btnChangePickupAddress, @NonNull ImageView btnChangePickupTime,
      @NonNull Button btnDonate, @NonNull TextView btnViewDetailPayment,
      @NonNull ConstraintLayout buttonAddDestination, @NonNull LinearLayout buttonCheckOut,
      @NonNull ConstraintLayout containerAddressDestination,
      @NonNull ConstraintLayout containerAddressPickUp, @NonNull LinearLayout containerDateDestination,
      @NonNull LinearLayout containerDatePickUp, @NonNull LinearLayout containerDestination,
      @NonNull LinearLayout containerDonation, @NonNull LinearLayout containerDropshiper,
      @NonNull LinearLayout containerExtraBag, @NonNull ConstraintLayout containerPackageDetail,
      @NonNull LinearLayout containerPackageSize, @NonNull LinearLayout containerPickUp,
      @NonNull LinearLayout containerService, @NonNull ConstraintLayout containerTimeDestination,
      @NonNull ConstraintLayout containerTimePickUp, @NonNull LinearLayout containerTotalCashToPay,
      @NonNull ConstraintLayout destinationSection, @NonNull TextView destinationTime,
      @NonNull DialogPaymentDetailsWithCloseIconBinding dialogPaymentDetails,
      @NonNull DialogSelectServiceBinding dialogSelectService, @NonNull View dividerAddDestination,
      @NonNull View dividerAddressTimeDestination, @NonNull View dividerAddressTimePickUp,
      @NonNull View dividerPackageDetail, @NonNull View dividerPickUpDestination,
      @NonNull View dividerSenderDestination, @NonNull View dividerTimeDropshiperPickUp,
      @NonNull RecyclerView donationHighlight, @NonNull RecyclerView extraBagList,
      @NonNull ImageView icExtraBag, @NonNull ImageView icVoucher, @NonNull ImageView iconInfoCheckout,
      @NonNull ImageView imgDonation, @NonNull ImageView imgRightDonation,
      @NonNull ImageView imgService, @NonNull TextView indicatorTopUpBtn,
      @NonNull ImageView indicatorTopUpClose, @NonNull RecyclerView itemType,
      @NonNull RecyclerView multiDestinationList, @NonNull NestedScrollView nestedScrollView,
      @NonNull ConstraintLayout paymentMethodContainer,
      @NonNull ShimmerFrameLayout paymentMethodContainerShimmer, @NonNull ImageView paymentMethodIcon,
      @NonNull TextView pickUpTime, @NonNull ConstraintLayout pickupSection,
      @NonNull ImageView recipientPointIcon, @NonNull TextView selectDestinationBankWaste,
      @NonNull ImageView senderPointIcon, @NonNull View shimmerBtnViewDetailPayment,
      @NonNull View shimmerDestinationDate, @NonNull View shimmerDestinationTime,
      @NonNull View shimmerLabelService, @NonNull View shimmerPickupDate,
      @NonNull View shimmerPickupTime, @NonNull View shimmerTotalCashToPay,
      @NonNull View shimmerTotalPayment, @NonNull View spaceDonateLayout, @NonNull TextView textDesc,
      @NonNull TextView textDestinationAddress, @NonNull TextView textDestinationDate,
      @NonNull TextView textDestinationName, @NonNull TextView textDestinationPhone,
      @NonNull TextView textDestinationTime, @NonNull TextView textDetailDropshipper,
      @NonNull TextView textDiscount, @NonNull TextView textDonationDesc,
      @NonNull TextView textDonationTitle, @NonNull TextView textDropshipper,
      @NonNull TextView textLabelService, @NonNull TextView textNewDestination,
      @NonNull TextView textPackageSize, @NonNull TextView textPaymentMethod,
      @NonNull TextView textPaymentMethodBalance, @NonNull TextView textPickupAddress,
      @NonNull TextView textPickupDate, @NonNull TextView textPickupName,
      @NonNull TextView textPickupPhone, @NonNull TextView textPickupTime,
      @NonNull TextView textService, @NonNull TextView textTitle,
      @NonNull TextView textTotalCashToPay, @NonNull TextView textTotalPayment, @NonNull View toolbar,
      @NonNull LinearLayout topUpIndicator) {
    // Each assignment copies one reference. No view is looked up, checked or modified here, since
    // bind has already validated every argument.
    this.rootView = rootView;
    this.bgVoucher = bgVoucher;
    this.bgVoucherShimmer = bgVoucherShimmer;
    this.blackTransparent = blackTransparent;
    this.bottomLayout = bottomLayout;
    this.btnChangeDestinationAddress = btnChangeDestinationAddress;
    this.btnChangePackageDetail = btnChangePackageDetail;
    this.btnChangePickupAddress = btnChangePickupAddress;
    this.btnChangePickupTime = btnChangePickupTime;
    this.btnDonate = btnDonate;
    this.btnViewDetailPayment = btnViewDetailPayment;
    this.buttonAddDestination = buttonAddDestination;
    this.buttonCheckOut = buttonCheckOut;
    this.containerAddressDestination = containerAddressDestination;
    this.containerAddressPickUp = containerAddressPickUp;
    this.containerDateDestination = containerDateDestination;
    this.containerDatePickUp = containerDatePickUp;
    this.containerDestination = containerDestination;
    this.containerDonation = containerDonation;
    this.containerDropshiper = containerDropshiper;
    this.containerExtraBag = containerExtraBag;
    this.containerPackageDetail = containerPackageDetail;
    this.containerPackageSize = containerPackageSize;
    this.containerPickUp = containerPickUp;
    this.containerService = containerService;
    this.containerTimeDestination = containerTimeDestination;
    this.containerTimePickUp = containerTimePickUp;
    this.containerTotalCashToPay = containerTotalCashToPay;
    this.destinationSection = destinationSection;
    this.destinationTime = destinationTime;
    this.dialogPaymentDetails = dialogPaymentDetails;
    this.dialogSelectService = dialogSelectService;
    this.dividerAddDestination = dividerAddDestination;
    this.dividerAddressTimeDestination = dividerAddressTimeDestination;
    this.dividerAddressTimePickUp = dividerAddressTimePickUp;
    this.dividerPackageDetail = dividerPackageDetail;
    this.dividerPickUpDestination = dividerPickUpDestination;
    this.dividerSenderDestination = dividerSenderDestination;
    this.dividerTimeDropshiperPickUp = dividerTimeDropshiperPickUp;
    this.donationHighlight = donationHighlight;
    this.extraBagList = extraBagList;
    this.icExtraBag = icExtraBag;
    this.icVoucher = icVoucher;
    this.iconInfoCheckout = iconInfoCheckout;
    this.imgDonation = imgDonation;
    this.imgRightDonation = imgRightDonation;
    this.imgService = imgService;
    this.indicatorTopUpBtn = indicatorTopUpBtn;
    this.indicatorTopUpClose = indicatorTopUpClose;
    this.itemType = itemType;
    this.multiDestinationList = multiDestinationList;
    this.nestedScrollView = nestedScrollView;
    this.paymentMethodContainer = paymentMethodContainer;
    this.paymentMethodContainerShimmer = paymentMethodContainerShimmer;
    this.paymentMethodIcon = paymentMethodIcon;
    this.pickUpTime = pickUpTime;
    this.pickupSection = pickupSection;
    this.recipientPointIcon = recipientPointIcon;
    this.selectDestinationBankWaste = selectDestinationBankWaste;
    this.senderPointIcon = senderPointIcon;
    this.shimmerBtnViewDetailPayment = shimmerBtnViewDetailPayment;
    this.shimmerDestinationDate = shimmerDestinationDate;
    this.shimmerDestinationTime = shimmerDestinationTime;
    this.shimmerLabelService = shimmerLabelService;
    this.shimmerPickupDate = shimmerPickupDate;
    this.shimmerPickupTime = shimmerPickupTime;
    this.shimmerTotalCashToPay = shimmerTotalCashToPay;
    this.shimmerTotalPayment = shimmerTotalPayment;
    this.spaceDonateLayout = spaceDonateLayout;
    this.textDesc = textDesc;
    this.textDestinationAddress = textDestinationAddress;
    this.textDestinationDate = textDestinationDate;
    this.textDestinationName = textDestinationName;
    this.textDestinationPhone = textDestinationPhone;
    this.textDestinationTime = textDestinationTime;
    this.textDetailDropshipper = textDetailDropshipper;
    this.textDiscount = textDiscount;
    this.textDonationDesc = textDonationDesc;
    this.textDonationTitle = textDonationTitle;
    this.textDropshipper = textDropshipper;
    this.textLabelService = textLabelService;
    this.textNewDestination = textNewDestination;
    this.textPackageSize = textPackageSize;
    this.textPaymentMethod = textPaymentMethod;
    this.textPaymentMethodBalance = textPaymentMethodBalance;
    this.textPickupAddress = textPickupAddress;
    this.textPickupDate = textPickupDate;
    this.textPickupName = textPickupName;
    this.textPickupPhone = textPickupPhone;
    this.textPickupTime = textPickupTime;
    this.textService = textService;
    this.textTitle = textTitle;
    this.textTotalCashToPay = textTotalCashToPay;
    this.textTotalPayment = textTotalPayment;
    this.toolbar = toolbar;
    this.topUpIndicator = topUpIndicator;
  }

  /**
   * Returns the root stored at construction. The covariant CoordinatorLayout return type lets
   * callers use it without a cast, for example as the view returned from a fragment's
   * view-creation callback.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. Layout parameters declared on the root element are
   * therefore not resolved against any container until the caller adds the root somewhere.
   */
  @NonNull
  public static FragmentNewOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally attaches it to parent before binding. When attachToParent
   * is true, parent must be non-null, because the attach step calls addView on it.
   */
  @NonNull
  public static FragmentNewOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, even when the caller asked to attach. The parent is
    // still used so the root receives layout parameters generated by that parent, and attachment
    // happens on the next step instead.
    View root = inflater.inflate(R.layout.fragment_new_order_detail, parent, false);
    // Attaching manually here, after inflating detached, keeps root as the inflated layout itself.
    // With attachment inside inflate, LayoutInflater would return the parent instead, and bind
    // would be given the wrong root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so a missing view throws only once the root is already
    // in parent. The caller then sees the exception with the view tree left attached.
    return bind(root);
  }

  /**
   * Resolves every required view beneath rootView and returns a fully populated binding, or
   * throws. Lookups run in a fixed order and stop at the first miss, so the exception always names
   * the earliest missing id in that order, even when several are absent. A view of the wrong type
   * makes a cast throw ClassCastException instead.
   */
  @NonNull
  public static FragmentNewOrderDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the catch-all code after it still knows which id was
    // being looked up when a break occurred.
    int id;
    // Labelled block used as a single exit for all failures. Each break jumps past the return to
    // the exception at the end, and falling through to the return means every lookup succeeded.
    missingId: {
      // id is assigned before each lookup, never after, so its value at any break is exactly the
      // id that failed.
      id = R.id.bg_voucher;
      // The cast is applied before the null check. A null result casts without error, so absence
      // is reported by the check, while a present view of the wrong type fails immediately in the
      // cast.
      ConstraintLayout bgVoucher = (ConstraintLayout) rootView.findViewById(id);
      if (bgVoucher == null) {
        break missingId;
      }

      id = R.id.bg_voucher_shimmer;
      ShimmerFrameLayout bgVoucherShimmer = (ShimmerFrameLayout) rootView.findViewById(id);
      if (bgVoucherShimmer == null) {
        break missingId;
      }

      // No cast here because the field type is View. Whatever element carries this id passes.
      id = R.id.blackTransparent;
      View blackTransparent = rootView.findViewById(id);
      if (blackTransparent == null) {
        break missingId;
      }

      // Numeric literal in place of an R.id constant. It participates in the same missing-view
      // reporting as the others, since id holds this number if the lookup fails.
      id = 2030305352;
      ConstraintLayout bottomLayout = (ConstraintLayout) rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_change_destination_address;
      ImageView btnChangeDestinationAddress = (ImageView) rootView.findViewById(id);
      if (btnChangeDestinationAddress == null) {
        break missingId;
      }

      id = R.id.btn_change_package_detail;
      ImageView btnChangePackageDetail = (ImageView) rootView.findViewById(id);
      if (btnChangePackageDetail == null) {
        break missingId;
      }

      id = R.id.btn_change_pickup_address;
      ImageView btnChangePickupAddress = (ImageView) rootView.findViewById(id);
      if (btnChangePickupAddress == null) {
        break missingId;
      }

      id = R.id.btn_change_pickup_time;
      ImageView btnChangePickupTime = (ImageView) rootView.findViewById(id);
      if (btnChangePickupTime == null) {
        break missingId;
      }

      // Cast to Button. An element under this id that is only a TextView would pass a TextView
      // cast but fails this one.
      id = R.id.btnDonate;
      Button btnDonate = (Button) rootView.findViewById(id);
      if (btnDonate == null) {
        break missingId;
      }

      id = R.id.btnViewDetailPayment;
      TextView btnViewDetailPayment = (TextView) rootView.findViewById(id);
      if (btnViewDetailPayment == null) {
        break missingId;
      }

      id = R.id.buttonAddDestination;
      ConstraintLayout buttonAddDestination = (ConstraintLayout) rootView.findViewById(id);
      if (buttonAddDestination == null) {
        break missingId;
      }

      id = R.id.buttonCheckOut;
      LinearLayout buttonCheckOut = (LinearLayout) rootView.findViewById(id);
      if (buttonCheckOut == null) {
        break missingId;
      }

      // The container lookups follow, each cast to the exact group type declared for its field.
      id = R.id.containerAddressDestination;
      ConstraintLayout containerAddressDestination = (ConstraintLayout) rootView.findViewById(id);
      if (containerAddressDestination == null) {
        break missingId;
      }

      id = R.id.containerAddressPickUp;
      ConstraintLayout containerAddressPickUp = (ConstraintLayout) rootView.findViewById(id);
      if (containerAddressPickUp == null) {
        break missingId;
      }

      id = R.id.containerDateDestination;
      LinearLayout containerDateDestination = (LinearLayout) rootView.findViewById(id);
      if (containerDateDestination == null) {
        break missingId;
      }

      id = R.id.containerDatePickUp;
      LinearLayout containerDatePickUp = (LinearLayout) rootView.findViewById(id);
      if (containerDatePickUp == null) {
        break missingId;
      }

      id = R.id.containerDestination;
      LinearLayout containerDestination = (LinearLayout) rootView.findViewById(id);
      if (containerDestination == null) {
        break missingId;
      }

      id = R.id.containerDonation;
      LinearLayout containerDonation = (LinearLayout) rootView.findViewById(id);
      if (containerDonation == null) {
        break missingId;
      }

      id = R.id.containerDropshiper;
      LinearLayout containerDropshiper = (LinearLayout) rootView.findViewById(id);
      if (containerDropshiper == null) {
        break missingId;
      }

      id = R.id.containerExtraBag;
      LinearLayout containerExtraBag = (LinearLayout) rootView.findViewById(id);
      if (containerExtraBag == null) {
        break missingId;
      }

      id = R.id.containerPackageDetail;
      ConstraintLayout containerPackageDetail = (ConstraintLayout) rootView.findViewById(id);
      if (containerPackageDetail == null) {
        break missingId;
      }

      id = R.id.containerPackageSize;
      LinearLayout containerPackageSize = (LinearLayout) rootView.findViewById(id);
      if (containerPackageSize == null) {
        break missingId;
      }

      id = R.id.containerPickUp;
      LinearLayout containerPickUp = (LinearLayout) rootView.findViewById(id);
      if (containerPickUp == null) {
        break missingId;
      }

      id = R.id.containerService;
      LinearLayout containerService = (LinearLayout) rootView.findViewById(id);
      if (containerService == null) {
        break missingId;
      }

      id = R.id.containerTimeDestination;
      ConstraintLayout containerTimeDestination = (ConstraintLayout) rootView.findViewById(id);
      if (containerTimeDestination == null) {
        break missingId;
      }

      id = R.id.containerTimePickUp;
      ConstraintLayout containerTimePickUp = (ConstraintLayout) rootView.findViewById(id);
      if (containerTimePickUp == null) {
        break missingId;
      }

      id = R.id.containerTotalCashToPay;
      LinearLayout containerTotalCashToPay = (LinearLayout) rootView.findViewById(id);
      if (containerTotalCashToPay == null) {
        break missingId;
      }

      id = R.id.destinationSection;
      ConstraintLayout destinationSection = (ConstraintLayout) rootView.findViewById(id);
      if (destinationSection == null) {
        break missingId;
      }

      id = R.id.destinationTime;
      TextView destinationTime = (TextView) rootView.findViewById(id);
      if (destinationTime == null) {
        break missingId;
      }

      // Found first as a plain View so it can be handed to the nested binding's bind.
      id = R.id.dialogPaymentDetails;
      View dialogPaymentDetails = rootView.findViewById(id);
      if (dialogPaymentDetails == null) {
        break missingId;
      }
      // This nested bind runs its own lookups on the included subtree. If one of its children is
      // missing, it throws its own exception from inside this call, before the outer lookups that
      // follow.
      DialogPaymentDetailsWithCloseIconBinding binding_dialogPaymentDetails = DialogPaymentDetailsWithCloseIconBinding.bind(dialogPaymentDetails);

      // Same two-step pattern as dialogPaymentDetails. The null check here covers only the
      // included root, while its children are checked by DialogSelectServiceBinding.bind.
      id = R.id.dialogSelectService;
      View dialogSelectService = rootView.findViewById(id);
      if (dialogSelectService == null) {
        break missingId;
      }
      DialogSelectServiceBinding binding_dialogSelectService = DialogSelectServiceBinding.bind(dialogSelectService);

      // The divider lookups take no cast because their fields are plain Views.
      id = R.id.dividerAddDestination;
      View dividerAddDestination = rootView.findViewById(id);
      if (dividerAddDestination == null) {
        break missingId;
      }

      id = R.id.dividerAddressTimeDestination;
      View dividerAddressTimeDestination = rootView.findViewById(id);
      if (dividerAddressTimeDestination == null) {
        break missingId;
      }

      id = R.id.dividerAddressTimePickUp;
      View dividerAddressTimePickUp = rootView.findViewById(id);
      if (dividerAddressTimePickUp == null) {
        break missingId;
      }

      id = R.id.dividerPackageDetail;
      View dividerPackageDetail = rootView.findViewById(id);
      if (dividerPackageDetail == null) {
        break missingId;
      }

      id = R.id.dividerPickUpDestination;
      View dividerPickUpDestination = rootView.findViewById(id);
      if (dividerPickUpDestination == null) {
        break missingId;
      }

      id = R.id.divider_sender_destination;
      View dividerSenderDestination = rootView.findViewById(id);
      if (dividerSenderDestination == null) {
        break missingId;
      }

      id = R.id.dividerTimeDropshiperPickUp;
      View dividerTimeDropshiperPickUp = rootView.findViewById(id);
      if (dividerTimeDropshiperPickUp == null) {
        break missingId;
      }

      // RecyclerView lookups follow. Each is cast only and left unconfigured for the caller.
      id = R.id.donationHighlight;
      RecyclerView donationHighlight = (RecyclerView) rootView.findViewById(id);
      if (donationHighlight == null) {
        break missingId;
      }

      id = R.id.extraBagList;
      RecyclerView extraBagList = (RecyclerView) rootView.findViewById(id);
      if (extraBagList == null) {
        break missingId;
      }

      id = R.id.icExtraBag;
      ImageView icExtraBag = (ImageView) rootView.findViewById(id);
      if (icExtraBag == null) {
        break missingId;
      }

      id = R.id.ic_voucher;
      ImageView icVoucher = (ImageView) rootView.findViewById(id);
      if (icVoucher == null) {
        break missingId;
      }

      id = R.id.iconInfoCheckout;
      ImageView iconInfoCheckout = (ImageView) rootView.findViewById(id);
      if (iconInfoCheckout == null) {
        break missingId;
      }

      id = R.id.img_donation;
      ImageView imgDonation = (ImageView) rootView.findViewById(id);
      if (imgDonation == null) {
        break missingId;
      }

      id = R.id.img_right_donation;
      ImageView imgRightDonation = (ImageView) rootView.findViewById(id);
      if (imgRightDonation == null) {
        break missingId;
      }

      id = R.id.imgService;
      ImageView imgService = (ImageView) rootView.findViewById(id);
      if (imgService == null) {
        break missingId;
      }

      id = R.id.indicatorTopUpBtn;
      TextView indicatorTopUpBtn = (TextView) rootView.findViewById(id);
      if (indicatorTopUpBtn == null) {
        break missingId;
      }

      id = R.id.indicatorTopUpClose;
      ImageView indicatorTopUpClose = (ImageView) rootView.findViewById(id);
      if (indicatorTopUpClose == null) {
        break missingId;
      }

      id = R.id.itemType;
      RecyclerView itemType = (RecyclerView) rootView.findViewById(id);
      if (itemType == null) {
        break missingId;
      }

      id = R.id.multiDestinationList;
      RecyclerView multiDestinationList = (RecyclerView) rootView.findViewById(id);
      if (multiDestinationList == null) {
        break missingId;
      }

      // Second numeric literal id. It is reported on failure the same way as the R.id lookups,
      // through getResourceName.
      id = 2030305773;
      NestedScrollView nestedScrollView = (NestedScrollView) rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Lookups from here on use R.id constants again.
      id = R.id.payment_method_container;
      ConstraintLayout paymentMethodContainer = (ConstraintLayout) rootView.findViewById(id);
      if (paymentMethodContainer == null) {
        break missingId;
      }

      id = R.id.payment_method_container_shimmer;
      ShimmerFrameLayout paymentMethodContainerShimmer = (ShimmerFrameLayout) rootView.findViewById(id);
      if (paymentMethodContainerShimmer == null) {
        break missingId;
      }

      id = R.id.payment_method_icon;
      ImageView paymentMethodIcon = (ImageView) rootView.findViewById(id);
      if (paymentMethodIcon == null) {
        break missingId;
      }

      id = R.id.pickUpTime;
      TextView pickUpTime = (TextView) rootView.findViewById(id);
      if (pickUpTime == null) {
        break missingId;
      }

      id = R.id.pickupSection;
      ConstraintLayout pickupSection = (ConstraintLayout) rootView.findViewById(id);
      if (pickupSection == null) {
        break missingId;
      }

      id = R.id.recipient_point_icon;
      ImageView recipientPointIcon = (ImageView) rootView.findViewById(id);
      if (recipientPointIcon == null) {
        break missingId;
      }

      id = R.id.selectDestinationBankWaste;
      TextView selectDestinationBankWaste = (TextView) rootView.findViewById(id);
      if (selectDestinationBankWaste == null) {
        break missingId;
      }

      id = R.id.sender_point_icon;
      ImageView senderPointIcon = (ImageView) rootView.findViewById(id);
      if (senderPointIcon == null) {
        break missingId;
      }

      // The shimmer placeholder lookups take no cast. Only the ShimmerFrameLayout fields above
      // required one.
      id = R.id.shimmerBtnViewDetailPayment;
      View shimmerBtnViewDetailPayment = rootView.findViewById(id);
      if (shimmerBtnViewDetailPayment == null) {
        break missingId;
      }

      id = R.id.shimmerDestinationDate;
      View shimmerDestinationDate = rootView.findViewById(id);
      if (shimmerDestinationDate == null) {
        break missingId;
      }

      id = R.id.shimmerDestinationTime;
      View shimmerDestinationTime = rootView.findViewById(id);
      if (shimmerDestinationTime == null) {
        break missingId;
      }

      id = R.id.shimmerLabelService;
      View shimmerLabelService = rootView.findViewById(id);
      if (shimmerLabelService == null) {
        break missingId;
      }

      id = R.id.shimmerPickupDate;
      View shimmerPickupDate = rootView.findViewById(id);
      if (shimmerPickupDate == null) {
        break missingId;
      }

      id = R.id.shimmerPickupTime;
      View shimmerPickupTime = rootView.findViewById(id);
      if (shimmerPickupTime == null) {
        break missingId;
      }

      id = R.id.shimmerTotalCashToPay;
      View shimmerTotalCashToPay = rootView.findViewById(id);
      if (shimmerTotalCashToPay == null) {
        break missingId;
      }

      id = R.id.shimmerTotalPayment;
      View shimmerTotalPayment = rootView.findViewById(id);
      if (shimmerTotalPayment == null) {
        break missingId;
      }

      // Plain View lookup with no cast.
      id = R.id.space_donate_layout;
      View spaceDonateLayout = rootView.findViewById(id);
      if (spaceDonateLayout == null) {
        break missingId;
      }

      // From here to textTotalPayment, every lookup casts to TextView.
      id = R.id.textDesc;
      TextView textDesc = (TextView) rootView.findViewById(id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.textDestinationAddress;
      TextView textDestinationAddress = (TextView) rootView.findViewById(id);
      if (textDestinationAddress == null) {
        break missingId;
      }

      id = R.id.textDestinationDate;
      TextView textDestinationDate = (TextView) rootView.findViewById(id);
      if (textDestinationDate == null) {
        break missingId;
      }

      id = R.id.textDestinationName;
      TextView textDestinationName = (TextView) rootView.findViewById(id);
      if (textDestinationName == null) {
        break missingId;
      }

      id = R.id.textDestinationPhone;
      TextView textDestinationPhone = (TextView) rootView.findViewById(id);
      if (textDestinationPhone == null) {
        break missingId;
      }

      id = R.id.textDestinationTime;
      TextView textDestinationTime = (TextView) rootView.findViewById(id);
      if (textDestinationTime == null) {
        break missingId;
      }

      id = R.id.textDetailDropshipper;
      TextView textDetailDropshipper = (TextView) rootView.findViewById(id);
      if (textDetailDropshipper == null) {
        break missingId;
      }

      id = R.id.text_discount;
      TextView textDiscount = (TextView) rootView.findViewById(id);
      if (textDiscount == null) {
        break missingId;
      }

      id = R.id.textDonationDesc;
      TextView textDonationDesc = (TextView) rootView.findViewById(id);
      if (textDonationDesc == null) {
        break missingId;
      }

      id = R.id.textDonationTitle;
      TextView textDonationTitle = (TextView) rootView.findViewById(id);
      if (textDonationTitle == null) {
        break missingId;
      }

      id = R.id.textDropshipper;
      TextView textDropshipper = (TextView) rootView.findViewById(id);
      if (textDropshipper == null) {
        break missingId;
      }

      id = R.id.textLabelService;
      TextView textLabelService = (TextView) rootView.findViewById(id);
      if (textLabelService == null) {
        break missingId;
      }

      id = R.id.textNewDestination;
      TextView textNewDestination = (TextView) rootView.findViewById(id);
      if (textNewDestination == null) {
        break missingId;
      }

      id = R.id.textPackageSize;
      TextView textPackageSize = (TextView) rootView.findViewById(id);
      if (textPackageSize == null) {
        break missingId;
      }

      id = R.id.text_payment_method;
      TextView textPaymentMethod = (TextView) rootView.findViewById(id);
      if (textPaymentMethod == null) {
        break missingId;
      }

      id = R.id.text_payment_method_balance;
      TextView textPaymentMethodBalance = (TextView) rootView.findViewById(id);
      if (textPaymentMethodBalance == null) {
        break missingId;
      }

      id = R.id.textPickupAddress;
      TextView textPickupAddress = (TextView) rootView.findViewById(id);
      if (textPickupAddress == null) {
        break missingId;
      }

      id = R.id.textPickupDate;
      TextView textPickupDate = (TextView) rootView.findViewById(id);
      if (textPickupDate == null) {
        break missingId;
      }

      id = R.id.textPickupName;
      TextView textPickupName = (TextView) rootView.findViewById(id);
      if (textPickupName == null) {
        break missingId;
      }

      id = R.id.textPickupPhone;
      TextView textPickupPhone = (TextView) rootView.findViewById(id);
      if (textPickupPhone == null) {
        break missingId;
      }

      id = R.id.textPickupTime;
      TextView textPickupTime = (TextView) rootView.findViewById(id);
      if (textPickupTime == null) {
        break missingId;
      }

      id = R.id.textService;
      TextView textService = (TextView) rootView.findViewById(id);
      if (textService == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = (TextView) rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textTotalCashToPay;
      TextView textTotalCashToPay = (TextView) rootView.findViewById(id);
      if (textTotalCashToPay == null) {
        break missingId;
      }

      id = R.id.textTotalPayment;
      TextView textTotalPayment = (TextView) rootView.findViewById(id);
      if (textTotalPayment == null) {
        break missingId;
      }

      // No cast because the toolbar field is declared as plain View.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Last lookup. Passing this check means all lookups in the block succeeded, so the
      // constructor call below never receives null.
      id = R.id.topUpIndicator;
      LinearLayout topUpIndicator = (LinearLayout) rootView.findViewById(id);
      if (topUpIndicator == null) {
        break missingId;
      }

      // rootView is cast to CoordinatorLayout only here, after all child lookups. A root of
      // another type therefore fails with ClassCastException only when every child was found. The
      // argument order must match the constructor's parameter order one to one.
      return new FragmentNewOrderDetailBinding((CoordinatorLayout) rootView, bgVoucher,
          bgVoucherShimmer, blackTransparent, bottomLayout, btnChangeDestinationAddress,
          btnChangePackageDetail, btnChangePickupAddress, btnChangePickupTime, btnDonate,
          btnViewDetailPayment, buttonAddDestination, buttonCheckOut, containerAddressDestination,
          containerAddressPickUp, containerDateDestination, containerDatePickUp, containerDestination,
          containerDonation, containerDropshiper, containerExtraBag, containerPackageDetail,
          containerPackageSize, containerPickUp, containerService, containerTimeDestination,
          containerTimePickUp, containerTotalCashToPay, destinationSection, destinationTime,
          binding_dialogPaymentDetails, binding_dialogSelectService, dividerAddDestination,
          dividerAddressTimeDestination, dividerAddressTimePickUp, dividerPackageDetail,
          dividerPickUpDestination, dividerSenderDestination, dividerTimeDropshiperPickUp,
          donationHighlight, extraBagList, icExtraBag, icVoucher, iconInfoCheckout, imgDonation,
          imgRightDonation, imgService, indicatorTopUpBtn, indicatorTopUpClose, itemType,
          multiDestinationList, nestedScrollView, paymentMethodContainer,
          paymentMethodContainerShimmer, paymentMethodIcon, pickUpTime, pickupSection,
          recipientPointIcon, selectDestinationBankWaste, senderPointIcon,
          shimmerBtnViewDetailPayment, shimmerDestinationDate, shimmerDestinationTime,
          shimmerLabelService, shimmerPickupDate, shimmerPickupTime, shimmerTotalCashToPay,
          shimmerTotalPayment, spaceDonateLayout, textDesc, textDestinationAddress, textDestinationDate,
          textDestinationName, textDestinationPhone, textDestinationTime, textDetailDropshipper,
          textDiscount, textDonationDesc, textDonationTitle, textDropshipper, textLabelService,
          textNewDestination, textPackageSize, textPaymentMethod, textPaymentMethodBalance,
          textPickupAddress, textPickupDate, textPickupName, textPickupPhone, textPickupTime,
          textService, textTitle, textTotalCashToPay, textTotalPayment, toolbar, topUpIndicator);
    }
    // Reached only through a break. getResources().getResourceName turns the failing id into its
    // full name in package:type/entry form. For example, a missing R.id.textTitle yields a name
    // ending in id/textTitle, which is appended to the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException with the resolved name rather than returning null. Callers of
    // bind and inflate therefore never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
