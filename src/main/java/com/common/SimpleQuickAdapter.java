/*
 * Abstract base that keeps a list of items and a pool of item views, and binds one to the other.
 * obtainView reuses a pooled view with no parent, or builds one through createView, stamps it with
 * getAdapterTag and returns it to the pool when it leaves the window. bindItemView checks that
 * stamp before handing the item at a position to onBindItem. setData replaces the items and
 * notifies every Callback.
 */
package com.common;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norlavio.mojito.R;
import com.common.datamodel.SimpleObjPool;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.QuickViewHolder;
import unnamed.QuickViewHolderUtils;

public abstract class SimpleQuickAdapter<T> {
    public final int tagKey = R.id.tag_adapter_view;
    public List<T> items;
    public List<Callback> callbacks;
    public SimpleObjPool<View> viewPool;
    public SimpleQuickAdapter() {
        callbacks = new LinkedList<>();
        items = new ArrayList<>();
        // create() returns null, so new views come only from createView in obtainView.
        viewPool = new SimpleObjPool<View>(15) {
            @Override
            public View create() {
                return null;
            }
        };
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
        // A callback added after items are present gets onAttach at once, because it missed the
        // notification sent by setData.
        if (getCount() != 0) {
            callback.onAttach();
        }
    }

    public final void bindItemView(View contentView, int pos) {
        // Views stamped by another adapter, or not stamped at all, are rejected; pos must lie in
        // 0..getCount()-1 or items.get throws.
        if (!isTagValid(contentView)) {
            throw new RuntimeException("tag不匹配");
        }
        QuickViewHolder holder = QuickViewHolderUtils.getHolder(contentView);
        holder.setItem(items.get(pos));
        onBindItem(holder, holder.getItem());
    }

    public final View obtainView(ViewGroup parent) {
        View view = getRecycledView();
        if (view == null) {
            view = createView(parent);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    recycleView(v);
                }
            });
            // Only new views are stamped and hooked; a recycled view already carries both from
            // when it was created.
            view.setTag(tagKey, getAdapterTag());
        }
        return view;
    }

    public final void recycleView(View view) {
        if (viewPool != null && isTagValid(view)) {
            viewPool.release(view);
        }
    }

    public int getCount() {
        return items.size();
    }

    public final View getRecycledView() {
        if (viewPool != null) {
            View view = null;
            // skip pooled views that are still attached to a parent
            while ((view = viewPool.obtain()) != null && view.getParent() != null);
            return view;
        }

        return null;
    }

    public final boolean isTagValid(View view) {
        // String.valueOf turns a missing tag into "null", so an unstamped view fails here unless
        // getAdapterTag returns that string.
        return TextUtils.equals(getAdapterTag(), String.valueOf(view.getTag(tagKey)));
    }

    public final void dispatchDetach() {
        for (Callback callback : callbacks) {
            callback.onDetach();
        }
    }

    public void dispatchAttach() {
        for (Callback callback : callbacks) {
            callback.onAttach();
        }
        dispatchDetach();
    }

    public String getAdapterTag() {
        return "SimpleQuickAdapter";
    }

    public abstract void onBindItem(QuickViewHolder holder, T item);

    public abstract View createView(ViewGroup parent);

    public void setData(List<T> items) {
        this.items.clear();
        // A null list leaves the adapter empty; otherwise the elements are copied, so later adds
        // or removes on the caller's list are not seen.
        if (items != null) {
            this.items.addAll(items);
        }
        dispatchAttach();
    }

    public static class Callback {
        public void onDetach() { }
        public void onAttach() { }
    }
}
