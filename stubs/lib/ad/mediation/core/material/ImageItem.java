// Stand-in for the ad mediation SDK's image item (closed, not served).
package lib.ad.mediation.core.material;

public class ImageItem {
    public String url;

    public ImageItem(String url) {
        this.url = url;
    }
}
