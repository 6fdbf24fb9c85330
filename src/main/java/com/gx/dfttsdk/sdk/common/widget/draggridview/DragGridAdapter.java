/*
 * Adapter of the draggable channel grid. It holds the edit and drag state that getView renders,
 * and it leaves reordering the data to the listener. During a drag, setDropItemVisible(false)
 * hides the cell at dragItemId, and each exchange moves that index to the target so the hidden
 * cell follows the dragged item.
 */
package com.gx.dfttsdk.sdk.common.widget.draggridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.adapter.ListItemAdapter;
import com.gx.dfttsdk.sdk.bean.ColumnTag;

import java.util.List;

/**
 * The user's channels in the DragGrid. A long press starts a drag (the item dragged is hidden in
 * the grid meanwhile), each exchange is passed to the listener as a move, and in edit mode every
 * channel but the first shows a remove mark.
 */
public class DragGridAdapter extends ListItemAdapter<ColumnTag> {

    public interface DragGridListener {
        void onItemRemove(int position);

        void onItemLongPress(int position);

        void onItemMove(int from, int to);
    }

    private DragGridListener listener;
    private boolean editing;
    /**
     * Position drawn as selected, but only while not editing.
     */
    private int selected;
    /**
     * -1 means no item is being dragged, so no cell matches and none is hidden.
     */
    private int dragItemId = -1;
    private boolean dropItemVisible = true;

    public DragGridAdapter(Context context, List<ColumnTag> channels) {
        super(context, channels);
    }

    public void setDragListener(DragGridListener listener) {
        this.listener = listener;
    }

    public void setEditState(boolean editing, int selected) {
        // Does not refresh the grid, so callers call notifyDataSetChanged for the new state to
        // show.
        this.editing = editing;
        this.selected = selected;
    }

    public void setDragItemId(int id) {
        dragItemId = id;
        if (listener != null) listener.onItemLongPress(id);
    }

    public void setDropItemVisible(boolean visible) {
        dropItemVisible = visible;
        notifyDataSetChanged();
    }

    public void exchange(int from, int to) {
        // The adapter does not move items itself. The listener must update the list before the
        // refresh below redraws it.
        if (listener != null) listener.onItemMove(from, to);
        // The dragged item now sits at to. Example: dragging from 3 to 2 hides cell 2 after the
        // redraw.
        dragItemId = to;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.dftt_item_channel, parent, false);
        TextView text = view.findViewById(R.id.text_item);
        ColumnTag tag = items.get(position);
        // Every state is set again on each bind because convertView may come from another
        // position.
        text.setEnabled(true);
        // With selected 2, cell 2 shows as selected outside edit mode, and no cell does while
        // editing.
        text.setSelected(position == selected && !editing);
        text.setText(editing && position > 0 ? tag.getName() + " ×" : tag.getName());
        view.setVisibility(!dropItemVisible && position == dragItemId ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
