package app.keyboard;

/**
 * Keeps the key the platform provides.
 */
public class EncryptManager {
    private String key;

    /**
     * Overwrites any earlier key; the value is read once here, not on each use.
     */
    public void init(KeyProvider provider) {
        this.key = provider.getKey();
    }
}
