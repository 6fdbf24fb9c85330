/*
 * Shows a nationwide air-quality ranking list fed by the shared app view model's airRankLiveData.
 * observeData asks for a load when that data has no rankings, and on each emission it refills the
 * rankings list, sets the publish time and calls refreshTop. refreshTop fills the two-city header
 * once, notifies the adapter and records the ranking of the area passed in the "code" extra. The
 * sort button reverses the list's order and scrolls back to that area. Tapping a row routes to the
 * air detail page for that row's first area code.
 */
package app.weather.ui.main.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.melrivik.thirdlibrary.widget.shapview.ShapeView
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.ActivityAirRankBinding
import com.privovan.shunxin.weather.net.bean.AirRankBean
import appkit.weather.core.common.ext.AppStateHelper
import app.feature.main.core.speech.AirRankViewModel
import app.feature.core.util.map.DateFormatter
import app.feature.core.util.map.WeatherIconMapper
import app.router.core.api.launcher.Router
import app.base.util.text.StringLogUtils
import app.track.view.click.ClickTracker
import app.common.library.adapter.BaseRecyclerAdapter
import app.common.library.adapter.ViewHolder
import app.common.library.utils.ColorTinter
import app.common.base.ext.rotateViewSmoothly
import app.common.base.ext.listOrEmpty
import app.common.base.ext.countDifferenceInList
import app.common.base.ext.runSafely
import app.common.base.ext.stringOrDefault
import org.koin.android.ext.android.getKoin
import app.common.base.viewmodel.BaseVmActivity
import java.util.ArrayList
import kotlin.LazyThreadSafetyMode

open class AirRankActivity : BaseVmActivity<AirRankViewModel>(){

    private var adapter: AirRankAdapter? = null

    /**
     * Builds the adapter on first call. initData makes that first call when it attaches the list,
     * and the adapter reads rankings at construction time.
     */
    private fun adapter(): AirRankAdapter {
        if (adapter == null) {
            adapter = AirRankAdapter(this)
        }
        return adapter!!
    }

    /**
     * Ranking of the entry whose areaCodes contain code. It stays 0 until refreshTop finds a
     * match, and the sort handler uses it to scroll.
     */
    private var rankPos = 0

    private var rankings = ArrayList<AirRankBean.RankingsBean>()

    // the header with the first and last city is filled only once
    private var firstTime = true

    // true while the next sort click switches to descending ranking order
    private var ascending = true

    /**
     * Read from the "code" intent extra in initData, with an empty default. refreshTop matches it
     * by substring against each entry's areaCodes.
     */
    private var code = ""

