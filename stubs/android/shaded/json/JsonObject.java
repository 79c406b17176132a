// Stand-in for Mintegral's shaded JsonObject: a JSON object built by put calls.
package shaded.json;

import org.json.JSONObject;

public class JsonObject extends JSONObject {
}
