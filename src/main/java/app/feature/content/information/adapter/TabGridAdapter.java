/*
 * Backs a grid of tab labels, each shown as "+" followed by the tab title, with per-position rules
 * for disabling, hiding and removing cells. The tab list is held by reference, so addTab and
 * removeSelectedItem change the caller's list. A position chosen through setSelectedPosition is
 * hidden until removeSelectedItem deletes it and resets the selection to -1.
 */
package app.feature.content.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privovan.shunxin.R;
import com.privovan.shunxin.information.bean.TabBean;

import app.base.util.text.StringLogUtils;

import java.util.List;

public class TabGridAdapter extends BaseAdapter {
    public List<TabBean> tabs;
    private Context context;
    /**
     * When false, getView hides the cell for the last tab.
     */
    public boolean editable = true;
    private TextView tabTextView;

    /**
     * 选择点击位置，用于移除
     */
    public int selectedPosition = -1;
    /**
     * When true, the cells at positions 0 and 1 are drawn disabled.
     */
    private boolean fixedFirstTwo = false;


    public TabGridAdapter(Context context, List<TabBean> tabs, boolean fixedFirstTwo) {
        this.context = context;
        this.tabs = tabs;
        this.fixedFirstTwo = fixedFirstTwo;
    }

    public List<TabBean> getTabs() {
        return tabs;
    }

    public void addTab(TabBean bean) {
        tabs.add(bean);
        notifyDataSetChanged();
    }


    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (tabs == null) return 0;
        return tabs.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_mygridview_item, null);
        tabTextView = view.findViewById(R.id.text_item);

        tabTextView.setText(StringLogUtils.INSTANCE.newBuilderWithString("+").append(getItem(position).title).toString());
        //前两项不可编辑
        if (fixedFirstTwo) {
            if (position == 0 || position == 1) {
                tabTextView.setEnabled(false);
            }
        }

        //不可编辑的情况
        if (!editable) {
            // Only the last tab is affected: it is hidden and also marked selected and enabled.
            if (position == tabs.size() - 1) {
                tabTextView.setVisibility(View.GONE);
                tabTextView.setSelected(true);
                tabTextView.setEnabled(true);
            }
        }

        if (selectedPosition == position) {
            tabTextView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 移除某个选中的Item
     */
    public void removeSelectedItem() {
        // selectedPosition must hold a valid index here, since a remove at the reset value of -1
        // throws.
        tabs.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public TabBean getItem(int position) {
        // Returns null when there are no tabs; otherwise the position must be within the list.
        if (tabs == null || tabs.size() == 0) return null;
        return tabs.get(position);
    }


    public boolean isEditable() {
        return editable;
    }

    /**
     * Neither this setter nor setTabs refreshes the grid, so a later notifyDataSetChanged is
     * needed before the change shows.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setTabs(List<TabBean> tabs) {
        this.tabs = tabs;
    }


}
