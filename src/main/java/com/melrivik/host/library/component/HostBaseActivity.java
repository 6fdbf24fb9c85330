/*
 * Runs a plugin activity inside a host activity. In onCreate it reads a bundle from the launching
 * intent and applies the requested orientation. It looks up the plugin info by tag in
 * PluginRegistry, gets a component bridge factory from the plugin's bridge provider, and creates
 * an activity bridge for the named plugin class. From then on, each overridden lifecycle, input
 * and window callback goes to the bridge, or to the FragmentActivity default if there is no
 * bridge. The callSuper methods let the bridge reach those defaults without looping back into the
 * overrides. If no bridge can be built, the activity finishes.
 */
package com.melrivik.host.library.component;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melrivik.host.library.PluginInfo;
import com.melrivik.plugin.api.IBridgeProvider;
import com.melrivik.plugin.api.host.IHostActivityBridge;
import com.melrivik.plugin.api.plugin.IPluginActivityBridge;
import com.melrivik.plugin.api.plugin.IPluginComponentBridgeFactory;

import extension.plugin.dynamic.core.PluginRegistry;

/**
 * 描述：插件化Activity基类
 */
public class HostBaseActivity extends FragmentActivity implements IHostActivityBridge {

    /**
     * Set in onCreate from PluginRegistry only when the intent carried a non-empty tag; otherwise
     * it stays null and no bridge is created.
     */
    public PluginInfo mPluginInfo;
    /**
     * Tag read from the intent bundle and used as the PluginRegistry lookup key.
     */
    private String mTag;
    /**
     * Plugin activity class name from the intent bundle, passed unchanged to the bridge factory;
     * it is null when the bundle or key is absent.
     */
    private String mPluginActivityClassName;
    /**
     * Null until onCreate builds it; while it is null, every override below falls back to the
     * FragmentActivity behaviour.
     */
    private IPluginActivityBridge mActivityBridge;

    /**
     * The callSuper methods reach the FragmentActivity implementations directly. The bridge must
     * call these and not the public callbacks, because the overrides send those callbacks back to
     * the bridge and would recurse.
     */
    @Override
    public boolean callSuperDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void callSuperOnActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void callSuperOnAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void callSuperOnAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void callSuperOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void callSuperOnConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void callSuperOnCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void callSuperOnDestroy() {
        super.onDestroy();
    }

    @Override
    public void callSuperOnDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean callSuperOnKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean callSuperOnKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean callSuperOnKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void callSuperOnLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void callSuperOnNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void callSuperOnPause() {
        super.onPause();
    }

    @Override
    public void callSuperOnRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void callSuperOnRestart() {
        super.onRestart();
    }

    @Override
    public void callSuperOnRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void callSuperOnResume() {
        super.onResume();
    }

    @Override
    public void callSuperOnSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void callSuperOnStart() {
        super.onStart();
    }

    @Override
    public void callSuperOnStop() {
        super.onStop();
    }

