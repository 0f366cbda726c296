/*
 * Binds the layout activity_delete_account_camera, whose root is a CoordinatorLayout, to typed
 * references for a CameraView and its surrounding layouts, an image button and a text view. The
 * inflate methods build the tree and pass its root to bind. bind finds each child by id in a fixed
 * order and throws a NullPointerException naming the first id that is absent.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.otaliastudios.cameraview.CameraView;
import com.ixvadex.account.R;

public final class ActivityDeleteAccountCameraBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final CameraView camera;

  @NonNull
  public final LinearLayout capturePictureSnapshot;

  @NonNull
  public final ImageButton customCameraBackBtn;

  @NonNull
  public final LinearLayout header;

  /**
   * The same object as rootView: bind casts the root once for this field and again for the
   * constructor, so root and getRoot() are interchangeable.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final TextView textView2;

  /**
   * Stores the views as given with no checks, relying on bind to have rejected nulls.
   */
  private ActivityDeleteAccountCameraBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottom, @NonNull CameraView camera,
      @NonNull LinearLayout capturePictureSnapshot, @NonNull ImageButton customCameraBackBtn,
      @NonNull LinearLayout header, @NonNull CoordinatorLayout root, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.camera = camera;
    this.capturePictureSnapshot = capturePictureSnapshot;
    this.customCameraBackBtn = customCameraBackBtn;
    this.header = header;
    this.root = root;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityDeleteAccountCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so the inflated root, not parent, is returned; parent only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.activity_delete_account_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountCameraBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id still holding the failed id, skipping the
    // return.
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.camera;
      CameraView camera = rootView.findViewById(id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.capturePictureSnapshot;
      LinearLayout capturePictureSnapshot = rootView.findViewById(id);
      if (capturePictureSnapshot == null) {
        break missingId;
      }

      id = R.id.customCameraBackBtn;
      ImageButton customCameraBackBtn = rootView.findViewById(id);
      if (customCameraBackBtn == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      // The root is not looked up by id: it is the view passed in, cast here. A root of another
      // type throws ClassCastException before textView2 is checked.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only after all five child lookups succeeded.
      return new ActivityDeleteAccountCameraBinding((CoordinatorLayout) rootView, bottom, camera,
          capturePictureSnapshot, customCameraBackBtn, header, root, textView2);
    }
    // Turns the failed id into its package:type/entry name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
