/*
 * Keeps the values given at construction and, on each click, forwards them with the clicked view
 * to InboxAdapter.CarouselViewHolder.onCarouselItemClick, which does the handling.
 */
package com.ixvadex.main.inbox;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class CarouselClickListener implements View.OnClickListener {
    public final InboxAdapter adapter;
    public final int index;
    public final JsonArray array;
    public final JsonObject object;
    public final int position;

    /**
     * Fields are final, so each distinct position and index pair needs its own listener instance.
     */
    public CarouselClickListener(InboxAdapter inboxAdapter, int position, JsonArray jsonArr, int index, JsonObject jsonObject) {
        this.adapter = inboxAdapter;
        this.position = position;
        this.array = jsonArr;
        this.index = index;
        this.object = jsonObject;
    }

    @Override
    public final void onClick(View view) {
        InboxAdapter.CarouselViewHolder.onCarouselItemClick(this.adapter, this.position, this.array, this.index, this.object, view);
    }
}
