/*
 * Binds R.layout.custom_keypad: a LinearLayout root with four LinearLayout rows, eleven TextView
 * keys (key0 to key9 and key000) and one IconView, keyRemove. inflate inflates the layout and
 * passes the root to bind, which finds all sixteen children and builds the binding. Callers then
 * use the public fields. No state beyond these final references is kept.
 */
package com.ixvadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.R;
import com.ixvadex.keypad.view.IconView;

public final class CustomKeypadBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView key0;

  @NonNull
  public final TextView key000;

  @NonNull
  public final TextView key1;

  @NonNull
  public final TextView key2;

  @NonNull
  public final TextView key3;

  @NonNull
  public final TextView key4;

  @NonNull
  public final TextView key5;

  @NonNull
  public final TextView key6;

  @NonNull
  public final TextView key7;

  @NonNull
  public final TextView key8;

  @NonNull
  public final TextView key9;

  @NonNull
  public final IconView keyRemove;

  /**
   * The row containers are bound as well as the keys, so a layout that drops any of the four rows
   * fails in bind even if every key remains.
   */
  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final LinearLayout row3;

  @NonNull
  public final LinearLayout row4;

  private CustomKeypadBinding(@NonNull LinearLayout rootView, @NonNull TextView key0,
      @NonNull TextView key000, @NonNull TextView key1, @NonNull TextView key2,
      @NonNull TextView key3, @NonNull TextView key4, @NonNull TextView key5, @NonNull TextView key6,
      @NonNull TextView key7, @NonNull TextView key8, @NonNull TextView key9,
      @NonNull IconView keyRemove, @NonNull LinearLayout row1, @NonNull LinearLayout row2,
      @NonNull LinearLayout row3, @NonNull LinearLayout row4) {
    this.rootView = rootView;
    this.key0 = key0;
    this.key000 = key000;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.keyRemove = keyRemove;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the keypad root itself comes back. If attachToParent is
    // true, the root is added to parent here, and parent must then be non-null.
    View root = inflater.inflate(R.layout.custom_keypad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomKeypadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor-argument order: the keys first, then keyRemove, then the rows. id
    // is updated before each search, so on a break it names the first child that findViewById
    // could not find in the root's subtree.
    missingId: {
      id = R.id.key0;
      // Each cast throws ClassCastException if a view with this id exists but has a different
      // type. Only a view that is absent reaches the NullPointerException below.
      TextView key0 = (TextView) rootView.findViewById(id);
      if (key0 == null) {
        break missingId;
      }

      id = R.id.key000;
      TextView key000 = (TextView) rootView.findViewById(id);
      if (key000 == null) {
        break missingId;
      }

      id = R.id.key1;
      TextView key1 = (TextView) rootView.findViewById(id);
      if (key1 == null) {
        break missingId;
      }

      id = R.id.key2;
      TextView key2 = (TextView) rootView.findViewById(id);
      if (key2 == null) {
        break missingId;
      }

      id = R.id.key3;
      TextView key3 = (TextView) rootView.findViewById(id);
      if (key3 == null) {
        break missingId;
      }

      id = R.id.key4;
      TextView key4 = (TextView) rootView.findViewById(id);
      if (key4 == null) {
        break missingId;
      }

      id = R.id.key5;
      TextView key5 = (TextView) rootView.findViewById(id);
      if (key5 == null) {
        break missingId;
      }

      id = R.id.key6;
      TextView key6 = (TextView) rootView.findViewById(id);
      if (key6 == null) {
        break missingId;
      }

      id = R.id.key7;
      TextView key7 = (TextView) rootView.findViewById(id);
      if (key7 == null) {
        break missingId;
      }

      id = R.id.key8;
      TextView key8 = (TextView) rootView.findViewById(id);
      if (key8 == null) {
        break missingId;
      }

      id = R.id.key9;
      TextView key9 = (TextView) rootView.findViewById(id);
      if (key9 == null) {
        break missingId;
      }

      id = R.id.keyRemove;
      IconView keyRemove = (IconView) rootView.findViewById(id);
      if (keyRemove == null) {
        break missingId;
      }

      id = R.id.row1;
      LinearLayout row1 = (LinearLayout) rootView.findViewById(id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.row2;
      LinearLayout row2 = (LinearLayout) rootView.findViewById(id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.row3;
      LinearLayout row3 = (LinearLayout) rootView.findViewById(id);
      if (row3 == null) {
        break missingId;
      }

      id = R.id.row4;
      LinearLayout row4 = (LinearLayout) rootView.findViewById(id);
      if (row4 == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeeded. The root must be a LinearLayout, or the
      // cast throws.
      return new CustomKeypadBinding((LinearLayout) rootView, key0, key000, key1, key2, key3, key4,
          key5, key6, key7, key8, key9, keyRemove, row1, row2, row3, row4);
    }
    // getResourceName turns the int id into its full package-qualified name. For example, a
    // missing row3 gives a message ending in row3's resource name. If the id has no resource
    // entry, this call throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
