/*
 * Reads ad settings from remote config on each change: the interstitial gap in seconds, the banner
 * unit, and comma-separated unit lists for the interstitial, rewarded and rewarded interstitial
 * slots. A missing or empty key leaves the current value in place.
 */
package app.ads2;

import app.config.ConfigListener;
import app.config.ConfigManager;
import com.synefen.onet.text.StringUtils;

public class AdConfig extends ConfigListener {
    public int interstitialTime = 60;
    public String[] interstitialUnits;
    public String[] rewardUnits;
    public String[] rewardInterUnits;
    public String bannerUnit;
    public String[] extraUnits = null;

    @Override
    public void onConfigChanged(ConfigManager cm) {
        super.onConfigChanged(cm);

        try {
            // -1 is the "not set" marker, so a configured value of -1 cannot replace the 60-second
            // default.
            int seconds = cm.getInt("adInterstitialTime", -1);
            String banner = cm.getString("banner", null);
            String aui = cm.getString("ad_unit_interstitial", null);
            String aur = cm.getString("ad_unit_reward", null);
            String auri = cm.getString("ad_unit_reward_inter", null);// rewarded interstitial

            if (seconds != -1)
                interstitialTime = seconds;

            if (!StringUtils.isEmpty(banner)) {
                bannerUnit = banner;
            }

            if (!StringUtils.isEmpty(aui)) {
                // "a,b" becomes {"a", "b"}; spaces around the commas stay inside the unit ids.
                String[] units = aui.split(",");
                if (units != null) {
                    interstitialUnits = units;
                }
            }

            if (!StringUtils.isEmpty(aur)) {
                String[] units = aur.split(",");
                if (units != null) {
                    rewardUnits = units;
                }
            }

            if (!StringUtils.isEmpty(auri)) {
                String[] units = auri.split(",");
                if (units != null) {
                    rewardInterUnits = units;
                }
            }
        } catch (Exception e) {
        }
    }
}
