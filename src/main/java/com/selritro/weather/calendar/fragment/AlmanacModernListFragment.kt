/*
 * Shows one page of an almanac detail view in one of three modes: stand text, yi-ji lists, or a
 * direction/time card. The factory methods pack a type, date, title and string lists into the
 * fragment arguments, and loadContent reads them back. Loading starts only once getLayoutId has
 * set isPrepared and setUserVisibleHint has set isUserVisible, so initView and setUserVisibleHint
 * can each trigger it. loadContent hands the data and the callback lambdas to the injected model.
 * Each callback then switches which group of views in the single layout is visible and fills the
 * RecyclerViews.
 */
package com.selritro.weather.calendar.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrivik.baselibrary.base.AacFragment
import app.common.library.utils.AppContext as AppContextHolder
import com.selritro.weather.R
import com.selritro.weather.calendar.activity.AlmanacModernActivity
import com.selritro.weather.calendar.adapter.AlmanacDirectionAdapter
import com.selritro.weather.calendar.adapter.ModernPerDescAdapter
import com.selritro.weather.calendar.data.bean.ModernPerDescBean
import com.selritro.weather.calendar.model.AlmanacModernListModel
import com.selritro.weather.calendar.util.LinearItemDecoration
import com.selritro.weather.information.util.DensityUtils
import kotlinx.android.synthetic.main.almanac_fragment_modern_list.*
import org.joda.time.LocalDate
import org.koin.android.ext.android.inject

class AlmanacModernListFragment : AacFragment<AlmanacModernListModel>() {
    /**
     * Set from setUserVisibleHint. Together with isPrepared, it gates loadContent.
     */
    private var isUserVisible = false

    /**
     * Becomes true only inside getLayoutId and is never reset to false.
     */
    private var isPrepared: Boolean = false

    /**
     * Created on the first yi-ji callback and reused afterwards. It wraps goodList, so later calls
     * only refresh its data.
     */
    private var goodAdapter: ModernPerDescAdapter? = null

    private var badAdapter: ModernPerDescAdapter? = null

    private var standAdapter: ModernPerDescAdapter? = null

    /**
     * Resolved through Koin on first access. This model receives the argument data and later
     * invokes one of the callbacks below.
     */
    private val model: AlmanacModernListModel by inject()

    /**
     * Backing lists for the reused adapters. They are refilled in place with clear and then
     * addAll, so an adapter holding the list sees new rows after notifyDataSetChanged.
     */
    private val goodList = ArrayList<ModernPerDescBean>()

    private val badList = ArrayList<ModernPerDescBean>()

    private val standList = ArrayList<ModernPerDescBean>()

    /**
     * One decoration instance is shared by every RecyclerView here. loadContent sets its colour to
     * transparent before each load.
     */
    private val itemDecoration =
        LinearItemDecoration(AppContextHolder.getContext(), 15)

