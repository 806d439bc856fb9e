/*
 * Robolectric tests for the messages list, the chat on a card (CommentActivity), system messages
 * and a meet's detail, run against the test backend. The helpers seed data on the server side:
 * meet posts two cards that share a label at the same spot, so the backend pairs them. talk posts
 * a comment through comment_mobAddComment. conversation and comment then look up the rows the
 * backend keeps. Each test signs in one user, registers another, starts the screens, and waits for
 * the lists that fill in the background. It then checks both the views and the store records that
 * the app's actions changed.
 */
package com.lanlanix.meetos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.lanlanix.meetos.activity.CommentActivity;
import com.lanlanix.meetos.activity.CommentActivity_;
import com.lanlanix.meetos.activity.IndexActivity;
import com.lanlanix.meetos.activity.IndexActivity_;
import com.lanlanix.meetos.activity.MeetDataActivity_;
import com.lanlanix.meetos.activity.MineOtherActivity_;
import com.lanlanix.meetos.activity.MsgActivity_;
import com.lanlanix.meetos.activity.SysMsgActivity_;
import com.lanlanix.meetos.entity.UserEntity;
import com.lanlanix.meetos.item.CommentMeItem;
import com.lanlanix.meetos.item.CommentOtherItem;
import com.lanlanix.meetos.util.QuanStatic;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Messages, chat on a card, system messages and a meet's detail. */
public class MessagesTest extends AppTestBase {

    /** Index → messages list → a row opens the card chat; an IM push brings the row up unread. */
    @Test
    public void messagesListOpensTheCardChatAndFollowsPushes() throws Exception {
        // a is signed in on the app; b exists only on the backend.
        UserEntity a = signIn("13700001001");
        UserEntity b = register("13700001002", "secret1");
        // cards[0] is a's card and cards[1] is b's.
        JSONObject[] cards = meet(a, b, "t3海边", 13.71);
        // a writes first, so a is also the last writer when the list opens.
        talk(a, b, cards[1], "你好");
        IndexActivity_ index = start(IndexActivity_.class, null);
        index.findViewById(R.id.jumpMsg).performClick();
        Intent next = nextStarted(index);
        assertEquals(MsgActivity_.class.getName(), next.getComponent().getClassName());
        MsgActivity_ msg = start(MsgActivity_.class, next);
        ListView list = msg.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == 1);
        // The row's texts are joined with newlines: nickname, last message, then an empty text.
        assertTrue(texts(list).contains(b.getNickname() + "\n你好\n"));
        // The unread marker stays invisible because the last message is a's own.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.tvIMsgRead).getVisibility());

