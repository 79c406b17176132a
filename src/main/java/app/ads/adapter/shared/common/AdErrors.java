package app.ads.adapter.shared.common;

import app.ads.adapter.shared.common.units.AdConfiguration;

/**
 * Builds the error messages handed to an AdErrorHandler, each naming the ad unit it concerns.
 */
public final class AdErrors {

    /**
     * Never instantiated; the class holds only static message builders.
     */
    private AdErrors() {
    }

    /**
     * adConfiguration must not be null; a null unit id prints as "null" in the message.
     */
    public static String queryInfoMissing(AdConfiguration adConfiguration) {
        return "Missing query info for ad unit " + adConfiguration.getAdUnitId();
    }

    public static String adNotLoaded(AdConfiguration adConfiguration) {
        return "Ad not loaded for ad unit " + adConfiguration.getAdUnitId();
    }
}
