/*
 * Gives typed access to the views of the dialog_select_service layout, whose root is a
 * LinearLayout. inflate creates the view tree and hands it to bind. bind resolves a button, an
 * inner ConstraintLayout, a RecyclerView and a TextView by id. It fails with a
 * NullPointerException naming the first id it cannot find. The resulting object only stores
 * references and is not changed after construction.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class DialogSelectServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChangeService;

  /**
   * Refers to the root LinearLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout selectServiceSlidingUp;

  @NonNull
  public final ConstraintLayout serviceLayoutInDialog;

  @NonNull
  public final RecyclerView serviceListInDialog;

  @NonNull
  public final TextView textServiceInDialog;

  private DialogSelectServiceBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnChangeService, @NonNull LinearLayout selectServiceSlidingUp,
      @NonNull ConstraintLayout serviceLayoutInDialog,
      @NonNull RecyclerView serviceListInDialog, @NonNull TextView textServiceInDialog) {
    this.rootView = rootView;
    this.btnChangeService = btnChangeService;
    this.selectServiceSlidingUp = selectServiceSlidingUp;
    this.serviceLayoutInDialog = serviceLayoutInDialog;
    this.serviceListInDialog = serviceListInDialog;
    this.textServiceInDialog = textServiceInDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent to get its layout params but never attaches inside the inflater.
    // Attaching is left to addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_select_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectServiceBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id set to the missing view's id. For example,
    // a layout without serviceListInDialog fails after btnChangeService and serviceLayoutInDialog
    // were already found.
    missingId: {
      id = R.id.btnChangeService;
      Button btnChangeService = rootView.findViewById(id);
      if (btnChangeService == null) {
        break missingId;
      }

      // Taken from the root instead of looked up, so bind throws ClassCastException if given any
      // view that is not a LinearLayout.
      LinearLayout selectServiceSlidingUp = (LinearLayout) rootView;

      id = R.id.serviceLayoutInDialog;
      ConstraintLayout serviceLayoutInDialog = rootView.findViewById(id);
      if (serviceLayoutInDialog == null) {
        break missingId;
      }

      id = R.id.serviceListInDialog;
      RecyclerView serviceListInDialog = rootView.findViewById(id);
      if (serviceListInDialog == null) {
        break missingId;
      }

      id = R.id.textServiceInDialog;
      TextView textServiceInDialog = rootView.findViewById(id);
      if (textServiceInDialog == null) {
        break missingId;
      }

      return new DialogSelectServiceBinding((LinearLayout) rootView, btnChangeService,
          selectServiceSlidingUp, serviceLayoutInDialog, serviceListInDialog, textServiceInDialog);
    }
    // Turns the id left in place by the break into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
