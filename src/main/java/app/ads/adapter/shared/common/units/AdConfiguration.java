package app.ads.adapter.shared.common.units;

/**
 * The ad unit to request and the ad string that answered its query signals.
 */
public class AdConfiguration {
    private final String adUnitId;
    private final String adString;

    /**
     * Both values are stored as given; neither is checked for null or emptiness.
     */
    public AdConfiguration(String adUnitId, String adString) {
        this.adUnitId = adUnitId;
        this.adString = adString;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdString() {
        return adString;
    }
}
