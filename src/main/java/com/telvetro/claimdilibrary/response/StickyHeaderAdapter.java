/*
 * Contract for an adapter that supplies sticky headers: it gives a header id for each adapter
 * position, then creates and binds the header's view holder.
 */
package com.telvetro.claimdilibrary.response;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup viewGroup);

    void onBindHeaderViewHolder(T viewHolder, int position);
}
