// Stand-in for Mintegral's JsonObjectWrapper: a reply's JSON object, with the campaigns parsed
// from it.
package json.wrapper;

import com.mbridge.msdk.foundation.same.net.model.CampaignInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class JsonObjectWrapper extends JSONObject {
    public List<CampaignInfo> campaigns;

    public JsonObjectWrapper(String json) throws JSONException {
        super(json);
    }
}
