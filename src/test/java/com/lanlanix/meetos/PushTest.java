/*
 * Drives the app under Robolectric by sending JPush-action broadcasts to the application and
 * sending instant messages through IMStore conversations. Each test then checks what followed: the
 * broadcasts recorded, the notifications posted, the activities started and the views shown.
 * push() clears recorded broadcasts and cancels notifications before each message, so sent() and
 * opens() see only that message's effects. The static foreground flags and usEncoded on
 * IndexActivity and CommentActivity are set between steps, and they choose whether a message
 * becomes a screen broadcast or a notification.
 */
package com.lanlanix.meetos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.lanlanix.meetos.activity.ChatActivity_;
import com.lanlanix.meetos.activity.CommentActivity;
import com.lanlanix.meetos.activity.CommentActivity_;
import com.lanlanix.meetos.activity.IndexActivity;
import com.lanlanix.meetos.activity.IndexActivity_;
import com.lanlanix.meetos.activity.MeetDataActivity_;
import com.lanlanix.meetos.activity.SysMsgActivity_;
import com.lanlanix.meetos.entity.UserEntity;
import com.lanlanix.meetos.entity.Yuanfk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Push messages and instant messages. */
public class PushTest extends AppTestBase {

    /**
     * One application and its notification manager serve every test; shadowOf on the manager gives
     * the full posted history, while getActiveNotifications shows only what push() has not
     * cancelled.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** A new-match push reloads the index in front with the new card first; an opened notification opens the index. */
    @Test
    public void newMatchPushReloadsTheIndexAndOpenedNotificationOpensIt() throws Exception {
        UserEntity a = signIn("13700002001");
        UserEntity b = register("13700002002", "secret1");
        // The encoded id of a's card; the match later has to put this card first in the index's
        // list.
        String mine = backend.sendCard(a.getToken(), "", "t3湖畔", 13.74, 137.0).getJSONObject("data").getString("encoded");
        start(IndexActivity_.class, null);
        settle(1000);
        // The registration id and the received-notification id 7 arrive before the push, so the
        // later opened broadcasts refer to a known notification.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION")
                .putExtra("cn.jpush.android.REGISTRATION_ID", "reg137"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        // b sends a card with the same place text and coordinates as a's card.
        backend.sendCard(b.getToken(), "", "t3湖畔", 13.74, 137.0);
        push("{\"type\":0,\"content\":\"相遇了\"}", null);
        // The instanceof check runs before the cast, so a first entry of another type keeps the
        // wait going instead of throwing.
        waitFor(() -> !IndexActivity.yuanfks.isEmpty() && IndexActivity.yuanfks.get(0) instanceof Yuanfk
                && mine.equals(((Yuanfk) IndexActivity.yuanfks.get(0)).getEncoded()));
        assertEquals(0, ((Yuanfk) IndexActivity.yuanfks.get(0)).getIsShowYuJ().intValue());
        // The whole posted history is checked, so with the index in front the push raised no
        // notification at any point.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        settle(200);
        // While the index is still resumed, opening the notification starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Once the screen is paused, the same opened broadcast has to start the index.
        screens.get(0).pause();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        settle(200);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(IndexActivity_.class.getName(), opened.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK | CLEAR_TOP, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
    }

    /** Each custom message type goes to its broadcast or notification, by what is in front. */
    @Test
    public void customMessageTypesGoToTheirBroadcastOrNotification() {
        // No foreground flag has been set yet, so a type 0 message becomes a notification and not
        // a broadcast.
        push("{\"type\":0,\"content\":\"相遇了\"}", null);
        Intent open = opens();
        assertEquals(IndexActivity_.class.getName(), open.getComponent().getClassName());
        // The extra is the string "true", not a boolean.
        assertEquals("true", open.getStringExtra("isgetYfk"));
        assertEquals("点击查看遇见的风景", notifications.getActiveNotifications()[0].getNotification()
                .extras.getString(Notification.EXTRA_TEXT));
        assertTrue(sent(IndexActivity.MESSAGE_RECEIVED_ACTION).isEmpty());

        // Setting the static flag marks the index as in front without starting the screen.
        IndexActivity.isForeground = true;
        push("{\"type\":0}", "{\"tyEncoded\":\"t1\"}");
        Intent toIndex = sent(IndexActivity.MESSAGE_RECEIVED_ACTION).get(0);
        // Worked case: message type 0 reaches the index broadcast as type 1, and the extras JSON
        // is passed on unchanged.
        assertEquals(1, toIndex.getIntExtra("type", 0));
        assertEquals("{\"tyEncoded\":\"t1\"}", toIndex.getStringExtra("extras"));
        assertEquals(0, notifications.getActiveNotifications().length);

        CommentActivity.isForeground = true;
        // The comment screen counts as in front for user u137 only.
        CommentActivity.usEncoded = "u137";
        // The content's usEncoded u137 matches, so only the comment screen's broadcast fires and
        // no notification appears.
        push("{\"type\":1,\"content\":\"{\\\"usEncoded\\\":\\\"u137\\\"}\"}", null);
        assertEquals(1, sent(CommentActivity.MESSAGE_RECEIVED_ACTION).size());
        assertTrue(sent(IndexActivity.MESSAGE_RECEIVED_ACTION).isEmpty());
        assertEquals(0, notifications.getActiveNotifications().length);

        // u138 does not match the open comment screen, so the index gets a type 2 broadcast and a
        // notification opens CommentActivity_ for u138.
        push("{\"type\":1,\"content\":\"{\\\"usEncoded\\\":\\\"u138\\\"}\"}", null);
        assertEquals(2, sent(IndexActivity.MESSAGE_RECEIVED_ACTION).get(0).getIntExtra("type", 0));
        assertTrue(sent(CommentActivity.MESSAGE_RECEIVED_ACTION).isEmpty());
        open = opens();
        assertEquals(CommentActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals("u138", open.getStringExtra("usEncoded"));

        // With the index no longer in front, both type 2 and type 4 still send a type 2 index
        // broadcast, and each is notified with SysMsgActivity_ as the target and the content as
        // the text.
        IndexActivity.isForeground = false;
        for (int type : new int[]{2, 4}) {
            push("{\"type\":" + type + ",\"content\":\"缘分指数90\"}", null);
            assertEquals(2, sent(IndexActivity.MESSAGE_RECEIVED_ACTION).get(0).getIntExtra("type", 0));
            assertEquals(SysMsgActivity_.class.getName(), opens().getComponent().getClassName());
            assertEquals("缘分指数90", notifications.getActiveNotifications()[0].getNotification()
                    .extras.getString(Notification.EXTRA_TEXT));
        }
    }

    /** IM login after the app login, unread mark on a push, the chat screen with its reply bar, views and message click. */
    @Test
    public void instantMessagesReachTheIndexAndTheChatScreen() throws Exception {
        UserEntity a = signIn("13700002011");
        UserEntity b = register("13700002012", "secret1");
        JSONObject card = backend.sendCard(a.getToken(), "", "t3林间", 13.75, 137.0).getJSONObject("data");
        backend.sendCard(b.getToken(), "", "t3林间", 13.75, 137.0);
        // Lists a's system messages on the backend before the index is opened.
        backend.call("sysmsg_mobListSysmsg", "token=" + a.getToken());
        IndexActivity_ index = start(IndexActivity_.class, null);
        settle(1000);
        View read = index.findViewById(R.id.read);
        // The unread mark starts invisible, so the wait below proves the instant message turned it
        // on.
        assertEquals(View.INVISIBLE, read.getVisibility());
        // b sends a text to a through b's side of the conversation; 120L is passed as the send
        // argument.
        IMStore.getConversation(b.getEncoded(), a.getEncoded()).getMessageSender()
                .sendMessage(YWMessageChannel.createTextMessage("你好"), 120L, null);
        waitFor(() -> read.getVisibility() == View.VISIBLE);
        assertEquals("奇妙旅程", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        ChatActivity_ chat = start(ChatActivity_.class, new Intent()
                .putExtra("otherUserName", b.getNickname()).putExtra("otherEncoded", b.getEncoded()));
        settle(200);
        assertEquals(b.getNickname(), text(chat, R.id.title));
        // The chat's texts begin with the received message and then the location button's label.
        assertTrue(texts(chat.findViewById(R.id.frameLayout)).startsWith(" 你好\n位置\n"));
        find(chat.findViewById(R.id.frameLayout), "位置").performClick();
        // Clicking the location button sends a second message, at index 1, whose body holds a
        // location.
        YWMessage geo = IMStore.getMessages(b.getEncoded(), a.getEncoded()).get(1);
        assertTrue(geo.getMessageBody().getSummary().startsWith("[位置]"));
        assertTrue(geo.getMessageBody().getContent().contains("latitude"));

        // The summary is JSON built from b's encoded id and the mtEncoded and encoded fields of
        // a's card; this message is the one the chat shows as a meeting.
        String summary = "{\"usEncoded\":\"" + b.getEncoded() + "\",\"mtEncoded\":\"" + card.getString("mtEncoded")
                + "\",\"tyEncoded\":\"" + card.getString("encoded") + "\"}";
        IMStore.getConversation(b.getEncoded(), a.getEncoded()).getMessageSender()
                .sendMessage(new YWMessage(new YWMessageBody("我们相遇了", summary)), 120L, null);
        settle(200);
        // The match needs the exact text, including its leading space.
        TextView met = find(chat.findViewById(R.id.frameLayout), " 我们相遇了");
        assertEquals(Color.BLACK, met.getCurrentTextColor());
        ((View) met.getParent().getParent()).performClick();
        Intent next = nextStarted(chat);
        assertEquals(MeetDataActivity_.class.getName(), next.getComponent().getClassName());
        // The "orgin" extra tells the meeting screen it was opened from the chat.
        assertEquals("chatView", next.getStringExtra("orgin"));

        MeetDataActivity_ meet = start(MeetDataActivity_.class, next);
        ViewGroup items = meet.findViewById(R.id.items);
        // The meeting screen loads its entries asynchronously, so the test waits for two child
        // rows.
        waitFor(() -> items.getChildCount() == 2);
        items.getChildAt(0).findViewById(R.id.defOutTalk).performClick();
        assertTrue(meet.isFinishing());
    }

    /** A JPush custom message, after clearing what earlier ones left. */
    private void push(String message, String extras) {
        // Dropping earlier broadcasts and notifications keeps each step's assertions about this
        // message alone.
        shadowOf(app).clearBroadcastIntents();
        notifications.cancelAll();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", message).putExtra("cn.jpush.android.EXTRA", extras));
        // The receiver's work is posted, so the looper is run before anything is checked.
        settle(200);
    }

    /**
     * Returns the recorded broadcasts with exactly this action, in the order sent, or an empty
     * list.
     */
    private List<Intent> sent(String action) {
        List<Intent> list = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                list.add(intent);
            }
        }
        return list;
    }

    private Intent opens() {
        // Exactly one active notification must exist; its PendingIntent's saved intent is the
        // screen it would open.
        assertEquals(1, notifications.getActiveNotifications().length);
        return shadowOf(notifications.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
    }

    /**
     * Depth-first, pre-order search that returns the first view whose whole text equals the given
     * string, or null when there is none.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