    /**
     * Resolved from Koin on first access, under a synchronized lazy so it is created once.
     */
    private val airRankViewModel: AirRankViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AirRankViewModel>(AirRankViewModel::class, null, null)
    }

    /**
     * Each header side falls back to an empty RankingsBean when its index is out of range. The
     * left side uses index 0 and the right side uses the index from countDifferenceInList.
     */
    private fun refreshTop() {

        if(rankings.isNotEmpty()) {

            if(firstTime) {
                ColorTinter.tint(binding!!.left, WeatherIconMapper.levelColors((rankings.getOrNull(0)?: AirRankBean.RankingsBean()).aqiLevel))
                ColorTinter.tint(binding!!.right, WeatherIconMapper.levelColors((rankings.getOrNull(rankings.countDifferenceInList())?: AirRankBean.RankingsBean()).aqiLevel))
                firstTime = false
                binding?.leftName?.text = (rankings.getOrNull(0)?:AirRankBean.RankingsBean()).city
                binding?.rightName?.text = (rankings.getOrNull(rankings.countDifferenceInList())?:AirRankBean.RankingsBean()).city
                binding?.leftAqi?.text = "AQI "+(rankings.getOrNull(0)?: AirRankBean.RankingsBean()).aqi
                binding?.rightAqi?.text = "AQI "+(rankings.getOrNull(rankings.countDifferenceInList())?: AirRankBean.RankingsBean()).aqi
            }
            adapter().notifyDataSetChanged()
        }

        // Runs even when rankings is empty; the filter is then empty and nothing changes.
        rankings.filter { it.areaCodes.contains(code) }.apply {
            if(isNotEmpty()) {
                // Only an area ranked below 10 scrolls the list, e.g. ranking 25 selects row 22,
                // leaving a few rows above the area's own entry; rankPos stays 0 without a match.
                if((getOrNull(0)?: AirRankBean.RankingsBean()).ranking>10) {
                    binding?.lv?.post {
                        binding?.lv?.setSelection((getOrNull(0)?: AirRankBean.RankingsBean()).ranking-3)
                    }
                }
                // Recorded for any match, including rankings of 10 or less that skip the scroll
                // above.
                rankPos = (getOrNull(0)?: AirRankBean.RankingsBean()).ranking
            }
        }

    }

    override fun initData(savedInstanceState: Bundle?) {

        // runSafely guards the extra read, so code keeps its empty default if reading fails.
        runSafely {

            code = stringOrDefault(intent.getStringExtra("code"),"")

        }

        binding.title.setTitleText("全国空气质量排名")
        binding?.lv?.adapter = adapter()
        // The button is made clickable again one second later, which limits how fast the order can
        // be flipped.
        binding?.sort?.setOnClickListener {
            StringLogUtils.setClickableChecked(it, it, "it", false)
            if(rankings.isNotEmpty()) {
                // Sorts in place, and the adapter is then notified. Lists of one entry are left
                // alone.
                if(ascending) {
                    if(rankings.size>1) {
                        rankings.sortByDescending { it.ranking }
                    }
                }else {
                    if(rankings.size>1) {
                        rankings.sortBy { it.ranking }
                    }
                }
                ascending = !ascending
                rotateViewSmoothly(binding.imageSort,180f)
                adapter().notifyDataSetChanged()
                // Back in ascending order this mirrors refreshTop's offset from the area's own
                // ranking.
                if(ascending) {
                    if(rankPos > 10) {
                        binding?.lv?.post {
                            binding?.lv?.setSelection(rankPos - 3)
                        }
                    }
                }else {
                    // In descending order, with rankings numbered 1 to size, the area sits at
                    // index size - rankPos. For example, 100 entries and rankPos 20 put it at
                    // index 80, and selecting 78 leaves two rows above it. The rankPos > 0 check
                    // skips the scroll when no area matched.
                    if(rankPos > 0 && rankings.size - rankPos > 10) {
                        binding?.lv?.post {
                            binding?.lv?.setSelection(rankings.size - rankPos - 2)
                        }
                    }
                }
            }
            it.postDelayed({
                it.isClickable = true
            }, 1000)

        }

    }

    override fun onReady() {
        super.onReady()
        getViewModel().loadAirRank()
    }

    /**
     * The first access inflates the layout and also calls setContentView, whichever caller gets
     * there first.
     */
    private val binding: ActivityAirRankBinding by lazy {
        ActivityAirRankBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    override fun getBinding(): androidx.viewbinding.ViewBinding = binding

    /** 路由页覆写为带缓存的查找 */
    open fun findViewCached(id: Int): android.view.View? = findViewById(id)

    override fun getViewModel(): AirRankViewModel = airRankViewModel

    override fun observeData() {
        super.observeData()
        // Only requests data when the cached value has no rankings, so an already loaded ranking
        // is shown without a new request.
        if(AppStateHelper.appViewModel().airRankLiveData.value?.rankings.isNullOrEmpty()) {
            getViewModel().loadAirRank()
        }
        AppStateHelper.appViewModel().airRankLiveData.observeSafely(this, Observer<AirRankBean> {

            val bean = it ?: AirRankBean()
            // Refills the same ArrayList instance instead of replacing it, so refreshTop and the
            // sort handler keep working on one list.
            rankings.clear()
            rankings.addAll(bean.rankings.listOrEmpty())
            // Converts the "yyyy-MM-dd HH:mm:ss" time to "HH:mm" and appends the publish suffix.
            binding?.title?.setRightTvStr(DateFormatter.formatDate(bean.time,"yyyy-MM-dd HH:mm:ss","HH:mm") + "发布")
            binding?.title?.setRightTvColor("#999999")
            refreshTop()
        })

    }

    /**
     * Inner class, so it can read the activity's rankings when it is constructed.
     */
    inner class AirRankAdapter(context: Context) : BaseRecyclerAdapter<AirRankBean.RankingsBean>(context,rankings.listOrEmpty(),R.layout.item_air_rank){
        override fun convert(holder: ViewHolder, t: AirRankBean.RankingsBean?, position: Int) {

            val item = t?: AirRankBean.RankingsBean()

            holder.setText2(R.id.rank,item.ranking.toString())
            holder.setText2(R.id.city,item.city)
            holder.setText2(R.id.district,item.province)
            val shapeView = holder.findView(R.id.shape_air) as ShapeView
            val rl = holder.findView(R.id.rl) as RelativeLayout
            shapeView.setText(item.aqi)
            WeatherIconMapper.applyLevelStyle(item.aqiLevel,shapeView)
            // Odd positions get a white background and even positions a light grey one, which
            // gives the list alternating stripes.
            if(position%2!=0) {
                rl.setBackgroundColor(Color.parseColor("#ffffff"))
            }else {
                rl.setBackgroundColor(Color.parseColor("#FFF4F5F9"))
            }

            // Disables the row for one second after a tap to prevent a double navigation. The
            // route gets the first comma-separated area code, the city name and location set to
            // false.
            rl.setOnClickListener { v ->
                ClickTracker.trackClick(v)
                v.isClickable = false
                runSafely {
                    Router.getInstance().build("/main/AirActivity")
                        .withString("code",item.areaCodes.split(",")[0])
                        .withString("name",item.city)
                        .withBoolean("location",false)
                        .navigation()
                }
                v.postDelayed({
                    v.isClickable = true
                }, 1000)
            }
        }

    }

}
