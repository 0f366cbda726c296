/*
 * Binds the notification settings layout to typed references for three toggle rows, each made of a
 * ConstraintLayout, a title, a body text and a Switch, plus a toolbar. inflate creates the tree
 * from the layout resource and passes its root to bind. bind checks all thirteen children by ID in
 * alphabetical field order and throws on the first one absent. On success the private constructor
 * stores them in final fields, so each reference stays tied to the tree it was built from.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class FragmentSettingNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView newsBody;

  @NonNull
  public final ConstraintLayout newsLayout;

  /**
   * Typed as android.widget.Switch, so the view under this ID must be that class or a subclass;
   * otherwise bind's assignment from findViewById throws ClassCastException.
   */
  @NonNull
  public final Switch newsSwitch;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final TextView otherBody;

  @NonNull
  public final ConstraintLayout otherLayout;

  @NonNull
  public final Switch otherSwitch;

  @NonNull
  public final TextView otherTitle;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView trackingBody;

  @NonNull
  public final ConstraintLayout trackingLayout;

  @NonNull
  public final Switch trackingSwitch;

  @NonNull
  public final TextView trackingTitle;

  private FragmentSettingNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView newsBody, @NonNull ConstraintLayout newsLayout,
      @NonNull Switch newsSwitch, @NonNull TextView newsTitle, @NonNull TextView otherBody,
      @NonNull ConstraintLayout otherLayout, @NonNull Switch otherSwitch,
      @NonNull TextView otherTitle, @NonNull View toolbar, @NonNull TextView trackingBody,
      @NonNull ConstraintLayout trackingLayout, @NonNull Switch trackingSwitch,
      @NonNull TextView trackingTitle) {
    this.rootView = rootView;
    this.newsBody = newsBody;
    this.newsLayout = newsLayout;
    this.newsSwitch = newsSwitch;
    this.newsTitle = newsTitle;
    this.otherBody = otherBody;
    this.otherLayout = otherLayout;
    this.otherSwitch = otherSwitch;
    this.otherTitle = otherTitle;
    this.toolbar = toolbar;
    this.trackingBody = trackingBody;
    this.trackingLayout = trackingLayout;
    this.trackingSwitch = trackingSwitch;
    this.trackingTitle = trackingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the inflater returns the layout's own root, which bind
    // expects; with true it would return parent instead.
    View root = inflater.inflate(R.layout.fragment_setting_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingNotificationBinding bind(@NonNull View rootView) {
    // id is updated before each lookup and read after the block, which is how the exception names
    // the exact view that was missing.
    int id;
    missingId: {
      id = R.id.newsBody;
      TextView newsBody = rootView.findViewById(id);
      if (newsBody == null) {
        break missingId;
      }

      id = R.id.newsLayout;
      ConstraintLayout newsLayout = rootView.findViewById(id);
      if (newsLayout == null) {
        break missingId;
      }

      // A missing switch is caught here even if its row layout and texts exist. For example, with
      // only newsSwitch absent, the checks pass newsBody and newsLayout and break here.
      id = R.id.newsSwitch;
      Switch newsSwitch = rootView.findViewById(id);
      if (newsSwitch == null) {
        break missingId;
      }

      id = R.id.newsTitle;
      TextView newsTitle = rootView.findViewById(id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.otherBody;
      TextView otherBody = rootView.findViewById(id);
      if (otherBody == null) {
        break missingId;
      }

      id = R.id.otherLayout;
      ConstraintLayout otherLayout = rootView.findViewById(id);
      if (otherLayout == null) {
        break missingId;
      }

      id = R.id.otherSwitch;
      Switch otherSwitch = rootView.findViewById(id);
      if (otherSwitch == null) {
        break missingId;
      }

      id = R.id.otherTitle;
      TextView otherTitle = rootView.findViewById(id);
      if (otherTitle == null) {
        break missingId;
      }

      // The toolbar is the only child typed as plain View, so any view class under this ID is
      // accepted.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trackingBody;
      TextView trackingBody = rootView.findViewById(id);
      if (trackingBody == null) {
        break missingId;
      }

      id = R.id.trackingLayout;
      ConstraintLayout trackingLayout = rootView.findViewById(id);
      if (trackingLayout == null) {
        break missingId;
      }

      id = R.id.trackingSwitch;
      Switch trackingSwitch = rootView.findViewById(id);
      if (trackingSwitch == null) {
        break missingId;
      }

      id = R.id.trackingTitle;
      TextView trackingTitle = rootView.findViewById(id);
      if (trackingTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view; the cast requires the layout's
      // outermost element to be a ConstraintLayout.
      return new FragmentSettingNotificationBinding((ConstraintLayout) rootView, newsBody,
          newsLayout, newsSwitch, newsTitle, otherBody, otherLayout, otherSwitch, otherTitle,
          toolbar, trackingBody, trackingLayout, trackingSwitch, trackingTitle);
    }
    // The message is built from the resource name rather than the raw integer, so it reads as
    // package, type and entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
