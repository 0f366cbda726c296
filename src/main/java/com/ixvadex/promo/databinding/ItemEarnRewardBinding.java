/*
 * Holds the nine child views of the item_earn_reward layout, under a CardView root, as typed final
 * fields, so callers reach them without repeated lookups. Callers get an instance from inflate,
 * which builds the view tree and passes it to bind, or from bind directly when a tree already
 * exists. bind either returns a binding with every field set or throws, so a constructed instance
 * never holds a null field. The object keeps no other state, and its fields never change after
 * construction.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class ItemEarnRewardBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final Button btnLetsgo;

    @NonNull
    public final TextView countToComplete;

    @NonNull
    public final TextView earnTitle;

    @NonNull
    public final Button expiredDaysLeft;

    @NonNull
    public final ImageButton iconReward;

    @NonNull
    public final ConstraintLayout imgBg;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView textDescEarn;

    @NonNull
    public final TextView textToComplete;

    private ItemEarnRewardBinding(@NonNull CardView rootView, @NonNull Button btnLetsgo,
                                  @NonNull TextView countToComplete, @NonNull TextView earnTitle,
                                  @NonNull Button expiredDaysLeft, @NonNull ImageButton iconReward,
                                  @NonNull ConstraintLayout imgBg, @NonNull ProgressBar progressBar,
                                  @NonNull TextView textDescEarn, @NonNull TextView textToComplete) {
        this.rootView = rootView;
        this.btnLetsgo = btnLetsgo;
        this.countToComplete = countToComplete;
        this.earnTitle = earnTitle;
        this.expiredDaysLeft = expiredDaysLeft;
        this.iconReward = iconReward;
        this.imgBg = imgBg;
        this.progressBar = progressBar;
        this.textDescEarn = textDescEarn;
        this.textToComplete = textToComplete;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEarnRewardBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent gives the inflated root no layout params from any parent, and passing
        // false keeps the other overload from calling addView on that null parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEarnRewardBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToRoot) {
        // The inflater is always told not to attach, so parent only supplies layout params.
        // Attaching by hand below makes the method return the layout root rather than the parent,
        // which is what inflate returns when it attaches itself.
        View root = inflater.inflate(R.layout.item_earn_reward, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEarnRewardBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        // The block ends only by break or by return. Reaching the code after it therefore means id
        // holds the lookup that came back null. Checks run in field order, so if both btnLetsgo
        // and earnTitle are absent, only btnLetsgo is named.
        missingId: {
            id = R.id.btnLetsgo;
            // findViewById searches rootView and its descendants, and its result is cast to Button
            // on assignment. A view of another class under this id throws ClassCastException
            // instead of reaching the null check.
            Button btnLetsgo = rootView.findViewById(id);
            if (btnLetsgo == null) {
                break missingId;
            }

            id = R.id.countToComplete;
            TextView countToComplete = rootView.findViewById(id);
            if (countToComplete == null) {
                break missingId;
            }

            id = R.id.earnTitle;
            TextView earnTitle = rootView.findViewById(id);
            if (earnTitle == null) {
                break missingId;
            }

            id = R.id.expiredDaysLeft;
            Button expiredDaysLeft = rootView.findViewById(id);
            if (expiredDaysLeft == null) {
                break missingId;
            }

            id = R.id.iconReward;
            ImageButton iconReward = rootView.findViewById(id);
            if (iconReward == null) {
                break missingId;
            }

            id = R.id.imgBg;
            ConstraintLayout imgBg = rootView.findViewById(id);
            if (imgBg == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.textDescEarn;
            TextView textDescEarn = rootView.findViewById(id);
            if (textDescEarn == null) {
                break missingId;
            }

            id = R.id.textToComplete;
            TextView textToComplete = rootView.findViewById(id);
            if (textToComplete == null) {
                break missingId;
            }

            // The cast requires rootView to be a CardView. Binding any other view throws
            // ClassCastException here, even if all nine ids were found beneath it.
            return new ItemEarnRewardBinding((CardView) rootView, btnLetsgo, countToComplete,
                    earnTitle, expiredDaysLeft, iconReward, imgBg, progressBar, textDescEarn,
                    textToComplete);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
