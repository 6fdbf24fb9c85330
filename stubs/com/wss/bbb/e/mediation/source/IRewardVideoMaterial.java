// Stand-in for the WSS ad-mediation SDK (closed, not served): a loaded reward-video material. The app
// only waits for one to load (the red-packet pop-up), so it has no members here.
package com.wss.bbb.e.mediation.source;

public interface IRewardVideoMaterial {
}
