/*
 * Renders one page of almanac detail in one of two layouts, chosen by the fragment arguments.
 * Loading waits until the layout id has been requested and the page is visible to the user; after
 * that, initData or a true visibility hint runs refreshContent. refreshContent reads the Bundle
 * written by newInstance and asks the injected AlmanacModernListModel to load data, passing
 * lambdas that the model calls back with results. Those callbacks switch which group of views is
 * visible and bind ModernPerDescAdapter lists. The time-of-day callback also posts
 * TimeViewsRunnable, which reveals its views 80 ms later.
 */
package com.selritro.weatherexpress.calendar.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyralin.baselibrary.base.AacFragment
import com.cyralin.baselibrary.utils.AppContext
import com.cyralin.baselibrary.widget.BlodTextView
import com.cyralin.baselibrary.widget.CanGongTextView
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.calendar.data.bean.AlmanacItem
import com.cyralin.weatherexpress.calendar.adapter.AlmanacDirectionAdapter
import com.cyralin.weatherexpress.calendar.adapter.ModernPerDescAdapter
import com.cyralin.weatherexpress.calendar.util.LinearItemDecoration
import com.cyralin.weatherexpress.information.utils.DisplayUtils
import com.selritro.weatherexpress.calendar.activity.AlmanacModernActivity
import com.selritro.weatherexpress.calendar.model.AlmanacModernListModel
import org.a.a.m
import org.koin.android.ext.android.inject
import java.util.ArrayList

class AlmanacModernListFragment : AacFragment<AlmanacModernListModel>() {

    /**
     * Adapters for the stand and yi/ji callbacks, created on the first result and reused
     * afterwards by refilling their backing lists. modeContentCallback does not use these fields;
     * it builds its own local adapters.
     */
    private var goodAdapter: ModernPerDescAdapter? = null
    private var badAdapter: ModernPerDescAdapter? = null
    private var standAdapter: ModernPerDescAdapter? = null
    /**
     * refreshContent does nothing unless both flags are true. isPrepared becomes true when the
     * layout id is requested, and isUserVisible follows the visibility hint.
     */
    private var isPrepared = false
    private var isUserVisible = false

    /**
     * Injected through Koin. It performs the loads and calls back into the lambdas defined below.
     */
    private val model: AlmanacModernListModel by inject()

    override fun getLayoutId(): Int {
        // Marks the fragment ready as soon as its layout id is asked for, so that a later initData
        // or visibility hint can start loading.
        isPrepared = true
        return R.layout.almanac_fragment_modern_list
    }

    override fun initData() {
        // If the page is not yet visible this returns at once, and the load happens later from
        // setUserVisibleHint.
        refreshContent()
    }

    /**
     * Backing lists handed to the adapters. Callbacks clear and refill them in place, so the same
     * adapter instance sees the new data after notifyDataSetChanged.
     */
    private val goodItems = ArrayList<AlmanacItem>()
    private val badItems = ArrayList<AlmanacItem>()
    private val standItems = ArrayList<AlmanacItem>()
    /**
     * One decoration instance shared by every list in this fragment; its color is reset to
     * transparent on each refresh.
     */
    private val itemDecoration = LinearItemDecoration(AppContext.getContext(), 15)

