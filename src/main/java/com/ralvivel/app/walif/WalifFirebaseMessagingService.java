package com.ralvivel.app.walif;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.aws.model.UserDeviceRequest;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.utils.NotificationIntentBuilder;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import org.json.JSONObject;

import java.util.Map;

/**
 * Receives push messages and the device token. A message's data is the payload that
 * NotificationIntentBuilder turns into the intent opening MainActivity_, shown as a notification
 * with the payload's "message" text. The token is kept in the preferences and registered on the
 * server for the logged-in user.
 */
public class WalifFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "WalifMessagingService";
    private static final String CHANNEL_ID = "walif_notifications";
    private static final String USER_DEVICE_TYPE = "ANDROID";
    private static final String JSON_MESSAGE_KEY = "message";

    @Override
    public void onNewToken(String token) {
        AppPreferences.setNotificationToken(token);
        // Without a login the token waits in the preferences; the login flows send it.
        if (AppPreferences.getAuthToken() != null) {
            sendRegistrationToServer(token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Intent intent = NotificationIntentBuilder.getIntent(this, MainActivity_.class, new JSONObject(data).toString());
        // A payload the builder cannot read (no code, or a key its code needs is missing) is
        // dropped.
        if (intent == null) {
            return;
        }
        AppPreferences.incrementNotificationsCount();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Each notification gets its own id and request code, so a new one neither replaces an
        // earlier one nor reuses its extras.
        int id = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notifications_black_big)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(data.get(JSON_MESSAGE_KEY))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(id, builder.build());
    }

    /**
     * Registers the device token for the logged-in user. It is a network call, so callers run it
     * off the main thread; a failure is only logged.
     */
    public static void sendRegistrationToServer(String token) {
        UserDeviceRequest request = new UserDeviceRequest();
        request.setUserDeviceType(USER_DEVICE_TYPE);
        request.setApplicationToken(token);
        try {
            WalifApiClient.getDefaultClient().userDevicePost(request, WalifApiClient.getWlDsToken(), WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode());
        } catch (Exception e) {
            Log.e(TAG, "Device token registration failed", e);
        }
    }

    /**
     * Removes the stored device token from the server, before logout clears the user's data; a
     * failure is only logged so logout goes on.
     */
    public static void deleteRegistrationToServer() {
        String token = AppPreferences.getNotificationToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            WalifApiClient.getDefaultClient().userDeviceApplicationTokenDelete(token, WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(), WalifApiClient.getAuthorizationCode());
        } catch (Exception e) {
            Log.e(TAG, "Device token removal failed", e);
        }
    }
}
