// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAd: a loaded ad as listeners see it.
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();

    String getNetworkName();

    MaxAdFormat getFormat();

    String getAdUnitId();
}