    private fun refreshContent() {
        // Both readiness flags are needed, so an early call from either initData or the hint is a
        // no-op rather than a partial load.
        if (!isPrepared
            || !isUserVisible
        ) {
            return
        }
        itemDecoration.setColor(Color.TRANSPARENT)
        // Each value falls back to a default when its key is absent: 0 for the type, empty
        // strings, empty lists and false. A key that is present but holds a null list, as
        // newInstance stores when given null, also ends up as an empty list through the elvis
        // operator.
        arguments?.run {
            val modernType = if (containsKey(modernTypeKey))
                getInt(modernTypeKey)
            else 0
            // getString can return null even when the key exists, so the elvis operator keeps
            // these strings non-null.
            val standTitle = if (containsKey(titleKey)) getString(titleKey) ?: "" else ""
            val standTitleDesc =
                if (containsKey(titleDescKey)) getString(titleDescKey) ?: "" else ""
            val localDate =
                if (containsKey(localDateKey)) (getSerializable(localDateKey)) as m? else m.Jh()

            val direction =
                (if (containsKey(directionKey)) getStringArrayList(directionKey) else null)
                    ?: ArrayList()
            val standContent =
                (if (containsKey(contentKey)) getStringArrayList(contentKey) else null)
                    ?: ArrayList()
            val yi = (if (containsKey(yiKey)) getStringArrayList(yiKey) else null)
                ?: ArrayList()
            val ji = (if (containsKey(jiKey)) getStringArrayList(jiKey) else null)
                ?: ArrayList()
            val isGood = if (containsKey(yiJiStateKey)) getBoolean(yiJiStateKey) else false
            val csList =
                if (containsKey(csKey)) getString(csKey) ?: "" else ""
            val durationTime =
                if (containsKey(durationKey)) getString(durationKey) ?: "" else ""
            // Without a date or a non-empty title there is nothing to load, so the refresh stops
            // silently and the views keep their previous state.
            if (localDate == null || TextUtils.isEmpty(standTitle)) return
            // Type 3 selects the time-of-day layout. Any other value, including the default 0 for
            // a missing key, goes to the stand branch.
            if (modernType == TYPE_GOOD_BAD) {
                val fAC = activity
                // When the host activity reports no selection, only a title containing the literal
                // character checked here loads. For example, selectedPosition -1 with a title
                // lacking that character returns, while selectedPosition 0 loads any title. Under
                // any other host activity the gate is skipped.
                if (fAC is AlmanacModernActivity
                    && fAC.selectedPosition < 0
                    && !standTitle.contains("子")
                ) {
                    return
                }
                // Only modeContentCallback is passed, so this path can draw only the time layout.
                model.loadDayAlmanac(
                    localDate,
                    direction,
                    standTitle,
                    csList,
                    durationTime,
                    isGood,
                    yi,
                    ji,
                    modeContentCallback
                )

            } else {
                val fAC = activity
                // Same gate as the branch above, except that the title must equal the exact
                // literal instead of merely containing a character.
                if (fAC is AlmanacModernActivity
                    && fAC.selectedPosition < 0
                    && standTitle != "宜忌"
                ) {
                    return
                }
                // Both the yi/ji callback and the stand callback are handed over, and the model
                // decides which of them draws the page.
                model.loadStandAlmanac(
                    modernType,
                    localDate,
                    standTitle,
                    standTitleDesc,
                    standContent,
                    yi,
                    ji,
                    yiJiContentCallback,
                    standContentCallback
                )
            }
        }
    }

