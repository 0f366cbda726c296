/*
 * Holds the nine child views of the item_reward_grid layout, under a ConstraintLayout root, as
 * final typed fields: two ImageViews, four CardViews and three TextViews. inflate builds the tree
 * and passes it to bind, or callers call bind directly on an existing tree. bind looks each id up
 * in declaration order and returns a binding only when all nine are found, so no field is ever
 * null. Otherwise it throws, naming the first id that came back null.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class ItemRewardGridBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backgroundImage;

    /**
     * The four CardView fields are looked up in the same way, differing only by id. Swapping two
     * of these ids in the layout would still bind without error, but each field would point at the
     * other view.
     */
    @NonNull
    public final CardView backgroundStack;

    @NonNull
    public final CardView containerCount;

    @NonNull
    public final CardView containerDetail;

    @NonNull
    public final CardView containerScratch;

    @NonNull
    public final ImageView partnerImage;

    @NonNull
    public final TextView textCount;

    @NonNull
    public final TextView textDescription;

    @NonNull
    public final TextView textTitle;

    private ItemRewardGridBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ImageView backgroundImage, @NonNull CardView backgroundStack,
                                  @NonNull CardView containerCount, @NonNull CardView containerDetail,
                                  @NonNull CardView containerScratch, @NonNull ImageView partnerImage,
                                  @NonNull TextView textCount, @NonNull TextView textDescription,
                                  @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
        this.backgroundStack = backgroundStack;
        this.containerCount = containerCount;
        this.containerDetail = containerDetail;
        this.containerScratch = containerScratch;
        this.partnerImage = partnerImage;
        this.textCount = textCount;
        this.textDescription = textDescription;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRewardGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRewardGridBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToRoot) {
        // Inflation never attaches by itself, so parent only supplies layout params. The manual
        // addView below runs only when attachToRoot is true, which then requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_reward_grid, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRewardGridBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        // Nine lookups must succeed before the return. For example, if containerDetail and
        // textCount are both missing, the break at containerDetail fires first, so the message
        // names only that id.
        missingId: {
            id = R.id.backgroundImage;
            ImageView backgroundImage = rootView.findViewById(id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.backgroundStack;
            // The result is cast to CardView on assignment. A view of another class under
            // backgroundStack throws ClassCastException instead of reaching the null check.
            CardView backgroundStack = rootView.findViewById(id);
            if (backgroundStack == null) {
                break missingId;
            }

            id = R.id.containerCount;
            CardView containerCount = rootView.findViewById(id);
            if (containerCount == null) {
                break missingId;
            }

            id = R.id.containerDetail;
            CardView containerDetail = rootView.findViewById(id);
            if (containerDetail == null) {
                break missingId;
            }

            id = R.id.containerScratch;
            CardView containerScratch = rootView.findViewById(id);
            if (containerScratch == null) {
                break missingId;
            }

            id = R.id.partnerImage;
            ImageView partnerImage = rootView.findViewById(id);
            if (partnerImage == null) {
                break missingId;
            }

            id = R.id.textCount;
            TextView textCount = rootView.findViewById(id);
            if (textCount == null) {
                break missingId;
            }

            id = R.id.textDescription;
            TextView textDescription = rootView.findViewById(id);
            if (textDescription == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView textTitle = rootView.findViewById(id);
            if (textTitle == null) {
                break missingId;
            }

            // Although several children are CardViews, the root itself must be a ConstraintLayout,
            // or this cast throws ClassCastException.
            return new ItemRewardGridBinding((ConstraintLayout) rootView, backgroundImage,
                    backgroundStack, containerCount, containerDetail, containerScratch,
                    partnerImage, textCount, textDescription, textTitle);
        }
        // getResourceName turns the id into its full package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
