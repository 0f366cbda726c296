/*
 * Binds one promo item layout, whose root is a CardView, to six non-null views: the
 * buttonContainer card, copyButton, linkButton, imageHeader and the two texts. inflate inflates
 * R.layout.item_all_promo and hands the root to bind. bind checks the ids in order and throws
 * NullPointerException naming the first missing one.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class ItemAllPromoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A second CardView inside the root card. getRoot returns the root card, not this one.
   */
  @NonNull
  public final CardView buttonContainer;

  @NonNull
  public final Button copyButton;

  @NonNull
  public final ImageView imageHeader;

  @NonNull
  public final Button linkButton;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTitle;

  /**
   * Private. Only bind builds instances, after every view has been found.
   */
  private ItemAllPromoBinding(@NonNull CardView rootView, @NonNull CardView buttonContainer,
      @NonNull Button copyButton, @NonNull ImageView imageHeader, @NonNull Button linkButton,
      @NonNull TextView textDescription, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.copyButton = copyButton;
    this.imageHeader = imageHeader;
    this.linkButton = linkButton;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAllPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the root that parent's layout params
    // without adding it, for parents that add their children themselves. Passing true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.item_all_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllPromoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids mix snake case (button_container, link_button) and camel case (copyButton), while
      // every field name is camel case.
      id = R.id.button_container;
      CardView buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.copyButton;
      Button copyButton = rootView.findViewById(id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.imageHeader;
      ImageView imageHeader = rootView.findViewById(id);
      if (imageHeader == null) {
        break missingId;
      }

      id = R.id.link_button;
      Button linkButton = rootView.findViewById(id);
      if (linkButton == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = rootView.findViewById(id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      // Runs after all six lookups succeed. The CardView cast then fails with ClassCastException
      // if the root is of another type.
      return new ItemAllPromoBinding((CardView) rootView, buttonContainer, copyButton, imageHeader,
          linkButton, textDescription, textTitle);
    }
    // If button_container, copyButton and imageHeader are found but link_button is not, id is
    // R.id.link_button and the message names it. The two text views are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
