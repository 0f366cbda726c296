/*
 * Binds R.layout.dialog_continue_to_login, a ConstraintLayout root with two Buttons and two
 * TextViews. inflate inflates the layout and passes its root to bind, which looks up the four
 * children one after another and throws on the first missing one. The resulting object holds only
 * final references to them.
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

public final class DialogContinueToLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final Button continueAsGuestButton;

  @NonNull
  public final Button loginToContinueButton;

  @NonNull
  public final TextView title;

  private DialogContinueToLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull Button continueAsGuestButton, @NonNull Button loginToContinueButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.continueAsGuestButton = continueAsGuestButton;
    this.loginToContinueButton = loginToContinueButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContinueToLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContinueToLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. With attachToParent true, the root is added to parent next,
    // so parent cannot be null then.
    View root = inflater.inflate(R.layout.dialog_continue_to_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContinueToLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so on a break it is the id that was not found. Example:
    // if loginToContinueButton is absent, body and continueAsGuestButton pass, the error names
    // loginToContinueButton, and title is never searched.
    missingId: {
      id = R.id.body;
      TextView body = (TextView) rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.continueAsGuestButton;
      Button continueAsGuestButton = (Button) rootView.findViewById(id);
      if (continueAsGuestButton == null) {
        break missingId;
      }

      id = R.id.loginToContinueButton;
      Button loginToContinueButton = (Button) rootView.findViewById(id);
      if (loginToContinueButton == null) {
        break missingId;
      }

      // title uses an id from io.hansel.R while the other three come from com.ixvadex.R. It is found
      // only while that constant matches the layout's id.
      id = io.hansel.R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Built only after all four children were found. The cast throws ClassCastException for a
      // root that is not a ConstraintLayout.
      return new DialogContinueToLoginBinding((ConstraintLayout) rootView, body, continueAsGuestButton,
          loginToContinueButton, title);
    }
    // The int id is turned into its resource name for the message. An id with no resource entry
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
