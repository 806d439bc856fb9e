// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// the in-memory store behind it. Every user signed in within the process shares it. A message
// from A to B is kept twice: in A's conversation with B and in B's conversation with A (unread
// there). Conversation ids are the other user's id with PREFIX. Call on the main thread.
package com.alibaba.mobileim;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IMStore {

    public static final String PREFIX = "i0dgmhqm";

    private static class Conv {
        YWConversation conversation;
        List<YWMessage> messages = new ArrayList<>();
        int unread;
        Runnable view;
    }

    static Application application;
    private static final Map<String, YWIMKit> kits = new HashMap<>();
    private static final Set<String> signedIn = new HashSet<>();
    private static final Map<String, Conv> conversations = new HashMap<>();
    private static final Map<String, List<IYWP2PPushListener>> listeners = new HashMap<>();
    private static final Map<PointCutEnum, Object> advice = new EnumMap<>(PointCutEnum.class);

    static YWIMKit kit(String userId) {
        YWIMKit kit = kits.get(userId);
        if (kit == null) {
            kit = new YWIMKit(userId);
            kits.put(userId, kit);
        }
        return kit;
    }

    public static void signIn(String userId) {
        signedIn.add(userId);
    }

    public static void setAdvice(PointCutEnum pointCut, Object instance) {
        advice.put(pointCut, instance);
    }

    public static Object getAdvice(PointCutEnum pointCut) {
        return advice.get(pointCut);
    }

    public static void addP2PPushListener(String userId, IYWP2PPushListener listener) {
        List<IYWP2PPushListener> list = listeners.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(userId, list);
        }
        list.add(listener);
    }

    public static void removeP2PPushListener(String userId, IYWP2PPushListener listener) {
        if (listeners.containsKey(userId)) {
            listeners.get(userId).remove(listener);
        }
    }

    private static Conv conv(String ownerId, String otherId) {
        String key = ownerId + "\n" + otherId;
        Conv c = conversations.get(key);
        if (c == null) {
            c = new Conv();
            c.conversation = new YWConversation(ownerId, otherId);
            conversations.put(key, c);
        }
        return c;
    }

    // ownerId's conversation with otherId
    public static YWConversation getConversation(String ownerId, String otherId) {
        return conv(ownerId, otherId).conversation;
    }

    public static List<YWMessage> getMessages(String ownerId, String otherId) {
        return new ArrayList<>(conv(ownerId, otherId).messages);
    }

    public static int getAllUnreadCount(String userId) {
        int count = 0;
        for (Conv c : conversations.values()) {
            if (c.conversation.getOwnerId().equals(userId)) {
                count += c.unread;
            }
        }
        return count;
    }

    public static void markRead(String ownerId, String otherId) {
        conv(ownerId, otherId).unread = 0;
    }

    // the chat screen showing ownerId's conversation with otherId (null: none); run on each new message
    public static void setView(String ownerId, String otherId, Runnable view) {
        conv(ownerId, otherId).view = view;
    }

    // fromId sends message to toId
    public static void send(String fromId, String toId, YWMessage message) {
        Conv mine = conv(fromId, toId);
        mine.messages.add(message.copy(mine.conversation.getConversationId(), fromId));
        if (mine.view != null) {
            mine.view.run();
        }

        Conv theirs = conv(toId, fromId);
        YWMessage received = message.copy(theirs.conversation.getConversationId(), fromId);
        theirs.messages.add(received);
        theirs.unread++;
        if (theirs.view != null) {
            theirs.view.run();
        }
        if (!signedIn.contains(toId)) {
            return;
        }
        IYWContact contact = new IYWContact() {
        };
        if (listeners.containsKey(toId)) {
            for (IYWP2PPushListener listener : new ArrayList<>(listeners.get(toId))) {
                listener.onPushMessage(contact, Collections.singletonList(received));
            }
        }
        notify(theirs, received);
    }

    // a notification made through the bound notification advice; its intent opens the chat screen
    private static void notify(Conv c, YWMessage message) {
        IMNotification notification = (IMNotification) advice.get(PointCutEnum.NOTIFICATION_POINTCUT);
        Intent intent = notification.getCustomNotificationIntent(c.conversation, message, 0);
        if (intent == null) {
            intent = kit(c.conversation.getOwnerId()).getChattingActivityIntent(c.conversation.getOtherId(), null);
        }
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("im", notification.getAppName(),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = c.conversation.getConversationId().hashCode();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, "im")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(notification.getAppName())
                .setContentText(message.getMessageBody().getSummary())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(application, id, intent, flags))
                .setSound(Uri.parse("android.resource://" + application.getPackageName() + "/"
                        + notification.getNotificationSoundResId()));
        manager.notify(id, builder.build());
    }

    // forgets everything (users, messages, listeners, advice)
    public static void clear() {
        kits.clear();
        signedIn.clear();
        conversations.clear();
        listeners.clear();
        advice.clear();
    }
}
