/*
 * Holds the player's saved state: three GameSave slots, local high scores, cached leaderboard
 * arrays with their refresh times, the user record and a few settings flags. Each setter stores
 * its value and reports it through notifyListeners, inherited from PersistentData, under the
 * property's name. Setters for primitive values return early when the value is unchanged, while
 * setters for objects and arrays notify on every call. write and read map each field to a JSON key
 * of the same name, and read gives defaults for absent keys so partial data still loads. The
 * constructor and read take the classicIcon and changeVisible defaults from the same Onet methods.
 */
package com.synefen.onet.save;

import app.data.PersistentData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.synefen.onet.Onet;
import com.synefen.onet.data.UserInfo;

public class GameData extends PersistentData {

    /**
     * Public, so it can be assigned without notifying; setPrivacyAccept is the path that notifies.
     */
    public boolean privacyAccept;
    /**
     * Raised by incrementSessionCount and saved with the rest; read gives 0 when absent.
     */
    public int sessionCount;

    /**
     * Not null after construction or read, since both supply a fresh GameSave when nothing else is
     * available.
     */
    private GameSave saveClassic, saveRandom;
    private GameSave saveContinue;
    private boolean classicIcon;
    private boolean changeVisible;
    private int continueLevel;
    /**
     * Null until read or setHighScores runs, because the constructor leaves it unset; read gives
     * an empty Array when absent.
     */
    private Array<ScoreEntry> highScores;


    /**
     * These three stay null when the saved data has no entry for them.
     */
    private UserInfo[] onlineScores;
    private UserInfo[] continueScores;
    private UserInfo[] classicScores;

    private UserInfo userInfo;
    /**
     * Each is 0 until first set, which is also what read gives for a missing key.
     */
    private long lastUpdateTimeLeaderBoard;
    private long lastUpdateTimeContinueBoard;
    private long lastUpdateTimeClassicBoard;
    private long lastShowRate;
    private boolean background;

    public GameData() {

        saveClassic = new GameSave();
        saveRandom  = new GameSave();
        classicIcon = Onet.defaultClassic();
        changeVisible = Onet.defaultChangeVisible();
        saveContinue = new GameSave();
        background = false;
    }

    public UserInfo[] getOnlineScores() {
        return onlineScores;
    }

    /**
     * Notifies even when the same array is passed again, with the new value as both the old and
     * the new argument.
     */
    public void setOnlineScores(UserInfo[] onlineScores) {
        this.onlineScores = onlineScores;
        notifyListeners("onlineScores",
                onlineScores,
                onlineScores);
    }

    public UserInfo[] getContinueScores() {
        return continueScores;
    }

    public void setContinueScores(UserInfo[] continueScores) {
        this.continueScores = continueScores;
        notifyListeners("continueScores",
                continueScores,
                continueScores);
    }

    public UserInfo[] getClassicScores() {
        return classicScores;
    }

    public void setClassicScores(UserInfo[] classicScores) {
        this.classicScores = classicScores;
        notifyListeners("classicScores",
                classicScores,
                classicScores);
    }

    public GameSave getSaveClassic() {
        return saveClassic;
    }

    public void setSaveClassic(GameSave saveClassic) {
        this.saveClassic = saveClassic;
        notifyListeners("saveClassic",
                saveClassic,
                saveClassic);
    }

    public GameSave getSaveRandom() {
        return saveRandom;
    }

    public void setSaveRandom(GameSave saveRandom) {
        this.saveRandom = saveRandom;
        notifyListeners("saveRandom",
                saveRandom,
                saveRandom);
    }

    public GameSave getSaveContinue() {
        return saveContinue;
    }

    public void setSaveContinue(GameSave saveContinue) {
        this.saveContinue = saveContinue;
        notifyListeners("saveContinue",
                saveContinue,
                saveContinue);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        notifyListeners("userInfo",
                userInfo,
                userInfo);
    }

