/*
 * Binds the two required children of the dialog_free_text layout, a plain View and an EditText, to
 * typed fields. inflate passes the root of the new tree to bind. bind throws a
 * NullPointerException naming the first missing ID, or otherwise constructs the binding.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class DialogFreeTextBinding implements ViewBinding {
  /**
   * The bind argument cast to ConstraintLayout; another root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blackTransparent;

  @NonNull
  public final EditText textLocationAddress;

  private DialogFreeTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blackTransparent, @NonNull EditText textLocationAddress) {
    this.rootView = rootView;
    this.blackTransparent = blackTransparent;
    this.textLocationAddress = textLocationAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds to parent only when attachToParent is true, which requires a
   * non-null parent.
   */
  @NonNull
  public static DialogFreeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_free_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If blackTransparent is absent, the break leaves id at R.id.blackTransparent and
   * textLocationAddress is never looked up.
   */
  @NonNull
  public static DialogFreeTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.blackTransparent;
      View blackTransparent = rootView.findViewById(R.id.blackTransparent);
      if (blackTransparent == null) {
        break missingId;
      }

      id = R.id.textLocationAddress;
      EditText textLocationAddress = rootView.findViewById(R.id.textLocationAddress);
      if (textLocationAddress == null) {
        break missingId;
      }

      return new DialogFreeTextBinding((ConstraintLayout) rootView, blackTransparent,
          textLocationAddress);
    }
    // Maps the numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
