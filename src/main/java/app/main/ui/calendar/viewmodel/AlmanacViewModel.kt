package app.main.ui.calendar.viewmodel

import app.common.base.viewmodel.ApiViewModel

/**
 * 黄历页 ViewModel（AlmanacActivity 的 BaseVmActivity 类型参数）。
 *
 * ServiceRegistry 以无参构造注册为 Factory。页面在后台线程按所选日期取黄历数据（五行、冲煞、
 * 值神、建除、胎神、星宿、彭祖百忌等）；这些成员随黄历页加入构建时补上。
 */
class AlmanacViewModel : ApiViewModel()
