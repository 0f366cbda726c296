/*
 * Binds the locker_private_dialog layout and exposes its cancel and OK buttons and a checkbox. The
 * inflate overloads inflate the layout and pass the root to bind. Bind looks up the three children
 * in order and, only if all exist, builds the binding around the LinearLayout root; otherwise it
 * throws with the resource name of the first missing id.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class LockerPrivateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOK;

  @NonNull
  public final CheckBox checkedLocker;

  /**
   * Private, so callers must go through bind or inflate, which check each view before
   * construction.
   */
  private LockerPrivateDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOK, @NonNull CheckBox checkedLocker) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.checkedLocker = checkedLocker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockerPrivateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockerPrivateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params; the inflater never attaches the view.
    View root = inflater.inflate(R.layout.locker_private_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockerPrivateDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // Passing id itself, not a repeated constant, means the view searched for and the id
      // reported can't drift apart.
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOK;
      Button btnOK = rootView.findViewById(id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.checkedLocker;
      CheckBox checkedLocker = rootView.findViewById(id);
      if (checkedLocker == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout and throws ClassCastException for any other root.
      return new LockerPrivateDialogBinding((LinearLayout) rootView, btnCancel, btnOK,
          checkedLocker);
    }
    // Example: btnCancel found, btnOK missing, so id is R.id.btnOK and the message names btnOK,
    // whatever the state of checkedLocker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
