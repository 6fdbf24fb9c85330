/*
 * Checks and requests runtime permissions. request sends only the missing permissions. When the
 * activity's fragment state is not saved, it goes through a retained RequestFragment keyed by its
 * own request codes; otherwise it calls ActivityCompat directly and keeps the callback in a single
 * pending slot. Both routes end in dispatch. The other entry points add rules for any versus all
 * permissions, scene lookups and the top activity.
 */
package app.feature.core.util.map

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.common.library.utils.ActivityManager2
import weatherapp.main.core.base.config.AdConfigHolder

/**
 * 运行时权限的申请。FragmentActivity 上用一个不可见的 Fragment 接收结果，调用方无需转发
 * onRequestPermissionsResult；其他 Activity 需在 onRequestPermissionsResult 里调用 [onPermissionResult]。
 */
object PermissionHelper {
    /**
     * Used as the fixed key of the pending slot and as the first code the fragment hands out.
     */
    private const val REQUEST_CODE = 0x5A7
    /**
     * Lets request reuse an existing RequestFragment instead of adding a second one.
     */
    private const val FRAGMENT_TAG = "app.permission.request"

    /**
     * 申请结果：isRequest 表示是否真的发起了申请（全部已授权时为 false），permissions 为本次申请的权限；
     * 被拒绝的权限另由 onPermissionsDenied 给出。
     */
    interface PermissionCallback {
        fun onPermissionResult(isRequest: Boolean, permissions: Array<String>)

        /** 被拒绝的权限 */
        fun onPermissionsDenied(permissions: List<String>) {}
    }

    /** 同 PermissionCallback（showPermissionDialog 的参数类型） */
    interface PermissionsResult : PermissionCallback

    /** 不经 Fragment 发起的申请，等待 onPermissionResult */
    private val pending = HashMap<Int, PermissionCallback>()

    /**
     * Single-permission check used by all the others.
     */
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * All must be granted; an empty list returns true.
     */
    fun hasPermissions(context: Context, permissions: List<String>): Boolean =
        permissions.all { hasPermission(context, it) }

    /** 是否还有没授权的权限 */
    fun needsRequest(context: Context, permissions: List<String>): Boolean =
        permissions.any { !hasPermission(context, it) }

    /** 是否应向用户解释（上次被拒且未选“不再询问”） */
    fun shouldShowRationale(activity: Activity, permissions: List<String>): Boolean =
        permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    /**
     * 申请 permissions 中尚未授权的权限；全部已授权时直接回调 onPermissionResult(false, permissions)。
     */
    fun request(activity: Activity, permissions: Array<String>, callback: PermissionCallback) {
        // Only missing permissions go to the system, while the callback gets the full list;
        // all-granted input skips the system prompt.
        val missing = permissions.filter { !hasPermission(activity, it) }
        if (missing.isEmpty()) {
            callback.onPermissionResult(false, permissions)
            return
        }
        // Adding a fragment after the state is saved would fail, so that case uses the direct
        // route.
        if (activity is FragmentActivity && !activity.supportFragmentManager.isStateSaved) {
            val manager = activity.supportFragmentManager
            val fragment = (manager.findFragmentByTag(FRAGMENT_TAG) as? RequestFragment) ?: RequestFragment().also {
                // Committed synchronously, so the fragment is attached before it requests.
                manager.beginTransaction().add(it, FRAGMENT_TAG).commitNowAllowingStateLoss()
            }
            fragment.request(missing.toTypedArray(), callback)
        } else {
            // One slot only: a second direct request before the first returns replaces the stored
            // callback.
            pending[REQUEST_CODE] = callback
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
        }
    }

    fun requestPermissions(activity: Activity, permissions: Array<String>, callback: PermissionCallback) =
        request(activity, permissions, callback)

    /**
     * isAuth 为 true 时在应用内申请定位权限；为 false（用户已选不再询问）时打开本应用的系统设置页。
     */
    fun requestPermissions(activity: Activity, isAuth: Boolean, callback: PermissionsResult) {
        if (isAuth) {
            request(activity, AdConfigHolder.ConfigKeys.locationPermissions(), callback)
        } else {
            openAppSettings(activity)
        }
    }