    @Override
    public boolean callSuperOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void callSuperOnTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void callSuperOnWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }

    @Override
    public void callSuperOnWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This is the only forwarding callback wrapped in try/catch. If the bridge throws, the
        // trace is printed and control falls through, so super handles the same event instead.
        try {
            if (mActivityBridge != null) {
                return mActivityBridge.dispatchTouchEvent(ev);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The bridge replaces the default completely here and in the callbacks that follow. If the
        // plugin wants the framework behaviour too, the bridge has to call the matching callSuper
        // method itself.
        if (mActivityBridge != null) {
            mActivityBridge.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        if (mActivityBridge != null) {
            mActivityBridge.onAttachFragment(childFragment);
        } else {
            super.onAttachFragment(childFragment);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (mActivityBridge != null) {
            mActivityBridge.onAttachedToWindow();
        } else {
            super.onAttachedToWindow();
        }
    }

    @Override
    public void onBackPressed() {
        if (mActivityBridge != null) {
            mActivityBridge.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mActivityBridge != null) {
            mActivityBridge.onConfigurationChanged(newConfig);
        } else {
            super.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // the host itself never restores state; the plugin bridge gets the saved state below
            super.onCreate(null);

            Intent intent = getIntent();
            if (intent != null) {
                // The plugin bundle is optional. If it is absent, mTag and
                // mPluginActivityClassName stay null, no lookup happens and the activity finishes
                // further down.
                Bundle intentBundle = intent.getBundleExtra("extra_plugin_bundle");
                if (intentBundle != null) {
                    // Orientation defaults to portrait when the key is missing. It is applied only
                    // when it differs from the current requested orientation.
                    int mOrientation = intentBundle.getInt("extra_plugin_orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    if (mOrientation != getRequestedOrientation()) {
                        setRequestedOrientation(mOrientation);
                    }

                    mTag = intentBundle.getString("extra_plugin_tag");
                    mPluginActivityClassName = intentBundle.getString("extra_plugin_component_class");
                }

                // A null or empty tag skips the registry lookup, which leaves mPluginInfo null.
                if (!TextUtils.isEmpty(mTag)) {
                    mPluginInfo = PluginRegistry.getPluginInfo(mTag);
                }
            }

            if (mPluginInfo != null) {
                IBridgeProvider bridgeProvider = mPluginInfo.pluginBridgeProvider;
                if (bridgeProvider != null) {
                    // The factory is looked up by its KEY and interface type. Any null along the
                    // chain (plugin info, provider or factory) leaves mActivityBridge null.
                    IPluginComponentBridgeFactory factory = bridgeProvider.getBridge(IPluginComponentBridgeFactory.KEY, IPluginComponentBridgeFactory.class);
                    if (factory != null) {
                        mActivityBridge = factory.createPluginActivityBridge(mPluginActivityClassName);
                    }
                }
            }
        } catch (Exception e) {
            // finish() only marks the activity to close, so execution continues to the bridge
            // check below. With a null bridge, that check calls finish() a second time.
            finish();
            e.printStackTrace();
        }

        if (mActivityBridge != null) {
            // The host reference is set before the bridge's onCreate runs, so the plugin code can
            // call back into this activity during its own creation. The activity is passed both as
            // itself and as the IHostActivityBridge.
            mActivityBridge.setHostActivity(this, this);
            try {
                if (savedInstanceState != null) {
                    try {
                        // Fragment state saved under these two keys is stripped before the bundle
                        // reaches the plugin. A failure to remove it is printed and ignored, so
                        // the bridge's onCreate still runs.
                        savedInstanceState.remove("android:support:fragments");
                        savedInstanceState.remove("android:fragments");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                mActivityBridge.onCreate(savedInstanceState);
            } catch (Throwable e) {
                // A Throwable from the plugin's onCreate is not rethrown; the trace is printed and
                // the host activity closes.
                e.printStackTrace();
                finish();
            }
        } else {
            // super.onCreate has already run at the top, so the framework's onCreate contract
            // holds even when the activity closes straight away without a plugin.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // With a bridge present, super.onDestroy runs only if the bridge calls callSuperOnDestroy.
        // Android requires the super call for onDestroy, onPause, onResume, onStart, onStop and
        // onRestart, so each of those bridge methods must make it.
        if (mActivityBridge != null) {
            mActivityBridge.onDestroy();
        } else {
            super.onDestroy();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (mActivityBridge != null) {
            mActivityBridge.onDetachedFromWindow();
        } else {
            super.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (mActivityBridge != null) {
            // The key callbacks return the bridge's boolean as it is, so the plugin decides
            // whether the event counts as handled. Super is not consulted as well.
            result = mActivityBridge.onKeyDown(keyCode, event);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean result;
        if (mActivityBridge != null) {
            result = mActivityBridge.onKeyLongPress(keyCode, event);
        } else {
            result = super.onKeyLongPress(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        if (mActivityBridge != null) {
            result = mActivityBridge.onKeyUp(keyCode, event);
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public void onLowMemory() {
        if (mActivityBridge != null) {
            mActivityBridge.onLowMemory();
        } else {
            super.onLowMemory();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mActivityBridge != null) {
            mActivityBridge.onNewIntent(intent);
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        if (mActivityBridge != null) {
            mActivityBridge.onPause();
        } else {
            super.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mActivityBridge != null) {
            mActivityBridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        if (mActivityBridge != null) {
            mActivityBridge.onRestart();
        } else {
            super.onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (mActivityBridge != null) {
            mActivityBridge.onRestoreInstanceState(savedInstanceState);
        } else {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        if (mActivityBridge != null) {
            mActivityBridge.onResume();
        } else {
            super.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mActivityBridge != null) {
            // With a bridge, only the plugin writes into outState. Whatever it saves is what
            // onCreate later hands back to the bridge, minus the fragment keys.
            mActivityBridge.onSaveInstanceState(outState);
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        if (mActivityBridge != null) {
            mActivityBridge.onStart();
        } else {
            super.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mActivityBridge != null) {
            mActivityBridge.onStop();
        } else {
            super.onStop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        if (mActivityBridge != null) {
            // The bridge's result alone decides whether the touch is consumed.
            result = mActivityBridge.onTouchEvent(event);
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    public void onTrimMemory(int level) {
        if (mActivityBridge != null) {
            mActivityBridge.onTrimMemory(level);
        } else {
            super.onTrimMemory(level);
        }
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if (mActivityBridge != null) {
            mActivityBridge.onWindowAttributesChanged(params);
        } else {
            super.onWindowAttributesChanged(params);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (mActivityBridge != null) {
            mActivityBridge.onWindowFocusChanged(hasFocus);
        } else {
            super.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * getSupportFragmentManager is not overridden here, so this returns the same manager as
     * calling it directly; the method exists to satisfy the host bridge interface.
     */
    @Override
    public FragmentManager callSuperGetSupportFragmentManager() {
        return super.getSupportFragmentManager();
    }

    /**
     * This is the platform android.app.Fragment overload, kept separate from the androidx Fragment
     * version above.
     */
    @Override
    public void callSuperOnAttachFragment(android.app.Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onAttachFragment(android.app.Fragment childFragment) {
        // Platform fragments go to the bridge's own platform Fragment overload, not the androidx
        // one.
        if (mActivityBridge != null) {
            mActivityBridge.onAttachFragment(childFragment);
        } else {
            super.onAttachFragment(childFragment);
        }
    }
}
