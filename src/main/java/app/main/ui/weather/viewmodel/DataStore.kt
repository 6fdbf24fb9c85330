package app.main.ui.weather.viewmodel

import app.common.base.viewmodel.ApiViewModel

/**
 * 城市选择页 ViewModel（CitySelectActivity 的 BaseVmActivity 类型参数，那里以 CityViewModel /
 * CitySelectViewModel 之名取用）。
 *
 * ServiceRegistry 以无参构造注册为 Factory。页面用它按 IP 定位、加载热门城市与省份列表、
 * 展示下级城市并选定城市；这些成员随城市选择页加入构建时补上。
 */
class DataStore : ApiViewModel()
