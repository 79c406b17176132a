package app.keyboard;

/**
 * Keeps the key the platform provides.
 */
public class EncryptManager {
    private String key;

    public void init(KeyboardProvider provider) {
        this.key = provider.getKey();
    }
}
