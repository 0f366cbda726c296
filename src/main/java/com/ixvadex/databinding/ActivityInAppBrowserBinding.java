/*
 * Holds typed references to the in-app browser layout: a toolbar with more, close, reload and
 * share controls, a title, a divider and a progress bar, plus a web view of the library's
 * AdvancedWebView type. inflate creates the tree from its layout resource and passes the root to
 * bind. bind looks up all nine children in order and builds the holder only when every one exists.
 * If one is missing, the thrown exception names the first absent id.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

import im.delight.android.webview.AdvancedWebView;

public final class ActivityInAppBrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonMore;

  @NonNull
  public final ImageButton close;

  /**
   * Unlike close, share and buttonMore, which are cast to ImageButton, reload is typed as
   * ImageView. The layout may therefore use a plain ImageView or an ImageButton under this id.
   */
  @NonNull
  public final ImageView reload;

  @NonNull
  public final ImageButton share;

  @NonNull
  public final TextView titleInvoice;

  /**
   * Here toolbar is a plain ConstraintLayout found inside this layout. It is not a nested binding
   * the way an included toolbar layout would be.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * This field is kept as a bare View with no cast, so any view type under this id is accepted.
   * Only its absence fails.
   */
  @NonNull
  public final View toolbarDivider;

  @NonNull
  public final ProgressBar toolbarprogress;

  /**
   * bind casts the view under this id to AdvancedWebView, so a standard WebView here fails with a
   * ClassCastException.
   */
  @NonNull
  public final AdvancedWebView webView;

  private ActivityInAppBrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonMore, @NonNull ImageButton close, @NonNull ImageView reload,
      @NonNull ImageButton share, @NonNull TextView titleInvoice,
      @NonNull ConstraintLayout toolbar, @NonNull View toolbarDivider,
      @NonNull ProgressBar toolbarprogress, @NonNull AdvancedWebView webView) {
    this.rootView = rootView;
    this.buttonMore = buttonMore;
    this.close = close;
    this.reload = reload;
    this.share = share;
    this.titleInvoice = titleInvoice;
    this.toolbar = toolbar;
    this.toolbarDivider = toolbarDivider;
    this.toolbarprogress = toolbarprogress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInAppBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInAppBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, and parent only supplies layout params. Attaching happens
    // below, and it throws a NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_in_app_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks run in the order below, so with both share and webView absent only share is
   * reported.
   */
  @NonNull
  public static ActivityInAppBrowserBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.buttonMore;
      ImageButton buttonMore = (ImageButton) rootView.findViewById(id);
      if (buttonMore == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = (ImageButton) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.reload;
      ImageView reload = (ImageView) rootView.findViewById(id);
      if (reload == null) {
        break missingId;
      }

      id = R.id.share;
      ImageButton share = (ImageButton) rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.titleInvoice;
      TextView titleInvoice = (TextView) rootView.findViewById(id);
      if (titleInvoice == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = (ConstraintLayout) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarDivider;
      View toolbarDivider = rootView.findViewById(id);
      if (toolbarDivider == null) {
        break missingId;
      }

      id = R.id.toolbarprogress;
      ProgressBar toolbarprogress = (ProgressBar) rootView.findViewById(id);
      if (toolbarprogress == null) {
        break missingId;
      }

      id = R.id.webView;
      AdvancedWebView webView = (AdvancedWebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root cast runs last, after every child lookup has succeeded.
      return new ActivityInAppBrowserBinding((ConstraintLayout) rootView, buttonMore, close, reload,
          share, titleInvoice, toolbar, toolbarDivider, toolbarprogress, webView);
    }
    // getResourceName expands the id left from the failed step into the full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
