/*
 * Runs as a scheduled job that opens a WebSocket to the chat server and turns incoming frames into
 * notifications and in-app broadcasts. It authenticates by appending the stored token to the
 * socket URL. The socket lives in a static field, so the static sendMessage and disconnectSocket
 * reach the connection opened by the latest job, and each new job first closes the previous one.
 * Text frames are parsed as JSON and dispatched on msg_type. Chat messages are routed by comparing
 * the sender and room against the "login" SharedPreferences.
 */
package com.tech.hailu.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.tech.hailu.R;
import com.tech.hailu.activities.ChatTabsActivity;
import com.tech.hailu.utils.Urls;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketJobScheduler extends JobService {
    /**
     * Shared by all instances and by the static helpers, and replaced on each job start.
     */
    static WebSocket ws;
    /**
     * WebSocket close code 1000, a normal closure under RFC 6455.
     */
    static int NORMAL_CLOSURE_STATUS = 1000;
    /**
     * Intent to ChatTabsActivity, built on each job start. It receives the sender's extras before
     * it becomes a notification's tap target.
     */
    Intent sIntent;
    /**
     * isChatOpened and currentRoomId are reread for each chat message; username and token are read
     * once per job start.
     */
    Boolean isChatOpened;
    String token;
    String currentUserName;
    int currentRoomId;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("connectionStats", "onStartCommand called");
        // START_NOT_STICKY means the system does not recreate the service after killing it for a
        // start request.
        return START_NOT_STICKY;

    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d("connectionStats", "onStartJob called");
        // Missing preferences read as empty strings, so a missing token yields the bare socket
        // URL.
        currentUserName = getValuesFromPref("username");
        token = getValuesFromPref("token");
        sIntent = new Intent(getApplicationContext(), ChatTabsActivity.class);


        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(Urls.INSTANCE.getSocketUrl() + token).build();

        Log.d("connectionStats", Urls.INSTANCE.getSocketUrl());
        // Closing the earlier socket first keeps one live connection per process.
        if (ws != null) {
            ws.close(NORMAL_CLOSURE_STATUS, null);
        }
        ws = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Log.d("connectionStats", "onOpen");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Log.d("connectionStats", "MESSAGE: " + text);

                try {
                    JSONObject msgData = new JSONObject(text);
                    // getInt throws when msg_type is absent or not numeric. The exception is
                    // caught below, so one bad frame does not stop the listener. Types other than
                    // 1 and 4 are ignored.
                    int msgType = msgData.getInt("msg_type");

                    if (msgType == 1) {
                        parseMessage(msgData);
                    } else if (msgType == 4) {
                        parseTypingStatus(msgData);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Binary frames are only logged as hex.
                Log.d("connectionStats", "MESSAGE: " + bytes.hex());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the server's close with a normal close, then cancels, releasing the
                // connection at once.
                webSocket.close(1000, null);
                webSocket.cancel();
                Log.d("connectionStats", "CLOSE: " + code + " " + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // The failure is only logged; a new connection is made only when onStartJob runs
                // again.
                Log.d("connectionStats", "FAIL: " + response);

            }
        });

        client.dispatcher().executorService().shutdown();

        // Passing true asks JobScheduler to reschedule the job under its backoff policy, so a
        // later run opens a fresh socket.
        jobFinished(params, true);
        return true;
    }

    private void parseTypingStatus(JSONObject msgData) {
        String revserUserName = null;

        try {

            // the "username" field holds a nested JSON string
            revserUserName = new JSONObject(msgData.getString("username")).getJSONObject("user").getJSONObject("user").getString("username");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The current user's own typing events are dropped, so only the other party's typing
        // reaches the UI as a broadcast limited to this package.
        if (!revserUserName.equals(currentUserName)) {
            Intent typingStatus = new Intent(Intent.ACTION_MAIN).setPackage(getPackageName()).putExtra("isTyping", true);
            getApplicationContext().sendBroadcast(typingStatus);
            Log.d("msg", "status changed");
        }
    }

    private void parseMessage(JSONObject msgData) {

        // A single JSONException ends the whole try block, so every field after the failing one
        // keeps its default. For example, if "file" is absent, message is set but roomId stays 0.
        String userImgUrl = null;
        String revserUserName = null;
        String message = null;
        String file = null;
        int roomId = 0;
        int secUserId = 0;

        try {

            // The username field holds JSON text whose user object has an optional imgUrl and a
            // nested user with username and id.
            JSONObject userData = new JSONObject(msgData.getString("username")).getJSONObject("user");
            JSONObject singleUserData = userData.getJSONObject("user");

            if (userData.has("imgUrl")) {
                userImgUrl = userData.getJSONObject("imgUrl").getString("imagePath");
                Log.d("connectionStats", userImgUrl);
            }
            revserUserName = singleUserData.getString("username");

            secUserId = singleUserData.getInt("id");

            message = msgData.getString("message");
            Log.d("connectionStats", message);

            file = msgData.getString("file");

            roomId = msgData.getInt("room_id");


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("connectionStats", e.toString());
        }


        // Read for each message so the latest chat-screen state saved by the app drives the
        // routing; missing keys give false and 0.
        isChatOpened = getValuesBoolFromPref("isChatOpened");
        currentRoomId = getValuesIntFromPref("currentRoomId");

        // sIntent is reused across this job's messages, so each call overwrites the previous
        // sender's extras.
        sIntent.putExtra("secUserName", revserUserName);
        sIntent.putExtra("roomId", roomId);
        sIntent.putExtra("secUserId", secUserId);
        sIntent.putExtra("userImg", userImgUrl);

        // A notification appears only for another user's message in a room other than the stored
        // one. For example, roomId 7 with currentRoomId 7 shows none.
        if (!revserUserName.equals(currentUserName)) {
            if (roomId != currentRoomId) {
                showNotification(getApplicationContext(), revserUserName, message, sIntent, Integer.toString(roomId));
            }
        }

        if (!revserUserName.equals(currentUserName)) {

            // Another user's message is broadcast here when no chat is open, or when the open chat
            // is this room.
            if (!isChatOpened) {
                Intent newMessage = new Intent(Intent.ACTION_MAIN).setPackage(getPackageName()).putExtra("secUserId", secUserId).putExtra("userMessage", message).putExtra("file", file).putExtra("room_id", roomId).putExtra("revcer_username", revserUserName);
                getApplicationContext().sendBroadcast(newMessage);
            } else if (roomId == currentRoomId) {
                Intent newMessage = new Intent(Intent.ACTION_MAIN).setPackage(getPackageName()).putExtra("secUserId", secUserId).putExtra("userMessage", message).putExtra("file", file).putExtra("room_id", roomId).putExtra("revcer_username", revserUserName);
                getApplicationContext().sendBroadcast(newMessage);
            }

        }

        // This broadcast covers the remaining messages, the user's own included.
        Intent newMessage = new Intent(Intent.ACTION_MAIN).setPackage(getPackageName()).putExtra("secUserId", secUserId).putExtra("userMessage", message).putExtra("file", file).putExtra("room_id", roomId).putExtra("revcer_username", revserUserName);
        // Traced case by case with the branch above, each message is broadcast exactly once.
        // Another user with no chat open, or with the same room open, goes above. Another user
        // while a different room is open, or the user's own message, goes here.
        if (revserUserName.equals(currentUserName) || (isChatOpened && roomId != currentRoomId)) {
            getApplicationContext().sendBroadcast(newMessage);
        }
    }

    public static void sendMessage(JSONObject json) {
        // The JSON is sent as one text frame on the latest job's socket.
        ws.send(json.toString());
        Log.d("connectionStats", json.toString());
    }

    public static void disconnectSocket() {

        // Closes with code 1000 and the reason "Pause".
        ws.close(NORMAL_CLOSURE_STATUS, "Pause");
        Log.d("connectionStats", "closed");
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d("connectionStats", "Job cancelled before completion");
        // Returning true asks JobScheduler to reschedule the job when the system stops it early.
        return true;
    }

    private String getValuesFromPref(String key) {
        SharedPreferences pref = getSharedPreferences("login", MODE_PRIVATE);
        // All three readers use the private "login" preferences, with defaults "", 0 and false.
        return pref.getString(key, "");
    }

    private int getValuesIntFromPref(String key) {
        SharedPreferences pref = getSharedPreferences("login", MODE_PRIVATE);
        return pref.getInt(key, 0);
    }

    private Boolean getValuesBoolFromPref(String key) {
        SharedPreferences pref = getSharedPreferences("login", MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }


    public void showNotification(Context context, String title, String body, Intent intent, String roomId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Importance stays 0 below API 24 and is IMPORTANCE_HIGH from API 24. It is only used for
        // the channel created on API 26 and up.
        int importance = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each room gets its own channel, keyed by the room id and named after the sender. The
            // builder below must use the same id.
            NotificationChannel notificationChannel = new NotificationChannel(roomId, title, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, roomId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(body);
        // The stack builder object will contain an artificial back stack for the
        // started Activity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);

        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        // The room id is parsed back to an int, so each room has one notification slot and a new
        // message replaces the room's previous notification. For example, room "12" posts as id
        // 12.
        int notificationId = Integer.valueOf(roomId);
        notificationManager.notify(notificationId, mBuilder.build());
    }
}
