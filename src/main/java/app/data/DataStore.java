/*
 * Holds one PersistentData model per key registered through register and writes them as one JSON
 * object keyed by those names. The static arrays keyNames and modelTypes are parallel, with index
 * i pairing a key with its model class, so registration must happen before reset or read builds a
 * store. Each model gets a global listener that re-fires any change on the store under the model's
 * key, with the model itself as both old and new value. One store-level listener can therefore
 * watch every model.
 */
package app.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

public class DataStore extends PersistentData {

    private static final Array<String> keyNames = new Array<String>();
    private static final Array<Class<? extends PersistentData>> modelTypes = new Array<Class<? extends PersistentData>>();

    /**
     * Appends to both arrays together, keeping their indexes aligned. Registering a type twice
     * adds a second entry that get never reaches.
     */
    public static void register(String key, Class<? extends PersistentData> modelType) {
        keyNames.add(key);
        modelTypes.add(modelType);
    }

    private ObjectMap<String, PersistentData> models;

    public DataStore() {
        this.models = new ObjectMap<String, PersistentData>();
    }

    @Override
    public void reset() {
        // Builds a fresh, reset model for every registered key. A model that cannot be
        // instantiated is printed and skipped, leaving no entry for that key.
        for (int i = 0; i < keyNames.size; i++) {
            final String key = keyNames.get(i);
            final Class<? extends PersistentData> modelType = modelTypes.get(i);
            try {
                final PersistentData model = modelType.newInstance();
                model.reset();
                model.addGlobalListener(new ChangeListener<Object>() {
                    @Override
                    public void onChanged(ObservableData source, String k, Object oldValue, Object newValue) {
                        DataStore.this.notifyListeners(key, model, model);
                    }
                });
                models.put(key, model);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends PersistentData> T get(Class<T> modelType) {
        for (int i = 0; i < modelTypes.size; i++) {
            if (modelTypes.get(i) == modelType) {
                String key = keyNames.get(i);
                return (T)models.get(key);
            }
        }
        return null;
    }

    @Override
    public void read(final Json json, final JsonValue jsonData) {
        super.read(json, jsonData);
        // Load all data
        for (int i = 0; i < keyNames.size; i++) {
            final String key = keyNames.get(i);
            final Class modelType = modelTypes.get(i);
            try {
                // A key missing from the JSON reads as null and is sent to the catch block like a
                // parse error, so that model falls back to a fresh reset instance.
                final PersistentData model = (PersistentData)json.readValue(key, modelType, jsonData);
                if (model == null) throw new Exception("null");
                models.put(key, model);
                model.addGlobalListener(new ChangeListener<Object>() {
                    @Override
                    public void onChanged(ObservableData source, String k, Object oldValue, Object newValue) {
                        DataStore.this.notifyListeners(key, model, model);
                    }
                });
            }
            catch(Exception e) {
                e.printStackTrace();
                try {
                    final PersistentData model = (PersistentData) modelType.newInstance();
                    model.reset();
                    models.put(key, model);
                    model.addGlobalListener(new ChangeListener<Object>() {
                        @Override
                        public void onChanged(ObservableData source, String k, Object oldValue, Object newValue) {
                            DataStore.this.notifyListeners(key, model, model);
                        }
                    });
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public void write(Json json) {
        super.write(json);
        // Writes only models that exist in the map, each under its registered key, which is the
        // name read looks up.
        for (String key: models.keys()) {
            PersistentData model = models.get(key);
            json.writeValue(key, model);
        }
    }

}
