// Stand-in for the WSS ad-mediation SDK (closed, not served): a loaded feed material, with the
// pause/resume calls the host makes. The stand-in never delivers one.
package com.wss.bbb.e.mediation.source;

public interface IEmbeddedMaterial {
    void onPause();

    void onResume();

    void pauseVideo();

    void resumeVideo();
}
