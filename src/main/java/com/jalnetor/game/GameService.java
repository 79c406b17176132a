/*
 * initialize stores the activity and listener and builds the sign-in client; it must run first, or
 * signIn and connect do nothing. connect tries a silent sign-in, and signIn launches the
 * interactive flow. The interactive result comes back only if the host activity forwards it to
 * onActivityResult. Either sign-in route ends in onConnected, which builds the leaderboard and
 * achievement clients and notifies the listener, or in onDisconnected, which nulls them.
 * Leaderboard screens open as activities, and any failure to fetch their intents is shown in a
 * dialog.
 */
package com.jalnetor.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Wraps Play Games sign-in, leaderboards and achievements for one activity. Leaderboard and
 * achievement calls do nothing until a sign-in has created their clients.
 */
public class GameService {

    /**
     * Called after every successful sign-in, silent or interactive, once both clients exist.
     */
    public interface ConnectionListener {
        public void onSignedIn();
    }

    private ConnectionListener connectionListener;

    // Google Play Games sign-in client.
    private GoogleSignInClient signInClient;
    // Google Play Games leaderboards client.
    private LeaderboardsClient leaderboardsClient;
    // Google Play Games achievements client.
    private AchievementsClient achievementsClient;
    // Request code for sign-in.
    private static final int RC_SIGN_IN = 9001;
    // Request code for UI leaderboards.
    private static final int RC_UI = 5001;

    /**
     * Null until initialize. Most methods check it, and callbacks read it when they fire.
     */
    private Activity activity;

    /** Initialize the Games SDK. */
    public void initialize(Activity activity, ConnectionListener connectionListener) {
        this.activity = activity;
        this.connectionListener = connectionListener;
        // Options come from GoogleSignInOptions.c as given. Calling initialize again replaces the
        // client, activity and listener.
        signInClient = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.c).build());
    }

    /** Sign in to Google Play Games by Intent. */
    public void signIn() {
        if (activity != null && signInClient != null) {
            // The chosen account arrives in the host activity's onActivityResult under RC_SIGN_IN.
            activity.startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sign-in request code is handled here; RC_UI results and any other codes are
        // ignored.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult(ApiException.class) rethrows a failed sign-in as ApiException, so
                // every failure lands in the catch block.
                onConnected(task.getResult(ApiException.class));
            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                if (message == null || message.isEmpty()) {
                    // A string resource stands in when the exception carries no message text.
                    message = activity.getString(R.string.signin_other_error);
                }

                // Clears both clients, so later score, achievement and leaderboard calls are
                // dropped.
                onDisconnected();

                if (activity != null) {
                    new AlertDialog.Builder(activity).setMessage(message)
                            .setNeutralButton(android.R.string.ok, null).show();
                }
            }
        }
    }

    public void connect() {
        signInSilently();
    }

    public boolean isSignedIn() {
        if (activity == null) return false;
        // Checks the account cached by Google Sign-In, not whether onConnected ran. This can be
        // true while leaderboardsClient is still null, for example before connect is called.
        return GoogleSignIn.getLastSignedInAccount(activity) != null;
    }

    private void signInSilently() {
        Log.d("GameService", "signInSilently()");

        if (signInClient != null && activity != null) {
            // Registering the listener with the activity ties it to that activity's lifecycle, so
            // the Task API removes it once the activity stops.
            signInClient.silentSignIn().addOnCompleteListener(activity,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                                Log.d("GameService", "signInSilently(): success");
                                onConnected(task.getResult());
                            } else {
                                Log.d("GameService", "signInSilently(): failure", task.getException());
                                onDisconnected();
                            }
                        }
                    });
        }
    }

    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d("GameService", "onConnected(): connected to Google APIs");

        // The clients are bound to this account and are replaced on every successful sign-in.
        leaderboardsClient = Games.getLeaderboardsClient(activity, googleSignInAccount);
        achievementsClient = Games.getAchievementsClient(activity, googleSignInAccount);
        if (connectionListener != null) {
            connectionListener.onSignedIn();
        }
    }

    private void onDisconnected() {
        Log.d("GameService", "onDisconnected()");
        leaderboardsClient = null;
        achievementsClient = null;
    }

    private void showErrorDialog(Exception e, String message) {
        // Stays 0 for exceptions that are not ApiException, and that 0 is what the message shows.
        int statusCode = 0;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            statusCode = apiException.getStatusCode();
        }

        // Formats the resource with three arguments in order: the caller's message, the status
        // code and the exception itself.
        String errorMessage = activity.getString(R.string.status_exception_error, message, statusCode, e);

        new AlertDialog.Builder(activity).setMessage(errorMessage)
                .setNeutralButton(android.R.string.ok, null).show();
    }

    /** Submit a high score to the leaderboards. */
    public void submitScore(String id, long score) {
        if (leaderboardsClient != null) {
            // Sent without waiting for any result. When the client is null, the score is discarded
            // rather than queued.
            leaderboardsClient.submitScore(id, score);
        }
    }

    /** Unlocks an achievement; dropped like a score when no client exists. */
    public void unlockAchievement(String id) {
        if (achievementsClient != null) {
            achievementsClient.unlock(id);
        }
    }

    /** Displays all leaderboards. */
    public void showAllLeaderboards() {
        if (leaderboardsClient != null) {
            leaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            if (activity != null) {
                                // Opened under RC_UI, whose result onActivityResult ignores.
                                activity.startActivityForResult(intent, RC_UI);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (activity != null) {
                                // A failure to fetch the intent shows a dialog only while the
                                // activity is set.
                                showErrorDialog(e, activity.getString(R.string.achievements_exception));
                            }
                        }
                    });
        }
    }

    /** Displays leaderboard of specific id.
     * @param id leaderboard id
     */
    public void showLeaderboard(String id) {
        // Works like showAllLeaderboards but opens the single leaderboard whose id is given.
        if (leaderboardsClient != null) {
            leaderboardsClient.getLeaderboardIntent(id)
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            if (activity != null) {
                                activity.startActivityForResult(intent, RC_UI);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (activity != null) {
                                showErrorDialog(e, activity.getString(R.string.achievements_exception));
                            }
                        }
                    });
        }
    }
}
