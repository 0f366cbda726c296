/*
 * Wraps the activity_extra_packaging layout, giving typed access to a done button, a header view,
 * a RecyclerView list and a title. The inflate overloads inflate the layout and delegate to bind,
 * which resolves all four views or throws. The private constructor stores the views in final
 * fields.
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

public final class ActivityExtraPackagingBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final Button btnDone;

    public final View header;

    public final RecyclerView listExtraPackaging;

    public final TextView title;

    /**
     * Reached only through bind, after each view has been found.
     */
    private ActivityExtraPackagingBinding(ConstraintLayout rootView, Button btnDone, View header, RecyclerView listExtraPackaging, TextView title) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.header = header;
        this.listExtraPackaging = listExtraPackaging;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityExtraPackagingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached because LayoutInflater returns the parent instead of the layout root when
     * it attaches; attaching by hand afterwards keeps root for bind. parent must be non-null when
     * attachToParent is true.
     */
    public static ActivityExtraPackagingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_extra_packaging, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks btnDone, header, listExtraPackaging and title in that order. id is set before each
     * lookup, so the first null leaves the missingId block with the missing view's id still
     * stored.
     */
    public static ActivityExtraPackagingBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btnDone;
            Button btnDone = rootView.findViewById(R.id.btnDone);
            if (btnDone != null) {
                id = R.id.header;
                View header = rootView.findViewById(R.id.header);
                if (header != null) {
                    id = R.id.listExtraPackaging;
                    RecyclerView listExtraPackaging = rootView.findViewById(R.id.listExtraPackaging);
                    if (listExtraPackaging != null) {
                        id = R.id.title;
                        TextView title = rootView.findViewById(R.id.title);
                        if (title != null) {
                            return new ActivityExtraPackagingBinding((ConstraintLayout) rootView, btnDone, header, listExtraPackaging, title);
                        }
                    }
                }
            }
        }
        // For example, if only the RecyclerView is missing, id is R.id.listExtraPackaging when the
        // NullPointerException message is built.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
