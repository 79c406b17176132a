/*
 * Callback run after the active language and its strings change.
 */
package app.locale;

public interface Listener
{
    void notifyChanged();
}