    companion object {
        // typeKey and localDateKey are public so that callers can use the same argument keys. The
        // other keys are private.
        const val typeKey = "modern_type"
        private var titleKey = "stand_modern_title"
        private var titleDescKey = "stand_modern_title_desc"
        private var contentKey = "stand_modern_content"
        private var yiKey = "stand_modern_content_yi"
        private var jiKey = "stand_modern_content_ji"
        private var yiJiStateKey = "stand_modern_content_yi_ji_state"
        private var directionKey = "stand_modern_content_direction"
        private var csKey = "stand_modern_content_cs"
        private var durationKey = "stand_modern_content_duration_time"
        const val localDateKey = "stand_modern_day_local_date"
        // These hold the same numbers as standType, yiJiType and directionType. loadContent
        // compares the stored type only against TYPE_DIRECTION.
        private var TYPE_STAND = 1
        private var TYPE_YI_JI = 2
        private var TYPE_DIRECTION = 3
        const val standType = 1
        const val yiJiType = 2
        const val directionType = 3
        fun getTypeKey() = typeKey
        fun getLocalDateKey() = localDateKey
        fun getStandType() = standType
        fun getYiJiType() = yiJiType
        fun getDirectionType() = directionType

        // Builds a direction page. isJi is stored under yiJiStateKey and read back in loadContent
        // as isGoodState. No titleDesc or content list is stored, so loadContent uses empty values
        // for them.
        fun newTimeInstance(
            type: Int, isJi: Boolean, dayLocalDate: LocalDate, directions: ArrayList<String>, cs: String,
            durationTime: String, title: String, yi: ArrayList<String>, ji: ArrayList<String>
        ) = AlmanacModernListFragment().apply {
            arguments = Bundle().apply {
                putInt(typeKey, type); putBoolean(yiJiStateKey, isJi); putSerializable(localDateKey, dayLocalDate)
                putStringArrayList(directionKey, directions); putString(csKey, cs); putString(durationKey, durationTime)
                putString(titleKey, title); putStringArrayList(yiKey, yi); putStringArrayList(jiKey, ji)
            }
        }

        // Builds a stand or yi-ji page. Null lists are stored as null and become empty lists in
        // loadContent. No direction list, cs or duration is stored here.
        fun newInstance(
            type: Int,
            localDate: LocalDate,
            title: String,
            titleDesc: String,
            contentList: ArrayList<String>?,
            yiList: ArrayList<String>?,
            jiList: ArrayList<String>?
        ): AlmanacModernListFragment {
            val fragment = AlmanacModernListFragment()
            val args = Bundle()
            args.putInt(typeKey, type)
            args.putString(titleKey, title)
            args.putString(titleDescKey, titleDesc)
            args.putStringArrayList(contentKey, contentList)
            args.putStringArrayList(yiKey, yiList)
            args.putStringArrayList(jiKey, jiList)
            args.putSerializable(localDateKey, localDate)
            fragment.arguments = args
            return fragment
        }
    }

    // Called when the layout is requested, which marks the fragment as ready for loading
    override fun getLayoutId(): Int {
        // Setting the flag here lets loadContent proceed on a later visibility change.
        isPrepared = true
        return R.layout.almanac_fragment_modern_list
    }

    override fun initView() {
        loadContent()
    }

