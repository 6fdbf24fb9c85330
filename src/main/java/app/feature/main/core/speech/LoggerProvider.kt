package app.feature.main.core.speech

import app.common.base.viewmodel.ApiViewModel

/**
 * ServiceRegistry 以无参构造注册为 Factory 的 ViewModel。
 *
 * 树中还没有按此类型取用它的页面；页面加入构建时再按其调用补上成员。
 */
class LoggerProvider : ApiViewModel()