    /**
     * Switches the page to the stand layout. The stand title, description and list are shown,
     * every time-mode and yi/ji view is hidden, and the content is then copied into standItems.
     */
    private val standContentCallback = { title: String, desc: String, content: List<AlmanacItem> ->

        requireView().findViewById<CanGongTextView>(R.id.tv_almanac_stand_title).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_almanac_stand_desc).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.stand_dash_line).visibility = View.VISIBLE

        requireView().findViewById<RecyclerView>(R.id.recycler_stand_desc).visibility = View.VISIBLE

        requireView().findViewById<RecyclerView>(R.id.recycler_almanac_direction).visibility =
            View.GONE
        requireView().findViewById<ImageView>(R.id.bg_almanac_title).visibility = View.GONE

        requireView().findViewById<View>(R.id.time_dash_line).visibility = View.GONE
        requireView().findViewById<CanGongTextView>(R.id.tv_almanac_time).visibility = View.GONE
        requireView().findViewById<CanGongTextView>(R.id.tv_almanac_good_bad).visibility = View.GONE
        requireView().findViewById<BlodTextView>(R.id.tv_almanac_duration).visibility = View.GONE
        requireView().findViewById<BlodTextView>(R.id.tv_almanac_desc).visibility = View.GONE

        requireView().findViewById<RecyclerView>(R.id.recycler_bad_modern_desc).visibility =
            View.GONE
        requireView().findViewById<View>(R.id.dash_line_bad).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recycler_good_modern_desc).visibility =
            View.GONE
        requireView().findViewById<CanGongTextView>(R.id.tv_bad_modern).visibility = View.GONE
        requireView().findViewById<CanGongTextView>(R.id.tv_good_modern).visibility =
            View.GONE

        if (!TextUtils.isEmpty(desc)) {
            requireView().findViewById<TextView>(R.id.tv_almanac_stand_desc).text = desc
        } else {
            // With no description the text view gets a fixed 78 dp height and full width.
            // The existing params keep the layout file's constraints.
            val lp = requireView().findViewById<TextView>(R.id.tv_almanac_stand_desc).layoutParams as ConstraintLayout.LayoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = DisplayUtils.dip2px(context, 78f)
            requireView().findViewById<TextView>(R.id.tv_almanac_stand_desc).layoutParams = lp
        }

        requireView().findViewById<CanGongTextView>(R.id.tv_almanac_stand_title).text = title

        standItems.clear()
        standItems.addAll(content)
        if (standAdapter == null) {
            // On the first result the adapter wraps standItems itself. The decoration and layout
            // manager are attached only here, so repeated loads do not stack decorations on the
            // list.
            standAdapter =
                ModernPerDescAdapter(
                    standItems
                )
            standAdapter?.setHighlighted(false)
            requireView().findViewById<RecyclerView>(R.id.recycler_stand_desc).adapter =
                standAdapter
            requireView().findViewById<RecyclerView>(R.id.recycler_stand_desc)
                .addItemDecoration(itemDecoration)
            requireView().findViewById<RecyclerView>(R.id.recycler_stand_desc).layoutManager =
                LinearLayoutManager(getFragmentContext())
        } else {
            // Later results only need a redraw, because standItems has already been refilled
            // above.
            standAdapter?.setHighlighted(false)
            standAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Shows the yi and ji lists with their headings and hides the time-mode and stand-description
     * views. The stand title stays visible and receives the title text.
     */
    private val yiJiContentCallback =
        { title: String, desc: String, yi: MutableList<AlmanacItem>, ji: MutableList<AlmanacItem> ->


            requireView().findViewById<ImageView>(R.id.bg_almanac_title).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recycler_almanac_direction).visibility =
                View.GONE

            requireView().findViewById<View>(R.id.time_dash_line).visibility = View.GONE
            requireView().findViewById<CanGongTextView>(R.id.tv_almanac_time).visibility = View.GONE
            requireView().findViewById<CanGongTextView>(R.id.tv_almanac_good_bad).visibility =
                View.GONE
            requireView().findViewById<BlodTextView>(R.id.tv_almanac_duration).visibility =
                View.GONE
            requireView().findViewById<BlodTextView>(R.id.tv_almanac_desc).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tv_almanac_stand_desc).visibility = View.GONE

            requireView().findViewById<View>(R.id.stand_dash_line).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recycler_stand_desc).visibility =
                View.GONE


            requireView().findViewById<RecyclerView>(R.id.recycler_bad_modern_desc).visibility =
                View.VISIBLE
            requireView().findViewById<CanGongTextView>(R.id.tv_bad_modern).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.dash_line_bad).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recycler_good_modern_desc).visibility =
                View.VISIBLE
            requireView().findViewById<CanGongTextView>(R.id.tv_good_modern).visibility =
                View.VISIBLE

            requireView().findViewById<CanGongTextView>(R.id.tv_almanac_stand_title).visibility =
                View.VISIBLE

            if (yi.isEmpty()) yi.add(AlmanacItem("-", ""))
            if (ji.isEmpty()) ji.add(AlmanacItem("-", ""))
            requireView().findViewById<CanGongTextView>(R.id.tv_almanac_stand_title).text = title

            goodItems.clear()
            goodItems.addAll(yi)
            if (goodAdapter == null) {
                // An empty list never reaches an adapter: a placeholder item is added to the
                // caller's list before copying, so each column shows at least one row.
                goodAdapter = ModernPerDescAdapter(
                    goodItems
                )
                // The yi column is always highlighted and the ji column never is, both on first
                // creation and on later refreshes.
                goodAdapter?.setHighlighted(true)
                requireView().findViewById<RecyclerView>(R.id.recycler_good_modern_desc).adapter =
                    goodAdapter
                // The decoration is added only when the adapter is first created, so a second
                // yi/ji result leaves one decoration in place.
                requireView().findViewById<RecyclerView>(R.id.recycler_good_modern_desc)
                    .addItemDecoration(itemDecoration)
            } else {
                goodAdapter?.setHighlighted(true)
                goodAdapter?.notifyDataSetChanged()
            }

            badItems.clear()
            badItems.addAll(ji)
            if (badAdapter == null) {
                badAdapter = ModernPerDescAdapter(
                    badItems
                )
                badAdapter?.setHighlighted(false)
                requireView().findViewById<RecyclerView>(R.id.recycler_bad_modern_desc).adapter =
                    badAdapter
                requireView().findViewById<RecyclerView>(R.id.recycler_bad_modern_desc)
                    .addItemDecoration(itemDecoration)
            } else {
                badAdapter?.setHighlighted(false)
                badAdapter?.notifyDataSetChanged()
            }
        }

    /**
     * Fills the time-of-day layout. It positions the good heading, binds fresh adapters for yi, ji
     * and the directions, and sets the time title, duration text, cs text and the good/bad styling
     * chosen by isGood.
     */
    private val modeContentCallback =
        { isGood: Boolean, directions: ArrayList<String>, title: String, cs: String, duration: String, yi: MutableList<AlmanacItem>, ji: MutableList<AlmanacItem> ->
            if (requireView().findViewById<RecyclerView>(R.id.recycler_good_modern_desc) != null) {
                requireView().findViewById<CanGongTextView>(R.id.tv_good_modern).visibility =
                    View.VISIBLE
                (requireView().findViewById<CanGongTextView>(R.id.tv_good_modern).layoutParams as ConstraintLayout.LayoutParams).run {
                    topToBottom = R.id.dash_line_good
                    topMargin = DisplayUtils.dip2px(activity, 20f)
                    requireView().findViewById<CanGongTextView>(R.id.tv_good_modern).layoutParams = this
                }
                // The remaining time-mode views are revealed 80 ms later by TimeViewsRunnable,
                // which also hides the stand views. Until then those views keep whatever
                // visibility they already had.
                requireView().findViewById<CanGongTextView>(R.id.tv_good_modern)
                    .postDelayed(TimeViewsRunnable(this), 80)

                // Each call builds a new adapter over yi itself rather than over goodItems. This
                // local value shadows the goodAdapter field, which is left untouched here.
                val goodAdapter = ModernPerDescAdapter(
                    yi
                )
                goodAdapter.setHighlighted(true)
                requireView().findViewById<RecyclerView>(R.id.recycler_good_modern_desc).adapter =
                    goodAdapter
                for (index in 0 until requireView().findViewById<RecyclerView>(R.id.recycler_good_modern_desc).itemDecorationCount) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_good_modern_desc)
                        .removeItemDecorationAt(index)
                }
                requireView().findViewById<RecyclerView>(R.id.recycler_good_modern_desc)
                    .addItemDecoration(itemDecoration)


                // As with the good list, a new adapter wraps ji directly, and the badAdapter field
                // is not updated.
                val badAdapter = ModernPerDescAdapter(
                    ji
                )
                badAdapter.setHighlighted(false)
                requireView().findViewById<RecyclerView>(R.id.recycler_bad_modern_desc).adapter =
                    badAdapter
                for (index in 0 until requireView().findViewById<RecyclerView>(R.id.recycler_bad_modern_desc).itemDecorationCount) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_bad_modern_desc)
                        .removeItemDecorationAt(index)
                }
                requireView().findViewById<RecyclerView>(R.id.recycler_bad_modern_desc)
                    .addItemDecoration(itemDecoration)

                val directionAdapter = AlmanacDirectionAdapter(
                    directions
                )
                // The directions list reaches only this adapter. It comes from arguments that
                // default to an empty list.
                requireView().findViewById<RecyclerView>(R.id.recycler_almanac_direction).adapter =
                    directionAdapter

                requireView().findViewById<BlodTextView>(R.id.tv_almanac_duration).text = duration
                // cs fills the desc view and duration fills the duration view. Both come from
                // arguments that default to empty strings.
                requireView().findViewById<BlodTextView>(R.id.tv_almanac_desc).text = cs

                requireView().findViewById<CanGongTextView>(R.id.tv_almanac_time).text = title
                // isGood selects both the title background drawable and the single-character
                // label, so the two always agree.
                if (isGood) {
                    requireView().findViewById<ImageView>(R.id.bg_almanac_title).background =
                        resources.getDrawable(R.drawable.almanac_good_time_bg)
                    requireView().findViewById<CanGongTextView>(R.id.tv_almanac_good_bad).text = "吉"
                } else {
                    requireView().findViewById<ImageView>(R.id.bg_almanac_title).background =
                        resources.getDrawable(R.drawable.almanac_bad_time_bg)
                    requireView().findViewById<CanGongTextView>(R.id.tv_almanac_good_bad).text = "凶"
                }
            }
            Unit
        }

    /**
     * Reloads each time the page becomes visible, so returning to a page runs refreshContent and
     * its model load again. A false hint only clears the flag.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            isUserVisible = true
            refreshContent()
        } else {
            isUserVisible = false
        }
    }

    /**
     * Empties the shared lists after the base teardown. The adapters that wrap these lists are not
     * released here.
     */
    override fun onDestroy() {
        super.onDestroy()
        goodItems.clear()
        badItems.clear()
        standItems.clear()
    }

    /**
     * Shows the time-mode views and hides the stand views. It holds a strong reference to the
     * fragment, and does nothing if the fragment no longer has its view when this runs.
     */
    private class TimeViewsRunnable(private val fragment: AlmanacModernListFragment) : Runnable {
        override fun run() {
            // requireView throws when the view is gone, which can happen during the 80 ms delay,
            // so this check must come first.
            if (fragment.view == null) return
            fragment.requireView().findViewById<RecyclerView>(R.id.recycler_almanac_direction).visibility =
                View.VISIBLE
            fragment.requireView().findViewById<ImageView>(R.id.bg_almanac_title).visibility =
                View.VISIBLE
            fragment.requireView().findViewById<View>(R.id.time_dash_line).visibility =
                View.VISIBLE
            fragment.requireView().findViewById<CanGongTextView>(R.id.tv_almanac_time).visibility =
                View.VISIBLE
            fragment.requireView().findViewById<CanGongTextView>(R.id.tv_almanac_good_bad).visibility =
                View.VISIBLE
            fragment.requireView().findViewById<BlodTextView>(R.id.tv_almanac_duration).visibility =
                View.VISIBLE
            fragment.requireView().findViewById<BlodTextView>(R.id.tv_almanac_desc).visibility =
                View.VISIBLE


            // tv_good_modern is not set here; modeContentCallback made it visible before posting
            // this runnable.
            fragment.requireView().findViewById<RecyclerView>(R.id.recycler_bad_modern_desc).visibility =
                View.VISIBLE
            fragment.requireView().findViewById<CanGongTextView>(R.id.tv_bad_modern).visibility =
                View.VISIBLE
            fragment.requireView().findViewById<View>(R.id.dash_line_bad).visibility = View.VISIBLE
            fragment.requireView().findViewById<RecyclerView>(R.id.recycler_good_modern_desc).visibility =
                View.VISIBLE


            fragment.requireView().findViewById<CanGongTextView>(R.id.tv_almanac_stand_title).visibility =
                View.GONE
            fragment.requireView().findViewById<TextView>(R.id.tv_almanac_stand_desc).visibility =
                View.GONE

            fragment.requireView().findViewById<View>(R.id.stand_dash_line).visibility = View.GONE
            fragment.requireView().findViewById<RecyclerView>(R.id.recycler_stand_desc).visibility =
                View.GONE
            fragment.requireView().findViewById<CanGongTextView>(R.id.tv_almanac_stand_title).visibility =
                View.GONE
        }

    }


    companion object {
        /**
         * Builds the fragment and its arguments. Only the type, title, description, stand content,
         * yi, ji and date are written. The direction, cs, duration and good-state keys stay
         * absent, so refreshContent reads their defaults.
         */
        fun newInstance(
            modernType: Int,
            localDate: m, title: String,
            titleDesc: String,
            content: ArrayList<String>?,
            yi: ArrayList<String>?,
            ji: ArrayList<String>?
        ): AlmanacModernListFragment {
            val fragment = AlmanacModernListFragment()
            val bundle = Bundle()

            bundle.putInt(modernTypeKey, modernType)
            bundle.putString(titleKey, title)
            bundle.putString(titleDescKey, titleDesc)
            // A null list is stored as null under its key, and refreshContent turns it back into
            // an empty list.
            bundle.putStringArrayList(contentKey, content)

            bundle.putStringArrayList(yiKey, yi)
            bundle.putStringArrayList(jiKey, ji)

            // The date goes in as a Serializable, and refreshContent casts it back to the same
            // type.
            bundle.putSerializable(localDateKey, localDate)
            fragment.arguments = bundle

            return fragment
        }

        /**
         * Keys shared by newInstance and refreshContent. A renamed key must change in both places,
         * because a missing key silently falls back to its default.
         */
        private val modernTypeKey = "modern_type"
        private val titleKey = "stand_modern_title"
        private val titleDescKey = "stand_modern_title_desc"
        private val contentKey = "stand_modern_content"

        private val yiKey = "stand_modern_content_yi"
        private val jiKey = "stand_modern_content_ji"
        private val yiJiStateKey = "stand_modern_content_yi_ji_state"
        private val directionKey = "stand_modern_content_direction"
        private val csKey = "stand_modern_content_cs"
        private val durationKey = "stand_modern_content_duration_time"

        private val localDateKey = "stand_modern_day_local_date"

        /**
         * Only TYPE_GOOD_BAD is compared in this class, so every value other than 3 takes the
         * stand path.
         */
        private val TYPE_DEFAULT = 1
        private val TYPE_SECOND = 2
        private val TYPE_GOOD_BAD = 3
    }
}
