/*
 * One local high-score row, a score and a name, saved and loaded as JSON; missing keys read back
 * as 0 and an empty name.
 */
package com.synefen.onet.save;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class ScoreEntry implements Json.Serializable{

    public int score;
    public String name = "";

    @Override
    public void write(Json json) {
        json.writeValue("score", score);
        json.writeValue("name", name);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        score = json.readValue("score", Integer.class, 0, jsonData);
        name = json.readValue("name", String.class, "", jsonData);
    }
}
