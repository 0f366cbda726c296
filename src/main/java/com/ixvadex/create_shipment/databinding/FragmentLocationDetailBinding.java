/*
 * Holds typed references to the views of the fragment_location_detail layout, so callers reach
 * each view through a field instead of calling findViewById again. An instance comes from inflate,
 * which inflates the layout and hands the root to bind, or from calling bind directly on a tree
 * that is already inflated. bind looks up the views one by one in a fixed order and builds the
 * binding only after it has found every one of them. If a view is absent, bind stops at that view
 * and throws an exception that names its resource. The references are final, so a binding stays
 * tied to the one view tree it was built from.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

/**
 * Implements ViewBinding, so generic code can get the layout root through getRoot without knowing
 * the concrete fields. The private constructor assigns every public field exactly once.
 */
public final class FragmentLocationDetailBinding implements ViewBinding {
  /**
   * The root of the bound tree. bind casts the view it receives to RelativeLayout, so the layout's
   * top-level element must be a RelativeLayout or binding fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind looks this view up first. If the layout lacks it, the error names buttonBack and bind
   * searches for no other view.
   */
  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final TextView buttonDeliveryIntruction;

  /**
   * bind finds this view through a literal integer id rather than an R.id constant, but a failed
   * lookup is still reported by resource name.
   */
  @NonNull
  public final Button buttonDone;

  @NonNull
  public final ConstraintLayout buttonDoneContainer;

  @NonNull
  public final TextView buttonPackageDetail;

  @NonNull
  public final ImageButton buttonSave;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView counterHighlight;

  @NonNull
  public final ConstraintLayout detailLayout;

  /**
   * Declared as a plain View, so bind does no cast here and accepts a view of any class that
   * carries this id.
   */
  @NonNull
  public final View disableMap;

  /**
   * Another plain View that bind looks up by a literal integer id without a cast.
   */
  @NonNull
  public final View dividerPackageDetail;

  @NonNull
  public final ConstraintLayout dropshipperBtn;

  /**
   * bind casts this view to SwitchCompat, so the layout element with this id must be a
   * SwitchCompat or a subclass of it.
   */
  @NonNull
  public final SwitchCompat dropshipperCheckbox;

  @NonNull
  public final ConstraintLayout dropshipperSection;

  @NonNull
  public final TextView dropshipperText;

  @NonNull
  public final TextView editLocationBtn;

  @NonNull
  public final ImageView editLockerBtn;

  @NonNull
  public final EditText fullName;

  @NonNull
  public final ImageView imgPin;

  @NonNull
  public final TextView inputMessage;

  /**
   * bind casts this view to the androidx CardView class, so the layout element must use that
   * class.
   */
  @NonNull
  public final CardView layoutButtonSave;

  @NonNull
  public final LinearLayout layoutDeliveryIntruction;

  @NonNull
  public final LinearLayout layoutInputDrop;

  @NonNull
  public final ConstraintLayout layoutLocation;

  @NonNull
  public final ConstraintLayout layoutLocationAddress;

  @NonNull
  public final ConstraintLayout layoutLocker;

  @NonNull
  public final ImageView locationImage;

  @NonNull
  public final ImageView lockerImage;

  @NonNull
  public final ConstraintLayout mapLayout;

  @NonNull
  public final LinearLayout packageDetailContainer;

  @NonNull
  public final TextView phoneCodeText;

  @NonNull
  public final ConstraintLayout phoneLayout;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final ImageButton pickContact;

  @NonNull
  public final ConstraintLayout previousItemBtn;

  /**
   * bind casts this view to CheckBox. A wrong element type raises ClassCastException, not the
   * missing-view exception.
   */
  @NonNull
  public final CheckBox previousItemCheckbox;

  @NonNull
  public final TextView previousItemText;

  /**
   * bind attaches no adapter or layout manager to this list; the code that uses the binding sets
   * those.
   */
  @NonNull
  public final RecyclerView quickAddressList;

