// Stand-in for Mintegral's NetworkResponse: a parsed reply and its JSON body.
package com.mbridge.msdk.foundation.same.net;

import json.wrapper.JsonObjectWrapper;

public class NetworkResponse<T> {
    public T responseData;
    public JsonObjectWrapper jsonBody;
}
