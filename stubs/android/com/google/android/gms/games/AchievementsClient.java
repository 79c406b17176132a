package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Play Games (v1) AchievementsClient. Unlocked achievements are kept per account, as
 * the Play Games server keeps them, so every client of an account sees them.
 */
public class AchievementsClient {

    private static final Map<GoogleSignInAccount, Set<String>> unlockedByAccount =
            new HashMap<GoogleSignInAccount, Set<String>>();

    private final Set<String> unlocked;

    AchievementsClient(GoogleSignInAccount account) {
        synchronized (unlockedByAccount) {
            unlocked = unlockedByAccount.computeIfAbsent(account, a -> new LinkedHashSet<String>());
        }
    }

    public void unlock(String id) {
        synchronized (unlockedByAccount) {
            unlocked.add(id);
        }
    }

    /** The account's unlocked achievement ids, in the order first unlocked. */
    public Set<String> getUnlocked() {
        synchronized (unlockedByAccount) {
            return new LinkedHashSet<String>(unlocked);
        }
    }
}
