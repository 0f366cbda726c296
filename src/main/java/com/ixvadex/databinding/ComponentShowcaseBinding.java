/*
 * Gives typed access to the children of R.layout.component_showcase: a Showcase view, a
 * LottieAnimationView, a plain View, two TextView buttons and two TextViews under a RelativeLayout
 * root. Callers either call inflate, which builds the layout and passes its root to bind, or call
 * bind on a view tree they already have. bind looks up each child once, in field order. The object
 * then holds only these final references and keeps no other state.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvadex.R;
import com.ixvadex.component.Showcase;

public final class ComponentShowcaseBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. It is the same view given to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View blockView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final LottieAnimationView highlightAnimation;

  @NonNull
  public final Showcase showcase;

  @NonNull
  public final TextView textShowcaseMessage;

  @NonNull
  public final TextView textShowcaseTitle;

  private ComponentShowcaseBinding(@NonNull RelativeLayout rootView, @NonNull View blockView,
      @NonNull TextView btnNext, @NonNull TextView btnSkip,
      @NonNull LottieAnimationView highlightAnimation, @NonNull Showcase showcase,
      @NonNull TextView textShowcaseMessage, @NonNull TextView textShowcaseTitle) {
    this.rootView = rootView;
    this.blockView = blockView;
    this.btnNext = btnNext;
    this.btnSkip = btnSkip;
    this.highlightAnimation = highlightAnimation;
    this.showcase = showcase;
    this.textShowcaseMessage = textShowcaseMessage;
    this.textShowcaseTitle = textShowcaseTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentShowcaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container for the root's layout_ attributes, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentShowcaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the layout's own root rather than
    // parent. A non-null parent still supplies layout params for it. Attaching is done by hand
    // below, so when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.component_showcase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentShowcaseBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing
    // view. Example: if blockView and btnNext are found but btnSkip is not, the block exits with
    // id = R.id.btnSkip, and the message below carries btnSkip's resource name.
    missingId: {
      id = R.id.blockView;
      View blockView = rootView.findViewById(id);
      if (blockView == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = (TextView) rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      TextView btnSkip = (TextView) rootView.findViewById(id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.highlightAnimation;
      LottieAnimationView highlightAnimation = (LottieAnimationView) rootView.findViewById(id);
      if (highlightAnimation == null) {
        break missingId;
      }

      id = R.id.showcase;
      Showcase showcase = (Showcase) rootView.findViewById(id);
      if (showcase == null) {
        break missingId;
      }

      id = R.id.textShowcaseMessage;
      TextView textShowcaseMessage = (TextView) rootView.findViewById(id);
      if (textShowcaseMessage == null) {
        break missingId;
      }

      id = R.id.textShowcaseTitle;
      TextView textShowcaseTitle = (TextView) rootView.findViewById(id);
      if (textShowcaseTitle == null) {
        break missingId;
      }

      // Reached only when all seven children were found. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ComponentShowcaseBinding((RelativeLayout) rootView, blockView, btnNext, btnSkip,
          highlightAnimation, showcase, textShowcaseMessage, textShowcaseTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
