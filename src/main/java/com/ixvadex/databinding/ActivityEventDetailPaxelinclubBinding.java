/*
 * Holds typed references to the views of the event detail layout: banner, title, date, time,
 * location, contact, FAQ, terms and how-to sections, status section, check-in button and the
 * included toolbar. inflate creates the tree from its layout resource and passes the root to bind.
 * bind checks the children one by one in a fixed order and builds the holder only when all of them
 * are present. The first absent child stops the checks, and its id is named in the thrown
 * exception.
 */
package com.ixvadex.databinding;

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
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ActivityEventDetailPaxelinclubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind casts the found view to TextView, so the layout element may be a TextView or any subclass
   * of it. Any other type fails with a ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final TextView btnAvailable;

  @NonNull
  public final Button checkInBtn;

  @NonNull
  public final TextView contact;

  @NonNull
  public final TextView contactValue;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout dateTime;

  @NonNull
  public final TextView dateValue;

  /**
   * This field is not looked up: bind sets it to the root view itself, so eventContent and
   * getRoot() return the same ConstraintLayout object.
   */
  @NonNull
  public final ConstraintLayout eventContent;

  @NonNull
  public final TextView faq;

  @NonNull
  public final ImageView imgBanner;

  @NonNull
  public final TextView infoHowTo;

  @NonNull
  public final TextView infoTerm;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView locationValue;

  @NonNull
  public final TextView longText;

  /**
   * This one is looked up by id, unlike eventContent, which is taken straight from the root.
   */
  @NonNull
  public final ConstraintLayout marketingDetailContent;

  @NonNull
  public final ConstraintLayout statusSection;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeValue;

  @NonNull
  public final TextView titleEvent;

  @NonNull
  public final TextView titleHowTo;

  @NonNull
  public final TextView titleTerm;

  /**
   * This is a nested binding built from the view found under R.id.toolbar, not the toolbar view
   * itself.
   */
  @NonNull
  public final ToolbarDefaultBinding toolbar;

  @NonNull
  public final TextView validUntil;

  /**
   * The constructor is private, so instances come only from bind. bind passes only views it has
   * found, so every field is non-null once construction finishes.
   */
  private ActivityEventDetailPaxelinclubBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAvailable, @NonNull Button checkInBtn, @NonNull TextView contact,
      @NonNull TextView contactValue, @NonNull TextView date, @NonNull LinearLayout dateTime,
      @NonNull TextView dateValue, @NonNull ConstraintLayout eventContent, @NonNull TextView faq,
      @NonNull ImageView imgBanner, @NonNull TextView infoHowTo, @NonNull TextView infoTerm,
      @NonNull TextView location, @NonNull TextView locationValue, @NonNull TextView longText,
      @NonNull ConstraintLayout marketingDetailContent, @NonNull ConstraintLayout statusSection,
      @NonNull TextView time, @NonNull TextView timeValue, @NonNull TextView titleEvent,
      @NonNull TextView titleHowTo, @NonNull TextView titleTerm,
      @NonNull ToolbarDefaultBinding toolbar, @NonNull TextView validUntil) {
    this.rootView = rootView;
    this.btnAvailable = btnAvailable;
    this.checkInBtn = checkInBtn;
    this.contact = contact;
    this.contactValue = contactValue;
    this.date = date;
    this.dateTime = dateTime;
    this.dateValue = dateValue;
    this.eventContent = eventContent;
    this.faq = faq;
    this.imgBanner = imgBanner;
    this.infoHowTo = infoHowTo;
    this.infoTerm = infoTerm;
    this.location = location;
    this.locationValue = locationValue;
    this.longText = longText;
    this.marketingDetailContent = marketingDetailContent;
    this.statusSection = statusSection;
    this.time = time;
    this.timeValue = timeValue;
    this.titleEvent = titleEvent;
    this.titleHowTo = titleHowTo;
    this.titleTerm = titleTerm;
    this.toolbar = toolbar;
    this.validUntil = validUntil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventDetailPaxelinclubBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventDetailPaxelinclubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, because attach is always false here. Attaching happens
    // in the next step, and it throws a NullPointerException if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.activity_event_detail_paxelinclub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks run in the order of the steps below, so when several views are missing the message
   * names the earliest one. For example, if both faq and titleTerm are absent, bind stops at faq
   * and reports only that id.
   */
  @NonNull
  public static ActivityEventDetailPaxelinclubBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnAvailable;
      TextView btnAvailable = (TextView) rootView.findViewById(id);
      if (btnAvailable == null) {
        break missingId;
      }

      id = R.id.checkInBtn;
      Button checkInBtn = (Button) rootView.findViewById(id);
      if (checkInBtn == null) {
        break missingId;
      }

      id = R.id.contact;
      TextView contact = (TextView) rootView.findViewById(id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.contactValue;
      TextView contactValue = (TextView) rootView.findViewById(id);
      if (contactValue == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.dateTime;
      LinearLayout dateTime = (LinearLayout) rootView.findViewById(id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.dateValue;
      TextView dateValue = (TextView) rootView.findViewById(id);
      if (dateValue == null) {
        break missingId;
      }

      // There is no lookup and no null check here: the root is reused as eventContent. A layout
      // whose root is not a ConstraintLayout fails at this cast with a ClassCastException, before
      // faq is checked.
      ConstraintLayout eventContent = (ConstraintLayout) rootView;

      id = R.id.faq;
      TextView faq = (TextView) rootView.findViewById(id);
      if (faq == null) {
        break missingId;
      }

      id = R.id.imgBanner;
      ImageView imgBanner = (ImageView) rootView.findViewById(id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.infoHowTo;
      TextView infoHowTo = (TextView) rootView.findViewById(id);
      if (infoHowTo == null) {
        break missingId;
      }

      id = R.id.infoTerm;
      TextView infoTerm = (TextView) rootView.findViewById(id);
      if (infoTerm == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = (TextView) rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.locationValue;
      TextView locationValue = (TextView) rootView.findViewById(id);
      if (locationValue == null) {
        break missingId;
      }

      id = R.id.longText;
      TextView longText = (TextView) rootView.findViewById(id);
      if (longText == null) {
        break missingId;
      }

      id = R.id.marketingDetailContent;
      ConstraintLayout marketingDetailContent = (ConstraintLayout) rootView.findViewById(id);
      if (marketingDetailContent == null) {
        break missingId;
      }

      id = R.id.statusSection;
      ConstraintLayout statusSection = (ConstraintLayout) rootView.findViewById(id);
      if (statusSection == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = (TextView) rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeValue;
      TextView timeValue = (TextView) rootView.findViewById(id);
      if (timeValue == null) {
        break missingId;
      }

      id = R.id.titleEvent;
      TextView titleEvent = (TextView) rootView.findViewById(id);
      if (titleEvent == null) {
        break missingId;
      }

      id = R.id.titleHowTo;
      TextView titleHowTo = (TextView) rootView.findViewById(id);
      if (titleHowTo == null) {
        break missingId;
      }

      id = R.id.titleTerm;
      TextView titleTerm = (TextView) rootView.findViewById(id);
      if (titleTerm == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound before validUntil is looked up, so any exception from the nested bind
      // surfaces first, even when validUntil is also missing.
      ToolbarDefaultBinding binding_toolbar = ToolbarDefaultBinding.bind(toolbar);

      id = R.id.validUntil;
      TextView validUntil = (TextView) rootView.findViewById(id);
      if (validUntil == null) {
        break missingId;
      }

      // The root was already cast once for eventContent, so this second cast cannot fail at this
      // point.
      return new ActivityEventDetailPaxelinclubBinding((ConstraintLayout) rootView, btnAvailable,
          checkInBtn, contact, contactValue, date, dateTime, dateValue, eventContent, faq, imgBanner,
          infoHowTo, infoTerm, location, locationValue, longText, marketingDetailContent,
          statusSection, time, timeValue, titleEvent, titleHowTo, titleTerm, binding_toolbar,
          validUntil);
    }
    // id holds the value from the failed step; getResourceName gives the full package:type/entry
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
