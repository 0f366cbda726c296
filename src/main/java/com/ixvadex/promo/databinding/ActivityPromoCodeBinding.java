/*
 * Inflates the activity_promo_code layout and holds twelve of its views, among them a text input,
 * its error text, an apply control and a list, as non-null fields. Control runs from either
 * inflate overload into bind, which looks the views up in field order and passes them to the
 * private constructor only if none is missing; otherwise it throws, naming the first absent id.
 * The holder keeps no state beyond these references and the root that getRoot returns.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class ActivityPromoCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView applyBtn;

  @NonNull
  public final View applySeparator;

  @NonNull
  public final Button buttonUse;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final TextView inputErrorText;

  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final View inputSeparator;

  @NonNull
  public final RecyclerView promoList;

  @NonNull
  public final TextView selectPromoText;

  @NonNull
  public final EditText textInputPromo;

  @NonNull
  public final View toolbar;

  @NonNull
  public final View view;

  private ActivityPromoCodeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView applyBtn,
      @NonNull View applySeparator, @NonNull Button buttonUse, @NonNull ImageButton close,
      @NonNull TextView inputErrorText, @NonNull ConstraintLayout inputLayout,
      @NonNull View inputSeparator, @NonNull RecyclerView promoList,
      @NonNull TextView selectPromoText, @NonNull EditText textInputPromo, @NonNull View toolbar,
      @NonNull View view) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.applySeparator = applySeparator;
    this.buttonUse = buttonUse;
    this.close = close;
    this.inputErrorText = inputErrorText;
    this.inputLayout = inputLayout;
    this.inputSeparator = inputSeparator;
    this.promoList = promoList;
    this.selectPromoText = selectPromoText;
    this.textInputPromo = textInputPromo;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_promo_code, parent, false);
    // Adding after inflation, rather than passing true to inflate, keeps the returned view as the
    // layout's own root, which bind needs; with attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromoCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // `id` is reassigned before each lookup, so after a break it still names the view that was not
    // found, and the later lookups are skipped.
    missingId: {
      id = R.id.applyBtn;
      // findViewById is generic, so if the view with this id is not a TextView, the assignment
      // throws ClassCastException before the null check runs.
      TextView applyBtn = rootView.findViewById(id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.applySeparator;
      View applySeparator = rootView.findViewById(id);
      if (applySeparator == null) {
        break missingId;
      }

      id = R.id.buttonUse;
      Button buttonUse = rootView.findViewById(id);
      if (buttonUse == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.inputErrorText;
      TextView inputErrorText = rootView.findViewById(id);
      if (inputErrorText == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      // findViewById searches every descendant of rootView, not only direct children, so a view's
      // depth in the layout does not matter.
      ConstraintLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.inputSeparator;
      View inputSeparator = rootView.findViewById(id);
      if (inputSeparator == null) {
        break missingId;
      }

      id = R.id.promoList;
      RecyclerView promoList = rootView.findViewById(id);
      if (promoList == null) {
        break missingId;
      }

      id = R.id.selectPromoText;
      TextView selectPromoText = rootView.findViewById(id);
      if (selectPromoText == null) {
        break missingId;
      }

      id = R.id.textInputPromo;
      EditText textInputPromo = rootView.findViewById(id);
      if (textInputPromo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast happens only after every lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view message.
      return new ActivityPromoCodeBinding((ConstraintLayout) rootView, applyBtn, applySeparator,
          buttonUse, close, inputErrorText, inputLayout, inputSeparator, promoList, selectPromoText,
          textInputPromo, toolbar, view);
    }
    // getResourceName gives the package:type/entry form of the id for the message, and itself
    // throws Resources.NotFoundException if no resource has that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
