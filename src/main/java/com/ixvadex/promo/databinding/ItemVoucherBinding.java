/*
 * Wraps the eighteen child views of the item_voucher layout, under a ConstraintLayout root, in one
 * object with final public fields. inflate creates the view tree and passes it to bind; bind can
 * also be called on a tree inflated elsewhere. bind looks every id up in the same order as the
 * fields are declared, and it builds the binding only after all eighteen are found. Otherwise it
 * throws a NullPointerException naming the first missing id. The instance holds no other state,
 * and getRoot returns the root it was built from.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class ItemVoucherBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * bg, bgColor, spaceDiscTotal and spaceExpiry are plain View fields, so no widget class is
     * checked for them. The other fourteen are TextView or ImageView and are cast at lookup.
     */
    @NonNull
    public final View bg;

    @NonNull
    public final View bgColor;

    /**
     * checkbox is an ImageView, so this field itself carries no checked state.
     */
    @NonNull
    public final ImageView checkbox;

    @NonNull
    public final TextView discLabel;

    @NonNull
    public final TextView discount;

    @NonNull
    public final ImageView icClock;

    @NonNull
    public final ImageView icDisc;

    @NonNull
    public final TextView itemDesc;

    @NonNull
    public final TextView itemExpiry;

    @NonNull
    public final TextView itemName;

    @NonNull
    public final TextView priceNew;

    @NonNull
    public final TextView priceOld;

    @NonNull
    public final TextView ribbon;

    @NonNull
    public final TextView showDetail;

    @NonNull
    public final View spaceDiscTotal;

    @NonNull
    public final View spaceExpiry;

    @NonNull
    public final TextView textDisabled;

    @NonNull
    public final TextView totalLabel;

    /**
     * Parameters arrive in the order bind passes them and are stored unchanged. Adding a view
     * needs a field, a parameter, an assignment and a lookup, with the constructor call kept in
     * matching positional order.
     */
    private ItemVoucherBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
                               @NonNull View bgColor, @NonNull ImageView checkbox,
                               @NonNull TextView discLabel, @NonNull TextView discount,
                               @NonNull ImageView icClock, @NonNull ImageView icDisc,
                               @NonNull TextView itemDesc, @NonNull TextView itemExpiry,
                               @NonNull TextView itemName, @NonNull TextView priceNew,
                               @NonNull TextView priceOld, @NonNull TextView ribbon,
                               @NonNull TextView showDetail, @NonNull View spaceDiscTotal,
                               @NonNull View spaceExpiry, @NonNull TextView textDisabled,
                               @NonNull TextView totalLabel) {
        this.rootView = rootView;
        this.bg = bg;
        this.bgColor = bgColor;
        this.checkbox = checkbox;
        this.discLabel = discLabel;
        this.discount = discount;
        this.icClock = icClock;
        this.icDisc = icDisc;
        this.itemDesc = itemDesc;
        this.itemExpiry = itemExpiry;
        this.itemName = itemName;
        this.priceNew = priceNew;
        this.priceOld = priceOld;
        this.ribbon = ribbon;
        this.showDetail = showDetail;
        this.spaceDiscTotal = spaceDiscTotal;
        this.spaceExpiry = spaceExpiry;
        this.textDisabled = textDisabled;
        this.totalLabel = totalLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVoucherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVoucherBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToRoot) {
        // The inflater is always told not to attach, so the returned view is the layout root.
        // Attaching, if asked for, is done below with addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_voucher, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVoucherBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        // Eighteen lookups guard the return. For example, if only price_old and ribbon are
        // missing, the message names price_old, because it is checked first.
        missingId: {
            id = R.id.bg;
            View bg = rootView.findViewById(id);
            if (bg == null) {
                break missingId;
            }

            // Snake-case ids such as bg_color map to camelCase fields such as bgColor.
            id = R.id.bg_color;
            View bgColor = rootView.findViewById(id);
            if (bgColor == null) {
                break missingId;
            }

            id = R.id.checkbox;
            // The result is cast to ImageView on assignment, so a different widget class under
            // this id throws ClassCastException.
            ImageView checkbox = rootView.findViewById(id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.disc_label;
            TextView discLabel = rootView.findViewById(id);
            if (discLabel == null) {
                break missingId;
            }

            id = R.id.discount;
            TextView discount = rootView.findViewById(id);
            if (discount == null) {
                break missingId;
            }

            id = R.id.ic_clock;
            ImageView icClock = rootView.findViewById(id);
            if (icClock == null) {
                break missingId;
            }

            id = R.id.ic_disc;
            ImageView icDisc = rootView.findViewById(id);
            if (icDisc == null) {
                break missingId;
            }

            id = R.id.item_desc;
            TextView itemDesc = rootView.findViewById(id);
            if (itemDesc == null) {
                break missingId;
            }

            id = R.id.item_expiry;
            TextView itemExpiry = rootView.findViewById(id);
            if (itemExpiry == null) {
                break missingId;
            }

            id = R.id.item_name;
            TextView itemName = rootView.findViewById(id);
            if (itemName == null) {
                break missingId;
            }

            id = R.id.price_new;
            TextView priceNew = rootView.findViewById(id);
            if (priceNew == null) {
                break missingId;
            }

            id = R.id.price_old;
            TextView priceOld = rootView.findViewById(id);
            if (priceOld == null) {
                break missingId;
            }

            id = R.id.ribbon;
            TextView ribbon = rootView.findViewById(id);
            if (ribbon == null) {
                break missingId;
            }

            id = R.id.show_detail;
            TextView showDetail = rootView.findViewById(id);
            if (showDetail == null) {
                break missingId;
            }

            id = R.id.space_disc_total;
            View spaceDiscTotal = rootView.findViewById(id);
            if (spaceDiscTotal == null) {
                break missingId;
            }

            id = R.id.space_expiry;
            View spaceExpiry = rootView.findViewById(id);
            if (spaceExpiry == null) {
                break missingId;
            }

            id = R.id.text_disabled;
            TextView textDisabled = rootView.findViewById(id);
            if (textDisabled == null) {
                break missingId;
            }

            id = R.id.total_label;
            TextView totalLabel = rootView.findViewById(id);
            if (totalLabel == null) {
                break missingId;
            }

            // Every lookup has succeeded by this point, so all eighteen fields are non-null.
            // rootView must itself be a ConstraintLayout, or this cast throws.
            return new ItemVoucherBinding((ConstraintLayout) rootView, bg, bgColor, checkbox,
                    discLabel, discount, icClock, icDisc, itemDesc, itemExpiry, itemName, priceNew,
                    priceOld, ribbon, showDetail, spaceDiscTotal, spaceExpiry, textDisabled,
                    totalLabel);
        }
        // getResourceName gives the full package:type/name of the failed id, so the message points
        // at the layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
