/*
 * Keeps one WebSocket open to a URL built from a stored token and turns each incoming JSON text
 * frame into in-app broadcasts, a chat-list view-model update or a system notification. Each
 * onStartCommand first reloads the employee id, username and token from the "login" preferences,
 * then opens the socket. The listener routes every text frame by its integer msg_type to one
 * handler, and most handlers end in sendAppBroadcast. The socket and its connected flag are
 * static, so the static sendMessage and disconnectSocket act on whatever socket the latest start
 * opened. currentRoomId is re-read from preferences whenever a chat message or seen receipt needs
 * it.
 */
package com.tech.hailu.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.tech.hailu.R;
import com.tech.hailu.activities.bubblesactivities.ChatActivity;
import com.tech.hailu.fragments.bubblesfragments.NewAllChatsListFragment;
import com.tech.hailu.models.chatroommodels.NewChatsListModel;
import com.tech.hailu.models.chatroommodels.UpdateMessageModel;
import com.tech.hailu.utils.Constants;
import com.tech.hailu.utils.StaticFunctions;
import com.tech.hailu.utils.Urls;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Service} subclass.
 */
public class SocketService extends Service {
    /**
     * Null until the first start. sendMessage catches the exception this causes, but
     * disconnectSocket does not, so it must not be called before the service has started once.
     */
    static WebSocket ws;
    /**
     * 1000 is the normal-closure code of the WebSocket protocol, used by both close paths below.
     */
    static int NORMAL_CLOSURE_STATUS = 1000;


    /**
     * Read from preferences, 0 when never stored; compared with sender ids so the user's own
     * typing, seen receipts and messages are not echoed back.
     */
    int myEmployId;
    /**
     * Compared by plain string with the "username" field of deletion frames; "" when never stored.
     */
    String myUserName;
    /**
     * One ChatActivity intent per start, filled again by parseMessage before every notification,
     * so it always carries the extras of the latest message.
     */
    Intent sIntent;
    /**
     * Room stored as open in preferences; 0 when none is stored, which parseMessage treats as "no
     * chat open".
     */
    int currentRoomId;
    /**
     * Appended to the socket URL as is; "" when absent.
     */
    String token;


    public SocketService() {
        // Required empty public constructor
    }