  /**
   * bind looks this view up by a literal integer id and casts it to the androidx NestedScrollView.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView selectMapBtn;

  @NonNull
  public final View separatorDetailBottom;

  @NonNull
  public final View separatorDetailTop;

  @NonNull
  public final TextView textDeliveryIntruction;

  @NonNull
  public final EditText textEmail;

  @NonNull
  public final TextView textExtraPackaging;

  @NonNull
  public final TextView textLocationAddress;

  @NonNull
  public final TextView textLocationCity;

  @NonNull
  public final TextView textLocationCounter;

  @NonNull
  public final TextView textLocationName;

  @NonNull
  public final EditText textLocationNote;

  @NonNull
  public final TextView textLockerAddress;

  @NonNull
  public final TextView textLockerName;

  @NonNull
  public final EditText textName;

  @NonNull
  public final TextView textPackageDetail;

  @NonNull
  public final EditText textPhone;

  @NonNull
  public final TextView textTotalCashToPay;

  @NonNull
  public final TextView titleLocation;

  @NonNull
  public final ConstraintLayout totalPaymentLayout;

  @NonNull
  public final TextView warningAddress;

  /**
   * Distinct from progressBar below. The two fields differ only in letter case and are bound from
   * two separate ids, R.id.progressbar and R.id.progressBar.
   */
  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A third ProgressBar. bind looks it up after the two whose names differ only in case.
   */
  @NonNull
  public final ProgressBar progressbarSave;

  /**
   * bind checks this view last, after every other view has been found.
   */
  @NonNull
  public final EditText addressLabel;

