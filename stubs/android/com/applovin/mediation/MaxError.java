// Stand-in for AppLovin MAX's com.applovin.mediation.MaxError: why a load or a display failed.
package com.applovin.mediation;

/**
 * Unlike MAX's MaxError interface, this stub offers no getMessage or getCode.
 */
public class MaxError {

    private final String message;

    public MaxError(String message) {
        this.message = message;
    }
}
