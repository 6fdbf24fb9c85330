// Stand-in for the plugin framework's host service (closed, not served): hosts no plugin service
// here, so it runs nothing and cannot be bound.
package extension.plugin.dynamic.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PluginService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
