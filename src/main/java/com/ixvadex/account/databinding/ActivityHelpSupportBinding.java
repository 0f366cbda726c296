/*
 * Turns the inflated activity_help_support tree into an object whose final fields point at its
 * required child views, each found once by id. inflate creates the layout and hands the root to
 * bind. bind checks eleven ids in a fixed order and constructs the binding only if every one is
 * found. The first absent id ends the search and is reported in a NullPointerException, so code
 * holding a binding can use any field without a null check.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

/**
 * Instances exist only through bind, because the constructor is private.
 */
public final class ActivityHelpSupportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView helpSupportLanguageSection;

  @NonNull
  public final TextView helpSupportLanguange;

  @NonNull
  public final ImageView helpSupportLanguangeDropdownImageView;

  @NonNull
  public final ConstraintLayout helpSupportMainSection;

  @NonNull
  public final RecyclerView helpSupportRecyclerView;

  @NonNull
  public final EditText helpSupportSearchEditText;

  @NonNull
  public final ConstraintLayout helpSupportSearchSection;

  @NonNull
  public final TextView helpSupportSubtitleTextView;

  @NonNull
  public final TextView helpSupportUsernameTextView;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final View toolbar;

  /**
   * Stores the references that bind found. It performs no checks itself, because bind has already
   * rejected nulls.
   */
  private ActivityHelpSupportBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView helpSupportLanguageSection, @NonNull TextView helpSupportLanguange,
      @NonNull ImageView helpSupportLanguangeDropdownImageView,
      @NonNull ConstraintLayout helpSupportMainSection,
      @NonNull RecyclerView helpSupportRecyclerView, @NonNull EditText helpSupportSearchEditText,
      @NonNull ConstraintLayout helpSupportSearchSection,
      @NonNull TextView helpSupportSubtitleTextView, @NonNull TextView helpSupportUsernameTextView,
      @NonNull ImageView searchIcon, @NonNull View toolbar) {
    this.rootView = rootView;
    this.helpSupportLanguageSection = helpSupportLanguageSection;
    this.helpSupportLanguange = helpSupportLanguange;
    this.helpSupportLanguangeDropdownImageView = helpSupportLanguangeDropdownImageView;
    this.helpSupportMainSection = helpSupportMainSection;
    this.helpSupportRecyclerView = helpSupportRecyclerView;
    this.helpSupportSearchEditText = helpSupportSearchEditText;
    this.helpSupportSearchSection = helpSupportSearchSection;
    this.helpSupportSubtitleTextView = helpSupportSubtitleTextView;
    this.helpSupportUsernameTextView = helpSupportUsernameTextView;
    this.searchIcon = searchIcon;
    this.toolbar = toolbar;
  }

  /**
   * Returns the view given to bind, typed as the ConstraintLayout that bind cast it to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attachment. The caller then places getRoot()
   * itself.
   */
  @NonNull
  public static ActivityHelpSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's root rather than the parent. A supplied
    // parent is still used for the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_help_support, parent, false);
    if (attachToParent) {
      // Attachment happens before bind. If a required id is missing, the root is already in the
      // parent when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpSupportBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the code breaks out with id still set to that view's id. Example:
    // if helpSupportLanguageSection and helpSupportLanguange are found but
    // helpSupportLanguangeDropdownImageView is not, id is
    // R.id.helpSupportLanguangeDropdownImageView and no later id is checked.
    missingId: {
      id = R.id.helpSupportLanguageSection;
      // A view with the right id but a different class fails this cast with ClassCastException,
      // which bypasses the missing-view message.
      CardView helpSupportLanguageSection = (CardView) rootView.findViewById(id);
      if (helpSupportLanguageSection == null) {
        break missingId;
      }

      id = R.id.helpSupportLanguange;
      TextView helpSupportLanguange = (TextView) rootView.findViewById(id);
      if (helpSupportLanguange == null) {
        break missingId;
      }

      id = R.id.helpSupportLanguangeDropdownImageView;
      ImageView helpSupportLanguangeDropdownImageView = (ImageView) rootView.findViewById(id);
      if (helpSupportLanguangeDropdownImageView == null) {
        break missingId;
      }

      id = R.id.helpSupportMainSection;
      ConstraintLayout helpSupportMainSection = (ConstraintLayout) rootView.findViewById(id);
      if (helpSupportMainSection == null) {
        break missingId;
      }

      id = R.id.helpSupportRecyclerView;
      RecyclerView helpSupportRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (helpSupportRecyclerView == null) {
        break missingId;
      }

      id = R.id.helpSupportSearchEditText;
      EditText helpSupportSearchEditText = (EditText) rootView.findViewById(id);
      if (helpSupportSearchEditText == null) {
        break missingId;
      }

      id = R.id.helpSupportSearchSection;
      ConstraintLayout helpSupportSearchSection = (ConstraintLayout) rootView.findViewById(id);
      if (helpSupportSearchSection == null) {
        break missingId;
      }

      id = R.id.helpSupportSubtitleTextView;
      TextView helpSupportSubtitleTextView = (TextView) rootView.findViewById(id);
      if (helpSupportSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.helpSupportUsernameTextView;
      TextView helpSupportUsernameTextView = (TextView) rootView.findViewById(id);
      if (helpSupportUsernameTextView == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = (ImageView) rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Only the toolbar lookup is uncast, so it accepts any view type.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The root itself must be a ConstraintLayout
      // for this cast.
      return new ActivityHelpSupportBinding((ConstraintLayout) rootView, helpSupportLanguageSection,
          helpSupportLanguange, helpSupportLanguangeDropdownImageView, helpSupportMainSection,
          helpSupportRecyclerView, helpSupportSearchEditText, helpSupportSearchSection,
          helpSupportSubtitleTextView, helpSupportUsernameTextView, searchIcon, toolbar);
    }
    // getResourceName turns the numeric id into its full name, so the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