    /**
     * Because setUserVisibleHint calls this every time the page becomes visible, the data is
     * requested again on each such switch.
     */
    private fun loadContent() {
        if (!isPrepared || !isUserVisible) {
            return
        }

        itemDecoration.setColor(Color.TRANSPARENT)
        if (arguments != null) {
            val argument = arguments!!

            var type = 0
            var title = ""
            var titleDesc = ""
            // Defaults to today when the key is missing. A stored null replaces it and makes the
            // method return at the title/date check.
            var localDate: LocalDate? = LocalDate.now()
            var directionList = ArrayList<String>()
            var contentList = ArrayList<String>()
            var yiList = ArrayList<String>()
            var jiList = ArrayList<String>()
            // A missing key counts as false.
            val isGoodState = argument.containsKey(yiJiStateKey) && argument.getBoolean(yiJiStateKey)
            var cs = ""
            var duration = ""
            if (argument.containsKey(typeKey)) {
                type = argument.getInt(typeKey)
            }
            if (argument.containsKey(titleKey)) {
                title = argument.getString(titleKey) ?: ""
            }
            if (argument.containsKey(titleDescKey)) {
                titleDesc = argument.getString(titleDescKey) ?: ""
            }
            if (argument.containsKey(localDateKey)) {
                localDate = argument.getSerializable(localDateKey) as LocalDate?
            }
            if (argument.containsKey(directionKey)) {
                directionList = argument.getStringArrayList(directionKey) ?: directionList
            }
            if (argument.containsKey(contentKey)) {
                contentList = argument.getStringArrayList(contentKey) ?: contentList
            }
            if (argument.containsKey(yiKey)) {
                yiList = argument.getStringArrayList(yiKey) ?: yiList
            }
            if (argument.containsKey(jiKey)) {
                jiList = argument.getStringArrayList(jiKey) ?: jiList
            }
            if (argument.containsKey(csKey)) {
                cs = argument.getString(csKey) ?: ""
            }
            if (argument.containsKey(durationKey)) {
                duration = argument.getString(durationKey) ?: ""
            }
            // A null date or an empty title returns without touching any view. For example,
            // newInstance with title "" leaves the page blank.
            if (localDate == null || TextUtils.isEmpty(title)) {
                return
            }
            // Only type 3 takes the direction path. Any other value, including 0 from a missing
            // type key, goes to loadModernDetail.
            if (type == TYPE_DIRECTION) {
                if (activity is AlmanacModernActivity) {
                    // With an AlmanacModernActivity host whose selectedIndex is below zero, a
                    // direction page loads only if its title contains "子". For example,
                    // selectedIndex -1 with a title lacking that character returns early. Other
                    // hosts skip this check.
                    if ((activity as AlmanacModernActivity).selectedIndex >= 0) {
                        // 选中了相应的item
                    } else {
                        if (!title.contains("子")) {
                            return
                        }
                    }
                }
                model.loadDirectionDetail(
                    localDate,
                    directionList,
                    title,
                    cs,
                    duration,
                    isGoodState,
                    yiList,
                    jiList,
                    directionCallback
                )
            } else {
                if (activity is AlmanacModernActivity) {
                    if ((activity as AlmanacModernActivity).selectedIndex >= 0) {
                        // 选中了相应的item
                    } else {
                        // This is the same gate for the other types. With no selection, only the
                        // page titled exactly "宜忌" loads.
                        if (title != "宜忌") {
                            return
                        }
                    }
                }
                // Both yiJiCallback and standCallback are passed, and the model decides which one
                // runs.
                model.loadModernDetail(
                    type,
                    localDate,
                    title,
                    titleDesc,
                    contentList,
                    yiList,
                    jiList,
                    yiJiCallback,
                    standCallback
                )
            }
        }
    }

