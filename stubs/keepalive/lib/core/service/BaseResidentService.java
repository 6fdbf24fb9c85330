// Stand-in for the keep-alive library's resident service base (closed, not served).
package keepalive.lib.core.service;

import android.app.Service;

public abstract class BaseResidentService extends Service {
}
