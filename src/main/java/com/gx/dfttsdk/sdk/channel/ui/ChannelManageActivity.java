/*
 * Lets the user arrange channels in two grids: a draggable grid of their own channels and a grid
 * of the remaining channels. setUserChannels and setOtherChannels fill the two LinkedLists after
 * loadData is requested. Taps, drags and long presses then move tags between the lists, and every
 * change ends in updateSelection, which recomputes the highlighted index and refreshes both
 * adapters. saveChannels persists through ChannelHelper and posts CHANNEL_MODIFY only when the
 * list differs from its snapshot. Leaving the screen posts CHANNEL_MODIFY_SELECTED with the chosen
 * index.
 */
package com.gx.dfttsdk.sdk.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.dfttsdk.framework.Infrastructure.bijection.RequiresPresenter;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.adapter.OtherChannelAdapter;
import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.bean.enumparams.EventEnum;
import com.gx.dfttsdk.sdk.channel.helper.ChannelHelper;
import com.gx.dfttsdk.sdk.channel.presenter.ChannelManagePresenter;
import com.gx.dfttsdk.sdk.common.base.BaseActivity;
import com.gx.dfttsdk.sdk.common.view.DfttOtherGridView;
import com.gx.dfttsdk.sdk.common.widget.draggridview.DragGrid;
import com.gx.dfttsdk.sdk.common.widget.draggridview.DragGridAdapter;

import java.util.Collections;
import java.util.LinkedList;

import org.apache.commons.lang3.StringUtils;

@RequiresPresenter(value = ChannelManagePresenter.class)
public class ChannelManageActivity extends BaseActivity<ChannelManagePresenter> {

    /**
     * The setters clear and refill this list rather than reassigning it, so the object handed to
     * dragAdapter in initViews stays the same one.
     */
    private LinkedList<ColumnTag> userChannels = new LinkedList<>();//我的频道
    /**
     * Snapshot of the user channels as last loaded or saved; saveChannels compares against it to
     * decide whether to persist and post.
     */
    private LinkedList<ColumnTag> originalChannels = new LinkedList<>();//我的频道缓存
    private LinkedList<ColumnTag> otherChannels = new LinkedList<>();//推荐栏目

    /**
     * While true, no tag is highlighted, every tag is flagged editable, and tapping a user channel
     * removes it instead of opening it.
     */
    private boolean editMode = false;
    /**
     * Index into userChannels that is posted on exit; updateSelection resets it to 0 when it falls
     * outside the list and the selected tag is not found.
     */
    private int selectedIndex = 0;

    private TextView editButton;
    private ImageView closeButton;

    private DragGrid userGridView;
    private DfttOtherGridView otherGridView;

