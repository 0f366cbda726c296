/*
 * Binds the fragment_additional_coverage layout, rooted in a FrameLayout. It exposes the done and
 * info buttons, the hvs container with its two text views, a DecimalEditText for the item price,
 * and the title texts. bind checks nine ids in sequence and constructs the binding only when all
 * of them resolve. The inflate overloads inflate the layout and delegate to bind. Callers hold the
 * binding while the views live and read the final fields directly.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.component.DecimalEditText;
import com.ixvadex.create_shipment.R;

public final class FragmentAdditionalCoverageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final ImageButton buttonInfoInsurance;

  /**
   * Declared as plain View, so any widget class under this id satisfies bind.
   */
  @NonNull
  public final View header;

  @NonNull
  public final ConstraintLayout hvsLayout;

  @NonNull
  public final TextView hvsText;

  @NonNull
  public final TextView hvsTitle;

  /**
   * Typed as DecimalEditText; bind throws ClassCastException if the layout puts any other class
   * under this id.
   */
  @NonNull
  public final DecimalEditText textInputItemPrice;

  @NonNull
  public final TextView textTitleItemPrice;

  @NonNull
  public final TextView title;

  private FragmentAdditionalCoverageBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonDone, @NonNull ImageButton buttonInfoInsurance,
      @NonNull View header, @NonNull ConstraintLayout hvsLayout, @NonNull TextView hvsText,
      @NonNull TextView hvsTitle, @NonNull DecimalEditText textInputItemPrice,
      @NonNull TextView textTitleItemPrice, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.buttonInfoInsurance = buttonInfoInsurance;
    this.header = header;
    this.hvsLayout = hvsLayout;
    this.hvsText = hvsText;
    this.hvsTitle = hvsTitle;
    this.textInputItemPrice = textInputItemPrice;
    this.textTitleItemPrice = textTitleItemPrice;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdditionalCoverageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the returned root has no container layout params until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdditionalCoverageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params for it; attaching is done by addView
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_additional_coverage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdditionalCoverageBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id holding that view's id. The order matters for
    // diagnosis: if header and title are both gone, header is reported.
    missingId: {
      id = R.id.buttonDone;
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.buttonInfoInsurance;
      ImageButton buttonInfoInsurance = rootView.findViewById(id);
      if (buttonInfoInsurance == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.hvsLayout;
      ConstraintLayout hvsLayout = rootView.findViewById(id);
      if (hvsLayout == null) {
        break missingId;
      }

      id = R.id.hvsText;
      TextView hvsText = rootView.findViewById(id);
      if (hvsText == null) {
        break missingId;
      }

      id = R.id.hvsTitle;
      TextView hvsTitle = rootView.findViewById(id);
      if (hvsTitle == null) {
        break missingId;
      }

      id = R.id.textInputItemPrice;
      // The typed assignment casts the result, so a plain EditText here fails with
      // ClassCastException, not with the missing-id error.
      DecimalEditText textInputItemPrice = rootView.findViewById(id);
      if (textInputItemPrice == null) {
        break missingId;
      }

      id = R.id.textTitleItemPrice;
      TextView textTitleItemPrice = rootView.findViewById(id);
      if (textTitleItemPrice == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all nine lookups succeed.
      return new FragmentAdditionalCoverageBinding((FrameLayout) rootView, buttonDone,
          buttonInfoInsurance, header, hvsLayout, hvsText, hvsTitle, textInputItemPrice,
          textTitleItemPrice, title);
    }
    // Converts the remaining id to its resource name so the NullPointerException states which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
