/*
 * Holds typed references to the button, message and tittle views of the alert_dialog layout.
 * inflate builds the layout and passes it to bind, which checks the three ids in order and throws
 * a NullPointerException naming the first one that is absent.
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

public final class AlertDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView message;

  /**
   * Named tittle to match the layout id R.id.tittle; renaming one without the other breaks the
   * lookup.
   */
  @NonNull
  public final TextView tittle;

  private AlertDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull TextView message, @NonNull TextView tittle) {
    this.rootView = rootView;
    this.button = button;
    this.message = message;
    this.tittle = tittle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView below adds it only when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Each failed lookup leaves this block with id naming the missing view, so the error path
    // after it can report that view.
    missingId: {
      id = R.id.button;
      Button button = (Button) rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      // This id comes from another package's R class rather than com.ixvadex.R, so the layout must
      // use that same id for the lookup to succeed.
      id = io.hansel.R.id.message;
      TextView message = (TextView) rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.tittle;
      TextView tittle = (TextView) rootView.findViewById(id);
      if (tittle == null) {
        break missingId;
      }

      // Built only when all three views exist, with the root cast to ConstraintLayout at this
      // point.
      return new AlertDialogBinding((ConstraintLayout) rootView, button, message, tittle);
    }
    // getResourceName yields the package-qualified name of the id, which for message is in the
    // other package's namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
