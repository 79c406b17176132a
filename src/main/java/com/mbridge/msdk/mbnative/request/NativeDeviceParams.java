/*
 * Adds device, app, locale and network fields to the request parameters for a native ad unit, on
 * top of what the base class adds. addExtraParams writes into the given RequestParams in place,
 * using the context that the base class keeps in mContext. Numeric values are turned into strings
 * by concatenating them with "". After the fixed keys, the RequestParamsHelper calls add common,
 * auth and extra-info parameters in that order.
 */
package com.mbridge.msdk.mbnative.request;

import android.content.Context;
import android.os.Build;

import com.mbridge.msdk.foundation.same.net.params.BaseRequestParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParamsHelper;
import com.mbridge.msdk.foundation.tools.AdvertisingIdUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils;

public final class NativeDeviceParams extends BaseRequestParams {
    public NativeDeviceParams(Context context) {
        super(context);
    }

    @Override
    public final void addExtraParams(final String unitId, final RequestParams requestParams) {
        // The base class runs first, so its parameters are present before the fields below are
        // added.
        super.addExtraParams(unitId, requestParams);
        requestParams.put("platform", "1");
        requestParams.put("os_version", Build.VERSION.RELEASE);
        requestParams.put("package_name", DeviceUtils.getPackageName(mContext));
        requestParams.put("app_version_name", DeviceUtils.getAppVersionName(mContext));
        requestParams.put("app_version_code", DeviceUtils.getAppVersionCode(mContext) + "");
        requestParams.put("orientation", DeviceUtils.getOrientation(mContext) + "");
        requestParams.put("model", DeviceUtils.getModel());
        requestParams.put("brand", DeviceUtils.getBrand());
        requestParams.put("gaid", "");
        requestParams.put("gaid2", AdvertisingIdUtils.getAdvertisingId());
        // The network type is read once and reused, so network_type and network_str describe the
        // same reading.
        int networkType = DeviceUtils.getNetworkType(mContext);
        requestParams.put("network_type", networkType + "");
        requestParams.put("network_str", DeviceUtils.getNetworkStr(mContext, networkType) + "");
        requestParams.put("language", DeviceUtils.getLanguage(mContext));
        requestParams.put("timezone", DeviceUtils.getTimezone());
        requestParams.put("useragent", DeviceUtils.getUserAgent());
        requestParams.put("sdk_version", "MAL_16.4.31");
        // The size is formatted as width x height, for example a width of 1080 and a height of
        // 2340 give "1080x2340".
        requestParams.put("screen_size", DeviceUtils.getScreenWidth(mContext) + "x" + DeviceUtils.getScreenHeight(mContext));
        // These helper calls come after every fixed key above, so they see a fully populated
        // parameter set.
        RequestParamsHelper.addCommonParams(requestParams, mContext);
        RequestParamsHelper.addAuthParams(requestParams);
        RequestParamsHelper.addExtraInfo(requestParams);
    }
}