    /**
     * Notifies only on a real change.
     */
    public void setPrivacyAccept(boolean privacyAccept) {
        if (this.privacyAccept != privacyAccept) {
            this.privacyAccept = privacyAccept;
            notifyListeners("privacyAccept",
                    privacyAccept,
                    this.privacyAccept);
        }
    }

    public long getLastUpdateTimeLeaderBoard() {
        return lastUpdateTimeLeaderBoard;
    }

    /**
     * An equal value returns before notifying, so listeners see only real changes with the
     * previous value as old.
     */
    public void setLastUpdateTimeLeaderBoard(long t) {
        if (lastUpdateTimeLeaderBoard == t) {
            return;
        }
        long old = lastUpdateTimeLeaderBoard;
        lastUpdateTimeLeaderBoard = t;
        notifyListeners("lastUpdateTimeLeaderBoard",
                old,
                lastUpdateTimeLeaderBoard);
    }

    public long getLastUpdateTimeClassicBoard() {
        return lastUpdateTimeClassicBoard;
    }

    public void setLastUpdateTimeClassicBoard(long lastUpdateTimeClassicBoard) {
        if (this.lastUpdateTimeClassicBoard == lastUpdateTimeClassicBoard) {
            return;
        }
        long old = this.lastUpdateTimeClassicBoard;
        this.lastUpdateTimeClassicBoard = lastUpdateTimeClassicBoard;
        notifyListeners("lastUpdateTimeClassicBoard",
                old,
                this.lastUpdateTimeClassicBoard);
    }

    public long getLastShowRate() {
        return lastShowRate;
    }

    public void setLastShowRate(long lastShowRate) {
        if (this.lastShowRate == lastShowRate) {
            return;
        }
        long old = this.lastShowRate;
        this.lastShowRate = lastShowRate;
        notifyListeners("lastShowRate",
                old,
                this.lastShowRate);
    }

    public Array<ScoreEntry> getHighScores() {
        return highScores;
    }

    /**
     * No copy is made; the caller's Array is stored and reported as is.
     */
    public void setHighScores(Array<ScoreEntry> highScores) {
        this.highScores = highScores;
        notifyListeners("highScores",
                highScores,
                highScores);
    }

    /**
     * Both arguments carry the raised count, because the pre-increment runs before the second
     * argument is read.
     */
    public void incrementSessionCount() {
        notifyListeners("sessionCount",
                ++sessionCount,
                sessionCount);
    }

    public long getLastUpdateTimeContinueBoard() {
        return lastUpdateTimeContinueBoard;
    }

    public void setLastUpdateTimeContinueBoard(long t) {
        if (lastUpdateTimeContinueBoard == t) {
            return;
        }
        long old = lastUpdateTimeContinueBoard;
        lastUpdateTimeContinueBoard = t;
        notifyListeners("lastUpdateTimeContinueBoard",
                old,
                lastUpdateTimeContinueBoard);
    }

    public boolean isClassicIcon() {
        return classicIcon;
    }

    public void setClassicIcon(boolean classicIcon) {

        if (this.classicIcon == classicIcon) {
            return;
        }
        boolean old = this.classicIcon;
        this.classicIcon = classicIcon;
        notifyListeners("classicIcon",
                old,
                this.classicIcon);
    }

    public int getContinueLevel() {
        return continueLevel;
    }

    /**
     * Same early return on an equal value as the other primitive setters.
     */
    public void setContinueLevel(int continueLevel) {
        if (this.continueLevel == continueLevel) {
            return;
        }
        int old = this.continueLevel;
        this.continueLevel = continueLevel;
        notifyListeners("continueLevel",
                old,
                this.continueLevel);
    }

    public boolean isChangeVisible() {
        return changeVisible;
    }

