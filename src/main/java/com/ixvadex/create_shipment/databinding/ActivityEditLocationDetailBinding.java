/*
 * Wraps the activity_edit_location_detail layout so callers get typed references to thirteen views
 * found under its root instead of calling findViewById themselves. A caller either inflates the
 * layout through one of the inflate overloads or passes an already inflated root to bind. Both
 * paths end in bind, which looks up every required view and builds the holder through the private
 * constructor. The fields are final once bind succeeds, so the binding returns the same view
 * objects for as long as it is held, and getRoot hands back the root to pass to setContentView or
 * a parent.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;

public final class ActivityEditLocationDetailBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot; its static type is ConstraintLayout because
     * bind casts the view it is given to that type.
     */
    private final ConstraintLayout rootView;

    public final Button buttonDone;
    public final RelativeLayout buttonEditContact;
    public final ConstraintLayout buttonEditLocation;

    public final ImageView icon;
    public final EditText textInputLocationNote;

    public final TextView textLocationAddress;
    public final TextView textLocationTitle;
    public final TextView textName;

    public final TextView textPhone;
    public final TextView textTitle;

    /**
     * toolbar, view and view2 are typed as plain View, so a caller must cast them before using any
     * subclass methods.
     */
    public final View toolbar;
    public final View view;

    public final View view2;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null before calling it.
     */
    private ActivityEditLocationDetailBinding(ConstraintLayout rootView, Button buttonDone, RelativeLayout buttonEditContact, ConstraintLayout buttonEditLocation, ImageView icon, EditText textInputLocationNote, TextView textLocationAddress, TextView textLocationTitle, TextView textName, TextView textPhone, TextView textTitle, View toolbar, View view, View view2) {
        this.rootView = rootView;
        this.buttonDone = buttonDone;
        this.buttonEditContact = buttonEditContact;
        this.buttonEditLocation = buttonEditLocation;
        this.icon = icon;
        this.textInputLocationNote = textInputLocationNote;
        this.textLocationAddress = textLocationAddress;
        this.textLocationTitle = textLocationTitle;
        this.textName = textName;
        this.textPhone = textPhone;
        this.textTitle = textTitle;
        this.toolbar = toolbar;
        this.view = view;
        this.view2 = view2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflate(inflater, null, false): with no parent the root is attached nowhere
     * and gets no layout params from a parent.
     */
    public static ActivityEditLocationDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated detached because LayoutInflater.inflate returns the parent,
     * not the layout's own root, when it attaches. Attaching by hand afterwards keeps root as the
     * top view that bind must cast, while parent still supplies layout params. When attachToParent
     * is true, parent must be non-null because addView is called on it.
     */
    public static ActivityEditLocationDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_edit_location_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view under rootView in a fixed order, alphabetical by id, from
     * buttonDone to view2. Before each lookup id is set to the id about to be searched. When a
     * lookup returns null, control falls out of the nested ifs and the missingId block and reaches
     * the throw with that id still stored. Only the first missing view is reported, even if
     * several are absent.
     */
    public static ActivityEditLocationDetailBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.buttonDone;
            Button buttonDone = rootView.findViewById(R.id.buttonDone);
            if (buttonDone != null) {
                id = R.id.buttonEditContact;
                RelativeLayout buttonEditContact = rootView.findViewById(R.id.buttonEditContact);
                if (buttonEditContact != null) {
                    id = R.id.buttonEditLocation;
                    ConstraintLayout buttonEditLocation = rootView.findViewById(R.id.buttonEditLocation);
                    if (buttonEditLocation != null) {
                        id = R.id.icon;
                        ImageView icon = rootView.findViewById(R.id.icon);
                        if (icon != null) {
                            id = R.id.textInputLocationNote;
                            EditText textInputLocationNote = rootView.findViewById(R.id.textInputLocationNote);
                            if (textInputLocationNote != null) {
                                id = R.id.textLocationAddress;
                                TextView textLocationAddress = rootView.findViewById(R.id.textLocationAddress);
                                if (textLocationAddress != null) {
                                    id = R.id.textLocationTitle;
                                    TextView textLocationTitle = rootView.findViewById(R.id.textLocationTitle);
                                    if (textLocationTitle != null) {
                                        id = R.id.textName;
                                        TextView textName = rootView.findViewById(R.id.textName);
                                        if (textName != null) {
                                            id = R.id.textPhone;
                                            TextView textPhone = rootView.findViewById(R.id.textPhone);
                                            if (textPhone != null) {
                                                id = R.id.textTitle;
                                                TextView textTitle = rootView.findViewById(R.id.textTitle);
                                                if (textTitle != null) {
                                                    id = R.id.toolbar;
                                                    View toolbar = rootView.findViewById(R.id.toolbar);
                                                    if (toolbar != null) {
                                                        id = R.id.view;
                                                        View view = rootView.findViewById(R.id.view);
                                                        if (view != null) {
                                                            id = R.id.view2;
                                                            View view2 = rootView.findViewById(R.id.view2);
                                                            if (view2 != null) {
                                                                // Reached only when all thirteen lookups succeeded;
                                                                // the cast throws ClassCastException if the root of
                                                                // the passed hierarchy is not a ConstraintLayout.
                                                                return new ActivityEditLocationDetailBinding((ConstraintLayout) rootView, buttonDone, buttonEditContact, buttonEditLocation, icon, textInputLocationNote, textLocationAddress, textLocationTitle, textName, textPhone, textTitle, toolbar, view, view2);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. For example, if buttonDone and
        // buttonEditContact are found but buttonEditLocation is not, id holds
        // R.id.buttonEditLocation. The message then ends with that id's full resource name in
        // package:id/buttonEditLocation form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
