/*
 * Binds the share_locker layout, a LinearLayout root holding one RelativeLayout and fifteen
 * TextViews, to final typed fields. inflate builds the view tree and hands it to bind. bind
 * resolves all sixteen required children by R.id, breaks out at the first one missing and throws
 * with its resource name. Only a complete set reaches the private constructor, and getRoot returns
 * the LinearLayout.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

/**
 * Every view field is non-null and final, so a ShareLockerBinding exists only when bind found all
 * sixteen views.
 */
public final class ShareLockerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView codeTitle;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView distanceTitle;

  @NonNull
  public final TextView lockerText;

  /**
   * The only child field that is not a TextView; bind casts it to RelativeLayout, so changing that
   * view's type in the layout means changing this field and the cast together.
   */
  @NonNull
  public final RelativeLayout operationalLayout;

  @NonNull
  public final TextView operationalText;

  @NonNull
  public final TextView operationalTitle;

  @NonNull
  public final TextView recipientText;

  @NonNull
  public final TextView recipientTitle;

  @NonNull
  public final TextView senderText;

  @NonNull
  public final TextView senderTitle;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView statusTitle;

  @NonNull
  public final TextView timeText;

  /**
   * Private so that instances come only from bind, which has already checked that no argument is
   * null.
   */
  private ShareLockerBinding(@NonNull LinearLayout rootView, @NonNull TextView addressText,
      @NonNull TextView codeText, @NonNull TextView codeTitle, @NonNull TextView distanceText,
      @NonNull TextView distanceTitle, @NonNull TextView lockerText,
      @NonNull RelativeLayout operationalLayout, @NonNull TextView operationalText,
      @NonNull TextView operationalTitle, @NonNull TextView recipientText,
      @NonNull TextView recipientTitle, @NonNull TextView senderText, @NonNull TextView senderTitle,
      @NonNull TextView statusText, @NonNull TextView statusTitle, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.codeText = codeText;
    this.codeTitle = codeTitle;
    this.distanceText = distanceText;
    this.distanceTitle = distanceTitle;
    this.lockerText = lockerText;
    this.operationalLayout = operationalLayout;
    this.operationalText = operationalText;
    this.operationalTitle = operationalTitle;
    this.recipientText = recipientText;
    this.recipientTitle = recipientTitle;
    this.senderText = senderText;
    this.senderTitle = senderTitle;
    this.statusText = statusText;
    this.statusTitle = statusTitle;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareLockerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the returned root is unattached and its root layout attributes are
    // not turned into LayoutParams, so the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareLockerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passing parent while keeping attachToRoot false lets the parent generate LayoutParams for
    // the root, and still returns the root itself rather than the parent.
    View root = inflater.inflate(R.layout.share_locker, parent, false);
    // With attachToRoot true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareLockerBinding bind(@NonNull View rootView) {
    int id;
    // The sixteen lookups run in field order, and a break leaves with id naming the first view not
    // found. For example, if addressText and codeText exist but codeTitle does not, the break
    // fires at the third check with id equal to R.id.codeTitle and the remaining thirteen lookups
    // are skipped.
    missingId: {
      id = R.id.addressText;
      // The cast throws ClassCastException if a view with this id exists but is not a TextView,
      // which is separate from the not-found path that yields null.
      TextView addressText = (TextView) rootView.findViewById(id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.codeText;
      TextView codeText = (TextView) rootView.findViewById(id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.codeTitle;
      TextView codeTitle = (TextView) rootView.findViewById(id);
      if (codeTitle == null) {
        break missingId;
      }

      id = R.id.distanceText;
      TextView distanceText = (TextView) rootView.findViewById(id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.distanceTitle;
      TextView distanceTitle = (TextView) rootView.findViewById(id);
      if (distanceTitle == null) {
        break missingId;
      }

      id = R.id.lockerText;
      TextView lockerText = (TextView) rootView.findViewById(id);
      if (lockerText == null) {
        break missingId;
      }

      id = R.id.operationalLayout;
      // findViewById searches the whole subtree from the root, so how views are nested inside this
      // layout does not change how any of them are found; only the id and the type matter.
      RelativeLayout operationalLayout = (RelativeLayout) rootView.findViewById(id);
      if (operationalLayout == null) {
        break missingId;
      }

      id = R.id.operationalText;
      TextView operationalText = (TextView) rootView.findViewById(id);
      if (operationalText == null) {
        break missingId;
      }

      id = R.id.operationalTitle;
      TextView operationalTitle = (TextView) rootView.findViewById(id);
      if (operationalTitle == null) {
        break missingId;
      }

      id = R.id.recipientText;
      TextView recipientText = (TextView) rootView.findViewById(id);
      if (recipientText == null) {
        break missingId;
      }

      id = R.id.recipientTitle;
      TextView recipientTitle = (TextView) rootView.findViewById(id);
      if (recipientTitle == null) {
        break missingId;
      }

      id = R.id.senderText;
      TextView senderText = (TextView) rootView.findViewById(id);
      if (senderText == null) {
        break missingId;
      }

      id = R.id.senderTitle;
      TextView senderTitle = (TextView) rootView.findViewById(id);
      if (senderTitle == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = (TextView) rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.statusTitle;
      TextView statusTitle = (TextView) rootView.findViewById(id);
      if (statusTitle == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = (TextView) rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type fails here even
      // if all sixteen children were found.
      return new ShareLockerBinding((LinearLayout) rootView, addressText, codeText, codeTitle,
          distanceText, distanceTitle, lockerText, operationalLayout, operationalText,
          operationalTitle, recipientText, recipientTitle, senderText, senderTitle, statusText,
          statusTitle, timeText);
    }
    // Reached only through a break; getResourceName expands the last id tried into
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
