package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play Games (v1) LeaderboardsClient. Submitted scores are kept per account and
 * leaderboard, as the Play Games server keeps them, so every client of an account sees them.
 */
public class LeaderboardsClient {

    private static final Map<GoogleSignInAccount, Map<String, List<Long>>> scoresByAccount =
            new HashMap<GoogleSignInAccount, Map<String, List<Long>>>();

    private final Map<String, List<Long>> scores;

    LeaderboardsClient(GoogleSignInAccount account) {
        synchronized (scoresByAccount) {
            scores = scoresByAccount.computeIfAbsent(account, a -> new HashMap<String, List<Long>>());
        }
    }

    public void submitScore(String leaderboardId, long score) {
        synchronized (scoresByAccount) {
            scores.computeIfAbsent(leaderboardId, id -> new ArrayList<Long>()).add(score);
        }
    }

    /** The account's scores on a leaderboard, in the order submitted. */
    public List<Long> getSubmittedScores(String leaderboardId) {
        synchronized (scoresByAccount) {
            return new ArrayList<Long>(scores.getOrDefault(leaderboardId, new ArrayList<Long>()));
        }
    }

    /** The intent of the screen listing all leaderboards. */
    public Task<Intent> getAllLeaderboardsIntent() {
        return Task.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
    }

    /** The intent of one leaderboard's screen. */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Task.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId));
    }
}
