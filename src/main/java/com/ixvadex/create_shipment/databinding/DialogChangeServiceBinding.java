/*
 * Gives typed access to the five views of the change-service dialog layout: title, message, a
 * RadioGroup of services and OK and cancel text views. inflate builds the layout and calls bind,
 * which looks up each id and throws a NullPointerException naming the first missing one. The
 * constructor runs only when all are found.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class DialogChangeServiceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView okButton;

    /**
     * A RadioGroup holds the id of its checked button; this class only finds it and reads nothing
     * from it.
     */
    @NonNull
    public final RadioGroup serviceGroup;

    @NonNull
    public final TextView title;

    private DialogChangeServiceBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView cancelButton, @NonNull TextView message,
            @NonNull TextView okButton, @NonNull RadioGroup serviceGroup,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.message = message;
        this.okButton = okButton;
        this.serviceGroup = serviceGroup;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChangeServiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChangeServiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the dialog root comes back, not the parent; attaching, if
        // asked, happens next and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_change_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChangeServiceBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Any failed lookup breaks out with id set to it; only a full set reaches the return.
        missingId: {
            // cancelButton and okButton are TextViews, so they are found and cast as TextView, not
            // Button.
            id = R.id.cancelButton;
            TextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = rootView.findViewById(id);
            if (message == null) {
                break missingId;
            }

            id = R.id.okButton;
            TextView okButton = rootView.findViewById(id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.serviceGroup;
            RadioGroup serviceGroup = rootView.findViewById(id);
            if (serviceGroup == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The root is cast last, so a root other than ConstraintLayout fails here with
            // ClassCastException after all child lookups pass.
            return new DialogChangeServiceBinding((ConstraintLayout) rootView, cancelButton,
                    message, okButton, serviceGroup, title);
        }
        // getResourceName turns the failing id into its full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
