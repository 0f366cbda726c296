/*
 * Holds direct references to the views of the inflated activity_referral tree, found once beneath
 * a ConstraintLayout root. The inflate overloads inflate that layout and delegate to bind, which
 * looks up each of eleven ids in a fixed order. bind builds the binding only when every lookup
 * succeeds. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

/**
 * The constructor is private, so instances come only from bind, whether called directly or through
 * inflate.
 */
public final class ActivityReferralBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonTitle;

  /**
   * Typed as ImageView, so the layout's view with this id must be an ImageView or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final ImageView copyBtn;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView referralBodyTextView;

  /**
   * referralBtn is a CardView and shareBtn a ConstraintLayout. bind's casts therefore require
   * those classes or their subclasses.
   */
  @NonNull
  public final CardView referralBtn;

  @NonNull
  public final ConstraintLayout referralCodeContainer;

  @NonNull
  public final TextView referralCodeTexview;

  @NonNull
  public final ImageView referralImageView;

  @NonNull
  public final TextView referralTitleTextView;

  @NonNull
  public final ConstraintLayout shareBtn;

  @NonNull
  public final View toolbar;

  private ActivityReferralBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonTitle, @NonNull ImageView copyBtn, @NonNull ImageView imageView,
      @NonNull TextView referralBodyTextView, @NonNull CardView referralBtn,
      @NonNull ConstraintLayout referralCodeContainer, @NonNull TextView referralCodeTexview,
      @NonNull ImageView referralImageView, @NonNull TextView referralTitleTextView,
      @NonNull ConstraintLayout shareBtn, @NonNull View toolbar) {
    this.rootView = rootView;
    this.buttonTitle = buttonTitle;
    this.copyBtn = copyBtn;
    this.imageView = imageView;
    this.referralBodyTextView = referralBodyTextView;
    this.referralBtn = referralBtn;
    this.referralCodeContainer = referralCodeContainer;
    this.referralCodeTexview = referralCodeTexview;
    this.referralImageView = referralImageView;
    this.referralTitleTextView = referralTitleTextView;
    this.shareBtn = shareBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's root is returned rather than the parent, while a
    // supplied parent still provides the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_referral, parent, false);
    // When true, parent must be non-null because it is dereferenced. The view is added before bind
    // runs, so it stays attached even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReferralBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. Example: with buttonTitle present but copyBtn missing, id
    // holds R.id.copyBtn and the lookups from imageView onward never run.
    missingId: {
      id = R.id.buttonTitle;
      // A view found under this id with a different class fails the cast with ClassCastException,
      // not the missing-view message.
      TextView buttonTitle = (TextView) rootView.findViewById(id);
      if (buttonTitle == null) {
        break missingId;
      }

      id = R.id.copyBtn;
      ImageView copyBtn = (ImageView) rootView.findViewById(id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.referralBodyTextView;
      TextView referralBodyTextView = (TextView) rootView.findViewById(id);
      if (referralBodyTextView == null) {
        break missingId;
      }

      id = R.id.referralBtn;
      CardView referralBtn = (CardView) rootView.findViewById(id);
      if (referralBtn == null) {
        break missingId;
      }

      id = R.id.referralCodeContainer;
      ConstraintLayout referralCodeContainer = (ConstraintLayout) rootView.findViewById(id);
      if (referralCodeContainer == null) {
        break missingId;
      }

      id = R.id.referralCodeTexview;
      TextView referralCodeTexview = (TextView) rootView.findViewById(id);
      if (referralCodeTexview == null) {
        break missingId;
      }

      id = R.id.referralImageView;
      ImageView referralImageView = (ImageView) rootView.findViewById(id);
      if (referralImageView == null) {
        break missingId;
      }

      id = R.id.referralTitleTextView;
      TextView referralTitleTextView = (TextView) rootView.findViewById(id);
      if (referralTitleTextView == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      ConstraintLayout shareBtn = (ConstraintLayout) rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // toolbar is the one uncast lookup, so any view type with this id passes.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all lookups returned views. It requires the root to be a
      // ConstraintLayout.
      return new ActivityReferralBinding((ConstraintLayout) rootView, buttonTitle, copyBtn,
          imageView, referralBodyTextView, referralBtn, referralCodeContainer, referralCodeTexview,
          referralImageView, referralTitleTextView, shareBtn, toolbar);
    }
    // Reached only through a break. It converts the failing numeric id into its resource name so
    // the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
