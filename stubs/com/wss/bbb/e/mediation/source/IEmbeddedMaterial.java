// Stand-in for the WSS ad-mediation SDK (closed, not served): a loaded feed material (title, text,
// picture), with the pause/resume calls the host makes. WssRenderUtils shows it in a material view.
package com.wss.bbb.e.mediation.source;

import java.util.List;

public interface IEmbeddedMaterial {
    void onPause();

    void onResume();

    void pauseVideo();

    void resumeVideo();

    String getTitle();

    String getDesc();

    /** The icon's address; null when the material has no icon. */
    String getIconUrl();

    /** The material's kind (2, 3, 4: picture kinds whose pictures come by address). */
    int getMaterialType();

    /** The pictures given by address; empty when it has none. */
    List<MaterialImage> getImageList();
}
