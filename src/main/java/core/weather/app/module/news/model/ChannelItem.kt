/*
 * Plain mutable holder; both fields start as empty strings.
 */
package core.weather.app.module.news.model

/**
 * 资讯频道：频道代码与显示名。
 */
class ChannelItem {
    var code: String = ""
    var title: String = ""
}
