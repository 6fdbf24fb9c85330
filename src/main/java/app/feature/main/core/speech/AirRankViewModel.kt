package app.feature.main.core.speech

import app.common.base.viewmodel.ApiViewModel

/**
 * 空气质量排名页 ViewModel（AirRankActivity 的 BaseVmActivity 类型参数）。
 *
 * ServiceRegistry 以无参构造注册为 Factory。页面调用 loadAirRank() 请求排名，结果经全局
 * AppViewModel 的排名数据下发；这些成员随排名页加入构建时补上。
 */
class AirRankViewModel : ApiViewModel()
