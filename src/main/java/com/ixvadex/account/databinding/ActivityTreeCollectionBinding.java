/*
 * Holds typed references to the activity_tree_collection layout's views: back button, header
 * container, scroll view, title and total and description texts, the toolbar, a top view and the
 * tree collection list. inflate inflates the layout and hands the root to bind, which looks up the
 * nine children in declaration order under the ConstraintLayout root. bind builds the binding only
 * when every lookup succeeds; otherwise it throws a NullPointerException naming the first missing
 * id. The references are final, so a binding always points at the tree it was made from.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class ActivityTreeCollectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton backBtn;

    @NonNull
    public final ConstraintLayout headerContainer;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView titleText;

    /**
     * Typed as ConstraintLayout here, unlike the plain View toolbar in
     * ActivitySavedAddressBinding; a toolbar view of another class makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout toolbar;

    /**
     * Plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View topView;

    @NonNull
    public final TextView totalTreeText;

    @NonNull
    public final RecyclerView treeCollectionList;

    @NonNull
    public final TextView treeDesc;

    /**
     * Private, so every instance comes from bind and holds nine non-null children.
     */
    private ActivityTreeCollectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton backBtn, @NonNull ConstraintLayout headerContainer,
            @NonNull NestedScrollView scrollView, @NonNull TextView titleText,
            @NonNull ConstraintLayout toolbar, @NonNull View topView,
            @NonNull TextView totalTreeText, @NonNull RecyclerView treeCollectionList,
            @NonNull TextView treeDesc) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.headerContainer = headerContainer;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.topView = topView;
        this.totalTreeText = totalTreeText;
        this.treeCollectionList = treeCollectionList;
        this.treeDesc = treeDesc;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTreeCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTreeCollectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so inflate returns the layout root rather than the parent;
        // the parent only supplies layout params.
        View root = inflater.inflate(R.layout.activity_tree_collection, parent, false);
        // When true, parent must be non-null or addView throws NullPointerException; bind then
        // runs with the root already attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTreeCollectionBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // The order of lookups decides which id is reported. Example: if backBtn and
        // headerContainer exist but scrollView and treeDesc do not, the third lookup sets id to
        // R.id.scrollView and breaks, so the message names scrollView and treeDesc is never
        // checked.
        missingId: {
            id = R.id.backBtn;
            // findViewById searches the whole subtree of rootView; a matching view of another
            // class throws ClassCastException on this assignment.
            ImageButton backBtn = rootView.findViewById(id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.headerContainer;
            ConstraintLayout headerContainer = rootView.findViewById(id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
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

            id = R.id.topView;
            View topView = rootView.findViewById(id);
            if (topView == null) {
                break missingId;
            }

            id = R.id.totalTreeText;
            TextView totalTreeText = rootView.findViewById(id);
            if (totalTreeText == null) {
                break missingId;
            }

            id = R.id.treeCollectionList;
            RecyclerView treeCollectionList = rootView.findViewById(id);
            if (treeCollectionList == null) {
                break missingId;
            }

            id = R.id.treeDesc;
            TextView treeDesc = rootView.findViewById(id);
            if (treeDesc == null) {
                break missingId;
            }

            // Runs only after all nine lookups; a root that is not a ConstraintLayout throws
            // ClassCastException here.
            return new ActivityTreeCollectionBinding((ConstraintLayout) rootView, backBtn,
                    headerContainer, scrollView, titleText, toolbar, topView, totalTreeText,
                    treeCollectionList, treeDesc);
        }
        // getResourceName turns the int id into a package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