  /**
   * Private, so instances come only from bind, which passes non-null references. The constructor
   * stores them without checking them again.
   */
  private FragmentLocationDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonBack, @NonNull TextView buttonDeliveryIntruction,
      @NonNull Button buttonDone, @NonNull ConstraintLayout buttonDoneContainer,
      @NonNull TextView buttonPackageDetail, @NonNull ImageButton buttonSave,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView counterHighlight,
      @NonNull ConstraintLayout detailLayout, @NonNull View disableMap,
      @NonNull View dividerPackageDetail, @NonNull ConstraintLayout dropshipperBtn,
      @NonNull SwitchCompat dropshipperCheckbox, @NonNull ConstraintLayout dropshipperSection,
      @NonNull TextView dropshipperText, @NonNull TextView editLocationBtn,
      @NonNull ImageView editLockerBtn, @NonNull EditText fullName, @NonNull ImageView imgPin,
      @NonNull TextView inputMessage, @NonNull CardView layoutButtonSave,
      @NonNull LinearLayout layoutDeliveryIntruction, @NonNull LinearLayout layoutInputDrop,
      @NonNull ConstraintLayout layoutLocation, @NonNull ConstraintLayout layoutLocationAddress,
      @NonNull ConstraintLayout layoutLocker, @NonNull ImageView locationImage,
      @NonNull ImageView lockerImage, @NonNull ConstraintLayout mapLayout,
      @NonNull LinearLayout packageDetailContainer, @NonNull TextView phoneCodeText,
      @NonNull ConstraintLayout phoneLayout, @NonNull EditText phoneNumber,
      @NonNull ImageButton pickContact, @NonNull ConstraintLayout previousItemBtn,
      @NonNull CheckBox previousItemCheckbox, @NonNull TextView previousItemText,
      @NonNull RecyclerView quickAddressList, @NonNull NestedScrollView scrollView,
      @NonNull TextView selectMapBtn, @NonNull View separatorDetailBottom,
      @NonNull View separatorDetailTop, @NonNull TextView textDeliveryIntruction,
      @NonNull EditText textEmail, @NonNull TextView textExtraPackaging,
      @NonNull TextView textLocationAddress, @NonNull TextView textLocationCity,
      @NonNull TextView textLocationCounter, @NonNull TextView textLocationName,
      @NonNull EditText textLocationNote, @NonNull TextView textLockerAddress,
      @NonNull TextView textLockerName, @NonNull EditText textName,
      @NonNull TextView textPackageDetail, @NonNull EditText textPhone,
      @NonNull TextView textTotalCashToPay, @NonNull TextView titleLocation,
      @NonNull ConstraintLayout totalPaymentLayout, @NonNull TextView warningAddress,
      @NonNull ProgressBar progressbar, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressbarSave, @NonNull EditText addressLabel) {
    // Arguments are matched by position, and many share a type. To add a view, add the field, the
    // parameter, this assignment and bind's constructor argument at the same position. If two
    // TextView arguments were swapped, the code would still compile and the fields would point at
    // the wrong views.
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonDeliveryIntruction = buttonDeliveryIntruction;
    this.buttonDone = buttonDone;
    this.buttonDoneContainer = buttonDoneContainer;
    this.buttonPackageDetail = buttonPackageDetail;
    this.buttonSave = buttonSave;
    this.constraintLayout = constraintLayout;
    this.counterHighlight = counterHighlight;
    this.detailLayout = detailLayout;
    this.disableMap = disableMap;
    this.dividerPackageDetail = dividerPackageDetail;
    this.dropshipperBtn = dropshipperBtn;
    this.dropshipperCheckbox = dropshipperCheckbox;
    this.dropshipperSection = dropshipperSection;
    this.dropshipperText = dropshipperText;
    this.editLocationBtn = editLocationBtn;
    this.editLockerBtn = editLockerBtn;
    this.fullName = fullName;
    this.imgPin = imgPin;
    this.inputMessage = inputMessage;
    this.layoutButtonSave = layoutButtonSave;
    this.layoutDeliveryIntruction = layoutDeliveryIntruction;
    this.layoutInputDrop = layoutInputDrop;
    this.layoutLocation = layoutLocation;
    this.layoutLocationAddress = layoutLocationAddress;
    this.layoutLocker = layoutLocker;
    this.locationImage = locationImage;
    this.lockerImage = lockerImage;
    this.mapLayout = mapLayout;
    this.packageDetailContainer = packageDetailContainer;
    this.phoneCodeText = phoneCodeText;
    this.phoneLayout = phoneLayout;
    this.phoneNumber = phoneNumber;
    this.pickContact = pickContact;
    this.previousItemBtn = previousItemBtn;
    this.previousItemCheckbox = previousItemCheckbox;
    this.previousItemText = previousItemText;
    this.quickAddressList = quickAddressList;
    this.scrollView = scrollView;
    this.selectMapBtn = selectMapBtn;
    this.separatorDetailBottom = separatorDetailBottom;
    this.separatorDetailTop = separatorDetailTop;
    this.textDeliveryIntruction = textDeliveryIntruction;
    this.textEmail = textEmail;
    this.textExtraPackaging = textExtraPackaging;
    this.textLocationAddress = textLocationAddress;
    this.textLocationCity = textLocationCity;
    this.textLocationCounter = textLocationCounter;
    this.textLocationName = textLocationName;
    this.textLocationNote = textLocationNote;
    this.textLockerAddress = textLockerAddress;
    this.textLockerName = textLockerName;
    this.textName = textName;
    this.textPackageDetail = textPackageDetail;
    this.textPhone = textPhone;
    this.textTotalCashToPay = textTotalCashToPay;
    this.titleLocation = titleLocation;
    this.totalPaymentLayout = totalPaymentLayout;
    this.warningAddress = warningAddress;
    this.progressbar = progressbar;
    this.progressBar = progressBar;
    this.progressbarSave = progressbarSave;
    this.addressLabel = addressLabel;
  }

  /**
   * Returns the RelativeLayout given to bind. This is the layout root, not the parent passed to
   * inflate.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. With a null parent, LayoutInflater ignores the
   * layout_ attributes declared on the root element.
   */
  @NonNull
  public static FragmentLocationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent,
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentLocationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches afterwards by hand. When attaching,
    // LayoutInflater.inflate returns the parent rather than the layout root, and bind needs the
    // layout root. Passing parent still lets the root's layout params be built from it.
    View root = inflater.inflate(R.layout.fragment_location_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. If a view is missing, the exception reaches the caller while the
    // root is already inside parent.
    return bind(root);
  }

  /**
   * Searches rootView's subtree for each required id in declaration order, and findViewById also
   * matches rootView itself. Each call returns a new binding, so two calls on the same tree give
   * two bindings that share the same views.
   */
  @NonNull
  public static FragmentLocationDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // This labeled block is the jump target for every failed lookup. Each null check breaks out of
    // it, skips the constructor call and lands on the error path below. The block cannot run past
    // its end, because its last statement returns.
    missingId: {
      // id is written before each lookup, so after a break it still holds the id that failed,
      // which the error path turns into a name.
      id = R.id.buttonBack;
      // findViewById returns the first matching view in the subtree. If two views share this id,
      // bind keeps the first one found.
      ImageButton buttonBack = (ImageButton) rootView.findViewById(id);
      // Example: if buttonBack is absent, the block exits here before any other lookup. The
      // message then reads Missing required view with ID: followed by a name of the form
      // package:id/buttonBack.
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonDeliveryIntruction;
      TextView buttonDeliveryIntruction = (TextView) rootView.findViewById(id);
      if (buttonDeliveryIntruction == null) {
        break missingId;
      }

      // A literal id number is used here instead of R.id. If this view is missing, getResourceName
      // must still find a resource with that number; otherwise it throws
      // Resources.NotFoundException instead of the NullPointerException below.
      id = 2030305399;
      Button buttonDone = (Button) rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.buttonDoneContainer;
      ConstraintLayout buttonDoneContainer = (ConstraintLayout) rootView.findViewById(id);
      if (buttonDoneContainer == null) {
        break missingId;
      }

      id = 2030305413;
      TextView buttonPackageDetail = (TextView) rootView.findViewById(id);
      if (buttonPackageDetail == null) {
        break missingId;
      }

      id = 2030305421;
      ImageButton buttonSave = (ImageButton) rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.counterHighlight;
      TextView counterHighlight = (TextView) rootView.findViewById(id);
      if (counterHighlight == null) {
        break missingId;
      }

      id = R.id.detailLayout;
      ConstraintLayout detailLayout = (ConstraintLayout) rootView.findViewById(id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.disableMap;
      // No cast here, so any View subclass carrying this id is accepted.
      View disableMap = rootView.findViewById(id);
      if (disableMap == null) {
        break missingId;
      }

      id = 2030305528;
      View dividerPackageDetail = rootView.findViewById(id);
      if (dividerPackageDetail == null) {
        break missingId;
      }

      id = R.id.dropshipperBtn;
      ConstraintLayout dropshipperBtn = (ConstraintLayout) rootView.findViewById(id);
      if (dropshipperBtn == null) {
        break missingId;
      }

      id = R.id.dropshipperCheckbox;
      // If the found view is not a SwitchCompat, this cast throws ClassCastException, and that
      // exception reaches the caller unchanged rather than as a missing-view error.
      SwitchCompat dropshipperCheckbox = (SwitchCompat) rootView.findViewById(id);
      if (dropshipperCheckbox == null) {
        break missingId;
      }

      id = R.id.dropshipperSection;
      ConstraintLayout dropshipperSection = (ConstraintLayout) rootView.findViewById(id);
      if (dropshipperSection == null) {
        break missingId;
      }

      id = R.id.dropshipperText;
      TextView dropshipperText = (TextView) rootView.findViewById(id);
      if (dropshipperText == null) {
        break missingId;
      }

      id = R.id.editLocationBtn;
      TextView editLocationBtn = (TextView) rootView.findViewById(id);
      if (editLocationBtn == null) {
        break missingId;
      }

      id = R.id.editLockerBtn;
      ImageView editLockerBtn = (ImageView) rootView.findViewById(id);
      if (editLockerBtn == null) {
        break missingId;
      }

      id = 2030305597;
      EditText fullName = (EditText) rootView.findViewById(id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.imgPin;
      ImageView imgPin = (ImageView) rootView.findViewById(id);
      if (imgPin == null) {
        break missingId;
      }

      id = R.id.inputMessage;
      TextView inputMessage = (TextView) rootView.findViewById(id);
      if (inputMessage == null) {
        break missingId;
      }

      id = R.id.layoutButtonSave;
      CardView layoutButtonSave = (CardView) rootView.findViewById(id);
      if (layoutButtonSave == null) {
        break missingId;
      }

      id = R.id.layoutDeliveryIntruction;
      LinearLayout layoutDeliveryIntruction = (LinearLayout) rootView.findViewById(id);
      if (layoutDeliveryIntruction == null) {
        break missingId;
      }

      id = R.id.layoutInputDrop;
      LinearLayout layoutInputDrop = (LinearLayout) rootView.findViewById(id);
      if (layoutInputDrop == null) {
        break missingId;
      }

      id = R.id.layoutLocation;
      ConstraintLayout layoutLocation = (ConstraintLayout) rootView.findViewById(id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.layoutLocationAddress;
      ConstraintLayout layoutLocationAddress = (ConstraintLayout) rootView.findViewById(id);
      if (layoutLocationAddress == null) {
        break missingId;
      }

      id = R.id.layoutLocker;
      ConstraintLayout layoutLocker = (ConstraintLayout) rootView.findViewById(id);
      if (layoutLocker == null) {
        break missingId;
      }

      id = R.id.locationImage;
      ImageView locationImage = (ImageView) rootView.findViewById(id);
      if (locationImage == null) {
        break missingId;
      }

      id = R.id.lockerImage;
      ImageView lockerImage = (ImageView) rootView.findViewById(id);
      if (lockerImage == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      ConstraintLayout mapLayout = (ConstraintLayout) rootView.findViewById(id);
      if (mapLayout == null) {
        break missingId;
      }

      id = 2030305790;
      LinearLayout packageDetailContainer = (LinearLayout) rootView.findViewById(id);
      if (packageDetailContainer == null) {
        break missingId;
      }

      id = R.id.phoneCodeText;
      TextView phoneCodeText = (TextView) rootView.findViewById(id);
      if (phoneCodeText == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      ConstraintLayout phoneLayout = (ConstraintLayout) rootView.findViewById(id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = 2030305823;
      EditText phoneNumber = (EditText) rootView.findViewById(id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.pickContact;
      ImageButton pickContact = (ImageButton) rootView.findViewById(id);
      if (pickContact == null) {
        break missingId;
      }

      id = R.id.previousItemBtn;
      ConstraintLayout previousItemBtn = (ConstraintLayout) rootView.findViewById(id);
      if (previousItemBtn == null) {
        break missingId;
      }

      id = R.id.previousItemCheckbox;
      CheckBox previousItemCheckbox = (CheckBox) rootView.findViewById(id);
      if (previousItemCheckbox == null) {
        break missingId;
      }

      id = R.id.previousItemText;
      TextView previousItemText = (TextView) rootView.findViewById(id);
      if (previousItemText == null) {
        break missingId;
      }

      id = R.id.quickAddressList;
      // bind only checks that the RecyclerView exists; it leaves the list empty and unconfigured.
      RecyclerView quickAddressList = (RecyclerView) rootView.findViewById(id);
      if (quickAddressList == null) {
        break missingId;
      }

      id = 2030305870;
      NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.selectMapBtn;
      TextView selectMapBtn = (TextView) rootView.findViewById(id);
      if (selectMapBtn == null) {
        break missingId;
      }

      id = R.id.separatorDetailBottom;
      View separatorDetailBottom = rootView.findViewById(id);
      if (separatorDetailBottom == null) {
        break missingId;
      }

      id = R.id.separatorDetailTop;
      View separatorDetailTop = rootView.findViewById(id);
      if (separatorDetailTop == null) {
        break missingId;
      }

      id = R.id.textDeliveryIntruction;
      TextView textDeliveryIntruction = (TextView) rootView.findViewById(id);
      if (textDeliveryIntruction == null) {
        break missingId;
      }

      id = R.id.textEmail;
      EditText textEmail = (EditText) rootView.findViewById(id);
      if (textEmail == null) {
        break missingId;
      }

      id = 2030305966;
      TextView textExtraPackaging = (TextView) rootView.findViewById(id);
      if (textExtraPackaging == null) {
        break missingId;
      }

      id = 2030305990;
      TextView textLocationAddress = (TextView) rootView.findViewById(id);
      if (textLocationAddress == null) {
        break missingId;
      }

      id = R.id.textLocationCity;
      TextView textLocationCity = (TextView) rootView.findViewById(id);
      if (textLocationCity == null) {
        break missingId;
      }

      id = R.id.textLocationCounter;
      TextView textLocationCounter = (TextView) rootView.findViewById(id);
      if (textLocationCounter == null) {
        break missingId;
      }

      id = R.id.textLocationName;
      TextView textLocationName = (TextView) rootView.findViewById(id);
      if (textLocationName == null) {
        break missingId;
      }

      id = R.id.textLocationNote;
      EditText textLocationNote = (EditText) rootView.findViewById(id);
      if (textLocationNote == null) {
        break missingId;
      }

      id = R.id.textLockerAddress;
      TextView textLockerAddress = (TextView) rootView.findViewById(id);
      if (textLockerAddress == null) {
        break missingId;
      }

      id = R.id.textLockerName;
      TextView textLockerName = (TextView) rootView.findViewById(id);
      if (textLockerName == null) {
        break missingId;
      }

      id = 2030305998;
      EditText textName = (EditText) rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      id = 2030306002;
      TextView textPackageDetail = (TextView) rootView.findViewById(id);
      if (textPackageDetail == null) {
        break missingId;
      }

      id = R.id.textPhone;
      EditText textPhone = (EditText) rootView.findViewById(id);
      if (textPhone == null) {
        break missingId;
      }

      id = 2030306039;
      TextView textTotalCashToPay = (TextView) rootView.findViewById(id);
      if (textTotalCashToPay == null) {
        break missingId;
      }

      id = R.id.titleLocation;
      TextView titleLocation = (TextView) rootView.findViewById(id);
      if (titleLocation == null) {
        break missingId;
      }

      id = R.id.totalPaymentLayout;
      ConstraintLayout totalPaymentLayout = (ConstraintLayout) rootView.findViewById(id);
      if (totalPaymentLayout == null) {
        break missingId;
      }

      id = R.id.warningAddress;
      TextView warningAddress = (TextView) rootView.findViewById(id);
      if (warningAddress == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = (ProgressBar) rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      // A separate lookup from R.id.progressbar above. The two ids differ only in case, and the
      // layout must contain both.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressbarSave;
      ProgressBar progressbarSave = (ProgressBar) rootView.findViewById(id);
      if (progressbarSave == null) {
        break missingId;
      }

      // This is the last null check. Passing it means every required view was found.
      id = R.id.addressLabel;
      EditText addressLabel = (EditText) rootView.findViewById(id);
      if (addressLabel == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast of rootView to RelativeLayout happens
      // here, after all lookups, so a wrong root type is reported only once all children are
      // found. The argument order must match the constructor's parameter order exactly.
      return new FragmentLocationDetailBinding((RelativeLayout) rootView, buttonBack,
          buttonDeliveryIntruction, buttonDone, buttonDoneContainer, buttonPackageDetail,
          buttonSave, constraintLayout, counterHighlight, detailLayout, disableMap,
          dividerPackageDetail, dropshipperBtn, dropshipperCheckbox, dropshipperSection,
          dropshipperText, editLocationBtn, editLockerBtn, fullName, imgPin, inputMessage,
          layoutButtonSave, layoutDeliveryIntruction, layoutInputDrop, layoutLocation,
          layoutLocationAddress, layoutLocker, locationImage, lockerImage, mapLayout,
          packageDetailContainer, phoneCodeText, phoneLayout, phoneNumber, pickContact,
          previousItemBtn, previousItemCheckbox, previousItemText, quickAddressList, scrollView,
          selectMapBtn, separatorDetailBottom, separatorDetailTop, textDeliveryIntruction,
          textEmail, textExtraPackaging, textLocationAddress, textLocationCity, textLocationCounter,
          textLocationName, textLocationNote, textLockerAddress, textLockerName, textName,
          textPackageDetail, textPhone, textTotalCashToPay, titleLocation, totalPaymentLayout,
          warningAddress, progressbar, progressBar, progressbarSave, addressLabel);
    }
    // Reached only through a break, with id still holding the id of the failed lookup.
    // getResourceName returns a package:type/entry string, so the message names the view instead
    // of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned. The caller gets this exception and none of the views
    // found before the failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