        // A push from b makes the open list refresh this row.
        IMStore.getConversation(b.getEncoded(), a.getEncoded()).getMessageSender()
                .sendMessage(YWMessageChannel.createTextMessage("在吗"), 120L, null);
        waitFor(() -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.tvIMsgRead).getVisibility() == View.VISIBLE);
        assertEquals(0, conversation(a, b).oneRead);

        list.getChildAt(0).findViewById(R.id.outIMsg).performClick();
        next = nextStarted(msg);
        assertEquals(CommentActivity_.class.getName(), next.getComponent().getClassName());
        // The chat opens on the other party, b.
        assertEquals(b.getEncoded(), next.getStringExtra("usEncoded"));
    }

    /** The card chat: header card, both sides' rows, send (empty refused), refresh on the push broadcast. */
    @Test
    public void cardChatShowsSendsAndRefreshes() throws Exception {
        UserEntity a = signIn("13700001011");
        UserEntity b = register("13700001012", "secret1");
        JSONObject[] cards = meet(a, b, "t3山顶", 13.72);
        // b writes on b's own card (cards[1]), so the chat header should show that card.
        talk(b, a, cards[1], "一起看日出吗");
        // tyEncoded is empty, so the chat screen has to find b's card itself.
        CommentActivity_ chat = start(CommentActivity_.class, new Intent()
                .putExtra("usEncoded", b.getEncoded()).putExtra("tyEncoded", ""));
        ListView list = chat.findViewById(R.id.lvAComContext);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(b.getNickname(), text(chat, R.id.tvAComName));
        assertEquals("关注:# t3山顶", text(chat, R.id.tvAComItem));
        assertTrue(list.getChildAt(0) instanceof CommentOtherItem);
        assertTrue(texts(list).contains("一起看日出吗"));

        chat.findViewById(R.id.outAComSend).performClick();
        // An empty message is refused on the spot, with no server call.
        assertEquals("内容不能为空", latestToast());
        type(chat, R.id.etACom, "好啊");
        chat.findViewById(R.id.outAComSend).performClick();
        // Waits for both the new row and the store record, because the send completes in the
        // background.
        waitFor(() -> list.getChildCount() == 2 && comment(a, "好啊") != null);
        assertTrue(list.getChildAt(1) instanceof CommentMeItem);
        assertEquals(b.getEncoded(), comment(a, "好啊").targetEncoded);
        // Even though the screen was opened with an empty tyEncoded, the comment is tied to b's
        // card.
        assertEquals(cards[1].getString("encoded"), comment(a, "好啊").tyEncoded);

        chat.findViewById(R.id.imgAComHeadImg).performClick();
        Intent profile = nextStarted(chat);
        assertEquals(b.getEncoded(), profile.getStringExtra("encoded"));
        shadowOf(chat).receiveResult(profile, Activity.RESULT_CANCELED, null);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(CommentActivity.MESSAGE_RECEIVED_ACTION)).count());

        talk(b, a, cards[1], "五点见");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(CommentActivity.MESSAGE_RECEIVED_ACTION));
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(list.getChildAt(2) instanceof CommentOtherItem);
        assertTrue(texts(list).endsWith("五点见\n"));
    }

    /** The index and the messages list, once closed, no longer follow IM pushes. */
    @Test
    public void closedScreensNoLongerFollowPushes() throws Exception {
        UserEntity a = signIn("13700001041");
        UserEntity b = register("13700001042", "secret1");
        talk(a, b, meet(a, b, "t3草原", 13.74)[1], "你好");
        ActivityController<IndexActivity_> index = Robolectric.buildActivity(IndexActivity_.class, new Intent()).setup();
        waitFor(() -> IndexActivity.yuanfksMold.contains(5));
        ActivityController<MsgActivity_> msg = Robolectric.buildActivity(MsgActivity_.class, new Intent()).setup();
        waitFor(() -> ((ListView) msg.get().findViewById(R.id.listView)).getChildCount() == 1);
        // Destroy both screens before the push arrives; neither should react to it afterwards.
        msg.pause().stop().destroy();
        index.pause().stop().destroy();
        // notReadNum is reset so that any increase could only come from the push below.
        QuanStatic.notReadNum = 0;
        IMStore.send(b.getEncoded(), a.getEncoded(), YWMessageChannel.createTextMessage("在吗"));
        // A fixed 1 s wait, since nothing visible can be awaited when no screen is expected to
        // react.
        settle(1000);
        assertEquals(0, QuanStatic.notReadNum);
        assertEquals(1, conversation(a, b).oneRead);
    }

    /** System messages → a meet's row → the meet's detail with like and talk. */
    @Test
    public void systemMessageOpensTheMeetWithLikeAndTalk() throws Exception {
        UserEntity a = signIn("13700001021");
        UserEntity b = register("13700001022", "secret1");
        JSONObject[] cards = meet(a, b, "t3雪山", 13.73);
        // The index is started before the system messages screen opens.
        start(IndexActivity_.class, null);
        SysMsgActivity_ sys = start(SysMsgActivity_.class, new Intent());
        ListView list = sys.findViewById(R.id.listView);
        // Two rows: one for the meet, and one for a's card being published before b's existed.
        waitFor(() -> list.getChildCount() == 2);
        String row = texts(list.getChildAt(0));
        assertTrue(row, row.startsWith("你的风景卡与" + b.getNickname() + "的风景卡相遇了") && row.endsWith("  查看详情\n"));
        assertEquals("风景卡发布成功,暂时还没有遇见其他风景卡\n", texts(list.getChildAt(1)));
        list.getChildAt(1).findViewById(R.id.msg).performClick();
        // The published-card row has no detail to open, so a tap starts nothing.
        assertNull(nextStarted(sys));
        list.getChildAt(0).findViewById(R.id.msg).performClick();
        Intent next = nextStarted(sys);
        assertEquals(MeetDataActivity_.class.getName(), next.getComponent().getClassName());

        MeetDataActivity_ meet = start(MeetDataActivity_.class, next);
        ViewGroup items = meet.findViewById(R.id.items);
        waitFor(() -> items.getChildCount() == 2);
        assertEquals(a.getNickname(), text(meet, R.id.tvIIndNickName));
        View match = items.getChildAt(0);
        // The expected fate score is read from the store's meet whose usOne is b.
        int fate = backend.store().meets().stream().filter(m -> m.usOne.equals(b.getEncoded())).findFirst().get().fate;
        // Names are cut to five characters plus "...", so a nickname such as 卡米0001 shows as
        // 卡米000...; this needs nicknames of at least five characters.
        assertTrue(texts(match), texts(match).contains(a.getNickname().substring(0, 5) + "...\n遇见了\n"
                + b.getNickname().substring(0, 5) + "...\n缘分指数 \n" + fate + "\n"));
        assertTrue(texts(match).contains("相同标签 \nt3雪山\n"));

        match.findViewById(R.id.outLike).performClick();
        // The like is stored with a, b's card and a's meet code, cards[0].mtEncoded.
        waitFor(() -> backend.store().lauds().stream().anyMatch(l -> l.usEncoded.equals(a.getEncoded())
                && l.tyEncoded.equals(cards[1].getString("encoded"))
                && l.mtEncoded.equals(cards[0].getString("mtEncoded"))));
        match.findViewById(R.id.defOutTalk).performClick();
        // A one-slot array lets the lambda keep the intent it polled; the talk screen starts only
        // after a backend call.
        Intent[] chat = new Intent[1];
        waitFor(() -> (chat[0] = nextStarted(meet)) != null);
        assertEquals(b.getEncoded(), chat[0].getStringExtra("other"));
        // Talking sets the conversation's card to b's card, cards[1].
        assertEquals(cards[1].getString("encoded"), conversation(a, b).tyEncoded);
    }

    /** Rule: these screens show the backend's refusals; a tap on the card or user they did not get does nothing. */
    @Test
    public void refusalsAreShown() throws Exception {
        signIn("13700001031");
        UserEntity cardless = register("13700001032", "secret1");
        // b has no card, so the chat gets the refusal and never loads a card or user.
        CommentActivity_ chat = start(CommentActivity_.class, new Intent().putExtra("usEncoded", cardless.getEncoded()).putExtra("tyEncoded", ""));
        waitFor(() -> "风景卡不存在".equals(latestToast()));
        chat.findViewById(R.id.imgAComHeadImg).performClick();
        // With nothing loaded, neither the head image nor the card image opens anything.
        chat.findViewById(R.id.imgAComImg).performClick();
        assertNull(nextStarted(chat));
        MeetDataActivity_ meet = start(MeetDataActivity_.class, new Intent().putExtra("mtEncoded", "gone").putExtra("tyEncoded", "gone"));
        waitFor(() -> "数据出现问题".equals(latestToast()));
        // Taps the image after the refusal; this only has to run without starting anything.
        meet.findViewById(R.id.imgIIndImg).performClick();
        offline();
        MineOtherActivity_ other = start(MineOtherActivity_.class, new Intent().putExtra("encoded", cardless.getEncoded()));
        waitFor(() -> "连接超时".equals(latestToast()));
        other.findViewById(R.id.jumpOtherImage).performClick();
        assertNull(nextStarted(other));
        // Points the app back at the test backend after offline(), so the next screen gets a real
        // refusal instead of a timeout.
        System.setProperty("meetos.backend", backend.url());
        // A token the backend does not know produces the login-first refusal.
        QuanStatic.token = "stale";
        start(SysMsgActivity_.class, new Intent());
        waitFor(() -> "请先登录".equals(latestToast()));
    }

    /** Cards sharing a custom label, far from other tests' cards. */
    private static JSONObject[] meet(UserEntity first, UserEntity second, String label, double lat) {
        // An empty label code plus a custom label and the same coordinates make both cards match;
        // the two-element array keeps the order first, then second.
        JSONObject one = backend.sendCard(first.getToken(), "", label, lat, 137.0).getJSONObject("data");
        JSONObject two = backend.sendCard(second.getToken(), "", label, lat, 137.0).getJSONObject("data");
        return new JSONObject[]{one, two};
    }

    private static void talk(UserEntity from, UserEntity to, JSONObject card, String content) throws Exception {
        // Only the content is URL-encoded; the token and encoded values go into the form as they
        // are.
        backend.call("comment_mobAddComment", "token=" + from.getToken() + "&usEncoded=" + to.getEncoded()
                + "&comment.tyEncoded=" + card.getString("encoded") + "&comment.content="
                + java.net.URLEncoder.encode(content, "UTF-8"));
    }

    private static Store.Conversation conversation(UserEntity a, UserEntity b) {
        for (Store.Conversation c : backend.store().conversations()) {
            // A conversation matches with the users in either order; null comes back if none
            // exists yet.
            if ((c.usOne + c.usTwo).equals(a.getEncoded() + b.getEncoded())
                    || (c.usOne + c.usTwo).equals(b.getEncoded() + a.getEncoded())) {
                return c;
            }
        }
        return null;
    }

    /**
     * The first stored comment by this author with exactly this text; null until it arrives, which
     * lets waitFor poll on it.
     */
    private static Store.Comment comment(UserEntity author, String content) {
        for (Store.Comment c : backend.store().comments()) {
            if (c.usEncoded.equals(author.getEncoded()) && c.content.equals(content)) {
                return c;
            }
        }
        return null;
    }

}
