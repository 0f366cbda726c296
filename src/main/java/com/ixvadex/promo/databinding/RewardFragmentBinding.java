/*
 * Exposes the single RecyclerView of the reward_fragment layout, under a NestedScrollView root.
 * inflate builds the tree and passes it to bind, which returns the binding or throws if the list
 * is missing.
 */
package com.ixvadex.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixvadex.promo.R;

public final class RewardFragmentBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final RecyclerView listReward;

    private RewardFragmentBinding(@NonNull NestedScrollView rootView,
                                  @NonNull RecyclerView listReward) {
        this.rootView = rootView;
        this.listReward = listReward;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static RewardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RewardFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToRoot) {
        // Parent only supplies layout params here; attaching happens below, and only when
        // attachToRoot is true.
        View root = inflater.inflate(R.layout.reward_fragment, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RewardFragmentBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its id for the error message.
        int id;
        // With a single lookup, listReward is the only id that can reach the exception.
        missingId: {
            id = R.id.listReward;
            RecyclerView listReward = rootView.findViewById(id);
            if (listReward == null) {
                break missingId;
            }

            // rootView must itself be a NestedScrollView, or the cast throws ClassCastException.
            return new RewardFragmentBinding((NestedScrollView) rootView, listReward);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
