package app.common.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a GridView or ListView whose items all use one layout: each row is a ViewHolder
 * (kept in the row's tag and reused) handed to convert with its item.
 */
public abstract class BaseRecyclerAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected final List<T> mDatas;
    protected final int mLayoutId;

    public BaseRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mLayoutId = layoutId;
    }

    /** Fills one row. */
    public abstract void convert(ViewHolder holder, T bean, int position);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = mContext != null ? mContext : parent.getContext();
        ViewHolder holder = ViewHolder.Companion.create(context, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position), position);
        return holder.getItemView();
    }
}
