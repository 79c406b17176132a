/*
 * Names a music asset path; maps match only the same instance.
 */
package app.audio;

public class MusicKey {

    public final String assetPath;

    public MusicKey(String assetPath) {
        this.assetPath = assetPath;
    }

}
