/*
 * Gives typed, named access to the views of the shipment summary screen so callers use fields
 * instead of id lookups. An instance comes either from inflate, which builds the layout from
 * resources and passes its root to bind, or from bind on a root that is already inflated. bind
 * looks up each required id under the root in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. The object is built only after every lookup succeeds, and
 * all fields are final and set once in the private constructor.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.create_shipment.R;
import com.ixvadex.create_shipment.component.LocationDetail;

/**
 * Implementing ViewBinding lets code that handles bindings generically reach this screen's root
 * through getRoot without knowing the concrete class.
 */
public final class ActivityShipmentSummaryBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; bind fills it by casting the given root, so
     * the layout's top element has to be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout buttonAdditionalCoverage;

    @NonNull
    public final ImageButton buttonChangePaymentType;

    @NonNull
    public final Button buttonCreateShipment;

    @NonNull
    public final LinearLayout layoutExtraPackaging;

    @NonNull
    public final ConstraintLayout layoutTotalPayment;

    /**
     * LocationDetail is a custom view from this module; the assignment in bind casts whatever sits
     * at this id, so a different class there ends in ClassCastException rather than the
     * missing-view error.
     */
    @NonNull
    public final LocationDetail locationDetail;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final TextView textAdditionalCoverage;

    @NonNull
    public final TextView textAdditionalCoverageCost;

    @NonNull
    public final TextView textAdditionalCoverageCostTitle;

    @NonNull
    public final TextView textBalance;

    @NonNull
    public final TextView textDetail;

    @NonNull
    public final TextView textExtraPackaging;

    @NonNull
    public final TextView textExtraPackagingCost;

    @NonNull
    public final TextView textExtraPackagingCostTitle;

    @NonNull
    public final TextView textFragile;

    @NonNull
    public final TextView textItemType;

    @NonNull
    public final TextView textParcelSize;

    @NonNull
    public final TextView textPromoCodeCost;

    @NonNull
    public final TextView textPromoCodeTitle;

    @NonNull
    public final TextView textShippingCost;

    @NonNull
    public final TextView textShippingCostTitle;

    @NonNull
    public final TextView textTotalCoverage;

    @NonNull
    public final TextView textTotalCoverageTitle;

    @NonNull
    public final TextView textTotalPayment;

    @NonNull
    public final TextView textTotalPaymentTitle;

    @NonNull
    public final TextView textTypePayment;

    /**
     * Held as plain View, so callers get only View methods here; the same holds for the view field
     * below.
     */
    @NonNull
    public final View toolbar;

    @NonNull
    public final View view;

    /**
     * Private, so bind is the only way in; by the time it runs, each child view argument has
     * already been checked for null.
     */
    private ActivityShipmentSummaryBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout buttonAdditionalCoverage,
            @NonNull ImageButton buttonChangePaymentType, @NonNull Button buttonCreateShipment,
            @NonNull LinearLayout layoutExtraPackaging,
            @NonNull ConstraintLayout layoutTotalPayment, @NonNull LocationDetail locationDetail,
            @NonNull NestedScrollView nestedScrollView,
            @NonNull TextView textAdditionalCoverage,
            @NonNull TextView textAdditionalCoverageCost,
            @NonNull TextView textAdditionalCoverageCostTitle, @NonNull TextView textBalance,
            @NonNull TextView textDetail, @NonNull TextView textExtraPackaging,
            @NonNull TextView textExtraPackagingCost,
            @NonNull TextView textExtraPackagingCostTitle, @NonNull TextView textFragile,
            @NonNull TextView textItemType, @NonNull TextView textParcelSize,
            @NonNull TextView textPromoCodeCost, @NonNull TextView textPromoCodeTitle,
            @NonNull TextView textShippingCost, @NonNull TextView textShippingCostTitle,
            @NonNull TextView textTotalCoverage, @NonNull TextView textTotalCoverageTitle,
            @NonNull TextView textTotalPayment, @NonNull TextView textTotalPaymentTitle,
            @NonNull TextView textTypePayment, @NonNull View toolbar, @NonNull View view) {
        // Plain assignments with no checks; the non-null guarantee comes entirely from bind.
        this.rootView = rootView;
        this.buttonAdditionalCoverage = buttonAdditionalCoverage;
        this.buttonChangePaymentType = buttonChangePaymentType;
        this.buttonCreateShipment = buttonCreateShipment;
        this.layoutExtraPackaging = layoutExtraPackaging;
        this.layoutTotalPayment = layoutTotalPayment;
        this.locationDetail = locationDetail;
        this.nestedScrollView = nestedScrollView;
        this.textAdditionalCoverage = textAdditionalCoverage;
        this.textAdditionalCoverageCost = textAdditionalCoverageCost;
        this.textAdditionalCoverageCostTitle = textAdditionalCoverageCostTitle;
        this.textBalance = textBalance;
        this.textDetail = textDetail;
        this.textExtraPackaging = textExtraPackaging;
        this.textExtraPackagingCost = textExtraPackagingCost;
        this.textExtraPackagingCostTitle = textExtraPackagingCostTitle;
        this.textFragile = textFragile;
        this.textItemType = textItemType;
        this.textParcelSize = textParcelSize;
        this.textPromoCodeCost = textPromoCodeCost;
        this.textPromoCodeTitle = textPromoCodeTitle;
        this.textShippingCost = textShippingCost;
        this.textShippingCostTitle = textShippingCostTitle;
        this.textTotalCoverage = textTotalCoverage;
        this.textTotalCoverageTitle = textTotalCoverageTitle;
        this.textTotalPayment = textTotalPayment;
        this.textTotalPaymentTitle = textTotalPaymentTitle;
        this.textTypePayment = textTypePayment;
        this.toolbar = toolbar;
        this.view = view;
    }

    /**
     * Returns the same root view passed to bind on every call; this is the view to set as content
     * or add to a hierarchy.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent; LayoutInflater then ignores the root element's
     * layout_ attributes, since there is no parent to create layout params from.
     */
    @NonNull
    public static ActivityShipmentSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShipmentSummaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so inflate returns the new layout root, not the parent; the
        // parent, when given, still supplies layout params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_shipment_summary, parent, false);
        // Requires a non-null parent when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so if a required view is missing the exception is
        // thrown with the root already added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityShipmentSummaryBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A labeled block replaces nested ifs: any failed lookup breaks out with id still holding
        // that lookup's id, and the single throw after the block reports it. The return at the end
        // of the block is the only way out without an exception.
        missingId: {
            // The lookup order decides which id is reported when several are absent: if both
            // buttonCreateShipment and textBalance were missing, the message would name
            // buttonCreateShipment because it is checked first.
            id = R.id.buttonAdditionalCoverage;
            // findViewById returns null when no view under rootView, including rootView itself,
            // has this id, which is what triggers the break.
            RelativeLayout buttonAdditionalCoverage = rootView.findViewById(id);
            if (buttonAdditionalCoverage == null) {
                break missingId;
            }

            id = R.id.buttonChangePaymentType;
            ImageButton buttonChangePaymentType = rootView.findViewById(id);
            if (buttonChangePaymentType == null) {
                break missingId;
            }

            id = R.id.buttonCreateShipment;
            Button buttonCreateShipment = rootView.findViewById(id);
            if (buttonCreateShipment == null) {
                break missingId;
            }

            id = R.id.layoutExtraPackaging;
            LinearLayout layoutExtraPackaging = rootView.findViewById(id);
            if (layoutExtraPackaging == null) {
                break missingId;
            }

            id = R.id.layoutTotalPayment;
            ConstraintLayout layoutTotalPayment = rootView.findViewById(id);
            if (layoutTotalPayment == null) {
                break missingId;
            }

            id = R.id.locationDetail;
            LocationDetail locationDetail = rootView.findViewById(id);
            if (locationDetail == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = rootView.findViewById(id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.textAdditionalCoverage;
            TextView textAdditionalCoverage = rootView.findViewById(id);
            if (textAdditionalCoverage == null) {
                break missingId;
            }

            id = R.id.textAdditionalCoverageCost;
            TextView textAdditionalCoverageCost = rootView.findViewById(id);
            if (textAdditionalCoverageCost == null) {
                break missingId;
            }

            id = R.id.textAdditionalCoverageCostTitle;
            TextView textAdditionalCoverageCostTitle = rootView.findViewById(id);
            if (textAdditionalCoverageCostTitle == null) {
                break missingId;
            }

            id = R.id.textBalance;
            TextView textBalance = rootView.findViewById(id);
            if (textBalance == null) {
                break missingId;
            }

            id = R.id.textDetail;
            TextView textDetail = rootView.findViewById(id);
            if (textDetail == null) {
                break missingId;
            }

            id = R.id.textExtraPackaging;
            TextView textExtraPackaging = rootView.findViewById(id);
            if (textExtraPackaging == null) {
                break missingId;
            }

            id = R.id.textExtraPackagingCost;
            TextView textExtraPackagingCost = rootView.findViewById(id);
            if (textExtraPackagingCost == null) {
                break missingId;
            }

            id = R.id.textExtraPackagingCostTitle;
            TextView textExtraPackagingCostTitle = rootView.findViewById(id);
            if (textExtraPackagingCostTitle == null) {
                break missingId;
            }

            id = R.id.textFragile;
            TextView textFragile = rootView.findViewById(id);
            if (textFragile == null) {
                break missingId;
            }

            id = R.id.textItemType;
            TextView textItemType = rootView.findViewById(id);
            if (textItemType == null) {
                break missingId;
            }

            id = R.id.textParcelSize;
            TextView textParcelSize = rootView.findViewById(id);
            if (textParcelSize == null) {
                break missingId;
            }

            id = R.id.textPromoCodeCost;
            TextView textPromoCodeCost = rootView.findViewById(id);
            if (textPromoCodeCost == null) {
                break missingId;
            }

            id = R.id.textPromoCodeTitle;
            TextView textPromoCodeTitle = rootView.findViewById(id);
            if (textPromoCodeTitle == null) {
                break missingId;
            }

            id = R.id.textShippingCost;
            TextView textShippingCost = rootView.findViewById(id);
            if (textShippingCost == null) {
                break missingId;
            }

            id = R.id.textShippingCostTitle;
            TextView textShippingCostTitle = rootView.findViewById(id);
            if (textShippingCostTitle == null) {
                break missingId;
            }

            id = R.id.textTotalCoverage;
            TextView textTotalCoverage = rootView.findViewById(id);
            if (textTotalCoverage == null) {
                break missingId;
            }

            id = R.id.textTotalCoverageTitle;
            TextView textTotalCoverageTitle = rootView.findViewById(id);
            if (textTotalCoverageTitle == null) {
                break missingId;
            }

            id = R.id.textTotalPayment;
            TextView textTotalPayment = rootView.findViewById(id);
            if (textTotalPayment == null) {
                break missingId;
            }

            id = R.id.textTotalPaymentTitle;
            TextView textTotalPaymentTitle = rootView.findViewById(id);
            if (textTotalPaymentTitle == null) {
                break missingId;
            }

            id = R.id.textTypePayment;
            TextView textTypePayment = rootView.findViewById(id);
            if (textTypePayment == null) {
                break missingId;
            }

            // Any view class under this id is accepted, since the result is held only as View; the
            // same applies to the view lookup that follows.
            id = R.id.toolbar;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // view is the id and field name as they stand; it is a separate child lookup, not the
            // root.
            id = R.id.view;
            View view = rootView.findViewById(id);
            // The last null check; once it passes, every child the constructor needs is in hand.
            if (view == null) {
                break missingId;
            }

            // The root cast comes last, after every child lookup; a root that is not a
            // ConstraintLayout fails here with ClassCastException instead of the missing-view
            // message.
            return new ActivityShipmentSummaryBinding((ConstraintLayout) rootView,
                    buttonAdditionalCoverage, buttonChangePaymentType, buttonCreateShipment,
                    layoutExtraPackaging, layoutTotalPayment, locationDetail, nestedScrollView,
                    textAdditionalCoverage, textAdditionalCoverageCost,
                    textAdditionalCoverageCostTitle, textBalance, textDetail, textExtraPackaging,
                    textExtraPackagingCost, textExtraPackagingCostTitle, textFragile, textItemType,
                    textParcelSize, textPromoCodeCost, textPromoCodeTitle, textShippingCost,
                    textShippingCostTitle, textTotalCoverage, textTotalCoverageTitle,
                    textTotalPayment, textTotalPaymentTitle, textTypePayment, toolbar, view);
        }
        // Reached only by a break, with id set to the failing lookup; getResourceName turns it
        // into the full package:type/entry name so the message is readable instead of a bare
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so it propagates out of bind and, through it, out of either
        // inflate overload without any declared throws.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
