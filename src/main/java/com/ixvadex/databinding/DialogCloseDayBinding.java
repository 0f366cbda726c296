/*
 * Binds R.layout.dialog_close_day, a ConstraintLayout root holding a nested ConstraintLayout, a
 * CardView, an ImageButton, a Button, an ImageView and two TextViews. inflate inflates the layout
 * detached, adds it to parent if asked, and hands it to bind. bind resolves the seven children in
 * turn and stops at the first one missing. Ids come from two R classes, com.ixvadex.R and
 * io.hansel.R, which bind mixes in one sequence.
 */
package com.ixvadex.databinding;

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

import com.ixvadex.R;

public final class DialogCloseDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final CardView buttonBackLayout;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView title;

  private DialogCloseDayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull ImageButton buttonBack, @NonNull CardView buttonBackLayout,
      @NonNull Button buttonDone, @NonNull ImageView image, @NonNull ConstraintLayout mainLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.buttonBack = buttonBack;
    this.buttonBackLayout = buttonBackLayout;
    this.buttonDone = buttonDone;
    this.image = image;
    this.mainLayout = mainLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCloseDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCloseDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root. When given,
    // parent only supplies layout params, and addView below needs it to be non-null.
    View root = inflater.inflate(R.layout.dialog_close_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCloseDayBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being searched, so a break leaves it set to the missing one, which the
    // message below turns into a name. Example: if buttonDone is absent, body, buttonBack and
    // buttonBackLayout pass, and the error names buttonDone.
    missingId: {
      id = R.id.body;
      TextView body = (TextView) rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      ImageButton buttonBack = (ImageButton) rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonBackLayout;
      CardView buttonBackLayout = (CardView) rootView.findViewById(id);
      if (buttonBackLayout == null) {
        break missingId;
      }

      id = R.id.buttonDone;
      Button buttonDone = (Button) rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      // This id constant comes from io.hansel.R, not com.ixvadex.R. The lookup succeeds only while
      // that constant equals the id the layout gives the image view.
      id = io.hansel.R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      ConstraintLayout mainLayout = (ConstraintLayout) rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      // title is looked up through io.hansel.R in the same way as image above.
      id = io.hansel.R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DialogCloseDayBinding((ConstraintLayout) rootView, body, buttonBack,
          buttonBackLayout, buttonDone, image, mainLayout, title);
    }
    // The name is resolved through the root's Resources. For the io.hansel ids, the message shows
    // whatever name the resource table holds for that int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
