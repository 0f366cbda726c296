/*
 * Inflates or wraps the terms dialog layout and exposes its title, body, agreement text, five
 * check boxes and agree and cancel buttons as typed, non-null fields. Both inflate overloads
 * inflate R.layout.dialog_tnc and delegate to bind, which also accepts a root inflated elsewhere.
 * bind looks up all ten child IDs in a fixed order and throws a NullPointerException naming the
 * first one absent. The root must be a NestedScrollView, but it is not itself exposed under any
 * field besides getRoot.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class DialogTncBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final Button buttonAgree;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final CheckBox checkbox1;

  @NonNull
  public final CheckBox checkbox2;

  @NonNull
  public final CheckBox checkbox3;

  @NonNull
  public final CheckBox checkbox4;

  @NonNull
  public final CheckBox checkbox5;

  @NonNull
  public final TextView textAgreement;

  @NonNull
  public final TextView title;

  private DialogTncBinding(@NonNull NestedScrollView rootView, @NonNull TextView body,
      @NonNull Button buttonAgree, @NonNull Button buttonCancel, @NonNull CheckBox checkbox1,
      @NonNull CheckBox checkbox2, @NonNull CheckBox checkbox3, @NonNull CheckBox checkbox4,
      @NonNull CheckBox checkbox5, @NonNull TextView textAgreement, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.buttonAgree = buttonAgree;
    this.buttonCancel = buttonCancel;
    this.checkbox1 = checkbox1;
    this.checkbox2 = checkbox2;
    this.checkbox3 = checkbox3;
    this.checkbox4 = checkbox4;
    this.checkbox5 = checkbox5;
    this.textAgreement = textAgreement;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTncBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not turned into layout params, so it
    // is sized only once something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the root. The parent only provides layout
    // params, and attaching is left to addView.
    View root = inflater.inflate(R.layout.dialog_tnc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTncBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The order of checks is body, the two buttons, checkbox1 to checkbox5, textAgreement and
    // title. When several views are missing, only the earliest in this order is reported.
    missingId: {
      id = R.id.body;
      TextView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.buttonAgree;
      Button buttonAgree = rootView.findViewById(id);
      if (buttonAgree == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      // Each check box is bound to its own numbered ID. Reordering or removing one in the layout
      // breaks the lookup, even if the others remain.
      id = R.id.checkbox1;
      CheckBox checkbox1 = rootView.findViewById(id);
      if (checkbox1 == null) {
        break missingId;
      }

      id = R.id.checkbox2;
      CheckBox checkbox2 = rootView.findViewById(id);
      if (checkbox2 == null) {
        break missingId;
      }

      id = R.id.checkbox3;
      CheckBox checkbox3 = rootView.findViewById(id);
      if (checkbox3 == null) {
        break missingId;
      }

      id = R.id.checkbox4;
      CheckBox checkbox4 = rootView.findViewById(id);
      if (checkbox4 == null) {
        break missingId;
      }

      id = R.id.checkbox5;
      CheckBox checkbox5 = rootView.findViewById(id);
      if (checkbox5 == null) {
        break missingId;
      }

      id = R.id.textAgreement;
      TextView textAgreement = rootView.findViewById(id);
      if (textAgreement == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed. A non-NestedScrollView root with
      // every child present fails here with a ClassCastException.
      return new DialogTncBinding((NestedScrollView) rootView, body, buttonAgree, buttonCancel,
          checkbox1, checkbox2, checkbox3, checkbox4, checkbox5, textAgreement, title);
    }
    // Example: if checkbox3 is the first absent view, id is R.id.checkbox3 and the message ends in
    // id/checkbox3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
