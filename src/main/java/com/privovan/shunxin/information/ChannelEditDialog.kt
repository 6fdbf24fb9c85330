/*
 * Builds two tab lists when the dialog is created. The upper list holds the saved tabs from
 * TabChannelHelper.getTabs, and the lower list holds every channel from allChannels whose code is
 * not among them. Each grid's adapter owns its list, and clicks move a TabBean from one adapter to
 * the other. Any dismissal, not only the close icon, saves myAdapter.tabs and then calls onSaved.
 */
package com.privovan.shunxin.information

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.GridView
import app.feature.content.information.adapter.DragGridAdapter
import app.feature.content.information.adapter.TabGridAdapter
import app.module.weather.ui.helper.TabChannelHelper
import com.privovan.shunxin.R
import com.privovan.shunxin.information.bean.TabBean
import com.privovan.shunxin.information.widget.DragGridView

/**
 * 频道编辑：上面是我的频道（长按拖动排序，点一下移到下面），下面是其余频道（点一下加到
 * 我的频道末尾）。关闭时保存我的频道顺序并通知 onSaved。
 */
class ChannelEditDialog(activity: Activity, private val onSaved: () -> Unit) :
    Dialog(activity, android.R.style.Theme_Light_NoTitleBar) {

    /**
     * Readable from outside but set only in onCreate, so reading it before the dialog is created
     * throws UninitializedPropertyAccessException.
     */
    lateinit var myAdapter: DragGridAdapter
        private set
    lateinit var moreAdapter: TabGridAdapter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_info_channel)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val mine = TabChannelHelper.getTabs(context).toMutableList()
        // Tabs are matched by code, so a saved tab is left out of the lower list even if its other
        // fields differ from the allChannels entry.
        val codes = mine.map { it.code }.toSet()
        val more = TabChannelHelper.allChannels().filter { it.code !in codes }.toMutableList()
        myAdapter = DragGridAdapter(context, mine)
        moreAdapter = TabGridAdapter(context, more, false)
        val myGrid = findViewById<DragGridView>(R.id.grid_my_channel)
        val moreGrid = findViewById<GridView>(R.id.grid_more_channel)
        myGrid.adapter = myAdapter
        moreGrid.adapter = moreAdapter
        // removeAt can return null, in which case nothing is added to the lower grid.
        myGrid.setOnItemClickListener { _, _, position, _ ->
            myAdapter.removeAt(position)?.let { moreAdapter.addTab(it) }
        }
        moreGrid.setOnItemClickListener { _, _, position, _ ->
            val tab: TabBean = moreAdapter.getItem(position) ?: return@setOnItemClickListener
            // removeSelectedItem works on the selected position, so the clicked position has to be
            // selected first.
            moreAdapter.setSelectedPosition(position)
            moreAdapter.removeSelectedItem()
            myAdapter.add(tab)
        }
        findViewById<android.view.View>(R.id.iv_channel_close).setOnClickListener { dismiss() }
        setOnDismissListener {
            // Saved before onSaved runs, so a callback that reads the tabs back gets the new
            // order.
            TabChannelHelper.saveTabs(myAdapter.tabs)
            onSaved()
        }
    }
}
