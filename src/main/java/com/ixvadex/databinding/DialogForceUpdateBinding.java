/*
 * Inflates or wraps the force-update dialog layout and exposes its title, description and update
 * button as typed, non-null fields. Both inflate overloads inflate R.layout.dialog_force_update
 * and pass the root to bind, and bind can also be called directly on an already inflated root.
 * bind looks up each child ID and fails with a NullPointerException naming the first one absent.
 * The root must be a ConstraintLayout, and forceUpdateDialog is that same root object rather than
 * a separate child.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class DialogForceUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView forceDesc;

  @NonNull
  public final TextView forceTitle;

  @NonNull
  public final ConstraintLayout forceUpdateDialog;

  @NonNull
  public final Button updateBtn;

  private DialogForceUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView forceDesc,
      @NonNull TextView forceTitle, @NonNull ConstraintLayout forceUpdateDialog,
      @NonNull Button updateBtn) {
    this.rootView = rootView;
    this.forceDesc = forceDesc;
    this.forceTitle = forceTitle;
    this.forceUpdateDialog = forceUpdateDialog;
    this.updateBtn = updateBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so layout_*
    // attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build the root's layout params. Attachment
    // happens through the explicit addView below, so the attached and detached paths both end in
    // the same bind call.
    View root = inflater.inflate(R.layout.dialog_force_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForceUpdateBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.forceDesc;
      TextView forceDesc = rootView.findViewById(id);
      if (forceDesc == null) {
        break missingId;
      }

      id = R.id.forceTitle;
      TextView forceTitle = rootView.findViewById(id);
      if (forceTitle == null) {
        break missingId;
      }

      // No lookup happens here because the root itself serves as forceUpdateDialog. A root of
      // another type fails this cast with a ClassCastException rather than the missing-view error.
      ConstraintLayout forceUpdateDialog = (ConstraintLayout) rootView;

      id = R.id.updateBtn;
      Button updateBtn = rootView.findViewById(id);
      if (updateBtn == null) {
        break missingId;
      }

      return new DialogForceUpdateBinding((ConstraintLayout) rootView, forceDesc, forceTitle,
          forceUpdateDialog, updateBtn);
    }
    // id still holds the last ID tried, so if forceTitle were absent the message would end in
    // id/forceTitle, in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