    /**
     * 有 permissions 中任一权限时执行 block；否则在当前最上层的 Activity 上申请，授权后再执行。
     */
    fun requestLocation(context: Context, permissions: Array<String>, block: () -> Unit) {
        // Any one granted permission is enough to run the block at once.
        if (permissions.any { hasPermission(context, it) }) {
            block()
            return
        }
        // Without a usable top activity the block is silently dropped.
        val activity = ActivityManager2.getTopActivity() ?: return
        if (activity.isFinishing) return
        request(activity, permissions, object : PermissionCallback {
            override fun onPermissionResult(isRequest: Boolean, permissions: Array<String>) {
                // After the prompt, the block runs only if at least one permission is now granted.
                if (permissions.any { hasPermission(activity, it) }) block()
            }
        })
    }

    /**
     * 申请场景键（AdConfigHolder.ConfigKeys 里的场景，否则当作单个权限）对应的权限，result 收到是否已全部授予；
     * 在当前最上层的 Activity 上申请，没有可用的 Activity 时直接回调 false。
     */
    fun requestPermission(context: Context, scene: String, result: (Boolean) -> Unit) {
        // A scene with no mapping is treated as a single permission name.
        val permissions = AdConfigHolder.ConfigKeys.scenePermissions(scene) ?: arrayOf(scene)
        // All the scene's permissions must be granted for true.
        if (hasPermissions(context, permissions.toList())) {
            result(true)
            return
        }
        val activity = ActivityManager2.getTopActivity()
        if (activity == null || activity.isFinishing) {
            result(false)
            return
        }
        request(activity, permissions, object : PermissionCallback {
            override fun onPermissionResult(isRequest: Boolean, permissions: Array<String>) {
                // Reports true only if every permission of the scene is granted after the prompt.
                result(hasPermissions(activity, permissions.toList()))
            }
        })
    }

    /** 是否有定位权限（精确或粗略其一） */
    fun hasPermission(context: Context): Boolean =
        AdConfigHolder.ConfigKeys.locationPermissions().any { hasPermission(context, it) }

    fun openAppSettings(context: Context) {
        // Opens the system details page for this app.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        // A non-activity context needs NEW_TASK to start an activity.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** 非 FragmentActivity 在 onRequestPermissionsResult 里转发到这里 */
    fun onPermissionResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results for unknown codes or with no waiting callback are ignored; the callback is
        // removed, so it fires at most once.
        val callback = pending.remove(requestCode) ?: return
        dispatch(callback, permissions, grantResults)
    }

    private fun dispatch(callback: PermissionCallback, permissions: Array<out String>, grantResults: IntArray) {
        val denied = ArrayList<String>()
        // A missing grant entry counts as denied, which covers an interrupted request that returns
        // empty arrays.
        permissions.forEachIndexed { index, permission ->
            if (grantResults.getOrNull(index) != PackageManager.PERMISSION_GRANTED) denied.add(permission)
        }
        // Always reports isRequest true first, then the denied list if any. For example, grants
        // [granted, denied] for [FINE, COARSE] give onPermissionResult(true, both) and then
        // onPermissionsDenied([COARSE]).
        callback.onPermissionResult(true, arrayOf(*permissions))
        if (denied.isNotEmpty()) callback.onPermissionsDenied(denied)
    }

    /** 不弹框：只查 permissions 是否已全部授予 */
    fun check(context: Context, permissions: Array<String>, result: (Boolean) -> Unit) =
        result(hasPermissions(context, permissions.toList()))

    /** 不弹框：按 permissions 中是否有已授予的，打开或关闭某项能力（如广告 SDK 的定位获取） */
    fun configure(context: Context, permissions: Array<String>, onResult: (Boolean) -> Unit) =
        onResult(permissions.any { hasPermission(context, it) })

    /** 页面销毁时丢掉尚未返回的非 Fragment 申请 */
    fun release() {
        // Any direct request still waiting will then never call back.
        pending.clear()
    }

    /** 接收申请结果的不可见 Fragment */
    class RequestFragment : Fragment() {
        /**
         * Several requests can be in flight at once, each under its own code.
         */
        private val callbacks = HashMap<Int, PermissionCallback>()
        private var nextCode = REQUEST_CODE

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Retained across configuration changes, so callbacks survive activity recreation.
            retainInstance = true
        }

        fun request(permissions: Array<String>, callback: PermissionCallback) {
            // Fragment request codes must fit in 16 bits, so the counter wraps; 0xFFFF is followed
            // by 0.
            val code = (nextCode++) and 0xFFFF
            callbacks[code] = callback
            @Suppress("DEPRECATION")
            requestPermissions(permissions, code)
        }

        @Suppress("DEPRECATION")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // The callback is removed before dispatch, so each request is answered at most once,
            // and results with unknown codes are ignored.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            val callback = callbacks.remove(requestCode) ?: return
            dispatch(callback, permissions, grantResults)
        }
    }
}
