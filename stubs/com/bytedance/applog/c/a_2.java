// Stand-in for the AppLog auto-track SDK's click hook under the mangled name the V1.5.9 code
// imports; it hands each click to the app's click-tracking stand-in.
package com.bytedance.applog.c;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import app.track.view.click.ClickTracker;

public final class a_2 {
    private a_2() {}

    public static void onClick(View view) {
        ClickTracker.trackClick(view);
    }

    public static void onCheckedChanged(CompoundButton button, boolean checked) {
        ClickTracker.trackClick(button);
    }

    public static void onCheckedChanged(RadioGroup group, int checkedId) {
        ClickTracker.trackClick(group);
    }
}