    /**
     * No field of the start intent is read, so a null intent on a sticky restart is handled like
     * any other start.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("connectionStats", "service started");
        // Must come first: the URL is built from token, and token.isEmpty() below would throw on
        // the very first start if token were still null.
        createObjects();
        createSocketConnection();
        return Service.START_STICKY;
    }


    private void createSocketConnection() {
        // A new client per connection; nothing is shared between starts except the static ws.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(Urls.INSTANCE.getSocketUrl() + token)
                .build();
        // The token itself is not logged
        Log.d("tokenConnectins", token.isEmpty() ? "no token" : "token present");

        // ws is static and replaced on every onStartCommand, so sendMessage and disconnectSocket
        // act only on the socket opened by the most recent start; an earlier socket is closed first.
        if (ws != null) {
            // The old socket is closed with the normal code before the reference is overwritten,
            // so it does not stay open unreachable.
            ws.close(NORMAL_CLOSURE_STATUS, null);
        }
        // OkHttp invokes these callbacks on its own background thread, so every broadcast and
        // view-model call below starts from that thread.
        ws = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Log.d("connectionStats", "onOpen");
                // Set true only here; it goes false again only in onFailure or disconnectSocket,
                // not in onClosing.
                isSocketConnected = true;

            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Log.d("connectionStats", text);
                try {
                    // A frame that is not JSON or has no integer msg_type throws here and is
                    // dropped by the catch at the end.
                    JSONObject jsonObject = new JSONObject(text);
                    int msgType = jsonObject.getInt("msg_type");
                    Log.d("NotificationType", msgType + "");

                    // Each msg_type reaches one handler, except 21, 22 and 3, which all go to
                    // newBubbleToActivity. Any type not listed, such as 6, matches no branch and
                    // is dropped without a log. Example: {"msg_type":4,...} goes only to
                    // parseTypingStatus.
                    if (msgType == 1) {
                        parseMessage(jsonObject);
                    } else if (msgType == 4) {
                        parseTypingStatus(jsonObject);
                    } else if (msgType == 28) {
                        parseChatList(jsonObject);
                    } else if (msgType == 5) {
                        parseOnlineStatus(jsonObject);
                    } else if (msgType == 32) {
                        roomDeleteToActivity(jsonObject);
                    } else if (msgType == 21) {
                        newBubbleToActivity(jsonObject);
                    } else if (msgType == 22) {
                        newBubbleToActivity(jsonObject);
                    } else if (msgType == 3) {
                        newBubbleToActivity(jsonObject);
                    } else if (msgType == 8) {
                        roomStatusToActivity(jsonObject);
                    } else if (msgType == 11) {
                        // type 11 is ignored
                    } else if (msgType == 9) {
                        msgSeen(jsonObject);
                    } else if (msgType == 2) {
                        // notifications are told apart by their "type" field
                        String checkType = "";
                        // "type" is optional; a frame without it keeps "" and lands in the final
                        // else branch.
                        if (jsonObject.has("type")) {
                            checkType = jsonObject.getString("type");
                        }
                        Log.d("ContractNotificationType", checkType.toString());
                        // "2", "8" and "12" each go to one handler; any other value, including "",
                        // runs both parseQuotation and alerts.
                        if (checkType.equals("2")) {
                            parseNewChat(jsonObject, checkType);

                        } else if (checkType.equals("8")) {
                            ContractUpdateBroadcast(jsonObject);
                        } else if (checkType.equals("12")) {
                            Log.d("Log for market", "a gaya");
                            updateListing(jsonObject);
                        } else {
                            // parseQuotation catches its own JSONException, so alerts still
                            // broadcasts its refresh even when a quotation field is missing.
                            parseQuotation(jsonObject);
                            alerts();
                        }
                    } else if (msgType == 10) {

                        // The msg_type goes out as the text "10" under the deletion-code extra.
                        parseDeletedMsgBothSides(jsonObject, String.valueOf(msgType));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The payload is ignored; the same refresh flag as alerts is broadcast.
            private void updateListing(JSONObject jsonObject) {
                // Every broadcast in this service uses ACTION_MAIN, so the extra keys are all that
                // set one kind of event apart from another.
                Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(Constants.INSTANCE.getREFRESH(), true);
                sendAppBroadcast(intent);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Binary frames are only logged as hex and never dispatched.
                Log.d("connectionStats", "MESSAGE: " + bytes.hex());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the peer's close with the normal code, then cancel releases the
                // connection at once instead of waiting for the close handshake to finish.
                webSocket.close(1000, null);
                webSocket.cancel();
                Log.d("connectionStats", "CLOSE: " + code + " " + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {

                // After a failure the service stops itself; no reconnect is attempted here, so a
                // new socket opens only on a later start, with a fresh client and freshly read
                // token.
                Log.d("connectionStats", "FAIL: " + response + t);
                isSocketConnected = false;
                stopSelf();
            }
        });

        // Shut down the dispatcher's executor.
        client.dispatcher().executorService().shutdown();
    }

    /**
     * Reads nothing from the frame; it only broadcasts the refresh flag.
     */
    private void alerts() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(Constants.INSTANCE.getREFRESH(), true);
        sendAppBroadcast(intent);
        Log.d("NotificationTypeAlerts", "this is the log of alerts check that is updating");
    }

    //msg_Type 2 for Contract Update
    private void ContractUpdateBroadcast(JSONObject jsonObject) {
        // The whole frame is forwarded as a JSON string under the contract-update key.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(Constants.INSTANCE.getCONTRACT_UPDATE(), jsonObject.toString());
        sendAppBroadcast(intent);
    }

    /**
     * Here "username" is compared as a plain string, unlike the other handlers, which parse it as
     * nested JSON. Deletions by this user are not forwarded, and a frame without "username" throws
     * and sends nothing.
     */
    private void parseDeletedMsgBothSides(JSONObject jsonObject, String msgDeletionCode) {
        try {
            if (!(jsonObject.getString("username").equals(myUserName))) {
                Intent intent = new Intent(Intent.ACTION_MAIN)
                        .putExtra(Constants.INSTANCE.getMSG_DEL_CODE(), msgDeletionCode)
                        .putExtra(Constants.INSTANCE.getRECVD_SOCKET_OBJ(), jsonObject.toString());
                sendAppBroadcast(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the type code ("2" from the dispatcher) together with the raw frame.
     */
    private void parseNewChat(JSONObject jsonObject, String newChatCode) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra(Constants.INSTANCE.getNEW_CHAT_CODE(), newChatCode)
                .putExtra(Constants.INSTANCE.getRECVD_SOCKET_OBJ(), jsonObject.toString());
        sendAppBroadcast(intent);
    }

    /**
     * All five fields are required: if any is missing, nothing is broadcast. Only title and
     * reference_id are passed on; the other three are read but not used.
     */
    private void parseQuotation(JSONObject jsonObject) {
        try {
            String senderSocketUserName = jsonObject.getString("username");
            String type = jsonObject.getString("type");
            String title = jsonObject.getString("title");
            String reference_id = jsonObject.getString("reference_id");
            String message = jsonObject.getString("message");

            sendOfferBidBroadCast(title, reference_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends two string extras: the offer or bid title and its reference id.
     */
    private void sendOfferBidBroadCast(String title, String reference_id) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(Constants.INSTANCE.getOFFER_BID_TITLE(), title).putExtra(Constants.INSTANCE.getOFFER_BID_REF(), reference_id);
        sendAppBroadcast(intent);
    }

    /**
     * Passes a seen receipt on to the open chat, but only when it comes from someone else and
     * belongs to the room stored as open.
     */
    private void msgSeen(JSONObject jsonObject) {


        String inspectionType;
        String inspection;
        int msgId;
        int roomId;

        try {
            inspectionType = jsonObject.getString("inspection_type");
            inspection = jsonObject.getString("inspection");
            msgId = jsonObject.getInt("id");
            roomId = jsonObject.getInt("room_id");
            String senderUsernameObj = jsonObject.getString("username");
            // "username" holds JSON text whose top-level "id" is the sender's employee id; if it
            // is not JSON, the receipt is dropped.
            JSONObject senderObj = new JSONObject(senderUsernameObj);
            int userId = senderObj.getInt("id");

            // Seen receipts are passed on only for messages from others in the room stored as
            // open; currentRoomId is re-read from preferences first.
            currentRoomId = getValuesIntFromPref("currentRoomId");
            if (userId != myEmployId && roomId == currentRoomId) {
                // The room id is left out of the broadcast because the check above has already
                // matched it to the open room.
                sendSeenStatusToChat(inspectionType, msgId, inspection);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void sendSeenStatusToChat(String inspectionType, int msgId, String inspection) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("inspectionType", inspectionType)
                .putExtra("msgId", msgId)
                .putExtra("inspection", inspection);
        sendAppBroadcast(intent);

    }

    /**
     * Broadcasts only the onlineInterval flag, with no payload.
     */
    private void onlineBroadCast() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("onlineInterval", true);
        sendAppBroadcast(intent);

    }

    /**
     * Missing keys give 0 or "". A new sIntent per start means extras from a previous run do not
     * carry over.
     */
    private void createObjects() {
        myEmployId = getValuesIntFromPref("myEmployId");
        token = getValuesFromPref("token");
        myUserName = getValuesFromPref("username");
        sIntent = new Intent(getApplicationContext(), ChatActivity.class);
    }

    private void restartBroadCast() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("restart", true);
        sendAppBroadcast(intent);
    }

    /**
     * The "result" value is forwarded untouched as a string under dataChat.
     */
    private void parseChatList(JSONObject jsonObject) {
        try {
            String message = jsonObject.getString("result");
            parseChatListStatusToActivity(message);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the exact text "Online" counts as online; "online", "Offline" or any other value gives
     * false.
     */
    private void parseOnlineStatus(JSONObject jsonObject) {
        try {
            Log.d("currentOnline", jsonObject.toString());
            String message = jsonObject.getString("status");
            int employId = jsonObject.getInt("emp_id");
            boolean isOnline;
            // A missing "status" or "emp_id" throws, and no status broadcast is sent.
            if (message.equals("Online")) {
                isOnline = true;
            } else {
                isOnline = false;
            }
            parseOnlineStatusToActivity(employId, isOnline);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for msg_type 21, 22 and 3 alike; receivers get the raw frame with no type attached.
     */
    private void newBubbleToActivity(JSONObject jsonObject) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("newBubble", jsonObject.toString());
        sendAppBroadcast(intent);
    }

    private void roomStatusToActivity(JSONObject jsonObject) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("roomstatus", jsonObject.toString());
        sendAppBroadcast(intent);
    }

    private void roomDeleteToActivity(JSONObject jsonObject) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("roomdelete", jsonObject.toString());
        sendAppBroadcast(intent);
    }

    /**
     * Returning null means bindService hands clients no binder; they reach the service only
     * through its static methods and its broadcasts.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class LocalBinder extends Binder {
        public SocketService getServerInstance() {
            return SocketService.this;
        }
    }

    private void parseChatListStatusToActivity(String message) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("dataChat", message);
        sendAppBroadcast(intent);
    }

    /**
     * Starts false; true after onOpen, false after onFailure or disconnectSocket.
     */
    public static Boolean isSocketConnected = Boolean.FALSE;

    private void parseOnlineStatusToActivity(int employId, boolean isOnline) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("employeeId", employId)
                .putExtra("onlineStatus", isOnline);
        sendAppBroadcast(intent);
    }

    /**
     * Both preference readers use the private "login" file; a missing key gives "" here and 0 in
     * the int reader.
     */
    private String getValuesFromPref(String key) {
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * The broadcast sits outside the try, so a partly parsed frame still goes out with whatever
     * was read. Example: with myEmployId 42, a frame whose "username" lacks "user" keeps status
     * but leaves employeeId 0, firstName null and room_id 0, and that intent is still sent.
     */
    private void parseTypingStatus(JSONObject jsonObject) {
        String senderSocketUserName;
        Boolean status = false;
        String firstName = null;
        int employeeId = 0;
        // This local shadows the field; the stored open room is not read or changed here.
        int currentRoomId = 0;
        try {
            status = jsonObject.getBoolean("status");
            String senderUsernameObj = jsonObject.getString("username");

            // The sender is JSON text: its top-level "id" is the employee id, and "user" → "user"
            // holds the login name and first name.
            JSONObject senderObj = new JSONObject(senderUsernameObj);
            JSONObject userObject = senderObj.getJSONObject("user");
            JSONObject user = userObject.getJSONObject("user");
            senderSocketUserName = user.getString("username");
            firstName = user.getString("first_name");

            employeeId = senderObj.getInt("id");
            currentRoomId = jsonObject.getInt("room_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (employeeId != myEmployId) {
            Intent intent = new Intent(Intent.ACTION_MAIN)
                    .putExtra("isTyping", status)
                    .putExtra("employeeId", employeeId)
                    .putExtra("firstName", firstName)
                    .putExtra("room_id", currentRoomId);

            sendAppBroadcast(intent);
            Log.d("msg", "status changed");
        }
    }

    private void parseMessage(JSONObject jsonObject) {
        String senderSocketUserName = null;
        String message = null;
        String time = null;
        int messageId = 0;

        int employeeId = 0;
        String fileType = null;
        String firstName = null;
        int roomId = 0;
        String userImg = null;
        int secUserId = 0;

        try {
            // Same nested sender shape as in typing frames: the outer id becomes employeeId, and
            // the inner user id becomes secUserId.
            String senderUsernameObj = jsonObject.getString("username");
            JSONObject jsonObject2 = new JSONObject(senderUsernameObj);
            employeeId = jsonObject2.getInt("id");
            JSONObject userObject = jsonObject2.getJSONObject("user");
            JSONObject user = userObject.getJSONObject("user");
            senderSocketUserName = user.getString("username");
            firstName = user.getString("first_name");
            secUserId = user.getInt("id");
            // imgUrl is optional or null; without a picture userImg stays null in the notification intent.
            if (!userObject.isNull("imgUrl")) {
                JSONObject userImgJObj = userObject.getJSONObject("imgUrl");
                userImg = userImgJObj.getString("imagePath");
            }

            roomId = jsonObject.getInt("room_id");
            message = jsonObject.getString("message");
            time = jsonObject.getString("time");
            messageId = jsonObject.getInt("id");
            fileType = jsonObject.getString("file");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any field missing from the payload leaves its default (null or 0); a message left null
        // is read again directly, with "" when absent, so the trim calls below do not throw.
        if (message == null) {
            message = jsonObject.optString("message");
        }
        // Read fresh for each message, so a room opened or closed in the meantime is seen at once;
        // 0 means no chat is open.
        currentRoomId = getValuesIntFromPref("currentRoomId");

        // The shared sIntent is overwritten field by field, so a tap on any earlier notification
        // opens it with the extras of the latest message.
        sIntent.putExtra("isChatDeleted", false);
        sIntent.putExtra("unseenCounter", 1);
        sIntent.putExtra("isBlocked", false);
        sIntent.putExtra("chatType", Constants.INSTANCE.getSINGLE_CHAT_FLAG());
        sIntent.putExtra("employeeId", employeeId);
        sIntent.putExtra("secUserName", firstName);
        sIntent.putExtra("roomId", roomId);
        sIntent.putExtra("secUserId", secUserId);
        sIntent.putExtra("userImg", userImg);
        sIntent.putExtra("onlineTime", StaticFunctions.INSTANCE.getUTCdatetimeAsString());
        // ChatActivity and its messages fragment take the room from a chatListModel extra, as
        // every other screen that opens a chat gives it; a sender without a picture gets "".
        NewChatsListModel chatListModel = new NewChatsListModel();
        chatListModel.setChatType(Constants.INSTANCE.getSINGLE_CHAT_FLAG());
        chatListModel.setRoomId(roomId);
        chatListModel.setUnreadMsgsCount(1);
        chatListModel.setUserEmpId(employeeId);
        chatListModel.setUserId(secUserId);
        chatListModel.setFirstName(firstName != null ? firstName : "");
        chatListModel.setUserImg(userImg != null ? userImg : "");
        sIntent.putExtra("chatListModel", chatListModel);


        // Example: with room 7 open, a message from someone else in room 12 raises a notification
        // for room "12". The same message in room 7 raises none and is only broadcast below.
        if (employeeId != myEmployId && roomId != currentRoomId) {
            showNotification(getApplicationContext(), senderSocketUserName, message.trim(), sIntent, Integer.toString(roomId));
        }
        // With no room open (0), a message from someone else is both notified and broadcast.
        if (roomId == currentRoomId || currentRoomId == 0) {
            Intent intent = new Intent(Intent.ACTION_MAIN)
                    .putExtra("userMessage", message.trim())
                    .putExtra(Constants.INSTANCE.getRECVD_SOCKET_OBJ(), jsonObject.toString());
            sendAppBroadcast(intent);
        }
        Log.d("roomId", "roomId is " + roomId + " and current room id is " + currentRoomId);

        // The chat list is updated only while no chat is open, and only for rooms its view model
        // already holds; a message for an unknown room changes nothing here.
        if (currentRoomId == 0 && NewAllChatsListFragment.Companion.getAllChatRoomsViewModel().doesRoomExist(roomId)) {
            try {
                // The fields are read again strictly, so a frame missing "type" or any other one
                // skips the list update, even though the notification and broadcast above have
                // already gone out.
                String msg = jsonObject.getString("message");
                String msgTime = jsonObject.getString("time");
                String convertedDateStringTemp = StaticFunctions.INSTANCE.convertLastMsgTime(msgTime);
                String msgTimeRaw = jsonObject.getString("time");
                int roomIdTemp = jsonObject.getInt("room_id");
                String msgType = jsonObject.getString("type");
                int msgIdTemp = jsonObject.getInt("id");

                UpdateMessageModel updateMessageModel = new UpdateMessageModel();
                // Maps the message type to preview text. "log" and "text" set lastMsgType 0, while
                // the media types set a drawable resource id; "call" reuses the mic icon, and
                // unknown types show "no message".
                if (msgType.equals("log")) {
                    updateMessageModel.setLastMsg("");
                    updateMessageModel.setLastMsgType(0);
                } else if (msgType.equals("text")) {
                    updateMessageModel.setLastMsg(msg);
                    updateMessageModel.setLastMsgType(0);
                } else if (msgType.equals("image")) {
                    updateMessageModel.setLastMsg("Photo");
                    updateMessageModel.setLastMsgType(R.drawable.ic_img_message);
                } else if (msgType.equals("audio")) {
                    updateMessageModel.setLastMsg("Voice message");
                    updateMessageModel.setLastMsgType(R.drawable.ic_mic_message);
                } else if (msgType.equals("call")) {
                    updateMessageModel.setLastMsg("Call");
                    updateMessageModel.setLastMsgType(R.drawable.ic_mic_message);
                } else if (msgType.equals("contacts")) {
                    updateMessageModel.setLastMsg("Contact");
                    updateMessageModel.setLastMsgType(R.drawable.ic_document_attach);
                } else if (msgType.equals("location")) {
                    updateMessageModel.setLastMsg("Location");
                    updateMessageModel.setLastMsgType(R.drawable.ic_document_attach);
                } else {
                    updateMessageModel.setLastMsg("no message");
                    updateMessageModel.setLastMsgType(0);
                }
                updateMessageModel.setLastMsgTime(convertedDateStringTemp);
                updateMessageModel.setLastMsgTimeRaw(msgTimeRaw);
                // The list entry's unread count is set to 0 here, while the notification intent
                // above carries 1.
                updateMessageModel.setUnreadMsgsCount(0);
                updateMessageModel.setRoomId(roomIdTemp);

                NewAllChatsListFragment.Companion.getAllChatRoomsViewModel().updateNewMsg(updateMessageModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 for a missing key, which is what makes "no open room" and "no stored employee id"
     * both read as 0.
     */
    private int getValuesIntFromPref(String key) {
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }

    /**
     * The room id string serves as channel id, request code and notification id, and the sender's
     * login name becomes both the channel name and the title.
     */
    public void showNotification(Context context, String title, String body, Intent intent, String msgId) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = msgId;
        String channelName = title;
        // Stays 0 below API 24; the value is used only by the channel, which is created from API
        // 26 on, where it is always IMPORTANCE_HIGH.
        int importance = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, channelName, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body);


        // The back stack holds only the chat intent, so leaving the chat opened from a
        // notification goes back to whatever the system would show next, not to a chat list.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // The room id is the request code, so each room keeps its own PendingIntent and
        // FLAG_UPDATE_CURRENT only replaces the extras of the same room.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        Integer.valueOf(msgId),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
        mBuilder.setContentIntent(resultPendingIntent);

        // Using the room id as notification id means a newer message in the same room replaces the
        // earlier notification instead of stacking; Integer.valueOf cannot fail here because msgId
        // comes from Integer.toString.
        mNotificationManager.notify(Integer.valueOf(msgId), mBuilder.build());
        // Flags in the login preferences that a chat notification was shown.
        putBoolInLoginPref("chatUpdated", true);


    }

    /**
     * setPackage limits delivery to receivers inside this app.
     */
    private void sendAppBroadcast(Intent intent) {
        intent.setPackage(getPackageName());
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * apply writes asynchronously; the new value is visible to readers of the same preferences at
     * once.
     */
    private void putBoolInLoginPref(String key, boolean value) {
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Any exception, including the one from a null ws before the first start, is caught and
     * printed, and the payload is then not logged.
     */
    public static void sendMessage(JSONObject params) {
        try {
            boolean isSent = isSocketConnected;
            ws.send(params.toString());
            Log.d("connectionStats", params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends close code 1000 with reason "Pause". ws keeps pointing at the closed socket until the
     * next start replaces it.
     */
    public static void disconnectSocket() {
        ws.close(NORMAL_CLOSURE_STATUS, "Pause");
        Log.d("connectionStats", "closed");
        isSocketConnected = false;
    }


}
