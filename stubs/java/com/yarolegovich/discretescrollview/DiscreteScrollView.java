package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

/**
 * Stand-in for DiscreteScrollView, which no registry serves: a horizontal list that snaps the
 * centred item, lets the transformer scale each item by its distance from the centre, and keeps
 * the given number of extra items laid out beyond the visible ones.
 */
public class DiscreteScrollView extends RecyclerView {
    private int offscreenItems;
    private ScaleTransformer itemTransformer;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            protected int getExtraLayoutSpace(State state) {
                View item = getChildAt(0);
                return offscreenItems * (item == null ? getWidth() : item.getWidth());
            }
        });
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public void setOffscreenItems(int items) {
        offscreenItems = items;
        requestLayout();
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        itemTransformer = transformer;
        transformItems();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        transformItems();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        transformItems();
    }

    /**
     * An item's position is its distance from the centre in item widths: 0 at the centre, -1 and 1
     * one item to the left and right.
     */
    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            float itemCenter = (item.getLeft() + item.getRight()) / 2f;
            float position = item.getWidth() == 0 ? 0 : (itemCenter - center) / item.getWidth();
            itemTransformer.transformItem(item, position);
        }
    }
}