    /**
     * Stand mode shows the title, the description and the stand list, and hides every direction
     * and yi-ji view.
     */
    private val standCallback: (title: String, titleDesc: String, contentList: List<ModernPerDescBean>) -> Unit =
        { title: String, titleDesc: String, contentList: List<ModernPerDescBean> ->
        tv_almanac_stand_title.visibility = View.VISIBLE
        tv_almanac_stand_desc.visibility = View.VISIBLE
        stand_dash_line.visibility = View.VISIBLE
        recycler_stand_desc.visibility = View.VISIBLE

        recycler_almanac_direction.visibility = View.GONE
        bg_almanac_title.visibility = View.GONE
        time_dash_line.visibility = View.GONE
        tv_almanac_time.visibility = View.GONE
        tv_almanac_good_bad.visibility = View.GONE
        tv_almanac_duration.visibility = View.GONE
        tv_almanac_desc.visibility = View.GONE

        recycler_bad_modern_desc.visibility = View.GONE
        tv_bad_modern.visibility = View.GONE
        dash_line_bad.visibility = View.GONE
        recycler_good_modern_desc.visibility = View.GONE
        tv_good_modern.visibility = View
            .GONE

        if (!TextUtils.isEmpty(titleDesc)) {
            tv_almanac_stand_desc.text = titleDesc
        } else {
            // An empty description gives the view a fixed 78 dp height. The existing layout
            // params are reused, so the constraints from the layout file stay in place.
            val lp = tv_almanac_stand_desc.layoutParams as ConstraintLayout.LayoutParams
            lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            lp.height = DensityUtils.dip2px(context, 78f)
            tv_almanac_stand_desc.layoutParams = lp
        }
        tv_almanac_stand_title.text = title

        this.standList.clear()
        this.standList.addAll(contentList)
        if (standAdapter == null) {
            standAdapter = ModernPerDescAdapter(standList)
            standAdapter?.setShowDesc(false)
            recycler_stand_desc.adapter = standAdapter
            recycler_stand_desc.addItemDecoration(itemDecoration)
            recycler_stand_desc.layoutManager =
                LinearLayoutManager(getHostContext())
        } else {
            standAdapter?.setShowDesc(false)
            standAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Yi-ji mode hides the direction and stand views, and shows the title with the good and bad
     * lists.
     */
    private val yiJiCallback: (title: String, titleDesc: String, yiList: MutableList<ModernPerDescBean>, jiList: MutableList<ModernPerDescBean>) -> Unit =
        { title: String, titleDesc: String, yiList: MutableList<ModernPerDescBean>, jiList: MutableList<ModernPerDescBean> ->
        bg_almanac_title.visibility =
            View.GONE
        recycler_almanac_direction.visibility =
            View.GONE
        time_dash_line.visibility = View.GONE
        tv_almanac_time.visibility = View.GONE
        tv_almanac_good_bad.visibility = View.GONE
        tv_almanac_duration.visibility = View.GONE
        tv_almanac_desc.visibility = View.GONE
        tv_almanac_stand_desc.visibility = View.GONE
        stand_dash_line.visibility = View.GONE
        recycler_stand_desc.visibility = View.GONE

        recycler_bad_modern_desc.visibility = View.VISIBLE
        tv_bad_modern.visibility = View.VISIBLE
        dash_line_bad.visibility = View.VISIBLE
        recycler_good_modern_desc.visibility = View.VISIBLE
        tv_good_modern.visibility = View

            .VISIBLE
        tv_almanac_stand_title.visibility = View.VISIBLE

        if (yiList.isEmpty()) {
            // An empty list gets one placeholder row with "-" and an empty description, so the
            // section never renders empty. This adds to the list that the model passed in.
            yiList.add(
                ModernPerDescBean(
                    "-",
                    ""
                )
            )
        }
        if (jiList.isEmpty()) {
            // The ji list gets the same placeholder, so both sections show at least one row.
            jiList.add(
                ModernPerDescBean(
                    "-",
                    ""
                )
            )
        }
        tv_almanac_stand_title.text = title

        this.goodList.clear()
        this.goodList.addAll(yiList)
        if (goodAdapter == null) {
            // Built once over goodList, with descriptions shown. The bad list below shows no
            // descriptions.
            goodAdapter = ModernPerDescAdapter(this.goodList)
            goodAdapter?.setShowDesc(true)
            recycler_good_modern_desc.adapter = goodAdapter
            recycler_good_modern_desc.addItemDecoration(itemDecoration)

        } else {
            goodAdapter?.setShowDesc(true)
            goodAdapter?.notifyDataSetChanged()
        }

        this.badList.clear()
        this.badList.addAll(jiList)
        if (badAdapter == null) {
            // Built once over badList, with descriptions off. The shared decoration is attached
            // only on this first creation.
            badAdapter = ModernPerDescAdapter(this.badList)
            badAdapter?.setShowDesc(false)
            recycler_bad_modern_desc.adapter = badAdapter
            recycler_bad_modern_desc.addItemDecoration(itemDecoration)
        } else {
            badAdapter?.setShowDesc(false)
            badAdapter?.notifyDataSetChanged()
        }


    }

    /**
     * Direction mode differs from the other callbacks. It builds new adapters on every call,
     * directly over the lists the model supplies, instead of over the fragment's backing lists.
     */
    private val directionCallback: (isGoodState: Boolean,  directionList: ArrayList<String>, title: String, cs: String, durationTitle: String, yiList: MutableList<ModernPerDescBean>, jiList: MutableList<ModernPerDescBean>) -> Unit =
        { isGoodState: Boolean, directionList: ArrayList<String>, title: String, cs: String, duration: String, yiList: MutableList<ModernPerDescBean>, jiList: MutableList<ModernPerDescBean> ->

             if (recycler_good_modern_desc != null) {
                 tv_good_modern.visibility = View.VISIBLE
                 // Re-anchors the good-list header below time_dash_line with a 20 dp top margin,
                 // which places it under the time card.
                 val lp = tv_good_modern.layoutParams as ConstraintLayout
                     .LayoutParams
                 lp.topToBottom = com.cyralin.weatherexpress.R.id.time_dash_line
                 lp.topMargin = DensityUtils.dip2px(activity, 20f)
                 tv_good_modern.layoutParams = lp
                 // The visibility switch runs 80 ms later. The view check inside the posted block
                 // skips it if the fragment view was destroyed in the meantime.
                 tv_good_modern.postDelayed({
                         if (view == null) return@postDelayed
                         recycler_almanac_direction.visibility = View.VISIBLE
                             bg_almanac_title.visibility = View.VISIBLE
                             time_dash_line.visibility = View.VISIBLE
                             tv_almanac_time.visibility = View.VISIBLE
                             tv_almanac_good_bad.visibility = View.VISIBLE
                             tv_almanac_duration.visibility = View.VISIBLE
                             tv_almanac_desc.visibility = View.VISIBLE

                             recycler_bad_modern_desc.visibility = View.VISIBLE
                             tv_bad_modern.visibility = View.VISIBLE
                             dash_line_bad.visibility = View.VISIBLE
                             recycler_good_modern_desc.visibility = View.VISIBLE

                             tv_almanac_stand_title.visibility = View.GONE
                             tv_almanac_stand_desc.visibility = View.GONE
                             stand_dash_line.visibility = View.GONE
                             recycler_stand_desc.visibility = View.GONE
                             tv_almanac_stand_title.visibility = View.GONE

                }, 80L)

                 val goodAdapter = ModernPerDescAdapter(yiList)
                 goodAdapter.setShowDesc(true)
                 recycler_good_modern_desc.adapter = goodAdapter
                 // Removes decorations already on the list, such as one added by yiJiCallback,
                 // before the shared decoration is attached.
                 for (index in 0 until recycler_good_modern_desc.itemDecorationCount) {
                     recycler_good_modern_desc.removeItemDecorationAt(index)
                 }
                 recycler_good_modern_desc.addItemDecoration(itemDecoration)


                 val badAdapter = ModernPerDescAdapter(jiList)
                 badAdapter.setShowDesc(false)
                 recycler_bad_modern_desc.adapter = badAdapter
                 for (index in 0 until recycler_bad_modern_desc.itemDecorationCount) {
                     recycler_bad_modern_desc.removeItemDecorationAt(index)
                 }
                 recycler_bad_modern_desc.addItemDecoration(itemDecoration)

                 // Each string in directionList becomes one item of the direction list. duration,
                 // cs and title fill the time card text.
                 val directionAdapter = AlmanacDirectionAdapter(directionList)
                 recycler_almanac_direction.adapter = directionAdapter
                 tv_almanac_duration.text = duration
                 tv_almanac_desc.text = cs
                 tv_almanac_time.text = title

                 // The good state selects the good background and the "吉" label. Otherwise the bad
                 // background and the "凶" label are used.
                 if (isGoodState) {
                     bg_almanac_title.background =
                         resources.getDrawable(R.drawable.almanac_good_time_bg)
                     tv_almanac_good_bad.text = "吉"
                 } else {
                     bg_almanac_title.background =
                         resources.getDrawable(R.drawable.almanac_bad_time_bg)
                     tv_almanac_good_bad.text = "凶"
                 }
             }
        }

    /**
     * Records the new visibility and calls loadContent when the page becomes visible. loadContent
     * still returns early until isPrepared is true.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            isUserVisible = true
            loadContent()
        } else {
            isUserVisible = false
        }
    }

    /**
     * Empties the backing lists. The adapters created over them keep referring to these same list
     * objects.
     */
    override fun onDestroy() {
        super.onDestroy()
        goodList.clear()
        badList.clear()
        standList.clear()
    }

}
