/*
 * Exposes the views of R.layout.fragment_paxel_browser as typed non-null fields. These are the
 * close, share, more and reload controls, a title text, a toolbar container, a divider, a progress
 * bar and an AdvancedWebView. The inflate overloads build the tree and delegate to bind. bind
 * resolves each id in a fixed order, throws on the first missing one, and only then calls the
 * private constructor. Unlike the contact, saved-address and location bindings here, this one
 * keeps toolbar as a plain ConstraintLayout field rather than a nested binding.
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

public final class FragmentPaxelBrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonMore;

  @NonNull
  public final ImageButton close;

  /**
   * Typed as ImageView, while close, share and buttonMore are ImageButton, so only the ImageView
   * API is reachable through this field.
   */
  @NonNull
  public final ImageView reload;

  @NonNull
  public final ImageButton share;

  @NonNull
  public final TextView titleInvoice;

  /**
   * Found directly by id and kept as the layout itself, so its children are not exposed through
   * this field.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final View toolbarDivider;

  @NonNull
  public final ProgressBar toolbarprogress;

  @NonNull
  public final AdvancedWebView webView;

  private FragmentPaxelBrowserBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentPaxelBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes get no container to build params from until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaxelBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false and added by hand below; when attachToParent is true,
    // parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_paxel_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaxelBrowserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the view that was null.
    // Snake-case resource ids such as title_invoice and toolbar_divider feed camelCase fields, so
    // renaming an id in the layout means changing the matching lookup here.
    missingId: {
      id = R.id.buttonMore;
      ImageButton buttonMore = rootView.findViewById(id);
      if (buttonMore == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.reload;
      ImageView reload = rootView.findViewById(id);
      if (reload == null) {
        break missingId;
      }

      id = R.id.share;
      ImageButton share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.title_invoice;
      TextView titleInvoice = rootView.findViewById(id);
      if (titleInvoice == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_divider;
      View toolbarDivider = rootView.findViewById(id);
      if (toolbarDivider == null) {
        break missingId;
      }

      id = R.id.toolbarprogress;
      ProgressBar toolbarprogress = rootView.findViewById(id);
      if (toolbarprogress == null) {
        break missingId;
      }

      id = R.id.webView;
      // findViewById returns a generic type that is cast on assignment, so a view of another class
      // under this id throws ClassCastException here instead of breaking out.
      AdvancedWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new FragmentPaxelBrowserBinding((ConstraintLayout) rootView, buttonMore, close, reload,
          share, titleInvoice, toolbar, toolbarDivider, toolbarprogress, webView);
    }
    // getResourceName yields a readable name such as package:id/webView for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
