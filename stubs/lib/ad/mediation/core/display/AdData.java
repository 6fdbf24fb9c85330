// Stand-in for the ad mediation SDK's display data (closed, not served): the video view's key and
// the three texts the large image cell shows.
package lib.ad.mediation.core.display;

public class AdData {
    public String key;
    public String first;
    public String second;
    public String third;
}
