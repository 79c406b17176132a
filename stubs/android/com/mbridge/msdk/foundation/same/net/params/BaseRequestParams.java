// Stand-in for Mintegral's BaseRequestParams: builds the params of an ad unit's request.
package com.mbridge.msdk.foundation.same.net.params;

import android.content.Context;

public class BaseRequestParams {
    protected Context mContext;

    public BaseRequestParams(Context context) {
        this.mContext = context;
    }

    public void addExtraParams(String unitId, RequestParams requestParams) {
        requestParams.put("unit_id", unitId);
    }
}
