/*
 * Binds the webview_fragment layout to typed fields: a toolbar with more, close, reload and share
 * controls, a title, a divider, a progress bar and an AdvancedWebView. inflate builds the layout
 * and passes its root to bind; bind resolves nine children by id in a fixed order. The first child
 * it cannot find ends the lookups with a NullPointerException naming that id. Here the toolbar is
 * a child found by id, while the root itself must be a ConstraintLayout.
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

public final class WebviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonMore;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ImageView reload;

  @NonNull
  public final ImageButton share;

  @NonNull
  public final TextView titleInvoice;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final View toolbarDivider;

  @NonNull
  public final ProgressBar toolbarprogress;

  @NonNull
  public final AdvancedWebView webView;

  private WebviewFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the fragment layout with no parent, leaving it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the addView call below is the only place attaching happens.
    // A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.webview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The block exits early on the first null lookup, leaving id set to that view's id for the
    // message built after the block. For example, if the layout lacks the progress bar, id =
    // R.id.toolbarprogress and the earlier six lookups have already passed.
    missingId: {
      id = R.id.button_more;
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
      // toolbar is a real child lookup, not an alias of the root, so the root and toolbar are
      // different objects.
      ConstraintLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The id name is toolbar_divider, with an underscore, while the field is toolbarDivider. The
      // message reports the id name.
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
      // The found view is assigned to an AdvancedWebView variable, so a view with this id of
      // another type fails with ClassCastException instead of the missing-view exception.
      AdvancedWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Reached only after all nine children are found. The root is cast only at this point, so a
      // root that is not a ConstraintLayout fails here.
      return new WebviewFragmentBinding((ConstraintLayout) rootView, buttonMore, close, reload,
          share, titleInvoice, toolbar, toolbarDivider, toolbarprogress, webView);
    }
    // getResourceName turns the stored id into the package:id/name form that the exception text
    // reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
