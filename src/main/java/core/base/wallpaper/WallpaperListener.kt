package core.base.wallpaper

/**
 * 设置壁纸的过程回调（主线程）：onStart 开始，之后 onSuccess / onFail / onCancel 之一。
 * title 为壁纸的标题（壁纸 code）。
 */
interface WallpaperListener {
    fun onStart(wallPaperTitle: String?)
    fun onSuccess(wallPaperTitle: String?)
    fun onFail(msg: String?)
    fun onCancel()
}
