/*
 * Wraps the activity_location_selector layout, giving typed access to nineteen views under its
 * root. These include a search field, an address RecyclerView with a ShimmerFrameLayout beside it,
 * a Lottie animation view, a not-found panel, home and add-new-address rows, and a pin-on-map
 * image button. Both inflate overloads inflate the layout detached, optionally attach it, and pass
 * the root to bind. bind looks up every view in alphabetical order of their ids and throws on the
 * first one it cannot find. Only when all are present does it call the private constructor, which
 * fills the final fields that callers then read directly.
 */
package com.ixvadex.create_shipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvadex.create_shipment.R;

public final class ActivityLocationSelectorBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    /**
     * Each public field is assigned once by the constructor and points at a view inside rootView,
     * so the binding keeps those views reachable while it is held.
     */
    public final ImageButton buttonPinOnMap;
    public final View divider;
    public final ImageView icon;
    public final ConstraintLayout layoutAddNewAddress;
    public final ConstraintLayout layoutHomeAddress;
    /**
     * Fields from locationList through notFoundTitle are bound from snake_case ids such as
     * R.id.location_list. The rest use ids spelled exactly like the field names.
     */
    public final RecyclerView locationList;
    /**
     * Bound from R.id.location_list_placeholder; its type comes from the Shimmer library, so the
     * layout must declare that class at this id or bind cannot return it as this type.
     */
    public final ShimmerFrameLayout locationListPlaceholder;

    /**
     * A LottieAnimationView from the Lottie library, bound from R.id.location_no_address.
     */
    public final LottieAnimationView locationNoAddress;
    public final ConstraintLayout locationNotFound;

    public final EditText locationSearchEditText;
    public final TextView locationSelectorTitleText;

    public final ImageView notFoundImg;
    public final TextView notFoundTitle;

    public final TextView otherAddress;
    public final ImageView otherArrow;
    public final TextView otherTitle;
    public final TextView textHome;

    public final TextView textHomeAddress;
    /**
     * toolbar and divider are held as plain View, so a caller must cast them to use any subclass
     * behavior.
     */
    public final View toolbar;

    /**
     * Private; bind is the only caller and passes the views in the same order as these parameters.
     * Reordering the parameters therefore means reordering that call, or views of the same type
     * could be swapped silently.
     */
    private ActivityLocationSelectorBinding(ConstraintLayout rootView, ImageButton buttonPinOnMap, View divider, ImageView icon, ConstraintLayout layoutAddNewAddress, ConstraintLayout layoutHomeAddress, RecyclerView locationList, ShimmerFrameLayout locationListPlaceholder, LottieAnimationView locationNoAddress, ConstraintLayout locationNotFound, EditText locationSearchEditText, TextView locationSelectorTitleText, ImageView notFoundImg, TextView notFoundTitle, TextView otherAddress, ImageView otherArrow, TextView otherTitle, TextView textHome, TextView textHomeAddress, View toolbar) {
        this.rootView = rootView;
        this.buttonPinOnMap = buttonPinOnMap;
        this.divider = divider;
        this.icon = icon;
        this.layoutAddNewAddress = layoutAddNewAddress;
        this.layoutHomeAddress = layoutHomeAddress;
        this.locationList = locationList;
        this.locationListPlaceholder = locationListPlaceholder;
        this.locationNoAddress = locationNoAddress;
        this.locationNotFound = locationNotFound;
        this.locationSearchEditText = locationSearchEditText;
        this.locationSelectorTitleText = locationSelectorTitleText;
        this.notFoundImg = notFoundImg;
        this.notFoundTitle = notFoundTitle;
        this.otherAddress = otherAddress;
        this.otherArrow = otherArrow;
        this.otherTitle = otherTitle;
        this.textHome = textHome;
        this.textHomeAddress = textHomeAddress;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent, so the root is attached nowhere and takes no layout
     * params from a parent.
     */
    public static ActivityLocationSelectorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated detached because LayoutInflater.inflate returns the parent when it
     * attaches itself; adding the root by hand keeps root as the layout's own top view for bind.
     * parent must be non-null if attachToParent is true.
     */
    public static ActivityLocationSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_location_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs nineteen nested lookups from buttonPinOnMap to toolbar, each searching the whole
     * subtree of rootView. id is updated just before each lookup, so the first null skips the rest
     * of the nested block and leaves that id for the throw below. A missing view late in the order
     * is reported only if all views before it were found.
     */
    public static ActivityLocationSelectorBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.buttonPinOnMap;
            ImageButton buttonPinOnMap = rootView.findViewById(R.id.buttonPinOnMap);
            if (buttonPinOnMap != null) {
                id = R.id.divider;
                View divider = rootView.findViewById(R.id.divider);
                if (divider != null) {
                    id = R.id.icon;
                    ImageView icon = rootView.findViewById(R.id.icon);
                    if (icon != null) {
                        id = R.id.layoutAddNewAddress;
                        ConstraintLayout layoutAddNewAddress = rootView.findViewById(R.id.layoutAddNewAddress);
                        if (layoutAddNewAddress != null) {
                            id = R.id.layoutHomeAddress;
                            ConstraintLayout layoutHomeAddress = rootView.findViewById(R.id.layoutHomeAddress);
                            if (layoutHomeAddress != null) {
                                id = R.id.location_list;
                                RecyclerView locationList = rootView.findViewById(R.id.location_list);
                                if (locationList != null) {
                                    id = R.id.location_list_placeholder;
                                    ShimmerFrameLayout locationListPlaceholder = rootView.findViewById(R.id.location_list_placeholder);
                                    if (locationListPlaceholder != null) {
                                        id = R.id.location_no_address;
                                        LottieAnimationView locationNoAddress = rootView.findViewById(R.id.location_no_address);
                                        if (locationNoAddress != null) {
                                            id = R.id.location_not_found;
                                            ConstraintLayout locationNotFound = rootView.findViewById(R.id.location_not_found);
                                            if (locationNotFound != null) {
                                                id = R.id.location_search_edit_text;
                                                EditText locationSearchEditText = rootView.findViewById(R.id.location_search_edit_text);
                                                if (locationSearchEditText != null) {
                                                    id = R.id.location_selector_title_text;
                                                    TextView locationSelectorTitleText = rootView.findViewById(R.id.location_selector_title_text);
                                                    if (locationSelectorTitleText != null) {
                                                        id = R.id.not_found_img;
                                                        ImageView notFoundImg = rootView.findViewById(R.id.not_found_img);
                                                        if (notFoundImg != null) {
                                                            id = R.id.not_found_title;
                                                            TextView notFoundTitle = rootView.findViewById(R.id.not_found_title);
                                                            if (notFoundTitle != null) {
                                                                id = R.id.otherAddress;
                                                                TextView otherAddress = rootView.findViewById(R.id.otherAddress);
                                                                if (otherAddress != null) {
                                                                    id = R.id.otherArrow;
                                                                    ImageView otherArrow = rootView.findViewById(R.id.otherArrow);
                                                                    if (otherArrow != null) {
                                                                        id = R.id.otherTitle;
                                                                        TextView otherTitle = rootView.findViewById(R.id.otherTitle);
                                                                        if (otherTitle != null) {
                                                                            id = R.id.textHome;
                                                                            TextView textHome = rootView.findViewById(R.id.textHome);
                                                                            if (textHome != null) {
                                                                                id = R.id.textHomeAddress;
                                                                                TextView textHomeAddress = rootView.findViewById(R.id.textHomeAddress);
                                                                                if (textHomeAddress != null) {
                                                                                    id = R.id.toolbar;
                                                                                    View toolbar = rootView.findViewById(R.id.toolbar);
                                                                                    if (toolbar != null) {
                                                                                        // All nineteen views were found; the cast throws
                                                                                        // ClassCastException if the root of the passed
                                                                                        // hierarchy is not a ConstraintLayout.
                                                                                        return new ActivityLocationSelectorBinding((ConstraintLayout) rootView, buttonPinOnMap, divider, icon, layoutAddNewAddress, layoutHomeAddress, locationList, locationListPlaceholder, locationNoAddress, locationNotFound, locationSearchEditText, locationSelectorTitleText, notFoundImg, notFoundTitle, otherAddress, otherArrow, otherTitle, textHome, textHomeAddress, toolbar);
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
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. For example, if everything up to
        // locationNotFound exists but the search field does not, id is
        // R.id.location_search_edit_text and the message names it. If otherTitle and textHome are
        // both absent, only otherTitle is named, because the search stops there.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