    public void setChangeVisible(boolean changeVisible) {
        if (this.changeVisible == changeVisible) {
            return;
        }
        boolean old = this.changeVisible;
        this.changeVisible = changeVisible;
        notifyListeners("changeVisible",
                old,
                this.changeVisible);
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        if (this.background == background) {
            return;
        }
        boolean old = this.background;
        this.background = background;
        notifyListeners("background",
                old,
                this.background);
    }

    @Override
    public void write(Json json) {
        json.writeValue("classicIcon", classicIcon);
        json.writeValue("changeVisible", changeVisible);

        json.writeValue("saveClassic", saveClassic);
        json.writeValue("saveRandom", saveRandom);
        json.writeValue("saveContinue", saveContinue);
        json.writeValue("continueLevel", continueLevel);

        json.writeValue("highScores", highScores, Array.class, ScoreEntry.class);

        json.writeValue("onlineScores", onlineScores, Array.class, UserInfo.class);
        json.writeValue("continueScores", continueScores, Array.class, UserInfo.class);
        json.writeValue("classicScores", classicScores, Array.class, UserInfo.class);

        json.writeValue("userInfo", userInfo);
        json.writeValue("lastUpdateTimeLeaderBoard", lastUpdateTimeLeaderBoard);
        json.writeValue("lastUpdateTimeContinueBoard", lastUpdateTimeContinueBoard);
        json.writeValue("lastUpdateTimeClassicBoard", lastUpdateTimeClassicBoard);
        json.writeValue("lastShowRate", lastShowRate);

        json.writeValue("background", background);
        json.writeValue("privacyAccept", privacyAccept);
        json.writeValue("sessionCount", sessionCount);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Each field is read by key, and the given default is used when the key is absent.
        sessionCount  = json.readValue("sessionCount", int.class, 0, jsonData);
        classicIcon = json.readValue("classicIcon", Boolean.class, Onet.defaultClassic(), jsonData);
        changeVisible = json.readValue("changeVisible", Boolean.class, Onet.defaultChangeVisible(), jsonData);
        // A missing slot becomes a fresh GameSave, so the slot getters do not return null after
        // loading.
        saveClassic = json.readValue("saveClassic", GameSave.class, new GameSave(), jsonData);
        saveRandom = json.readValue("saveRandom", GameSave.class, new GameSave(), jsonData);
        saveContinue = json.readValue("saveContinue", GameSave.class, new GameSave(), jsonData);
        continueLevel = json.readValue("continueLevel", int.class, 0, jsonData);

        highScores = json.readValue("highScores", Array.class, ScoreEntry.class, new Array<ScoreEntry>(), jsonData);
        // UserInfo is given as the element type; a missing key leaves the array null.
        onlineScores = json.readValue("onlineScores", UserInfo[].class, UserInfo.class, null, jsonData);
        continueScores = json.readValue("continueScores", UserInfo[].class, UserInfo.class, null, jsonData);
        classicScores= json.readValue("classicScores", UserInfo[].class, UserInfo.class, null, jsonData);
        // The cast picks the overload whose default is a value, so a missing key gives a null
        // user.
        userInfo = json.readValue("userInfo", UserInfo.class, (UserInfo) null, jsonData);

        // Refresh times and lastShowRate fall back to 0 when absent.
        lastUpdateTimeLeaderBoard = json.readValue("lastUpdateTimeLeaderBoard", long.class, 0l,jsonData);
        lastUpdateTimeContinueBoard = json.readValue("lastUpdateTimeContinueBoard", long.class, 0l,jsonData);
        lastUpdateTimeClassicBoard = json.readValue("lastUpdateTimeClassicBoard", long.class, 0l,jsonData);
        lastShowRate = json.readValue("lastShowRate", long.class, 0l,jsonData);

        // privacyAccept defaults to false, so data without the key counts as not yet accepted.
        background = json.readValue("background", boolean.class, false, jsonData);
        privacyAccept = json.readValue("privacyAccept", boolean.class, false, jsonData);
    }
}
