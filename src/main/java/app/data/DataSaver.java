/*
 * Keeps the app's persistent DataStore in the libGDX Preferences entry gameData. The store is
 * loaded lazily on first model access and saved as Base64 JSON after changes. A global listener on
 * the store sets a dirty flag. As a scene2d Actor, act then adds up frame time while the flag is
 * set and calls save once ten seconds have built up. save writes only when dirty and then clears
 * the flag.
 */
package app.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

public class DataSaver extends Actor {

    static {
        // Runs when DataSaver is initialised, which is before loadData can build a DataStore, so
        // reset and read both include this model.
        DataStore.register("soundSetting", AudioSettings.class);
    }

    private float elapsed = 0.0f;
    private DataStore data;
    private boolean dirty;
    private ObservableData.ChangeListener<Object> changeListener;
    private Json json;
    private String prefsName;

    public DataSaver() {
        this.data = null;
        this.elapsed = 0.0f;
        this.dirty = false;
        this.json = null;
        this.prefsName = "gameData";
        this.changeListener = new ObservableData.ChangeListener<Object>() {
            @Override
            public void onChanged(ObservableData source, String key, Object oldValue, Object newValue) {
                DataSaver.this.dirty = true;
            }
        };
        // The actor only exists to get act calls; disabling touch keeps stage hit tests from
        // landing on it.
        setTouchable(Touchable.disabled);
    }

    private DataStore loadData() {
        // The store is built once per saver, so the change listener below is attached only once.
        if (data != null) return data;

        final Preferences preferences = getPreferences();
        String base64Data = preferences.getString("gameData", null);
        if (base64Data != null) {
            try {
                // Stored as reversed Base64 of the JSON
                String jsonData = Base64Coder.decodeString(new StringBuilder(base64Data).reverse().toString());
                this.data = getJson().fromJson(DataStore.class, jsonData);
            }
            catch (Exception e) {
                // Data that cannot be decoded or parsed is replaced by a fresh reset store instead
                // of failing. The stored string stays until the next save overwrites it.
                try {
                    this.data = new DataStore();
                    this.data.reset();
                }
                catch(Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        else {
            try {
                this.data = new DataStore();
                this.data.reset();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        data.addGlobalListener(changeListener);
        return data;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (dirty == false) return;

        // Uses the global frame delta, not the argument. At 60 fps each frame adds about 0.0167,
        // so a save happens roughly 600 frames after the first change.
        float dt = Gdx.graphics.getDeltaTime();
        elapsed += dt;

        if (elapsed >= 10) {
            save();
            elapsed = 0;
        }
    }

    /**
     * Returns null if the type was never registered with DataStore.
     */
    public <T extends PersistentData> T getModel(Class<T> modelType) {
        return loadData().get(modelType);
    }

    public Json getJson() {
        if (json == null) {
            json = new Json();
            json.setOutputType(JsonWriter.OutputType.json);
        }
        return json;
    }

    public Preferences getPreferences() {
        return Gdx.app.getPreferences(prefsName);
    }

    public void save() {
        if (dirty == false) return;

        DataStore storedData = loadData();
        if (storedData == null) return;

        String jsonData = getJson().toJson(storedData, DataStore.class);
        String base64Data = new StringBuilder(Base64Coder.encodeString(jsonData)).reverse().toString();
        Preferences preferences = getPreferences();
        preferences.putString("gameData", base64Data);
        preferences.flush();

        dirty = false;
    }

}
