// Stand-in for the ad mediation SDK's ad content (closed, not served): its images and its views by key.
package lib.ad.mediation.core.material;

import android.view.View;

import java.util.List;

public interface AdContent {
    View findView(String key);

    List<ImageItem> getImageList();
}
