package app.main.ui.calendar.viewmodel

import app.common.base.viewmodel.ApiViewModel

/**
 * 日历页 ViewModel（core.app.module.calendar.ui.CalendarFragment，BaseBindingFragment 的类型参数）。
 *
 * ServiceRegistry 以无参构造注册为 Factory。页面按年份取节假日，把休息日与调休上班日两组日期
 * 回调给月历绘制；这些成员随日历页加入构建时补上。
 */
class CalendarViewModel : ApiViewModel()
