// Stand-in for the ad mediation SDK's ad content (closed, not served): its images, its views by key
// and its resumes (V1.5.9 names it source.c_2, AdSource and FeedMaterial).
package lib.ad.mediation.core.material;

import android.view.View;

import java.util.List;

public interface AdContent {
    View findView(String key);

    List<ImageItem> getImageList();

    void onResume();

    void resumeVideo();
}
