// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkConfiguration: what initializeSdk hands to
// its listener, here the mediation provider that was set.
package com.applovin.sdk;

/**
 * Unlike AppLovin's configuration, this stub offers no getters such as getCountryCode.
 */
public class AppLovinSdkConfiguration {

    private final String mediationProvider;

    AppLovinSdkConfiguration(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }
}
