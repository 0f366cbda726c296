/*
 * Inflates the activity_reward_detail layout and binds twenty of its views, covering a toolbar
 * with a back button, several card views, code and description text, a copy control and a done
 * button. Either inflate overload inflates the layout root and passes it to bind, which looks up
 * the twenty ids in field order and builds the holder only if all are present, otherwise throwing
 * with the first missing id. getRoot returns the root ConstraintLayout, and the holder keeps only
 * these references.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class ActivityRewardDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final CardView backgroundStack;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final TextView cardDescription;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final CardView codeLayout;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final CardView containerCount;

  @NonNull
  public final CardView containerDetail;

  @NonNull
  public final CardView copyButton;

  @NonNull
  public final ConstraintLayout descLayout;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView descTitle;

  @NonNull
  public final TextView termConditionButton;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView titleCopyText;

  /**
   * Unlike the plain View toolbar fields of the other bindings, this one is typed
   * ConstraintLayout, so the view under R.id.toolbar in this layout has to be one.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  private ActivityRewardDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backBtn, @NonNull ImageView backgroundImage,
      @NonNull CardView backgroundStack, @NonNull Button buttonDone,
      @NonNull TextView cardDescription, @NonNull ConstraintLayout cardLayout,
      @NonNull TextView cardTitle, @NonNull CardView codeLayout, @NonNull TextView codeText,
      @NonNull CardView containerCount, @NonNull CardView containerDetail,
      @NonNull CardView copyButton, @NonNull ConstraintLayout descLayout,
      @NonNull TextView descText, @NonNull TextView descTitle, @NonNull TextView termConditionButton,
      @NonNull TextView textCount, @NonNull TextView textTitle, @NonNull TextView titleCopyText,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.backgroundImage = backgroundImage;
    this.backgroundStack = backgroundStack;
    this.buttonDone = buttonDone;
    this.cardDescription = cardDescription;
    this.cardLayout = cardLayout;
    this.cardTitle = cardTitle;
    this.codeLayout = codeLayout;
    this.codeText = codeText;
    this.containerCount = containerCount;
    this.containerDetail = containerDetail;
    this.copyButton = copyButton;
    this.descLayout = descLayout;
    this.descText = descText;
    this.descTitle = descTitle;
    this.termConditionButton = termConditionButton;
    this.textCount = textCount;
    this.textTitle = textTitle;
    this.titleCopyText = titleCopyText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the XML root's layout_ attributes are not applied and the returned root is
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from parent
    // while still returning the layout root, which bind searches; a true flag with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_reward_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups stop at the first miss; with twenty ids, a layout missing only backBtn fails on the
    // first check, and the other nineteen are never searched.
    missingId: {
      id = R.id.backBtn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.backgroundStack;
      // CardView comes from androidx.cardview; the assignment casts the found view, so a different
      // class under backgroundStack throws ClassCastException before this null check.
      CardView backgroundStack = rootView.findViewById(id);
      if (backgroundStack == null) {
        break missingId;
      }

      id = R.id.buttonDone;
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.cardDescription;
      TextView cardDescription = rootView.findViewById(id);
      if (cardDescription == null) {
        break missingId;
      }

      id = R.id.cardLayout;
      ConstraintLayout cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.codeLayout;
      CardView codeLayout = rootView.findViewById(id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.codeText;
      TextView codeText = rootView.findViewById(id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.containerCount;
      CardView containerCount = rootView.findViewById(id);
      if (containerCount == null) {
        break missingId;
      }

      id = R.id.containerDetail;
      CardView containerDetail = rootView.findViewById(id);
      if (containerDetail == null) {
        break missingId;
      }

      // The id copy_button is snake_case while its field is copyButton; every other id here
      // matches its field name.
      id = R.id.copy_button;
      CardView copyButton = rootView.findViewById(id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.descLayout;
      ConstraintLayout descLayout = rootView.findViewById(id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.descText;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.descTitle;
      TextView descTitle = rootView.findViewById(id);
      if (descTitle == null) {
        break missingId;
      }

      id = R.id.termConditionButton;
      TextView termConditionButton = rootView.findViewById(id);
      if (termConditionButton == null) {
        break missingId;
      }

      id = R.id.textCount;
      TextView textCount = rootView.findViewById(id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.titleCopyText;
      TextView titleCopyText = rootView.findViewById(id);
      if (titleCopyText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Because toolbar is typed ConstraintLayout, a view of any other class under this id throws
      // ClassCastException here rather than reaching the null check.
      ConstraintLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all twenty lookups, so a root of another class throws
      // ClassCastException instead of the missing-view message.
      return new ActivityRewardDetailBinding((ConstraintLayout) rootView, backBtn, backgroundImage,
          backgroundStack, buttonDone, cardDescription, cardLayout, cardTitle, codeLayout, codeText,
          containerCount, containerDetail, copyButton, descLayout, descText, descTitle,
          termConditionButton, textCount, textTitle, titleCopyText, toolbar);
    }
    // Example: a layout without R.id.codeLayout gives "Missing required view with ID:
    // <package>:id/code_layout", and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor the inflate overloads declare it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
