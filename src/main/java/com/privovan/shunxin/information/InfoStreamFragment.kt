/*
 * Pages through one channel's articles via InfoRepository.getInfoNews. Pull-to-refresh and
 * load-more both go through load. The callback uses the requested page number to choose which
 * indicator to finish and whether the adapter replaces or appends its rows. Replies that arrive
 * after the view is gone are dropped.
 */
package com.privovan.shunxin.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feature.content.information.adapter.InfoStreamAdapter2
import com.melrivik.thirdlibrary.net.callback.ApiCallback
import com.privovan.shunxin.R
import com.privovan.shunxin.information.bean.InfoBean
import com.privovan.shunxin.information.refresh.InfoRefreshFooter
import com.privovan.shunxin.information.refresh.InfoRefreshHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import core.weather.app.module.utils.info.InfoRepository

/**
 * 资讯流的一个频道页（参数 code、title）：打开时取第 1 页文章，下拉重取第 1 页，上拉取下一页；
 * 某页没有文章时不再加载更多（下拉刷新后恢复）。文章由 InfoStreamAdapter2 按样式显示并插入广告位。
 */
class InfoStreamFragment : Fragment() {

    /**
     * Last page that returned articles; it stays 0 until the first page loads, so an early
     * load-more asks for page 1.
     */
    private var page = 0
    private lateinit var refreshLayout: SmartRefreshLayout
    lateinit var adapter: InfoStreamAdapter2
        private set

    /**
     * Empty when there are no arguments or no code, for example when the fragment was not created
     * through newInstance.
     */
    val channelCode: String get() = arguments?.getString("code").orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_info_stream, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refreshLayout = view.findViewById(R.id.info_refresh)
        refreshLayout.setRefreshHeader(InfoRefreshHeader(requireContext()))
        refreshLayout.setRefreshFooter(InfoRefreshFooter(requireContext()))
        adapter = InfoStreamAdapter2(requireActivity())
        view.findViewById<RecyclerView>(R.id.info_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@InfoStreamFragment.adapter
        }
        refreshLayout.setOnRefreshListener { load(1) }
        refreshLayout.setOnLoadMoreListener { load(page + 1) }
        load(1)
    }

    private fun load(next: Int) {
        InfoRepository.getInfoNews(channelCode, next, object : ApiCallback<InfoBean>() {
            override fun onSuccess(result: InfoBean?) {
                if (view == null) return
                val list = result?.data.orEmpty()
                if (next == 1) {
                    refreshLayout.finishRefresh(true)
                    // A first page turns back on any load-more that an earlier empty page switched
                    // off.
                    refreshLayout.setEnableLoadMore(true)
                }
                if (list.isEmpty()) {
                    // 没有更多了：InfoRefreshFooter 不显示"没有更多"，所以直接关掉加载更多
                    if (next > 1) {
                        refreshLayout.finishLoadMore(true)
                        refreshLayout.setEnableLoadMore(false)
                    }
                    return
                }
                // Advanced only on a non-empty page. After a failure, the next load-more asks for
                // the same page again; for example, if page 2 loaded and page 3 failed, the next
                // pull asks for 3.
                page = next
                // next == 1 makes the adapter replace its rows, while later pages are appended;
                // the last article's group_id goes along with the list.
                adapter.updateData(ArrayList(list), next == 1, false, list.last().group_id)
                if (next > 1) refreshLayout.finishLoadMore(true)
            }

            override fun onError(code: Int, msg: String) {
                if (view == null) return
                // Ends whichever indicator this request started, marking it as failed.
                if (next == 1) refreshLayout.finishRefresh(false) else refreshLayout.finishLoadMore(false)
            }
        })
    }

    companion object {
        /**
         * Both values go into the arguments Bundle so they survive the fragment being recreated;
         * channelCode reads code back from it.
         */
        fun newInstance(code: String?, title: String?) = InfoStreamFragment().apply {
            arguments = Bundle().apply {
                putString("code", code)
                putString("title", title)
            }
        }
    }
}
