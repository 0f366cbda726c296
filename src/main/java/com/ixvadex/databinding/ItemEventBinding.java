/*
 * Binds the item_event layout, whose CardView root holds an event image inside a nested card, name
 * and type texts, and date and location texts inside their own LinearLayouts. inflate inflates the
 * layout and passes the root to bind. bind resolves nine children by id in field order, reuses the
 * root as eventCard, and throws on the first child it cannot find. The binding's public final
 * fields and getRoot then give callers typed access to each view.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;

public final class ItemEventBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final CardView eventCard;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final ImageView imgEvent;

  @NonNull
  public final CardView imgView;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView type;

  @NonNull
  public final LinearLayout viewDateEvent;

  @NonNull
  public final LinearLayout viewLocationEvent;

  private ItemEventBinding(@NonNull CardView rootView, @NonNull TextView date,
      @NonNull CardView eventCard, @NonNull TextView eventName, @NonNull ImageView imgEvent,
      @NonNull CardView imgView, @NonNull LinearLayout linearLayout3, @NonNull TextView location,
      @NonNull TextView type, @NonNull LinearLayout viewDateEvent,
      @NonNull LinearLayout viewLocationEvent) {
    this.rootView = rootView;
    this.date = date;
    this.eventCard = eventCard;
    this.eventName = eventName;
    this.imgEvent = imgEvent;
    this.imgView = imgView;
    this.linearLayout3 = linearLayout3;
    this.location = location;
    this.type = type;
    this.viewDateEvent = viewDateEvent;
    this.viewLocationEvent = viewLocationEvent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching, which leaves the card without
    // parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so attaching happens only through addView
    // below, which throws if parent is null.
    View root = inflater.inflate(R.layout.item_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, for the error message.
    int id;
    // Each lookup sets id first, so a break from any step carries that step's id out of the block.
    missingId: {
      id = R.id.date;
      TextView date = (TextView) rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      // eventCard is the root itself and is not looked up, so the binding holds one CardView both
      // as rootView and as eventCard.
      CardView eventCard = (CardView) rootView;

      id = R.id.eventName;
      TextView eventName = (TextView) rootView.findViewById(id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.imgEvent;
      ImageView imgEvent = (ImageView) rootView.findViewById(id);
      if (imgEvent == null) {
        break missingId;
      }

      id = R.id.imgView;
      // imgView is a second CardView, nested in the root and found by id.
      CardView imgView = (CardView) rootView.findViewById(id);
      if (imgView == null) {
        break missingId;
      }

      // linearLayout3 is required like every other child, so the layout must still carry this id.
      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = (LinearLayout) rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = (TextView) rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = (TextView) rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      // viewDateEvent and viewLocationEvent are LinearLayouts that group the date and location
      // rows. Each cast throws ClassCastException if the layout uses another type.
      id = R.id.viewDateEvent;
      LinearLayout viewDateEvent = (LinearLayout) rootView.findViewById(id);
      if (viewDateEvent == null) {
        break missingId;
      }

      id = R.id.viewLocationEvent;
      LinearLayout viewLocationEvent = (LinearLayout) rootView.findViewById(id);
      if (viewLocationEvent == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters, since several share the types
      // TextView, CardView and LinearLayout and a swap would still compile.
      return new ItemEventBinding((CardView) rootView, date, eventCard, eventName, imgEvent, imgView,
          linearLayout3, location, type, viewDateEvent, viewLocationEvent);
    }
    // Reached only after a break, so the message names the one view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
