// Stand-in for the ad mediation SDK's video cell (closed, not served).
package lib.ad.mediation.core.display.cell;

public interface VideoCell extends MediaCell {
}
