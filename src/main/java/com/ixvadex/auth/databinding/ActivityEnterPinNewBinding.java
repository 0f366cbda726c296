/*
 * Inflates the activity_enter_pin_new layout and binds thirty required views into public final
 * fields, including ten digit keys and two groups of six pin views. Both inflate overloads
 * delegate to bind. bind searches the root for each id in a fixed order and returns a populated
 * binding or throws on the first missing view. No state exists beyond these references, which the
 * constructor sets once.
 */
package com.ixvadex.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.ixvadex.auth.R;

/**
 * Built only through bind, so a constructed instance never has a null field.
 */
public final class ActivityEnterPinNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * button0 to button9 are bound as TextView, so any TextView subclass under these ids satisfies
   * bind. A Button also fits, since Button extends TextView.
   */
  @NonNull
  public final TextView button0;

  @NonNull
  public final TextView button1;

  @NonNull
  public final TextView button2;

  @NonNull
  public final TextView button3;

  @NonNull
  public final TextView button4;

  @NonNull
  public final TextView button5;

  @NonNull
  public final TextView button6;

  @NonNull
  public final TextView button7;

  @NonNull
  public final TextView button8;

  @NonNull
  public final TextView button9;

  /**
   * Typed as ImageButton, so bind throws ClassCastException if a view of another type sits under
   * this id.
   */
  @NonNull
  public final ImageButton buttonBackspace;

  @NonNull
  public final TextView buttonForgot;

  /**
   * Bound as ImageView, so any ImageView subclass under this id is accepted, including an
   * ImageButton.
   */
  @NonNull
  public final ImageView buttonShowPin;

  /**
   * A FlexboxLayout from the com.google.android.flexbox library. The layout must declare that
   * class or a subclass under this id.
   */
  @NonNull
  public final FlexboxLayout layoutKey;

  /**
   * A ViewFlipper shows one child at a time. Which children it holds is decided by the layout, not
   * by this class.
   */
  @NonNull
  public final ViewFlipper layoutPin;

  /**
   * pin1 to pin6 are held as plain View, so bind accepts any view type under these ids. Callers
   * must cast them for type-specific calls.
   */
  @NonNull
  public final View pin1;

  @NonNull
  public final View pin2;

  @NonNull
  public final View pin3;

  @NonNull
  public final View pin4;

  @NonNull
  public final View pin5;

  @NonNull
  public final View pin6;

  /**
   * pinShow1 to pinShow6 are TextViews under six ids separate from pin1 to pin6. Both sets are
   * required, so a layout with only one set fails bind.
   */
  @NonNull
  public final TextView pinShow1;

  @NonNull
  public final TextView pinShow2;

  @NonNull
  public final TextView pinShow3;

  @NonNull
  public final TextView pinShow4;

  @NonNull
  public final TextView pinShow5;

  @NonNull
  public final TextView pinShow6;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textTitle;

  /**
   * A plain View here, so toolbar-specific methods need a cast.
   */
  @NonNull
  public final View toolbar;

  /**
   * Takes thirty-one parameters: the root first, then the fields in declaration order. bind passes
   * them by position, so any reordering here must be matched in bind's constructor call.
   */
  private ActivityEnterPinNewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView button0,
      @NonNull TextView button1, @NonNull TextView button2, @NonNull TextView button3,
      @NonNull TextView button4, @NonNull TextView button5, @NonNull TextView button6,
      @NonNull TextView button7, @NonNull TextView button8, @NonNull TextView button9,
      @NonNull ImageButton buttonBackspace, @NonNull TextView buttonForgot,
      @NonNull ImageView buttonShowPin, @NonNull FlexboxLayout layoutKey,
      @NonNull ViewFlipper layoutPin, @NonNull View pin1, @NonNull View pin2, @NonNull View pin3,
      @NonNull View pin4, @NonNull View pin5, @NonNull View pin6, @NonNull TextView pinShow1,
      @NonNull TextView pinShow2, @NonNull TextView pinShow3, @NonNull TextView pinShow4,
      @NonNull TextView pinShow5, @NonNull TextView pinShow6, @NonNull TextView textError,
      @NonNull TextView textTitle, @NonNull View toolbar) {
    this.rootView = rootView;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonBackspace = buttonBackspace;
    this.buttonForgot = buttonForgot;
    this.buttonShowPin = buttonShowPin;
    this.layoutKey = layoutKey;
    this.layoutPin = layoutPin;
    this.pin1 = pin1;
    this.pin2 = pin2;
    this.pin3 = pin3;
    this.pin4 = pin4;
    this.pin5 = pin5;
    this.pin6 = pin6;
    this.pinShow1 = pinShow1;
    this.pinShow2 = pinShow2;
    this.pinShow3 = pinShow3;
    this.pinShow4 = pinShow4;
    this.pinShow5 = pinShow5;
    this.pinShow6 = pinShow6;
    this.textError = textError;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root held since construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false). There is no parent and nothing is attached.
   */
  @NonNull
  public static ActivityEnterPinNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Otherwise addView is called on null and
   * throws NullPointerException. Inflating with attach false and adding afterwards still lets a
   * non-null parent shape the root's layout params.
   */
  @NonNull
  public static ActivityEnterPinNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_enter_pin_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a failed bind leaves the inflated root attached to parent.
    return bind(root);
  }

  /**
   * Fails on the first missing id in field order, starting with button0. For example, a layout
   * lacking both pin4 and textError reports only pin4's name, because pin4 is checked first.
   */
  @NonNull
  public static ActivityEnterPinNewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Breaking out of this labeled block jumps to the error path, with id still set to the failed
    // lookup.
    missingId: {
      id = 2114256904;
      // A view found here that is not a TextView throws ClassCastException at this assignment,
      // because findViewById casts to the declared type.
      TextView button0 = rootView.findViewById(id);
      if (button0 == null) {
        break missingId;
      }

      id = 2114256905;
      TextView button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = 2114256906;
      TextView button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = 2114256907;
      TextView button3 = rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = 2114256908;
      TextView button4 = rootView.findViewById(id);
      if (button4 == null) {
        break missingId;
      }

      id = 2114256909;
      TextView button5 = rootView.findViewById(id);
      if (button5 == null) {
        break missingId;
      }

      id = 2114256910;
      TextView button6 = rootView.findViewById(id);
      if (button6 == null) {
        break missingId;
      }

      id = 2114256911;
      TextView button7 = rootView.findViewById(id);
      if (button7 == null) {
        break missingId;
      }

      id = 2114256912;
      TextView button8 = rootView.findViewById(id);
      if (button8 == null) {
        break missingId;
      }

      id = 2114256913;
      TextView button9 = rootView.findViewById(id);
      if (button9 == null) {
        break missingId;
      }

      id = 2114256914;
      ImageButton buttonBackspace = rootView.findViewById(id);
      if (buttonBackspace == null) {
        break missingId;
      }

      id = 2114256916;
      TextView buttonForgot = rootView.findViewById(id);
      if (buttonForgot == null) {
        break missingId;
      }

      id = 2114256918;
      ImageView buttonShowPin = rootView.findViewById(id);
      if (buttonShowPin == null) {
        break missingId;
      }

      id = R.id.layoutKey;
      FlexboxLayout layoutKey = rootView.findViewById(id);
      if (layoutKey == null) {
        break missingId;
      }

      id = 2114256976;
      ViewFlipper layoutPin = rootView.findViewById(id);
      if (layoutPin == null) {
        break missingId;
      }

      id = 2114256990;
      View pin1 = rootView.findViewById(id);
      if (pin1 == null) {
        break missingId;
      }

      id = 2114256991;
      View pin2 = rootView.findViewById(id);
      if (pin2 == null) {
        break missingId;
      }

      id = 2114256992;
      View pin3 = rootView.findViewById(id);
      if (pin3 == null) {
        break missingId;
      }

      id = 2114256993;
      View pin4 = rootView.findViewById(id);
      if (pin4 == null) {
        break missingId;
      }

      id = 2114256994;
      View pin5 = rootView.findViewById(id);
      if (pin5 == null) {
        break missingId;
      }

      id = 2114256995;
      View pin6 = rootView.findViewById(id);
      if (pin6 == null) {
        break missingId;
      }

      id = 2114256996;
      TextView pinShow1 = rootView.findViewById(id);
      if (pinShow1 == null) {
        break missingId;
      }

      id = 2114256997;
      TextView pinShow2 = rootView.findViewById(id);
      if (pinShow2 == null) {
        break missingId;
      }

      id = 2114256998;
      TextView pinShow3 = rootView.findViewById(id);
      if (pinShow3 == null) {
        break missingId;
      }

      id = 2114256999;
      TextView pinShow4 = rootView.findViewById(id);
      if (pinShow4 == null) {
        break missingId;
      }

      id = 2114257000;
      TextView pinShow5 = rootView.findViewById(id);
      if (pinShow5 == null) {
        break missingId;
      }

      id = 2114257001;
      TextView pinShow6 = rootView.findViewById(id);
      if (pinShow6 == null) {
        break missingId;
      }

      id = 2114257026;
      TextView textError = rootView.findViewById(id);
      if (textError == null) {
        break missingId;
      }

      id = 2114257028;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      // toolbar is checked last. Getting past it means every earlier lookup returned non-null.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even after all
      // thirty lookups have succeeded.
      return new ActivityEnterPinNewBinding((ConstraintLayout) rootView, button0, button1, button2,
          button3, button4, button5, button6, button7, button8, button9, buttonBackspace,
          buttonForgot, buttonShowPin, layoutKey, layoutPin, pin1, pin2, pin3, pin4, pin5, pin6,
          pinShow1, pinShow2, pinShow3, pinShow4, pinShow5, pinShow6, textError, textTitle, toolbar);
    }
    // Resolves the failed id to its full resource name for the message. getResourceName itself
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
