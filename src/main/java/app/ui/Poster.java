/*
 * Hands a Runnable to an implementation that decides when it runs.
 */
package app.ui;

public interface Poster
{
    void post(Runnable action);
}
