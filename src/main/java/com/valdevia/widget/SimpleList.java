/*
 * Keeps this LinearLayout's children in step with a BaseItemAdapter. setAdapter moves the data-set
 * observer from the old adapter to the new one and fills at once, and each change notice refills
 * in place.
 */
package com.valdevia.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.BaseItemAdapter;

/** A list that shows every item of its adapter side by side in equal cells, and again whenever the data changes. */
public class SimpleList extends LinearLayout {
    private BaseItemAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public SimpleList(Context context) {
        this(context, null);
    }

    public SimpleList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseItemAdapter adapter) {
        if (this.adapter != null) {
            // Without this, the old adapter's change notices would keep refilling this list.
            this.adapter.observable.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observable.registerObserver(observer);
        }
        fill();
    }

    private void fill() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The child already at position i is offered for reuse; if the adapter returns it,
            // nothing is moved.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = adapter.getView(i, old, this);
            if (view != old) {
                // Width 0 with weight 1 gives every cell an equal share. Inserting at i pushes the
                // old view to i + 1, where it is then removed.
                addView(view, i, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                if (old != null) {
                    removeView(old);
                }
            }
        }
        // With 5 children and a count of 3, removeViews(3, 2) drops the last two. A null adapter
        // gives a count of 0 and clears all children.
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
    }
}
