/*
 * Keeps a generic list behind an Android BaseAdapter, and gives subclasses an inflater, a context
 * and an image-loading helper so they only have to write getView. Callers change the rows through
 * the add, remove, set and clear methods. The plain forms only edit mList, while the AndNotify
 * forms also call notifyDataSetChanged so the list view redraws. A change made with a plain form
 * must be followed by a notify before the view reads getCount or getItem again.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belriza.kpn.gengmeidai.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;

    /**
     * Starts as an empty list, so getCount returns 0 until data is set.
     */
    protected List<T> mList = new ArrayList<T>();

    protected Context mContext;

    public AbsBaseAdapter(Context context) {

        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public AbsBaseAdapter(Context context, List<T> list) {

        this(context);
        // Stores the caller's list itself rather than a copy, so later edits through either
        // reference are seen by both.
        mList = list;
    }

    public final List<T> getData() {

        return mList;
    }

    public void setDataAndNotify(List<T> list) {

        mList = list;
        notifyDataSetChanged();
    }

    public void setData(List<T> list) {

        mList = list;
    }

    public void addDataAndNotify(List<T> list) {

        if (list != null) {

            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addData(List<T> list) {

        if (list != null) {

            mList.addAll(list);
        }
    }

    public void addData(T item) {

        if (item != null) {

            mList.add(item);
        }
    }

    public void addDataToHeader(T item) {

        if (item != null) {

            // Both branches put the item at index 0; on an empty list, add and add(0, item) give
            // the same one-element result.
            if (mList.isEmpty()) {

                mList.add(item);
            } else {

                mList.add(0, item);
            }
        }
    }

    public void addDataToHeader(List<T> list) {

        // A null or empty list returns at once, so mList is left untouched.
        if (list == null || list.isEmpty()) {

            return;
        }

        if (mList.isEmpty()) {

            mList.addAll(list);
        } else {

            mList.addAll(0, list);
        }
    }

    public void addDataAndNotify(T item) {

        addData(item);
        notifyDataSetChanged();
    }

    public void addDataToHeaderAndNotify(T item) {

        addDataToHeader(item);
        notifyDataSetChanged();
    }

    public void addDataToHeaderAndNotify(List<T> list) {

        addDataToHeader(list);
        notifyDataSetChanged();
    }

    public void addDataAndNotify(int index, T item) {

        if (item != null) {

            // index must be between 0 and getCount() inclusive, as List.add(int, E) requires; any
            // other value throws.
            mList.add(index, item);
            notifyDataSetChanged();
        }
    }

    public void removeData(T item) {

        if (item != null) {

            // Removes only the first element equal to item by equals; the list is unchanged if
            // nothing matches.
            mList.remove(item);
        }
    }

    public void removeDataAndNotify(T item) {

        if (item != null) {

            mList.remove(item);
            notifyDataSetChanged();
        }
    }

    public void clearDataAndNotify() {

        if (mList != null) {

            mList.clear();
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        if (mList != null) {

            mList.clear();
        }
    }

    protected void displayImage(ImageView imageView, String uri,
                                int defaultResId, int errorResId) {

        ImageUtils.displayImage(mContext, uri, imageView, defaultResId,
                errorResId);
    }

    @Override
    public int getCount() {

        return mList.size();
    }

    @Override
    public T getItem(int position) {

        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row position is used as the id, so a row's id changes when rows are inserted or
        // removed before it.
        return position;
    }
}
