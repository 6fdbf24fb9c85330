// Stand-in for the plugin framework's host bridge (closed, not served): the host page's calls a plugin
// page makes to reach the framework implementations.
package com.melrivik.plugin.api.host;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public interface IHostActivityBridge {
    boolean callSuperDispatchTouchEvent(MotionEvent event);
    void callSuperOnActivityResult(int requestCode, int resultCode, Intent data);
    void callSuperOnAttachFragment(Fragment childFragment);
    void callSuperOnAttachedToWindow();
    void callSuperOnBackPressed();
    void callSuperOnConfigurationChanged(Configuration newConfig);
    void callSuperOnCreate(Bundle savedInstanceState);
    void callSuperOnDestroy();
    void callSuperOnDetachedFromWindow();
    boolean callSuperOnKeyDown(int keyCode, KeyEvent event);
    boolean callSuperOnKeyLongPress(int keyCode, KeyEvent event);
    boolean callSuperOnKeyUp(int keyCode, KeyEvent event);
    void callSuperOnLowMemory();
    void callSuperOnNewIntent(Intent intent);
    void callSuperOnPause();
    void callSuperOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void callSuperOnRestart();
    void callSuperOnRestoreInstanceState(Bundle savedInstanceState);
    void callSuperOnResume();
    void callSuperOnSaveInstanceState(Bundle outState);
    void callSuperOnStart();
    void callSuperOnStop();
    boolean callSuperOnTouchEvent(MotionEvent event);
    void callSuperOnTrimMemory(int level);
    void callSuperOnWindowAttributesChanged(WindowManager.LayoutParams params);
    void callSuperOnWindowFocusChanged(boolean hasFocus);
    FragmentManager callSuperGetSupportFragmentManager();
    void callSuperOnAttachFragment(android.app.Fragment childFragment);
}
