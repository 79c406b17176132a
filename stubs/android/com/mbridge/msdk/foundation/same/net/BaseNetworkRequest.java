// Stand-in for Mintegral's BaseNetworkRequest: the lifecycle of one ad request and its timing.
package com.mbridge.msdk.foundation.same.net;

import com.mbridge.msdk.foundation.same.net.error.NetworkError;

public abstract class BaseNetworkRequest<T> {
    private long startTime;
    private long requestTime;
    private int savedCount;

    public void onPreExecute() {
        startTime = System.currentTimeMillis();
    }

    public void onSuccess(NetworkResponse<T> response) {
    }

    public void onError(NetworkError error) {
    }

    protected void calcRequestTime(long endTime) {
        requestTime = endTime - startTime;
    }

    protected void saveRequestTime(int count) {
        savedCount = count;
    }
}
