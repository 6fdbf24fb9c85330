// Stand-in for the ad mediation SDK's media cell (closed, not served).
package lib.ad.mediation.core.display.cell;

import android.view.View;

import lib.ad.mediation.core.display.AdData;
import lib.ad.mediation.core.material.AdContent;

public interface MediaCell {
    View getRoot();

    void setVisibility(int visibility);

    void showAsStyle(int style, AdData adData, AdContent adContent);
}
