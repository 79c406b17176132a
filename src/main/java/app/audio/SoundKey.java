/*
 * Names a sound asset path; maps match only the same instance.
 */
package app.audio;

public class SoundKey {

    public final String assetPath;

    public SoundKey(String assetPath) {
        this.assetPath = assetPath;
    }

}
