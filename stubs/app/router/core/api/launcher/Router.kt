// Stand-in for the app's renamed copy of ARouter (com.alibaba:arouter-api cannot load its route
// table under Robolectric: it scans the APK's dex files). Same call shape; the routes come from the
// tables that the real arouter-compiler generates (kapt) from each @Route("/main/…").
package app.router.core.api.launcher

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class Router private constructor() {
    private var app: Application? = null
    private val routes = HashMap<String, RouteMeta>()

    fun build(path: String): Postcard = Postcard(this, path)

    /** The class a path leads to, or null when no built class carries that @Route. */
    fun destination(path: String): Class<*>? = routes[path]?.destination

    internal fun navigate(postcard: Postcard, context: Context?): Any? {
        val target = destination(postcard.path)
        if (target == null) {
            Log.w(TAG, "There is no route match the path [${postcard.path}]")
            return null
        }
        val ctx = context ?: app ?: return null
        val intent = Intent(ctx, target).putExtras(postcard.extras)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
        if (ctx is Activity && postcard.enterAnim >= 0) {
            ctx.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
        }
        return null
    }

    private fun load(application: Application) {
        app = application
        val root = Class.forName(ROOT).getDeclaredConstructor().newInstance() as IRouteRoot
        val groups = HashMap<String, Class<out IRouteGroup>>()
        root.loadInto(groups)
        groups.values.forEach { it.getDeclaredConstructor().newInstance().loadInto(routes) }
    }

    companion object {
        private const val TAG = "Router"
        private const val ROOT = "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$app"

        @JvmField
        val instance = Router()

        @JvmStatic
        fun getInstance(): Router = instance

        @JvmStatic
        fun init(application: Application) = instance.load(application)
    }
}

class Postcard internal constructor(private val router: Router, val path: String) {
    val extras = Bundle()
    internal var enterAnim = -1
    internal var exitAnim = -1

    fun withString(key: String, value: String?) = apply { extras.putString(key, value) }
    fun withBoolean(key: String, value: Boolean) = apply { extras.putBoolean(key, value) }
    fun withInt(key: String, value: Int) = apply { extras.putInt(key, value) }
    fun withTransition(enter: Int, exit: Int) = apply { enterAnim = enter; exitAnim = exit }

    @JvmOverloads
    fun navigation(context: Context? = null): Any? = router.navigate(this, context)

    /** Starts the target for a result, as ARouter's navigation(Activity, int). */
    fun navigation(activity: Activity, requestCode: Int): Any? {
        val target = router.destination(path) ?: return router.navigate(this, activity)
        activity.startActivityForResult(Intent(activity, target).putExtras(extras), requestCode)
        return null
    }
}
