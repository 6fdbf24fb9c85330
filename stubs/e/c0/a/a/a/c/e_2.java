// Stand-in for the keep-alive SDK's weather refresh (closed, not served; obfuscated name kept): the
// app hands the SDK its weather, so a refresh redraws the resident notification from what it has.
package e.c0.a.a.a.c;

import android.content.Context;

import com.xyz.sdk.e.keeplive.main.NotifyResidentService;

public final class e_2 {
    private e_2() {
    }

    public static void b(Context context) {
        NotifyResidentService.sendResetCommand(context, null);
    }
}
