/*
 * Gives the base messaging service AndroidLauncher as the activity to open, the app name string,
 * and one drawable used as both the default and the notification icon.
 */
package com.jalnetor.game;

import app.core.GameActivity;
import app.messaging.AppMessagingService;

public class MessagingService extends AppMessagingService {
    @Override
    public Class<? extends GameActivity> getActivityClass() {
        return AndroidLauncher.class;
    }

    @Override
    public int getAppNameRes() {
        return R.string.app_name;
    }

    @Override
    public int getDefaultIconRes() {
        return R.drawable.ic_stat_ic_notification;
    }

    @Override
    public int getNotificationIconRes() {
        return R.drawable.ic_stat_ic_notification;
    }
}
