package app.keyboard;

/**
 * Supplied by the platform; getKey gives the key the app's encryption uses.
 */
public interface KeyProvider {
    /**
     * EncryptManager reads this once in init, so a later change is not seen.
     */
    String getKey();
}
