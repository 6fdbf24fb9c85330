// Stand-in for the plugin framework's plugin page bridge (closed, not served): the host page hands each
// callback to the plugin page through it.
package com.melrivik.plugin.api.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melrivik.plugin.api.host.IHostActivityBridge;

public interface IPluginActivityBridge {
    void setHostActivity(FragmentActivity activity, IHostActivityBridge host);
    boolean dispatchTouchEvent(MotionEvent ev);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onAttachFragment(Fragment childFragment);
    void onAttachFragment(android.app.Fragment childFragment);
    void onAttachedToWindow();
    void onBackPressed();
    void onConfigurationChanged(Configuration newConfig);
    void onCreate(Bundle savedInstanceState);
    void onDestroy();
    void onDetachedFromWindow();
    boolean onKeyDown(int keyCode, KeyEvent event);
    boolean onKeyLongPress(int keyCode, KeyEvent event);
    boolean onKeyUp(int keyCode, KeyEvent event);
    void onLowMemory();
    void onNewIntent(Intent intent);
    void onPause();
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onRestart();
    void onRestoreInstanceState(Bundle savedInstanceState);
    void onResume();
    void onSaveInstanceState(Bundle outState);
    void onStart();
    void onStop();
    boolean onTouchEvent(MotionEvent event);
    void onTrimMemory(int level);
    void onWindowAttributesChanged(WindowManager.LayoutParams params);
    void onWindowFocusChanged(boolean hasFocus);
}
