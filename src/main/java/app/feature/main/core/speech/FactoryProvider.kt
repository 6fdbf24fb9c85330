package app.feature.main.core.speech

import app.common.base.viewmodel.ApiViewModel

/**
 * 设置页与工具箱页共用的 ViewModel（SettingFragment / ToolboxFragment 的 BaseBindingFragment
 * 类型参数）。
 *
 * ServiceRegistry 以无参构造注册为 Factory。页面用它检查版本更新、提交意见反馈、生成工具箱
 * 条目并取各条目红点的存储键；这些成员随两个页面加入构建时补上。
 */
class FactoryProvider : ApiViewModel()
