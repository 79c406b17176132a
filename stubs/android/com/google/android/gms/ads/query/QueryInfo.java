// Stand-in for Google Mobile Ads' QueryInfo: the signals a signal-based ad request carries.
package com.google.android.gms.ads.query;

public class QueryInfo {
    private final String query;

    public QueryInfo(String query) {
        this.query = query;
    }
}
