// Stand-in for the ad SDK's obfuscated JSON object (j.a.c_2), on org.json's JSONObject: H puts,
// E puts when key and value are non-null, C/D/F put an int/long/boolean, A/z read a string.
package j.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class c_2 extends JSONObject {
    public c_2() {
    }

    public c_2(String json) {
        super(parse(json));
    }

    private static Map<String, Object> parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> values = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, object.get(key));
            }
            return values;
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    public c_2 H(String name, Object value) {
        try {
            put(name, value);
            return this;
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    public c_2 E(String name, Object value) {
        try {
            putOpt(name, value);
            return this;
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    public c_2 C(String name, int value) {
        return H(name, value);
    }

    public c_2 D(String name, long value) {
        return H(name, value);
    }

    public c_2 F(String name, boolean value) {
        return H(name, value);
    }

    public String A(String name, String fallback) {
        return optString(name, fallback);
    }

    public String z(String name) {
        return optString(name);
    }
}
