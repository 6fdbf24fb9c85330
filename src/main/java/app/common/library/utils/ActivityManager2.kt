/*
 * Keeps a process-wide stack of open activities so code anywhere can finish one, several or all of
 * them, or end the process. addActivity pushes each activity, and the most recently added one
 * counts as the top, which getTopActivity, finishCurrent and finishToActivity act on. The finish
 * methods also drop finished activities from the stack, apart from exitApp, which leaves the stack
 * as it is before the process ends.
 */
package app.common.library.utils

import android.app.Activity
import java.util.Stack

object ActivityManager2 {
    private val activityStack : Stack<Activity> by lazy {
        Stack<Activity>()
    }

    fun getActivityCount() : Int {
        return activityStack.size
    }

    fun addActivity(activity: Activity?){
        activity?.let {
            activityStack.add(it)
        }
    }

    fun hasActivity(activityClass : Class<*>): Boolean {
        return activityStack.filter {
            // Compares exact runtime classes, so a subclass of activityClass does not count.
            it.javaClass == activityClass
        }.size > 0
    }

    fun removeActivity(activity: Activity){
        if(activityStack.contains(activity)){
            activityStack.remove(activity)
        }
    }

    // 结束指定的Activity
    fun finishActivity(activity: Activity?) {
        activity?.let {
            if(activityStack.contains(activity))
                activityStack.remove(activity)
            activity.finish()
        }
    }

    fun finishCurrent() {
        finishActivity(getTopActivity())
    }

    fun finishAndExit() {
        try {
            try {
                // Iterates over a copy so that removing from the live stack inside the loop does
                // not disturb the iteration; activities already finishing or destroyed are only
                // removed, not finished again.
                for (activity in activityStack.toList()) {
                    activityStack.remove(activity)
                    if (!activity.isFinishing && !activity.isDestroyed) activity.finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            // Runs even if finishing threw, so the stack is emptied before the process exits.
            activityStack.clear()
            System.exit(0)
        }
    }

    fun exitApp() {
        try {
            try {
                for (activity in activityStack) {
                    activity.finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            System.exit(0)
        }
    }

    fun finishAllActivities() {
        try {
            for (activity in activityStack) {
                activity.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Clears in finally, so entries are dropped even when a finish call throws part way
            // through.
            activityStack.clear()
        }
    }

    /**
     * Finishes and pops activities until the top one is of class activityClass, which stays
     * open. If none matches, peek on the empty stack throws, the exception is swallowed, and func
     * still runs.
     */
    fun finishToActivity(activityClass : Class<*>, func: () -> Unit){
        try {
            var activity : Activity = activityStack.peek()
            while (activity.javaClass != activityClass) {
                activity.finish()
                activityStack.pop()
                activity = activityStack.peek()
            }
        } catch (e : Exception) {
        } finally {
            func()
        }
    }

    fun getTopActivity(): Activity? {
        var activity: Activity? = null
        // lastElement is the most recently added activity, the same one peek returns in
        // finishToActivity.
        if (activityStack.size > 0) activity = activityStack.lastElement()
        return activity
    }
}
