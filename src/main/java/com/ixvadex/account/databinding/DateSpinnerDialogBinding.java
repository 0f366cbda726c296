/*
 * Gives typed access to the date_spinner_dialog layout's DatePicker, select button and title text
 * under a ConstraintLayout root. inflate inflates the layout and hands the root to bind, which
 * looks up datePicker, selectBtn and title in that order. It builds the binding only when all
 * three are found and otherwise throws a NullPointerException naming the first missing id.
 */
package com.ixvadex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.account.R;

public final class DateSpinnerDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DatePicker datePicker;

    @NonNull
    public final Button selectBtn;

    @NonNull
    public final TextView title;

    private DateSpinnerDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull DatePicker datePicker, @NonNull Button selectBtn, @NonNull TextView title) {
        this.rootView = rootView;
        this.datePicker = datePicker;
        this.selectBtn = selectBtn;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DateSpinnerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DateSpinnerDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attachToRoot stays false so inflate returns
        // the dialog root that bind needs.
        View root = inflater.inflate(R.layout.date_spinner_dialog, parent, false);
        // With attachToParent true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DateSpinnerDialogBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // Example: if datePicker exists but selectBtn and title do not, the second lookup breaks
        // with id set to R.id.selectBtn, so only selectBtn is named and title is never looked up.
        missingId: {
            id = R.id.datePicker;
            DatePicker datePicker = rootView.findViewById(id);
            if (datePicker == null) {
                break missingId;
            }

            id = R.id.selectBtn;
            // A view with this id that is not a Button throws ClassCastException on this
            // assignment instead of being reported as missing.
            Button selectBtn = rootView.findViewById(id);
            if (selectBtn == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new DateSpinnerDialogBinding((ConstraintLayout) rootView, datePicker, selectBtn,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
