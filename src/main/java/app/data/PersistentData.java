/*
 * Adds a reset hook, empty here, that DataStore calls on new models.
 */
package app.data;

public class PersistentData extends ObservableData {

    public void reset() {
        // Do nothing
    }

}
