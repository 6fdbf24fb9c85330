// Stand-in for the ad mediation SDK's media container (closed, not served).
package lib.ad.mediation.core.display.cell;

import android.view.View;
import android.widget.ImageView;

import lib.ad.mediation.core.display.AdData;
import lib.ad.mediation.core.material.AdContent;

public interface MediaContainer {
    View getRoot();

    ImageView getLabelView();

    void showAsStyle(int style, AdData adData, AdContent adContent);
}
