/*
 * Callback base class; onLoad does nothing by default and returns false.
 */
package com.selritro.weather.weather.ad.listener

import com.fenvenex.shadow.mediation.source.FeedMaterial

/** 信息流广告的回调：onLoad 收到展示出来的素材 */
abstract class showFeedListener {
    open fun onLoad(feedView: FeedMaterial): Boolean = false
}
