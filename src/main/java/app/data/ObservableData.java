/*
 * Base for data that reports changes. Listeners can watch one key or every change. notifyListeners
 * calls the key's listeners first, then the global ones. Both groups are iterated over a snapshot,
 * so a listener may add listeners during a notification without affecting the current pass. write
 * and read are empty so subclasses can call super and add only their own fields.
 */
package app.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;

public class ObservableData implements Json.Serializable {

    public interface ChangeListener<V> {
        void onChanged(ObservableData source, String key, V oldValue, V newValue);
    }

    private ObjectMap<String, SnapshotArray<ChangeListener<?>>> listenersByKey;
    private SnapshotArray<ChangeListener<Object>> globalListeners;

    public ObservableData() {
        this.listenersByKey = new ObjectMap<String, SnapshotArray<ChangeListener<?>>>();
        this.globalListeners = new SnapshotArray<ChangeListener<Object>>();
    }

    public void addGlobalListener(ChangeListener<Object> listener) {
        globalListeners.add(listener);
    }

    public <V> void addListener(String key, ChangeListener<V> listener) {
        if (listenersByKey.containsKey(key) == false)
            listenersByKey.put(key, new SnapshotArray<ChangeListener<?>>());

        listenersByKey.get(key).add(listener);
    }

    @SuppressWarnings("unchecked")
    protected <V> void notifyListeners(String key, V oldValue, V newValue) {
        SnapshotArray<ChangeListener<?>> listeners = listenersByKey.get(key);
        if (listeners != null) {
            // Taking a snapshot with begin and releasing it with end keeps the loop stable if
            // listeners are added while it runs.
            Object[] items = listeners.begin();
            for (int i = 0, n = listeners.size; i < n; i++) {
                ((ChangeListener<V>) items[i]).onChanged(this, key, oldValue, newValue);
            }
            listeners.end();
        }

        {
            // Global listeners run after the key-specific ones, for every key, including keys that
            // have no specific listeners.
            Object[] items = globalListeners.begin();
            for (int i = 0, n = globalListeners.size; i < n; i++) {
                ((ChangeListener<Object>) items[i]).onChanged(this, key, oldValue, newValue);
            }
            globalListeners.end();
        }
    }

    @Override
    public void write(Json json) {
        // Do nothing
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Do nothing
    }

}
