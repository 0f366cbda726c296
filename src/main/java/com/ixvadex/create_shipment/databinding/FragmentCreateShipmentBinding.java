/*
 * Gives typed access to the views of the fragment_create_shipment layout. Either inflate overload
 * builds that layout and passes its root to bind. bind looks up each required child by id, checks
 * that none is missing, and passes them all to the private constructor, which stores each in a
 * public final field. The root must be a CoordinatorLayout, and every looked-up id must resolve to
 * a view of the declared type. Otherwise bind throws instead of returning a partly filled object.
 * After construction nothing in the class changes, so callers only read the fields and getRoot.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.ixvadex.component.CustomTextInputLayout;
import com.ixvadex.component.DecimalEditText;
import com.ixvadex.create_shipment.R;

/**
 * Implements ViewBinding so getRoot can be used wherever a generic binding is expected. Instances
 * come only from bind, directly or through an inflate overload, because the constructor is
 * private. Every field is final and set once, so a binding stays tied to the single view tree it
 * was built from. A fresh tree needs a fresh inflate or bind call rather than reuse of an old
 * instance.
 */
public final class FragmentCreateShipmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as CoordinatorLayout because bind
   * casts the view it receives to that type, so a layout whose root is anything else fails before
   * this field is ever set.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Filled from R.id.blackTransparent. It is typed as plain View, so only View members such as
   * visibility or click listeners are reachable without a cast.
   */
  @NonNull
  public final View blackTransparent;

  /**
   * Filled from R.id.bottomFloatingLayout. It is one of two bottom containers bound here, with
   * bottomLayout as the other, and the binding keeps no link between their contents or visibility.
   */
  @NonNull
  public final ConstraintLayout bottomFloatingLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * A ConstraintLayout despite the button prefix, so click handling goes through the generic View
   * listener on the container itself.
   */
  @NonNull
  public final ConstraintLayout buttonAddDestination;

  /**
   * Typed as TextView; the button prefix in the name does not change which members are available.
   */
  @NonNull
  public final TextView buttonChangeApplied;

  /**
   * This Button and buttonCreateShipmentFloating are two separate views. The binding sets no
   * listeners, text or enabled state on either, so any matching behaviour between them has to be
   * set up by the caller on both.
   */
  @NonNull
  public final Button buttonCreateShipment;

  @NonNull
  public final Button buttonCreateShipmentFloating;

  @NonNull
  public final TextView buttonDonation;

  /**
   * ImageButton, like buttonInfoEstimateTime and buttonPaymentMethod, so image and click methods
   * are available directly without a cast.
   */
  @NonNull
  public final ImageButton buttonInfoDropshipper;

  @NonNull
  public final ImageButton buttonInfoEstimateTime;

  @NonNull
  public final TextView buttonItemtypes;

  @NonNull
  public final TextView buttonPackageDetail;

  @NonNull
  public final TextView buttonPaymentDetails;

  @NonNull
  public final ImageButton buttonPaymentMethod;

  @NonNull
  public final TextView buttonPromoCode;

  @NonNull
  public final TextView buttonWasteType;

  /**
   * Filled from R.id.changeService and typed as a ConstraintLayout container, not a clickable
   * widget subclass.
   */
  @NonNull
  public final ConstraintLayout changeService;

  /**
   * Typed as AppCompatCheckBox, unlike disclaimerCheckbox, disclaimerFloatingCheckbox and
   * fragileCheckbox, which are plain CheckBox. Code that needs AppCompat-specific members must use
   * this field rather than cast the others.
   */
  @NonNull
  public final AppCompatCheckBox checkboxDropshipper;

  @NonNull
  public final ImageView createShipmentBtnArrival;

  @NonNull
  public final ImageView createShipmentBtnPickup;

  /**
   * A ViewSwitcher holds two children and displays one at a time. The field keeps the name spelled
   * exactly as the id R.id.createShipmentEstimateTimeSwitcer, so a search for the id finds both.
   */
  @NonNull
  public final ViewSwitcher createShipmentEstimateTimeSwitcer;

  /**
   * Bound alongside createShipmentImgCalendarDisable, and both exist at once. Nothing here decides
   * which one is shown; that is left to whoever sets their visibility or switches the
   * ViewSwitcher.
   */
  @NonNull
  public final ImageView createShipmentImgCalendarActive;

  @NonNull
  public final ImageView createShipmentImgCalendarDisable;

  /**
   * Keeps the id spelling createShipmentLabelArivalTime as it stands. Renaming the field alone
   * would break nothing in the layout, but renaming the id requires changing the lookup in bind
   * too.
   */
  @NonNull
  public final TextView createShipmentLabelArivalTime;

  @NonNull
  public final TextView createShipmentLabelArrival;

  /**
   * Paired with createShipmentLabelEstTimeDisable in the same way as the two calendar images. Both
   * are always bound, whichever one is visible.
   */
  @NonNull
  public final TextView createShipmentLabelEstTimeActive;

  @NonNull
  public final TextView createShipmentLabelEstTimeDisable;

  @NonNull
  public final TextView createShipmentLabelPickup;

  @NonNull
  public final TextView createShipmentLabelPickupTime;

  @NonNull
  public final ConstraintLayout createShipmentLayoutArrival;

  @NonNull
  public final ConstraintLayout createShipmentLayoutPickup;

  /**
   * Plain View separators, this one and createShipmentSeparatorPickup, so only View members apply.
   */
  @NonNull
  public final View createShipmentSeparatorArrival;

  @NonNull
  public final View createShipmentSeparatorPickup;

  @NonNull
  public final LinearLayout destinationSection;

  /**
   * Filled from the snake-case id R.id.detail_title. Several ids here use underscores while their
   * fields use camel case, so search the layout by the id in bind, not by the field name.
   */
  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final ConstraintLayout disclaimer;

  /**
   * Filled from R.id.disclaimer_checkbox. disclaimerFloatingCheckbox is a second, independent
   * CheckBox, and checking one does not touch the other through this class.
   */
  @NonNull
  public final CheckBox disclaimerCheckbox;

  @NonNull
  public final ConstraintLayout disclaimerFloating;

  @NonNull
  public final CheckBox disclaimerFloatingCheckbox;

  /**
   * Filled from R.id.disclaimer_floating_text, and disclaimerText below from R.id.disclaimer_text.
   */
  @NonNull
  public final TextView disclaimerFloatingText;

  @NonNull
  public final TextView disclaimerText;

  @NonNull
  public final View dividerPackageDetail;

  /**
   * Filled from the snake-case id R.id.divider_sender_destination, unlike dividerPackageDetail,
   * whose id is camel case.
   */
  @NonNull
  public final View dividerSenderDestination;

  /**
   * A RecyclerView shows no items until it has both an adapter and a layout manager. The binding
   * sets neither here or on extraBagList, listItemWaste, listQuickItemType, multiDestinationList,
   * quickAddressList or serviceList, so the caller must set them.
   */
  @NonNull
  public final RecyclerView donationHighlight;

  /**
   * Uses the spelling dropshiperTitle exactly as its id R.id.dropshiperTitle does.
   */
  @NonNull
  public final TextView dropshiperTitle;

  /**
   * Filled from R.id.dropshipperUnUsed. Like every other field, it is required, so the layout must
   * still contain this id for bind to succeed.
   */
  @NonNull
  public final LinearLayout dropshipperUnUsed;

  @NonNull
  public final ImageView ecodButtonInfo;

  @NonNull
  public final TextView ecodDesc;

  @NonNull
  public final ConstraintLayout ecodDetailLayout;

  @NonNull
  public final TextView ecodItemPriceError;

  @NonNull
  public final LinearLayout ecodLayout;

  /**
   * Typed as DecimalEditText from com.ixvadex.component. The binding only stores the reference and
   * adds no input handling of its own.
   */
  @NonNull
  public final DecimalEditText ecodPrice;

  @NonNull
  public final TextView ecodPriceCurrency;

  @NonNull
  public final TextView ecodPriceDesc;

  @NonNull
  public final ConstraintLayout ecodPriceLayout;

  /**
   * Typed as the framework android.widget.Switch, so listeners and checked state use that class's
   * API.
   */
  @NonNull
  public final Switch ecodSwitch;

  @NonNull
  public final TextView ecodTitle;

  @NonNull
  public final Button emergencyShipment;

  @NonNull
  public final LinearLayout extraBag;

  @NonNull
  public final RecyclerView extraBagList;

  @NonNull
  public final CheckBox fragileCheckbox;

  /**
   * TextInputEditText field. Its enclosing layout, if any, is not bound under a matching name,
   * while phone input has both phoneNumber and phoneNumberlayout.
   */
  @NonNull
  public final TextInputEditText fullName;

  @NonNull
  public final View icDragable;

  @NonNull
  public final ImageView iconUp;

  @NonNull
  public final ImageView imgBanner;

  @NonNull
  public final ImageView imgCoin;

  @NonNull
  public final ImageView imgDiscountApplied;

  /**
   * A plain EditText, unlike fullName and phoneNumber, which are TextInputEditText.
   */
  @NonNull
  public final EditText instantItemName;

  @NonNull
  public final LinearLayout instantItemNameContainer;

  @NonNull
  public final TextView instantItemNameTitle;

  @NonNull
  public final LinearLayout instantItemTypeContainer;

  @NonNull
  public final ConstraintLayout itemType;

  @NonNull
  public final LinearLayout layoutDonation;

  @NonNull
  public final LinearLayout layoutInputDropshipper;

  @NonNull
  public final ConstraintLayout layoutPromoApplied;

  @NonNull
  public final RecyclerView listItemWaste;

  @NonNull
  public final RecyclerView listQuickItemType;

  @NonNull
  public final RecyclerView multiDestinationList;

  /**
   * The NestedScrollView is bound so callers can scroll or listen to it directly. The binding
   * itself does not scroll or reposition anything.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout packageDetailContainer;

  @NonNull
  public final LinearLayout packageDetailSection;

  @NonNull
  public final TextInputEditText phoneNumber;

  /**
   * Typed as CustomTextInputLayout from com.ixvadex.component. Note the lower-case l in
   * phoneNumberlayout, matching R.id.phoneNumberlayout.
   */
  @NonNull
  public final CustomTextInputLayout phoneNumberlayout;

  @NonNull
  public final ConstraintLayout pickupDropshipperView;

  @NonNull
  public final LinearLayout pickupSection;

  /**
   * Filled from the snake-case id R.id.quick_address_list.
   */
  @NonNull
  public final RecyclerView quickAddressList;

  /**
   * Filled from R.id.recipient_point_icon; senderPointIcon likewise comes from
   * R.id.sender_point_icon.
   */
  @NonNull
  public final ImageView recipientPointIcon;

  @NonNull
  public final TextView selectDestinationBankWaste;

  @NonNull
  public final View selectedDonationDevider;

  /**
   * Second CustomTextInputLayout in this binding, filled from R.id.senderNameLayout.
   */
  @NonNull
  public final CustomTextInputLayout senderNameLayout;

  @NonNull
  public final ImageView senderPointIcon;

  @NonNull
  public final ConstraintLayout serviceLayout;

  @NonNull
  public final RecyclerView serviceList;

  /**
   * Typed as plain View, as is shimmerPickupName. Only totalCashToPayShimmer is bound as a
   * ShimmerFrameLayout, so only that field exposes shimmer controls without a cast.
   */
  @NonNull
  public final View shimmerPickupAddress;

  @NonNull
  public final View shimmerPickupName;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final TextView textDestinationAddress;

  @NonNull
  public final TextView textDestinationEmpty;

  @NonNull
  public final TextView textDestinationName;

  @NonNull
  public final TextView textDetailDropshipper;

  @NonNull
  public final TextView textDonation;

  @NonNull
  public final TextView textExtraPackaging;

  @NonNull
  public final TextView textItemTypeItem;

  @NonNull
  public final TextView textNewDestination;

  @NonNull
  public final TextView textPackageDetail;

  @NonNull
  public final TextView textPaxelCOPTitle;

  @NonNull
  public final TextView textPaxelCreditBalance;

  @NonNull
  public final TextView textPaxelCreditTitle;

  @NonNull
  public final TextView textPickupAddress;

  @NonNull
  public final TextView textPickupEmpty;

  @NonNull
  public final TextView textPickupName;

  @NonNull
  public final TextView textPromoApplied;

  @NonNull
  public final TextView textService;

  @NonNull
  public final TextView textTotalCashToPay;

  /**
   * Filled from the generic id R.id.textView. Go by that id in the layout rather than by the field
   * name to find which element it is.
   */
  @NonNull
  public final TextView textView;

  /**
   * A LinearLayout despite the text prefix, so text methods are not available on it.
   */
  @NonNull
  public final LinearLayout textWasteType;

  /**
   * Typed as plain View, so no toolbar-specific members are reachable through this field without a
   * cast.
   */
  @NonNull
  public final View toolbar;

  /**
   * ShimmerFrameLayout field. Starting or stopping its effect is left to the caller; the binding
   * only holds the reference.
   */
  @NonNull
  public final ShimmerFrameLayout totalCashToPayShimmer;

  /**
   * Filled from R.id.view, and view5 from R.id.view5. Both are typed as plain View.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view5;

  /**
   * This TextView and warningDestinationMultidropFloating are separate views. Text or visibility
   * set on one does not reach the other.
   */
  @NonNull
  public final TextView warningDestinationMultidrop;

  @NonNull
  public final TextView warningDestinationMultidropFloating;

  /**
   * LinearLayout filled from R.id.wasteType. It differs from textWasteType and buttonWasteType,
   * which use their own ids.
   */
  @NonNull
  public final LinearLayout wasteType;

  /**
   * Private, so the only path in is bind, which has already checked every argument for null. Many
   * adjacent parameters share a type, such as runs of TextView. Swapping two arguments in the call
   * in bind would still compile but would leave fields pointing at the wrong views, so order must
   * match exactly.
   */
  private FragmentCreateShipmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View blackTransparent, @NonNull ConstraintLayout bottomFloatingLayout,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout buttonAddDestination,
      @NonNull TextView buttonChangeApplied, @NonNull Button buttonCreateShipment,
      @NonNull Button buttonCreateShipmentFloating, @NonNull TextView buttonDonation,
      @NonNull ImageButton buttonInfoDropshipper, @NonNull ImageButton buttonInfoEstimateTime,
      @NonNull TextView buttonItemtypes, @NonNull TextView buttonPackageDetail,
      @NonNull TextView buttonPaymentDetails, @NonNull ImageButton buttonPaymentMethod,
      @NonNull TextView buttonPromoCode, @NonNull TextView buttonWasteType,
      @NonNull ConstraintLayout changeService, @NonNull AppCompatCheckBox checkboxDropshipper,
      @NonNull ImageView createShipmentBtnArrival, @NonNull ImageView createShipmentBtnPickup,
      @NonNull ViewSwitcher createShipmentEstimateTimeSwitcer,
      @NonNull ImageView createShipmentImgCalendarActive,
      @NonNull ImageView createShipmentImgCalendarDisable,
      @NonNull TextView createShipmentLabelArivalTime, @NonNull TextView createShipmentLabelArrival,
      @NonNull TextView createShipmentLabelEstTimeActive,
      @NonNull TextView createShipmentLabelEstTimeDisable,
      @NonNull TextView createShipmentLabelPickup, @NonNull TextView createShipmentLabelPickupTime,
      @NonNull ConstraintLayout createShipmentLayoutArrival,
      @NonNull ConstraintLayout createShipmentLayoutPickup,
      @NonNull View createShipmentSeparatorArrival, @NonNull View createShipmentSeparatorPickup,
      @NonNull LinearLayout destinationSection, @NonNull TextView detailTitle,
      @NonNull ConstraintLayout disclaimer, @NonNull CheckBox disclaimerCheckbox,
      @NonNull ConstraintLayout disclaimerFloating,
      @NonNull CheckBox disclaimerFloatingCheckbox, @NonNull TextView disclaimerFloatingText,
      @NonNull TextView disclaimerText, @NonNull View dividerPackageDetail,
      @NonNull View dividerSenderDestination, @NonNull RecyclerView donationHighlight,
      @NonNull TextView dropshiperTitle, @NonNull LinearLayout dropshipperUnUsed,
      @NonNull ImageView ecodButtonInfo, @NonNull TextView ecodDesc,
      @NonNull ConstraintLayout ecodDetailLayout, @NonNull TextView ecodItemPriceError,
      @NonNull LinearLayout ecodLayout, @NonNull DecimalEditText ecodPrice,
      @NonNull TextView ecodPriceCurrency, @NonNull TextView ecodPriceDesc,
      @NonNull ConstraintLayout ecodPriceLayout, @NonNull Switch ecodSwitch,
      @NonNull TextView ecodTitle, @NonNull Button emergencyShipment,
      @NonNull LinearLayout extraBag, @NonNull RecyclerView extraBagList,
      @NonNull CheckBox fragileCheckbox, @NonNull TextInputEditText fullName,
      @NonNull View icDragable, @NonNull ImageView iconUp, @NonNull ImageView imgBanner,
      @NonNull ImageView imgCoin, @NonNull ImageView imgDiscountApplied,
      @NonNull EditText instantItemName, @NonNull LinearLayout instantItemNameContainer,
      @NonNull TextView instantItemNameTitle, @NonNull LinearLayout instantItemTypeContainer,
      @NonNull ConstraintLayout itemType, @NonNull LinearLayout layoutDonation,
      @NonNull LinearLayout layoutInputDropshipper, @NonNull ConstraintLayout layoutPromoApplied,
      @NonNull RecyclerView listItemWaste, @NonNull RecyclerView listQuickItemType,
      @NonNull RecyclerView multiDestinationList, @NonNull NestedScrollView nestedScrollView,
      @NonNull LinearLayout packageDetailContainer, @NonNull LinearLayout packageDetailSection,
      @NonNull TextInputEditText phoneNumber,
      @NonNull CustomTextInputLayout phoneNumberlayout,
      @NonNull ConstraintLayout pickupDropshipperView, @NonNull LinearLayout pickupSection,
      @NonNull RecyclerView quickAddressList, @NonNull ImageView recipientPointIcon,
      @NonNull TextView selectDestinationBankWaste, @NonNull View selectedDonationDevider,
      @NonNull CustomTextInputLayout senderNameLayout, @NonNull ImageView senderPointIcon,
      @NonNull ConstraintLayout serviceLayout, @NonNull RecyclerView serviceList,
      @NonNull View shimmerPickupAddress, @NonNull View shimmerPickupName,
      @NonNull TextView textDesc, @NonNull TextView textDestinationAddress,
      @NonNull TextView textDestinationEmpty, @NonNull TextView textDestinationName,
      @NonNull TextView textDetailDropshipper, @NonNull TextView textDonation,
      @NonNull TextView textExtraPackaging, @NonNull TextView textItemTypeItem,
      @NonNull TextView textNewDestination, @NonNull TextView textPackageDetail,
      @NonNull TextView textPaxelCOPTitle, @NonNull TextView textPaxelCreditBalance,
      @NonNull TextView textPaxelCreditTitle, @NonNull TextView textPickupAddress,
      @NonNull TextView textPickupEmpty, @NonNull TextView textPickupName,
      @NonNull TextView textPromoApplied, @NonNull TextView textService,
      @NonNull TextView textTotalCashToPay, @NonNull TextView textView,
      @NonNull LinearLayout textWasteType, @NonNull View toolbar,
      @NonNull ShimmerFrameLayout totalCashToPayShimmer, @NonNull View view, @NonNull View view5,
      @NonNull TextView warningDestinationMultidrop,
      @NonNull TextView warningDestinationMultidropFloating, @NonNull LinearLayout wasteType) {
    // Each parameter is stored unchanged with no null checks. That relies on bind, the sole
    // caller, having rejected every missing view before calling.
    this.rootView = rootView;
    this.blackTransparent = blackTransparent;
    this.bottomFloatingLayout = bottomFloatingLayout;
    this.bottomLayout = bottomLayout;
    this.buttonAddDestination = buttonAddDestination;
    this.buttonChangeApplied = buttonChangeApplied;
    this.buttonCreateShipment = buttonCreateShipment;
    this.buttonCreateShipmentFloating = buttonCreateShipmentFloating;
    this.buttonDonation = buttonDonation;
    this.buttonInfoDropshipper = buttonInfoDropshipper;
    this.buttonInfoEstimateTime = buttonInfoEstimateTime;
    this.buttonItemtypes = buttonItemtypes;
    this.buttonPackageDetail = buttonPackageDetail;
    this.buttonPaymentDetails = buttonPaymentDetails;
    this.buttonPaymentMethod = buttonPaymentMethod;
    this.buttonPromoCode = buttonPromoCode;
    this.buttonWasteType = buttonWasteType;
    this.changeService = changeService;
    this.checkboxDropshipper = checkboxDropshipper;
    this.createShipmentBtnArrival = createShipmentBtnArrival;
    this.createShipmentBtnPickup = createShipmentBtnPickup;
    this.createShipmentEstimateTimeSwitcer = createShipmentEstimateTimeSwitcer;
    this.createShipmentImgCalendarActive = createShipmentImgCalendarActive;
    this.createShipmentImgCalendarDisable = createShipmentImgCalendarDisable;
    this.createShipmentLabelArivalTime = createShipmentLabelArivalTime;
    this.createShipmentLabelArrival = createShipmentLabelArrival;
    this.createShipmentLabelEstTimeActive = createShipmentLabelEstTimeActive;
    this.createShipmentLabelEstTimeDisable = createShipmentLabelEstTimeDisable;
    this.createShipmentLabelPickup = createShipmentLabelPickup;
    this.createShipmentLabelPickupTime = createShipmentLabelPickupTime;
    this.createShipmentLayoutArrival = createShipmentLayoutArrival;
    this.createShipmentLayoutPickup = createShipmentLayoutPickup;
    this.createShipmentSeparatorArrival = createShipmentSeparatorArrival;
    this.createShipmentSeparatorPickup = createShipmentSeparatorPickup;
    this.destinationSection = destinationSection;
    this.detailTitle = detailTitle;
    this.disclaimer = disclaimer;
    this.disclaimerCheckbox = disclaimerCheckbox;
    this.disclaimerFloating = disclaimerFloating;
    this.disclaimerFloatingCheckbox = disclaimerFloatingCheckbox;
    this.disclaimerFloatingText = disclaimerFloatingText;
    this.disclaimerText = disclaimerText;
    this.dividerPackageDetail = dividerPackageDetail;
    this.dividerSenderDestination = dividerSenderDestination;
    this.donationHighlight = donationHighlight;
    this.dropshiperTitle = dropshiperTitle;
    this.dropshipperUnUsed = dropshipperUnUsed;
    this.ecodButtonInfo = ecodButtonInfo;
    this.ecodDesc = ecodDesc;
    this.ecodDetailLayout = ecodDetailLayout;
    this.ecodItemPriceError = ecodItemPriceError;
    this.ecodLayout = ecodLayout;
    this.ecodPrice = ecodPrice;
    this.ecodPriceCurrency = ecodPriceCurrency;
    this.ecodPriceDesc = ecodPriceDesc;
    this.ecodPriceLayout = ecodPriceLayout;
    this.ecodSwitch = ecodSwitch;
    this.ecodTitle = ecodTitle;
    this.emergencyShipment = emergencyShipment;
    this.extraBag = extraBag;
    this.extraBagList = extraBagList;
    this.fragileCheckbox = fragileCheckbox;
    this.fullName = fullName;
    this.icDragable = icDragable;
    this.iconUp = iconUp;
    this.imgBanner = imgBanner;
    this.imgCoin = imgCoin;
    this.imgDiscountApplied = imgDiscountApplied;
    this.instantItemName = instantItemName;
    this.instantItemNameContainer = instantItemNameContainer;
    this.instantItemNameTitle = instantItemNameTitle;
    this.instantItemTypeContainer = instantItemTypeContainer;
    this.itemType = itemType;
    this.layoutDonation = layoutDonation;
    this.layoutInputDropshipper = layoutInputDropshipper;
    this.layoutPromoApplied = layoutPromoApplied;
    this.listItemWaste = listItemWaste;
    this.listQuickItemType = listQuickItemType;
    this.multiDestinationList = multiDestinationList;
    this.nestedScrollView = nestedScrollView;
    this.packageDetailContainer = packageDetailContainer;
    this.packageDetailSection = packageDetailSection;
    this.phoneNumber = phoneNumber;
    this.phoneNumberlayout = phoneNumberlayout;
    this.pickupDropshipperView = pickupDropshipperView;
    this.pickupSection = pickupSection;
    this.quickAddressList = quickAddressList;
    this.recipientPointIcon = recipientPointIcon;
    this.selectDestinationBankWaste = selectDestinationBankWaste;
    this.selectedDonationDevider = selectedDonationDevider;
    this.senderNameLayout = senderNameLayout;
    this.senderPointIcon = senderPointIcon;
    this.serviceLayout = serviceLayout;
    this.serviceList = serviceList;
    this.shimmerPickupAddress = shimmerPickupAddress;
    this.shimmerPickupName = shimmerPickupName;
    this.textDesc = textDesc;
    this.textDestinationAddress = textDestinationAddress;
    this.textDestinationEmpty = textDestinationEmpty;
    this.textDestinationName = textDestinationName;
    this.textDetailDropshipper = textDetailDropshipper;
    this.textDonation = textDonation;
    this.textExtraPackaging = textExtraPackaging;
    this.textItemTypeItem = textItemTypeItem;
    this.textNewDestination = textNewDestination;
    this.textPackageDetail = textPackageDetail;
    this.textPaxelCOPTitle = textPaxelCOPTitle;
    this.textPaxelCreditBalance = textPaxelCreditBalance;
    this.textPaxelCreditTitle = textPaxelCreditTitle;
    this.textPickupAddress = textPickupAddress;
    this.textPickupEmpty = textPickupEmpty;
    this.textPickupName = textPickupName;
    this.textPromoApplied = textPromoApplied;
    this.textService = textService;
    this.textTotalCashToPay = textTotalCashToPay;
    this.textView = textView;
    this.textWasteType = textWasteType;
    this.toolbar = toolbar;
    this.totalCashToPayShimmer = totalCashToPayShimmer;
    this.view = view;
    this.view5 = view5;
    this.warningDestinationMultidrop = warningDestinationMultidrop;
    this.warningDestinationMultidropFloating = warningDestinationMultidropFloating;
    this.wasteType = wasteType;
  }

  /**
   * Returns the same root on every call. Its return type is narrowed from View to
   * CoordinatorLayout, so callers need no cast for coordinator-specific members.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attach. With a null parent, LayoutInflater ignores the
   * layout_ attributes on the layout's root element, so the root gets layout params only once
   * something later adds it to a container.
   */
  @NonNull
  public static FragmentCreateShipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.fragment_create_shipment and binds it. Passing a parent lets the root's
   * layout_ attributes be turned into layout params for that parent even when it is not attached.
   * Any missing or wrongly typed view makes the bind step throw, so no binding is returned in that
   * case.
   */
  @NonNull
  public static FragmentCreateShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot always false, so the call returns the layout's own root rather
    // than the parent. bind needs the own root because it casts it to CoordinatorLayout.
    // Attaching, when asked, is done separately just below.
    View root = inflater.inflate(R.layout.fragment_create_shipment, parent, false);
    // When attachToParent is true, parent must be non-null, or parent.addView throws a
    // NullPointerException before any binding is made.
    if (attachToParent) {
      // Adds the inflated root as the parent's last child. This happens before bind, so the root
      // is already attached if bind later throws for a missing view.
      parent.addView(root);
    }
    // Hands the inflated root to bind, which does all lookups and builds the instance.
    return bind(root);
  }

  /**
   * Binds an already inflated tree. rootView must be the layout's root CoordinatorLayout, and each
   * required id must be found somewhere under it. Each lookup runs in a fixed order and stops at
   * the first failure. On success every field is non-null; on failure a NullPointerException names
   * the missing id, or a ClassCastException arises when a found view or the root has the wrong
   * type.
   */
  @NonNull
  public static FragmentCreateShipmentBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup most recently attempted. After a break it is exactly the
    // id that was not found, which the error message below relies on.
    int id;
    // Labeled block: any failed lookup breaks out of it, skipping the return and falling through
    // to the throw after the block. Only a full pass over every lookup reaches the return inside.
    missingId: {
      // Each step sets id before searching, so if the search fails, id already names the missing
      // view. Moving an assignment after its findViewById would make the message report the
      // previous, successfully found id instead.
      id = R.id.blackTransparent;
      // findViewById checks rootView and its descendants. Its generic result is cast to the
      // declared local type on assignment, so a view with this id but an incompatible class throws
      // ClassCastException here rather than returning null.
      View blackTransparent = rootView.findViewById(id);
      // Null means no view with this id exists under rootView. Example: if the layout lacked
      // ecodSwitch, every lookup up to ecodPriceLayout would pass, id would become
      // R.id.ecodSwitch, this kind of check would break out, and ecodTitle and every later id
      // would never be checked, so only the first missing view is reported.
      if (blackTransparent == null) {
        break missingId;
      }

      id = R.id.bottomFloatingLayout;
      ConstraintLayout bottomFloatingLayout = rootView.findViewById(id);
      if (bottomFloatingLayout == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.buttonAddDestination;
      ConstraintLayout buttonAddDestination = rootView.findViewById(id);
      if (buttonAddDestination == null) {
        break missingId;
      }

      id = R.id.buttonChangeApplied;
      TextView buttonChangeApplied = rootView.findViewById(id);
      if (buttonChangeApplied == null) {
        break missingId;
      }

      id = R.id.buttonCreateShipment;
      Button buttonCreateShipment = rootView.findViewById(id);
      if (buttonCreateShipment == null) {
        break missingId;
      }

      id = R.id.buttonCreateShipmentFloating;
      Button buttonCreateShipmentFloating = rootView.findViewById(id);
      if (buttonCreateShipmentFloating == null) {
        break missingId;
      }

      id = R.id.buttonDonation;
      TextView buttonDonation = rootView.findViewById(id);
      if (buttonDonation == null) {
        break missingId;
      }

      id = R.id.buttonInfoDropshipper;
      ImageButton buttonInfoDropshipper = rootView.findViewById(id);
      if (buttonInfoDropshipper == null) {
        break missingId;
      }

      id = R.id.buttonInfoEstimateTime;
      ImageButton buttonInfoEstimateTime = rootView.findViewById(id);
      if (buttonInfoEstimateTime == null) {
        break missingId;
      }

      id = R.id.buttonItemtypes;
      TextView buttonItemtypes = rootView.findViewById(id);
      if (buttonItemtypes == null) {
        break missingId;
      }

      id = R.id.buttonPackageDetail;
      TextView buttonPackageDetail = rootView.findViewById(id);
      if (buttonPackageDetail == null) {
        break missingId;
      }

      id = R.id.buttonPaymentDetails;
      TextView buttonPaymentDetails = rootView.findViewById(id);
      if (buttonPaymentDetails == null) {
        break missingId;
      }

      id = R.id.buttonPaymentMethod;
      ImageButton buttonPaymentMethod = rootView.findViewById(id);
      if (buttonPaymentMethod == null) {
        break missingId;
      }

      id = R.id.buttonPromoCode;
      TextView buttonPromoCode = rootView.findViewById(id);
      if (buttonPromoCode == null) {
        break missingId;
      }

      id = R.id.buttonWasteType;
      TextView buttonWasteType = rootView.findViewById(id);
      if (buttonWasteType == null) {
        break missingId;
      }

      id = R.id.changeService;
      ConstraintLayout changeService = rootView.findViewById(id);
      if (changeService == null) {
        break missingId;
      }

      id = R.id.checkboxDropshipper;
      // Assigned to an AppCompatCheckBox local, so the layout element with this id must be that
      // class or a subclass; a plain CheckBox found here would fail the cast.
      AppCompatCheckBox checkboxDropshipper = rootView.findViewById(id);
      if (checkboxDropshipper == null) {
        break missingId;
      }

      id = R.id.createShipmentBtnArrival;
      ImageView createShipmentBtnArrival = rootView.findViewById(id);
      if (createShipmentBtnArrival == null) {
        break missingId;
      }

      id = R.id.createShipmentBtnPickup;
      ImageView createShipmentBtnPickup = rootView.findViewById(id);
      if (createShipmentBtnPickup == null) {
        break missingId;
      }

      id = R.id.createShipmentEstimateTimeSwitcer;
      // The element must be a ViewSwitcher or subclass for this assignment to succeed.
      ViewSwitcher createShipmentEstimateTimeSwitcer = rootView.findViewById(id);
      if (createShipmentEstimateTimeSwitcer == null) {
        break missingId;
      }

      id = R.id.createShipmentImgCalendarActive;
      ImageView createShipmentImgCalendarActive = rootView.findViewById(id);
      if (createShipmentImgCalendarActive == null) {
        break missingId;
      }

      id = R.id.createShipmentImgCalendarDisable;
      ImageView createShipmentImgCalendarDisable = rootView.findViewById(id);
      if (createShipmentImgCalendarDisable == null) {
        break missingId;
      }

      id = R.id.createShipmentLabelArivalTime;
      TextView createShipmentLabelArivalTime = rootView.findViewById(id);
      if (createShipmentLabelArivalTime == null) {
        break missingId;
      }

      id = R.id.createShipmentLabelArrival;
      TextView createShipmentLabelArrival = rootView.findViewById(id);
      if (createShipmentLabelArrival == null) {
        break missingId;
      }

      id = R.id.createShipmentLabelEstTimeActive;
      TextView createShipmentLabelEstTimeActive = rootView.findViewById(id);
      if (createShipmentLabelEstTimeActive == null) {
        break missingId;
      }

      id = R.id.createShipmentLabelEstTimeDisable;
      TextView createShipmentLabelEstTimeDisable = rootView.findViewById(id);
      if (createShipmentLabelEstTimeDisable == null) {
        break missingId;
      }

      id = R.id.createShipmentLabelPickup;
      TextView createShipmentLabelPickup = rootView.findViewById(id);
      if (createShipmentLabelPickup == null) {
        break missingId;
      }

      id = R.id.createShipmentLabelPickupTime;
      TextView createShipmentLabelPickupTime = rootView.findViewById(id);
      if (createShipmentLabelPickupTime == null) {
        break missingId;
      }

      id = R.id.createShipmentLayoutArrival;
      ConstraintLayout createShipmentLayoutArrival = rootView.findViewById(id);
      if (createShipmentLayoutArrival == null) {
        break missingId;
      }

      id = R.id.createShipmentLayoutPickup;
      ConstraintLayout createShipmentLayoutPickup = rootView.findViewById(id);
      if (createShipmentLayoutPickup == null) {
        break missingId;
      }

      id = R.id.createShipmentSeparatorArrival;
      View createShipmentSeparatorArrival = rootView.findViewById(id);
      if (createShipmentSeparatorArrival == null) {
        break missingId;
      }

      id = R.id.createShipmentSeparatorPickup;
      View createShipmentSeparatorPickup = rootView.findViewById(id);
      if (createShipmentSeparatorPickup == null) {
        break missingId;
      }

      id = R.id.destinationSection;
      LinearLayout destinationSection = rootView.findViewById(id);
      if (destinationSection == null) {
        break missingId;
      }

      // The id is detail_title while the field is detailTitle. When renaming, change the id in the
      // layout and here together.
      id = R.id.detail_title;
      TextView detailTitle = rootView.findViewById(id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      ConstraintLayout disclaimer = rootView.findViewById(id);
      if (disclaimer == null) {
        break missingId;
      }

      // Snake-case id disclaimer_checkbox feeds the field disclaimerCheckbox. The floating
      // checkbox and texts below follow the same pattern.
      id = R.id.disclaimer_checkbox;
      CheckBox disclaimerCheckbox = rootView.findViewById(id);
      if (disclaimerCheckbox == null) {
        break missingId;
      }

      id = R.id.disclaimerFloating;
      ConstraintLayout disclaimerFloating = rootView.findViewById(id);
      if (disclaimerFloating == null) {
        break missingId;
      }

      id = R.id.disclaimer_floating_checkbox;
      CheckBox disclaimerFloatingCheckbox = rootView.findViewById(id);
      if (disclaimerFloatingCheckbox == null) {
        break missingId;
      }

      id = R.id.disclaimer_floating_text;
      TextView disclaimerFloatingText = rootView.findViewById(id);
      if (disclaimerFloatingText == null) {
        break missingId;
      }

      id = R.id.disclaimer_text;
      TextView disclaimerText = rootView.findViewById(id);
      if (disclaimerText == null) {
        break missingId;
      }

      id = R.id.dividerPackageDetail;
      View dividerPackageDetail = rootView.findViewById(id);
      if (dividerPackageDetail == null) {
        break missingId;
      }

      // Snake-case id divider_sender_destination feeds dividerSenderDestination.
      id = R.id.divider_sender_destination;
      View dividerSenderDestination = rootView.findViewById(id);
      if (dividerSenderDestination == null) {
        break missingId;
      }

      id = R.id.donationHighlight;
      RecyclerView donationHighlight = rootView.findViewById(id);
      if (donationHighlight == null) {
        break missingId;
      }

      id = R.id.dropshiperTitle;
      TextView dropshiperTitle = rootView.findViewById(id);
      if (dropshiperTitle == null) {
        break missingId;
      }

      id = R.id.dropshipperUnUsed;
      LinearLayout dropshipperUnUsed = rootView.findViewById(id);
      if (dropshipperUnUsed == null) {
        break missingId;
      }

      id = R.id.ecodButtonInfo;
      ImageView ecodButtonInfo = rootView.findViewById(id);
      if (ecodButtonInfo == null) {
        break missingId;
      }

      id = R.id.ecodDesc;
      TextView ecodDesc = rootView.findViewById(id);
      if (ecodDesc == null) {
        break missingId;
      }

      id = R.id.ecodDetailLayout;
      ConstraintLayout ecodDetailLayout = rootView.findViewById(id);
      if (ecodDetailLayout == null) {
        break missingId;
      }

      id = R.id.ecodItemPriceError;
      TextView ecodItemPriceError = rootView.findViewById(id);
      if (ecodItemPriceError == null) {
        break missingId;
      }

      id = R.id.ecodLayout;
      LinearLayout ecodLayout = rootView.findViewById(id);
      if (ecodLayout == null) {
        break missingId;
      }

      id = R.id.ecodPrice;
      // Requires the element to be a DecimalEditText from com.ixvadex.component; a plain EditText
      // with this id would fail the cast.
      DecimalEditText ecodPrice = rootView.findViewById(id);
      if (ecodPrice == null) {
        break missingId;
      }

      id = R.id.ecodPriceCurrency;
      TextView ecodPriceCurrency = rootView.findViewById(id);
      if (ecodPriceCurrency == null) {
        break missingId;
      }

      id = R.id.ecodPriceDesc;
      TextView ecodPriceDesc = rootView.findViewById(id);
      if (ecodPriceDesc == null) {
        break missingId;
      }

      id = R.id.ecodPriceLayout;
      ConstraintLayout ecodPriceLayout = rootView.findViewById(id);
      if (ecodPriceLayout == null) {
        break missingId;
      }

      id = R.id.ecodSwitch;
      Switch ecodSwitch = rootView.findViewById(id);
      if (ecodSwitch == null) {
        break missingId;
      }

      id = R.id.ecodTitle;
      TextView ecodTitle = rootView.findViewById(id);
      if (ecodTitle == null) {
        break missingId;
      }

      id = R.id.emergencyShipment;
      Button emergencyShipment = rootView.findViewById(id);
      if (emergencyShipment == null) {
        break missingId;
      }

      id = R.id.extraBag;
      LinearLayout extraBag = rootView.findViewById(id);
      if (extraBag == null) {
        break missingId;
      }

      id = R.id.extraBagList;
      RecyclerView extraBagList = rootView.findViewById(id);
      if (extraBagList == null) {
        break missingId;
      }

      id = R.id.fragileCheckbox;
      CheckBox fragileCheckbox = rootView.findViewById(id);
      if (fragileCheckbox == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextInputEditText fullName = rootView.findViewById(id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.icDragable;
      View icDragable = rootView.findViewById(id);
      if (icDragable == null) {
        break missingId;
      }

      id = R.id.iconUp;
      ImageView iconUp = rootView.findViewById(id);
      if (iconUp == null) {
        break missingId;
      }

      id = R.id.imgBanner;
      ImageView imgBanner = rootView.findViewById(id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.imgCoin;
      ImageView imgCoin = rootView.findViewById(id);
      if (imgCoin == null) {
        break missingId;
      }

      id = R.id.imgDiscountApplied;
      ImageView imgDiscountApplied = rootView.findViewById(id);
      if (imgDiscountApplied == null) {
        break missingId;
      }

      id = R.id.instantItemName;
      EditText instantItemName = rootView.findViewById(id);
      if (instantItemName == null) {
        break missingId;
      }

      id = R.id.instantItemNameContainer;
      LinearLayout instantItemNameContainer = rootView.findViewById(id);
      if (instantItemNameContainer == null) {
        break missingId;
      }

      id = R.id.instantItemNameTitle;
      TextView instantItemNameTitle = rootView.findViewById(id);
      if (instantItemNameTitle == null) {
        break missingId;
      }

      id = R.id.instantItemTypeContainer;
      LinearLayout instantItemTypeContainer = rootView.findViewById(id);
      if (instantItemTypeContainer == null) {
        break missingId;
      }

      id = R.id.itemType;
      ConstraintLayout itemType = rootView.findViewById(id);
      if (itemType == null) {
        break missingId;
      }

      id = R.id.layoutDonation;
      LinearLayout layoutDonation = rootView.findViewById(id);
      if (layoutDonation == null) {
        break missingId;
      }

      id = R.id.layoutInputDropshipper;
      LinearLayout layoutInputDropshipper = rootView.findViewById(id);
      if (layoutInputDropshipper == null) {
        break missingId;
      }

      id = R.id.layoutPromoApplied;
      ConstraintLayout layoutPromoApplied = rootView.findViewById(id);
      if (layoutPromoApplied == null) {
        break missingId;
      }

      id = R.id.listItemWaste;
      RecyclerView listItemWaste = rootView.findViewById(id);
      if (listItemWaste == null) {
        break missingId;
      }

      id = R.id.listQuickItemType;
      RecyclerView listQuickItemType = rootView.findViewById(id);
      if (listQuickItemType == null) {
        break missingId;
      }

      id = R.id.multiDestinationList;
      RecyclerView multiDestinationList = rootView.findViewById(id);
      if (multiDestinationList == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.packageDetailContainer;
      LinearLayout packageDetailContainer = rootView.findViewById(id);
      if (packageDetailContainer == null) {
        break missingId;
      }

      id = R.id.packageDetailSection;
      LinearLayout packageDetailSection = rootView.findViewById(id);
      if (packageDetailSection == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextInputEditText phoneNumber = rootView.findViewById(id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phoneNumberlayout;
      CustomTextInputLayout phoneNumberlayout = rootView.findViewById(id);
      if (phoneNumberlayout == null) {
        break missingId;
      }

      id = R.id.pickupDropshipperView;
      ConstraintLayout pickupDropshipperView = rootView.findViewById(id);
      if (pickupDropshipperView == null) {
        break missingId;
      }

      id = R.id.pickupSection;
      LinearLayout pickupSection = rootView.findViewById(id);
      if (pickupSection == null) {
        break missingId;
      }

      // Snake-case id quick_address_list feeds quickAddressList.
      id = R.id.quick_address_list;
      RecyclerView quickAddressList = rootView.findViewById(id);
      if (quickAddressList == null) {
        break missingId;
      }

      // Snake-case id recipient_point_icon feeds recipientPointIcon; sender_point_icon is handled
      // the same way further down.
      id = R.id.recipient_point_icon;
      ImageView recipientPointIcon = rootView.findViewById(id);
      if (recipientPointIcon == null) {
        break missingId;
      }

      id = R.id.selectDestinationBankWaste;
      TextView selectDestinationBankWaste = rootView.findViewById(id);
      if (selectDestinationBankWaste == null) {
        break missingId;
      }

      id = R.id.selectedDonationDevider;
      View selectedDonationDevider = rootView.findViewById(id);
      if (selectedDonationDevider == null) {
        break missingId;
      }

      id = R.id.senderNameLayout;
      CustomTextInputLayout senderNameLayout = rootView.findViewById(id);
      if (senderNameLayout == null) {
        break missingId;
      }

      id = R.id.sender_point_icon;
      ImageView senderPointIcon = rootView.findViewById(id);
      if (senderPointIcon == null) {
        break missingId;
      }

      id = R.id.serviceLayout;
      ConstraintLayout serviceLayout = rootView.findViewById(id);
      if (serviceLayout == null) {
        break missingId;
      }

      id = R.id.serviceList;
      RecyclerView serviceList = rootView.findViewById(id);
      if (serviceList == null) {
        break missingId;
      }

      id = R.id.shimmerPickupAddress;
      View shimmerPickupAddress = rootView.findViewById(id);
      if (shimmerPickupAddress == null) {
        break missingId;
      }

      id = R.id.shimmerPickupName;
      View shimmerPickupName = rootView.findViewById(id);
      if (shimmerPickupName == null) {
        break missingId;
      }

      id = R.id.textDesc;
      TextView textDesc = rootView.findViewById(id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.textDestinationAddress;
      TextView textDestinationAddress = rootView.findViewById(id);
      if (textDestinationAddress == null) {
        break missingId;
      }

      id = R.id.textDestinationEmpty;
      TextView textDestinationEmpty = rootView.findViewById(id);
      if (textDestinationEmpty == null) {
        break missingId;
      }

      id = R.id.textDestinationName;
      TextView textDestinationName = rootView.findViewById(id);
      if (textDestinationName == null) {
        break missingId;
      }

      id = R.id.textDetailDropshipper;
      TextView textDetailDropshipper = rootView.findViewById(id);
      if (textDetailDropshipper == null) {
        break missingId;
      }

      id = R.id.textDonation;
      TextView textDonation = rootView.findViewById(id);
      if (textDonation == null) {
        break missingId;
      }

      id = R.id.textExtraPackaging;
      TextView textExtraPackaging = rootView.findViewById(id);
      if (textExtraPackaging == null) {
        break missingId;
      }

      id = R.id.textItemTypeItem;
      TextView textItemTypeItem = rootView.findViewById(id);
      if (textItemTypeItem == null) {
        break missingId;
      }

      id = R.id.textNewDestination;
      TextView textNewDestination = rootView.findViewById(id);
      if (textNewDestination == null) {
        break missingId;
      }

      id = R.id.textPackageDetail;
      TextView textPackageDetail = rootView.findViewById(id);
      if (textPackageDetail == null) {
        break missingId;
      }

      id = R.id.textPaxelCOPTitle;
      TextView textPaxelCOPTitle = rootView.findViewById(id);
      if (textPaxelCOPTitle == null) {
        break missingId;
      }

      id = R.id.textPaxelCreditBalance;
      TextView textPaxelCreditBalance = rootView.findViewById(id);
      if (textPaxelCreditBalance == null) {
        break missingId;
      }

      id = R.id.textPaxelCreditTitle;
      TextView textPaxelCreditTitle = rootView.findViewById(id);
      if (textPaxelCreditTitle == null) {
        break missingId;
      }

      id = R.id.textPickupAddress;
      TextView textPickupAddress = rootView.findViewById(id);
      if (textPickupAddress == null) {
        break missingId;
      }

      id = R.id.textPickupEmpty;
      TextView textPickupEmpty = rootView.findViewById(id);
      if (textPickupEmpty == null) {
        break missingId;
      }

      id = R.id.textPickupName;
      TextView textPickupName = rootView.findViewById(id);
      if (textPickupName == null) {
        break missingId;
      }

      id = R.id.textPromoApplied;
      TextView textPromoApplied = rootView.findViewById(id);
      if (textPromoApplied == null) {
        break missingId;
      }

      id = R.id.textService;
      TextView textService = rootView.findViewById(id);
      if (textService == null) {
        break missingId;
      }

      id = R.id.textTotalCashToPay;
      TextView textTotalCashToPay = rootView.findViewById(id);
      if (textTotalCashToPay == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textWasteType;
      LinearLayout textWasteType = rootView.findViewById(id);
      if (textWasteType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalCashToPayShimmer;
      // The element must be a ShimmerFrameLayout or subclass; the two shimmerPickup ids above
      // accept any View.
      ShimmerFrameLayout totalCashToPayShimmer = rootView.findViewById(id);
      if (totalCashToPayShimmer == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = rootView.findViewById(id);
      if (view5 == null) {
        break missingId;
      }

      id = R.id.warningDestinationMultidrop;
      TextView warningDestinationMultidrop = rootView.findViewById(id);
      if (warningDestinationMultidrop == null) {
        break missingId;
      }

      id = R.id.warningDestinationMultidropFloating;
      TextView warningDestinationMultidropFloating = rootView.findViewById(id);
      if (warningDestinationMultidropFloating == null) {
        break missingId;
      }

      // Last lookup in the chain. Passing it means every required id was found with a compatible
      // type.
      id = R.id.wasteType;
      LinearLayout wasteType = rootView.findViewById(id);
      if (wasteType == null) {
        break missingId;
      }

      // Casts rootView to CoordinatorLayout, so a root of any other class throws
      // ClassCastException here, after all child lookups have already succeeded. Arguments must
      // stay in the constructor's parameter order.
      return new FragmentCreateShipmentBinding((CoordinatorLayout) rootView, blackTransparent,
          bottomFloatingLayout, bottomLayout, buttonAddDestination, buttonChangeApplied,
          buttonCreateShipment, buttonCreateShipmentFloating, buttonDonation, buttonInfoDropshipper,
          buttonInfoEstimateTime, buttonItemtypes, buttonPackageDetail, buttonPaymentDetails,
          buttonPaymentMethod, buttonPromoCode, buttonWasteType, changeService, checkboxDropshipper,
          createShipmentBtnArrival, createShipmentBtnPickup, createShipmentEstimateTimeSwitcer,
          createShipmentImgCalendarActive, createShipmentImgCalendarDisable,
          createShipmentLabelArivalTime, createShipmentLabelArrival,
          createShipmentLabelEstTimeActive, createShipmentLabelEstTimeDisable,
          createShipmentLabelPickup, createShipmentLabelPickupTime, createShipmentLayoutArrival,
          createShipmentLayoutPickup, createShipmentSeparatorArrival, createShipmentSeparatorPickup,
          destinationSection, detailTitle, disclaimer, disclaimerCheckbox, disclaimerFloating,
          disclaimerFloatingCheckbox, disclaimerFloatingText, disclaimerText, dividerPackageDetail,
          dividerSenderDestination, donationHighlight, dropshiperTitle, dropshipperUnUsed,
          ecodButtonInfo, ecodDesc, ecodDetailLayout, ecodItemPriceError, ecodLayout, ecodPrice,
          ecodPriceCurrency, ecodPriceDesc, ecodPriceLayout, ecodSwitch, ecodTitle,
          emergencyShipment, extraBag, extraBagList, fragileCheckbox, fullName, icDragable, iconUp,
          imgBanner, imgCoin, imgDiscountApplied, instantItemName, instantItemNameContainer,
          instantItemNameTitle, instantItemTypeContainer, itemType, layoutDonation,
          layoutInputDropshipper, layoutPromoApplied, listItemWaste, listQuickItemType,
          multiDestinationList, nestedScrollView, packageDetailContainer, packageDetailSection,
          phoneNumber, phoneNumberlayout, pickupDropshipperView, pickupSection, quickAddressList,
          recipientPointIcon, selectDestinationBankWaste, selectedDonationDevider, senderNameLayout,
          senderPointIcon, serviceLayout, serviceList, shimmerPickupAddress, shimmerPickupName,
          textDesc, textDestinationAddress, textDestinationEmpty, textDestinationName,
          textDetailDropshipper, textDonation, textExtraPackaging, textItemTypeItem,
          textNewDestination, textPackageDetail, textPaxelCOPTitle, textPaxelCreditBalance,
          textPaxelCreditTitle, textPickupAddress, textPickupEmpty, textPickupName, textPromoApplied,
          textService, textTotalCashToPay, textView, textWasteType, toolbar, totalCashToPayShimmer,
          view, view5, warningDestinationMultidrop, warningDestinationMultidropFloating, wasteType);
    }
    // Reached only through a break, with id set to the lookup that failed. getResourceName turns
    // it into a package:type/entry string, such as package:id/ecodSwitch in the earlier example.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resolved resource name, so the log shows which
    // view is missing rather than a bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
