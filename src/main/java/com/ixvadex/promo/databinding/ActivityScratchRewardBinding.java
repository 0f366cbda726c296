/*
 * Binds the scratch-reward screen's layout to typed, non-null view fields so callers reach each
 * view without their own lookups. A caller either calls inflate, which inflates
 * R.layout.activity_scratch_reward and passes the root to bind, or calls bind directly on a view
 * tree it already has. bind looks up all fifteen child ids in a fixed order. It either builds the
 * object with every view found or throws on the first missing id, so a constructed instance never
 * holds a null view.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.ixvadex.promo.R;

public final class ActivityScratchRewardBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind receives it as a plain View and casts it, so
   * a root of another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView cardCode;

  @NonNull
  public final ImageView cardCopyIcon;

  @NonNull
  public final TextView cardDescription;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final CardView containerCode;

  @NonNull
  public final CardView containerDetail;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ConstraintLayout scratchLayout;

  /**
   * Typed as the library's ScratchView, so a view of another class at this id fails with
   * ClassCastException in bind rather than being reported as missing.
   */
  @NonNull
  public final ScratchView scratchView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleHeader;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout toolbar;

  private ActivityScratchRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backBtn, @NonNull ImageView backgroundImage,
      @NonNull TextView cardCode, @NonNull ImageView cardCopyIcon,
      @NonNull TextView cardDescription, @NonNull TextView cardTitle,
      @NonNull CardView containerCode, @NonNull CardView containerDetail,
      @NonNull TextView descText, @NonNull ConstraintLayout scratchLayout,
      @NonNull ScratchView scratchView, @NonNull ScrollView scrollView,
      @NonNull TextView titleHeader, @NonNull TextView titleText,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.backgroundImage = backgroundImage;
    this.cardCode = cardCode;
    this.cardCopyIcon = cardCopyIcon;
    this.cardDescription = cardDescription;
    this.cardTitle = cardTitle;
    this.containerCode = containerCode;
    this.containerDetail = containerDetail;
    this.descText = descText;
    this.scratchLayout = scratchLayout;
    this.scratchView = scratchView;
    this.scrollView = scrollView;
    this.titleHeader = titleHeader;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_* attributes from the XML are not applied and
   * nothing is attached.
   */
  @NonNull
  public static ActivityScratchRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScratchRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root itself rather than the
    // parent, which is what bind needs. The parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_scratch_reward, parent, false);
    // If attachToParent is true with a null parent, addView throws NullPointerException, so
    // callers must pass a parent whenever they ask for attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScratchRewardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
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

      id = R.id.cardCode;
      TextView cardCode = rootView.findViewById(id);
      if (cardCode == null) {
        break missingId;
      }

      id = R.id.cardCopyIcon;
      ImageView cardCopyIcon = rootView.findViewById(id);
      if (cardCopyIcon == null) {
        break missingId;
      }

      id = R.id.cardDescription;
      TextView cardDescription = rootView.findViewById(id);
      if (cardDescription == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.containerCode;
      CardView containerCode = rootView.findViewById(id);
      if (containerCode == null) {
        break missingId;
      }

      id = R.id.containerDetail;
      CardView containerDetail = rootView.findViewById(id);
      if (containerDetail == null) {
        break missingId;
      }

      id = R.id.descText;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.scratchLayout;
      ConstraintLayout scratchLayout = rootView.findViewById(id);
      if (scratchLayout == null) {
        break missingId;
      }

      id = R.id.scratchView;
      ScratchView scratchView = rootView.findViewById(id);
      if (scratchView == null) {
        break missingId;
      }

      // This id comes from the ScratchView library's R class rather than the app's, yet it is
      // looked up and reported like the others.
      id = com.anupkumarpanwar.scratchview.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleHeader;
      TextView titleHeader = rootView.findViewById(id);
      if (titleHeader == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The root cast comes last, so a missing
      // child is reported before a wrong root type would surface.
      return new ActivityScratchRewardBinding((ConstraintLayout) rootView, backBtn, backgroundImage,
          cardCode, cardCopyIcon, cardDescription, cardTitle, containerCode, containerDetail,
          descText, scratchLayout, scratchView, scrollView, titleHeader, titleText, toolbar);
    }
    // Only reached through a break, so id holds the first missing view's id in lookup order. For
    // example, if backBtn is found but backgroundImage is not, id is R.id.backgroundImage and its
    // full resource name, in the form package:id/entry, ends the message. Views after the first
    // missing one are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
