/*
 * Binds the fragment_delete_attention layout to five children: a Button, a ConstraintLayout, a
 * header wrapped as a ToolbarDefaultBinding, a ProgressBar and an AdvancedWebView. inflate builds
 * the tree and passes its root to bind. bind checks the children in field order, wraps the header
 * once it is found, and throws a NullPointerException naming the first missing id.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

import im.delight.android.webview.AdvancedWebView;

public final class FragmentDeleteAttentionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ConstraintLayout btnLyt;

  @NonNull
  public final ToolbarDefaultBinding header;

  @NonNull
  public final ProgressBar toolbarprogress;

  @NonNull
  public final AdvancedWebView webView;

  private FragmentDeleteAttentionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnContinue, @NonNull ConstraintLayout btnLyt,
      @NonNull ToolbarDefaultBinding header, @NonNull ProgressBar toolbarprogress,
      @NonNull AdvancedWebView webView) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnLyt = btnLyt;
    this.header = header;
    this.toolbarprogress = toolbarprogress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAttentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAttentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. bind must receive the layout root, which is why
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_delete_attention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAttentionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = rootView.findViewById(R.id.btnContinue);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnLyt;
      ConstraintLayout btnLyt = rootView.findViewById(R.id.btnLyt);
      if (btnLyt == null) {
        break missingId;
      }

      id = R.id.header;
      // header is fetched as a plain View because it is handed to ToolbarDefaultBinding.bind
      // rather than stored directly. Exceptions from that call pass out of this method unchanged.
      View _toolbar = rootView.findViewById(R.id.header);
      if (_toolbar == null) {
        break missingId;
      }
      ToolbarDefaultBinding toolbarBinding = ToolbarDefaultBinding.bind(_toolbar);

      id = R.id.toolbarprogress;
      ProgressBar toolbarprogress = rootView.findViewById(R.id.toolbarprogress);
      if (toolbarprogress == null) {
        break missingId;
      }

      id = R.id.webView;
      AdvancedWebView webView = rootView.findViewById(R.id.webView);
      if (webView == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root, and throws ClassCastException otherwise.
      return new FragmentDeleteAttentionBinding((ConstraintLayout) rootView, btnContinue, btnLyt,
          toolbarBinding, toolbarprogress, webView);
    }
    // For example, if toolbarprogress is missing, the earlier views and the header binding have
    // already been built, but they are discarded, and the message names toolbarprogress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