    private DragGridAdapter dragAdapter;
    private OtherChannelAdapter otherAdapter;
    /**
     * Read from the intent; updateSelection finds it in userChannels by matching both name and
     * columnId.
     */
    private ColumnTag selectedTag;
    private Intent intent;
    /**
     * Intent extra key under which the caller passes the currently selected ColumnTag as a
     * Parcelable.
     */
    public static final String EXTRA_SELECTED_COLUMNTAG="selected_columntag";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dftt_activity_channel_manage);

        // initViews must run first, because bindListeners attaches to the views and adapters
        // created there. loadIntent must run before loadData, because updateSelection dereferences
        // selectedTag.
        initViews();
        loadIntent();
        bindListeners();

        getPresenter().loadData();
    }

    private void loadIntent() {
        intent=getIntent();
        selectedTag = (ColumnTag) intent.getParcelableExtra(EXTRA_SELECTED_COLUMNTAG);
    }

    private void initViews() {
        editButton = (TextView) findView(R.id.tv_edit);
        userGridView = (DragGrid) findView(R.id.userGridView);
        otherGridView = (DfttOtherGridView) findView(R.id.otherGridView);
        closeButton = (ImageView) findView(R.id.iv_close);

        dragAdapter = new DragGridAdapter(this, userChannels);
        otherAdapter = new OtherChannelAdapter(this, otherChannels);

        otherGridView.setAdapter(otherAdapter);
        userGridView.setAdapter(dragAdapter);
    }

    /**
     * Posts the index, then closes with canBack true. That hides the keyboard, removes the
     * activity from AppManager and finishes it.
     */
    private void exitWithSelection() {
        eventMessage.data = selectedIndex;
        eventMessage.type = EventEnum.CHANNEL_MODIFY_SELECTED;
        eventBus.post(eventMessage);

        super.closeActivity(true);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithSelection();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens before the toggle, so leaving edit mode persists changes while
                // entering it does not.
                if (editMode) {
                    saveChannels();
                }
                toggleEditMode();
            }
        });

        dragAdapter.setDragListener(new DragGridAdapter.DragGridListener() {
            @Override
            public void onItemRemove(int position) {
                removeChannel(position);
            }

            @Override
            public void onItemLongPress(int position) {
                enterEditMode(position, true);
            }

            @Override
            public void onItemMove(int from, int to) {
                // Swaps only the two end positions rather than shifting the items in between. For
                // example, [A,B,C,D] moved from 1 to 3 becomes [A,D,C,B].
                Collections.swap(userChannels, from, to);
                updateSelection();
            }
        });

        otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the view position, is used as the index into otherChannels.
                addChannel((int) id);
            }
        });

        userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editMode) {
                    removeChannel(position);
                } else {
                    // Outside edit mode, a tap picks that channel and closes the screen at once.
                    selectedIndex = (int) id;
                    exitWithSelection();
                }
            }
        });
    }

    /**
     * Flips the mode and switches the button label between its two texts. updateSelection then
     * clears or restores the highlight and the editable flags.
     */
    private void toggleEditMode() {
        if (editMode) {
            editMode = false;
        } else {
            editMode = true;
        }
        editButton.setText(editMode ? "完成" : "编辑");

        updateSelection();
    }

    /**
     * Appends the tag to the end of the user list and saves immediately. Removals, by contrast,
     * wait until edit mode is left.
     */
    private void addChannel(int position) {//添加频道
        ColumnTag tag = otherChannels.get(position);

        otherChannels.remove(tag);
        userChannels.add(tag);

        updateSelection();
        saveChannels();
    }

    private void removeChannel(int position) {
        // the first channel can't be removed
        if (position >= 0 && position < userChannels.size() && position != 0) {
            ColumnTag tag = userChannels.get(position);

            // A removed channel goes to the front of the other grid, so it shows up first there.
            otherChannels.addFirst(tag);
            userChannels.remove(tag);

            updateSelection();
        }
    }

    /**
     * Only a first long press while not already editing switches into edit mode; repeated long
     * presses leave the mode unchanged.
     */
    public void enterEditMode(int position, boolean firstLongPress) {
        if (firstLongPress) {
            if (!editMode) {
                toggleEditMode();
            }
        }
    }

    /**
     * The snapshot is refreshed after persisting, so the next call compares against what was just
     * saved. The live userChannels list itself is posted as the event data.
     */
    private void saveChannels() {
        if (ChannelHelper.hasChanged(originalChannels, userChannels)) {
            ChannelHelper.persist(userChannels);
            originalChannels.clear();
            originalChannels.addAll(userChannels);

            eventMessage.data = userChannels;
            eventMessage.type = EventEnum.CHANNEL_MODIFY;
            eventBus.post(eventMessage);
        }
    }

    @Override
    public void onBackPressed() {
        exitWithSelection();
    }

    public LinkedList<ColumnTag> getUserChannels() {
        return userChannels;
    }

    /**
     * With empty input the list is left cleared and updateSelection is not run. Otherwise the new
     * tags also go into the snapshot that saveChannels compares against.
     */
    public void setUserChannels(LinkedList<ColumnTag> userChannels) {
        this.userChannels.clear();
        if (!EmptyCheck.isEmpty(userChannels)) {
            this.userChannels.addAll(userChannels);
            this.originalChannels.addAll(this.userChannels);
            updateSelection();
        }
    }

    public void setOtherChannels(LinkedList<ColumnTag> otherChannels) {
        this.otherChannels.clear();
        if (!EmptyCheck.isEmpty(otherChannels)) {
            this.otherChannels.addAll(otherChannels);
            otherAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scans for selectedTag, clearing the selected flag on each tag it passes. For example, a
     * match at index 2 sets selectedIndex to 2. With no match and selectedIndex 5 over a four-item
     * list, it drops to 0. The chosen tag is highlighted only outside edit mode.
     */
    private void updateSelection() {
        if (!EmptyCheck.isEmpty(userChannels)) {
            boolean matched = false;
            for (int i = 0; i < userChannels.size(); i++) {
                ColumnTag tag = userChannels.get(i);
                tag.setSelected(false);

                if (StringUtils.equals(tag.getName(),selectedTag.getName()) && StringUtils.equals(tag.getColumnId(),selectedTag.getColumnId())) {
                    selectedIndex = i;
                    matched = true;
                    break;
                }
            }

            if (!matched) {
                if (selectedIndex >= userChannels.size()) {
                    selectedIndex = 0;
                }
            }

            userChannels.get(selectedIndex).setSelected(!editMode);

            notifyAdapters();
        }
    }

    /**
     * Marks every user tag editable according to the mode, passes the mode and selected index to
     * the drag adapter, then refreshes both grids.
     */
    private void notifyAdapters() {
        for (int i = 0; i < userChannels.size(); i++) {
            ColumnTag tag = userChannels.get(i);
            tag.setEditable(editMode);
        }

        dragAdapter.setEditState(editMode, selectedIndex);
        dragAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    public LinkedList<ColumnTag> getOtherChannels() {
        return this.otherChannels;
    }
}
