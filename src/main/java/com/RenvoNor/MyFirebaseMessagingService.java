package com.RenvoNor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ZalreLia.Allahname.BrowserActivity;
import com.ZalreLia.Allahname.NamesList;
import com.ZalreLia.Allahname.moreApps;
import com.Solnodex.cardsView;
import com.Selteria.DuaActivity;
import com.Zalbero.HajjView;
import com.CydeNex.MapActivity;
import com.Garvalix.Quranview;
import com.Obritra.RamadanView;
import com.Lansalor.LansalorCounter;
import com.Melletix.dailyVerse;
import com.azazqureshi.rennovo.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.rennovo.Hijricalender;
import com.rennovo.HomeScreen;
import com.rennovo.PrayersTime;
import com.rennovo.Qibla;
import com.rennovo.Settingview;
import com.rennovo.YoutubePlayerActivity;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold the last parsed payload and keep their values between messages, starting as empty
 * strings.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String channelId = "MyChannelId_01";
    String pushId = "", title = "", description = "", type = "", link = "", spareText = "", pushType = "";
    @Override
    public void handleIntent(Intent intent) {
        try {
            if (intent.getExtras() != null) {

                RemoteMessage.Builder builder = new RemoteMessage.Builder("MyFirebaseMessagingService");

                for (String key : intent.getExtras().keySet()) {
                    Object value = intent.getExtras().get(key);
                    // A null extra makes toString throw, which ends in the default handling below.
                    builder.b.put(key, value.toString());
                }

                // Object to Store all these
                Bundle bundle = new Bundle();

                for (Map.Entry<String, String> entry : builder.b.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                bundle.putAll(builder.a);

                final String fromKey = "from";
                String token = FirebaseInstanceId.getInstance().getToken();

                if (token != null) {
                    builder.a.putString(fromKey, token);
                } else {
                    builder.a.remove(fromKey);
                }
                onMessageReceived(new RemoteMessage(bundle));
            } else {
                super.handleIntent(intent);
            }

        } catch (Exception e) {
            super.handleIntent(intent);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("From", "From: " + remoteMessage.getFrom());
        Map<String,String> message = remoteMessage.getData();
        if (message.get("data") == null) {
            return;
        }
        try {

            // "data" must be a JSON string whose "payload" array holds at least one object; only
            // the first is read. Every key is required: getString throws on the first missing one,
            // and the fields after it keep the previous message's values.
            JSONObject data = new JSONObject(message.get("data"));
            JSONObject objPayload = data.getJSONArray("payload").getJSONObject(0);
            pushId       = objPayload.getString("pushid");
            title        = objPayload.getString("title");
            type         = objPayload.getString("type");
            description  = objPayload.getString("description");
            link         = objPayload.getString("link");
            pushType     = objPayload.getString("pushtype");

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }


        // The payload type selects the screen the notification opens; unknown types open the home screen.
        int notificationIcon;
        String notificationTitle = title;
        String notificationBody = description;
        Intent intent = null;

        // Types 19 to 22 and 28 open the home screen just as the default does. Types 15, 26 and 27
        // have no case of their own.
        switch (type) {
            case "1": // Names of Allah
                intent = new Intent(getBaseContext(), NamesList.class);
                break;
            case "2": // Quran
                intent = new Intent(getBaseContext(), Quranview.class);
                break;
            case "3": // Prayer Time
                intent = new Intent(getBaseContext(), PrayersTime.class);
                break;
            case "4": // Hijri Calendar
                intent = new Intent(getBaseContext(), Hijricalender.class);
                break;
            case "5": // Qibla
                intent = new Intent(getBaseContext(), Qibla.class);
                break;
            case "6": // Dua
                intent = new Intent(getBaseContext(), DuaActivity.class);
                break;
            case "7": // Lansalor
                intent = new Intent(getBaseContext(), LansalorCounter.class);
                break;
            case "8":  // Flash Card
                intent = new Intent(getBaseContext(), cardsView.class);
                break;
            case "9":  // Map
                intent = new Intent(getBaseContext(), MapActivity.class);
                break;
            case "10": // Map
                intent = new Intent(getBaseContext(), MapActivity.class);
                break;
            case "11": // Map
                intent = new Intent(getBaseContext(), MapActivity.class);
                break;
            case "12":  // Ramadan
                intent = new Intent(getBaseContext(), RamadanView.class);
                break;
            case "13":  // Hajj
                intent = new Intent(getBaseContext(), HajjView.class);
                break;
            case "14": // Settings
                intent = new Intent(getBaseContext(), Settingview.class);
                break;
            // Types 16, 17 and 18 open dailyVerse with "selectversetab" set to "1", "2" and "3".
            case "16": // Daily Verse <tab1>
                intent = new Intent(getBaseContext(), dailyVerse.class);
                intent.putExtra("selectversetab", "1");
                break;
            case "17":  // Daily Verse <tab2>
                intent = new Intent(getBaseContext(), dailyVerse.class);
                intent.putExtra("selectversetab", "2");
                break;
            case "18": // Daily Verse tab3
                intent = new Intent(getBaseContext(), dailyVerse.class);
                intent.putExtra("selectversetab", "3");
                break;
            case "19":
                intent = new Intent(getBaseContext(), HomeScreen.class);
                break;
            case "20":
                intent = new Intent(getBaseContext(), HomeScreen.class);
                break;
            case "21":
                intent = new Intent(getBaseContext(), HomeScreen.class);
                break;
            case "22":
                intent = new Intent(getBaseContext(), HomeScreen.class);
                break;
            // Types 23 and 24 pass the payload link as "myopenUri" and mark the launch as coming
            // from a push.
            case "23": // Other Apps
                intent = new Intent(this, moreApps.class);
                intent.putExtra("moreApps.isfromPush", true);
                intent.putExtra("myopenUri", link);
                break;
            case "24": // Any link
                intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("moreApps.isfromPush", true);
                intent.putExtra("myopenUri", link);
                break;
            // This type plays the fixed video below; the payload link is not used.
            case "25": // Youtube Video
                intent = new Intent(getBaseContext(), YoutubePlayerActivity.class);
                String url ="https://m.youtube.com/watch?v="+"5Bm0OjOkR78";
                String videoId = "5Bm0OjOkR78";
                intent.putExtra("videoUrl",url);
                intent.putExtra("videoId",videoId);
                break;
            case "28":
                intent = new Intent(getBaseContext(), HomeScreen.class);
                break;
            default:
                intent = new Intent(getBaseContext(), HomeScreen.class);
                break;
        }

        // Every target, including the default, receives pushId and pushType.
        intent.putExtra("pushId", pushId);
        intent.putExtra("pushType", pushType);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        int notificationId = new Random().nextInt(9999);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationBuilder;
        // Creating a channel whose id already exists keeps its original sound and importance; only
        // name and description change. A different sound or importance therefore needs a new
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            CharSequence name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("default", name, importance);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setSound(soundUri, null);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(mChannel);
            notificationBuilder = new NotificationCompat.Builder(this, "default");
        } else {
            // Below API 26 the channel id is ignored, so this id has no effect.
            notificationBuilder = new NotificationCompat.Builder(this, "default1");
        }

        notificationBuilder.setContentTitle(notificationTitle)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationBody))
                .setAutoCancel(true)
                .setContentText(notificationBody)
                .setSound(soundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        // API 21 and later get the white icon and the colour 0xFF42BFB7 (alpha 255, red 66, green
        // 191, blue 183). Older versions use the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(Color.argb(255, 66, 191, 183));
            notificationIcon = R.drawable.icon_whiteicon;
        } else {
            notificationIcon = R.drawable.ic_launcher;
        }
        notificationBuilder.setSmallIcon(notificationIcon);
        Notification notification = notificationBuilder.build();
        // Ids fall in 0 to 9998, so messages usually post as separate notifications. When two ids
        // match, the later message replaces the earlier one.
        notificationManager.notify(notificationId, notification);
    }
}
