/*
 * Wraps the activity_item_types layout with typed references to six views under its root,
 * including a next button and a RecyclerView named typeList. Both inflate overloads end in bind,
 * which looks up the views and stops at the first missing one. Otherwise bind builds the holder
 * through the private constructor, whose final fields keep the found views.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ActivityItemTypesBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final View header;

    public final TextView highlight;

    /**
     * Field names are the layout ids in camel case, so this button is found under R.id.next_btn
     * rather than under an id spelled like the field.
     */
    public final Button nextBtn;

    public final TextView subtitle;

    public final TextView title;

    public final RecyclerView typeList;

    private ActivityItemTypesBinding(ConstraintLayout rootView, View header, TextView highlight, Button nextBtn, TextView subtitle, TextView title, RecyclerView typeList) {
        this.rootView = rootView;
        this.header = header;
        this.highlight = highlight;
        this.nextBtn = nextBtn;
        this.subtitle = subtitle;
        this.title = title;
        this.typeList = typeList;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityItemTypesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and attaches by hand, since inflate with attachToRoot true returns the
     * parent rather than the layout's own root, which bind must receive. parent must be non-null
     * if attachToParent is true.
     */
    public static ActivityItemTypesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_item_types, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches header, highlight, next_btn, subtitle, title and typeList in that order. id is
     * reassigned just before each lookup, so on the first null the throw after the missingId block
     * names that view.
     */
    public static ActivityItemTypesBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.header;
            View header = rootView.findViewById(R.id.header);
            if (header != null) {
                id = R.id.highlight;
                TextView highlight = rootView.findViewById(R.id.highlight);
                if (highlight != null) {
                    id = R.id.next_btn;
                    Button nextBtn = rootView.findViewById(R.id.next_btn);
                    if (nextBtn != null) {
                        id = R.id.subtitle;
                        TextView subtitle = rootView.findViewById(R.id.subtitle);
                        if (subtitle != null) {
                            id = R.id.title;
                            TextView title = rootView.findViewById(R.id.title);
                            if (title != null) {
                                id = R.id.typeList;
                                RecyclerView typeList = rootView.findViewById(R.id.typeList);
                                if (typeList != null) {
                                    // The cast throws ClassCastException if the passed root is not
                                    // a ConstraintLayout, even when all six views are present.
                                    return new ActivityItemTypesBinding((ConstraintLayout) rootView, header, highlight, nextBtn, subtitle, title, typeList);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, with every view present except subtitle, id is R.id.subtitle here and the
        // message carries that id's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
