/*
 * Snapshot of one game in progress: swap and hint counts, level, times, score, a board-state
 * string and a next flag. write and read use the same key for each field, and read falls back to
 * zero, false or an empty string for a missing key, except levelTime.
 */
package com.synefen.onet.save;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class GameSave implements Json.Serializable {

    public int swap;
    public int hint;
    public int level;
    public int levelDisplay;
    public float time;
    public int score;
    public float levelTime;
    public String state = "";
    public boolean next;

    @Override
    public void write(Json json) {
        json.writeValue("swap", swap);
        json.writeValue("hint", hint);
        json.writeValue("state", state);
        json.writeValue("level", level);
        json.writeValue("levelDisplay", levelDisplay);
        json.writeValue("time", time);
        json.writeValue("score", score);
        json.writeValue("levelTime", levelTime);
        json.writeValue("next", next);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
       swap = json.readValue("swap", Integer.class, 0, jsonData);
       hint = json.readValue("hint", Integer.class, 0, jsonData);
       state = json.readValue("state", String.class, "", jsonData);
       level = json.readValue("level", Integer.class, 0, jsonData);
       levelDisplay = json.readValue("levelDisplay", Integer.class, 0, jsonData);
       time = json.readValue("time", Float.class, 0f, jsonData);
       score = json.readValue("score", Integer.class, 0, jsonData);
       // A missing levelTime becomes 600, while a freshly built GameSave starts with 0.
       levelTime = json.readValue("levelTime", Float.class, 600f, jsonData);
       next = json.readValue("next", boolean.class, false, jsonData);
    }
}
