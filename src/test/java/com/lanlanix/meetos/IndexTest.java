/*
 * Robolectric tests of the index pager and the card-sending screen against the in-process backend.
 * They cover the entries the index lists and their order, the matches under a card, sending a card
 * from picture to upload, the camera-permission dialog, upload failures, blocking a user, paging,
 * and one layout-manager constructor. The index keeps its entries in the static
 * IndexActivity.yuanfks, with one kind code per entry in yuanfksMold; a loaded list ends in kind
 * 5, so the tests wait for a 5 before they read pages. Cards are seeded through send, which goes
 * straight to the backend, and page and firstMatch run the looper until the views exist.
 */
package com.lanlanix.meetos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.ui.ChattingActivity;
import com.alibaba.mobileim.ui.ChattingFragment;
import com.lanlanix.meetos.activity.IndexActivity;
import com.lanlanix.meetos.activity.IndexActivity_;
import com.lanlanix.meetos.activity.IndexSucrActivity_;
import com.lanlanix.meetos.activity.LoginActivity_;
import com.lanlanix.meetos.activity.MineOtherActivity_;
import com.lanlanix.meetos.activity.SendHistoryActivity_;
import com.lanlanix.meetos.entity.BaseEntity;
import com.lanlanix.meetos.entity.UserEntity;
import com.lanlanix.meetos.entity.Yuanfk;
import com.lanlanix.meetos.item.CustomItem;
import com.lanlanix.meetos.util.QuanStatic;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

public class IndexTest extends AppTestBase {

    /** The first page, the activity, the cards, the pages after them, the unread mark, back twice. */
    @Test
    public void browsingShowsFirstPageActivityCardsEndAndUnreadMark() throws Exception {
        // signIn leaves this user in QuanStatic and in the DB, so the index loads as that user;
        // the other user's two cards fill the card pages.
        UserEntity me = signIn("13920071001");
        UserEntity other = register("13920071002", "secret1");
        send(other, "t2山间", 30.0, 120.0, "风景");
        send(other, "t2海边", 31.0, 121.0, "美食");
        IndexActivity_ index = openIndex();
        List<Integer> molds = IndexActivity.yuanfksMold;
        // Kinds in order: 1 for the first page, 4 for the activity, 2 for each card, and the list
        // closes with 6 then 5. Cards come newest first, so page 2 is t2海边, which was sent last,
        // and page 3 is t2山间, whose label shows before its custom text.
        assertEquals(Arrays.asList(1, 4, 2, 2), molds.subList(0, 4));
        assertEquals(Arrays.asList(6, 5), molds.subList(molds.size() - 2, molds.size()));
        assertEquals(View.VISIBLE, page(index, 0).findViewById(R.id.roundLinearLayout).getVisibility());
        assertTrue(texts(page(index, 1)).contains("官方活动"));
        assertTrue(texts(page(index, 2)).contains("t2海边"));
        assertTrue(texts(page(index, 3)).contains(" 风景\nt2山间"));

        View read = index.findViewById(R.id.read);
        // The unread mark stays hidden until an IM message reaches this user, and it turns visible
        // once the looper runs after IMStore.send.
        assertEquals(View.INVISIBLE, read.getVisibility());
        IMStore.send(other.getEncoded(), me.getEncoded(), YWMessageChannel.createTextMessage("你好"));
        waitFor(() -> read.getVisibility() == View.VISIBLE);

        // The first back press only shows a toast and starts nothing; the second starts a
        // HOME-category intent, which leaves the app for the launcher.
        index.onBackPressed();
        assertEquals("再按一次退出程序", latestToast());
        assertNull(nextStarted(index));
        index.onBackPressed();
        assertTrue(nextStarted(index).hasCategory(Intent.CATEGORY_HOME));
    }

    /** A card's meet button shows its matches; report, flip, image and profile on a match. */
    @Test
    public void meetButtonShowsTheMatchedCards() throws Exception {
        // Both other users send the same label and text at one point. The newest card, from the
        // third user, lands on page 2, and b's card becomes its match.
        signIn("13920072001");
        UserEntity b = register("13920072002", "secret1");
        send(b, "t2湖畔", 23.456, 87.654, "风景");
        send(register("13920072003", "secret1"), "t2湖畔", 23.456, 87.654, "风景");
        IndexActivity_ index = openIndex();
        page(index, 2).findViewById(R.id.meetUsers).performClick();
        View match = firstMatch(index, 2);
        // The backend keeps a list of meets; the last one is the pair just shown, with its fate
        // and its time gap in seconds.
        Store.Meet meet = backend.store().meets().get(backend.store().meets().size() - 1);
        String shown = texts(match);
        // The match text shows the fate, the gap in seconds, 很近 for cards at the same point, the
        // shared label, and then the label with the custom text.
        assertTrue(shown, shown.contains(meet.fate + "\n发卡时间相差 " + meet.time + " 秒\n很近\n相同标签 \n#风景 t2湖畔"));
        // The owner's nickname stays hidden until outInfo flips the match to its info side.
        assertFalse(shown.contains("卡米2002"));

        match.findViewById(R.id.outInfo).performClick();
        assertTrue(texts(match).contains("卡米2002"));
        match.findViewById(R.id.infoSendImage).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.photoView).isShown());
        match.findViewById(R.id.infoHeadImg).performClick();
        Intent profile = nextStarted(index);
        assertEquals(MineOtherActivity_.class.getName(), profile.getComponent().getClassName());
        assertEquals(b.getEncoded(), profile.getStringExtra("encoded"));

        // Confirming the report stores a report that targets the matched card (meet.tyTwo) and its
        // owner b.
        match.findViewById(R.id.outJuB).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "举报成功".equals(latestToast()));
        Store.Report report = backend.store().reports().get(backend.store().reports().size() - 1);
        assertEquals(meet.tyTwo, report.targetEncoded);
        assertEquals(b.getEncoded(), report.targetUsEncoded);

        // outBack closes the matches; after 1200 ms of looper clock the card's items container is
        // empty again.
        index.findViewById(R.id.outBack).performClick();
        settle(1200);
        assertEquals(0, ((ViewGroup) page(index, 2).findViewById(R.id.items)).getChildCount());
    }

    /** Login asked first; picture, labels, compress, upload; the new card first with its matches, like and talk. */
    @Test
    public void sendingACardPutsItFirstWithItsMatches() throws Exception {
        IndexActivity_ signedOut = start(IndexActivity_.class, new Intent());
        // its cards come before the tap, so no late answer fills the lists of the index opened below
        waitFor(() -> IndexActivity.yuanfksMold.contains(5));
        // With no token, the send button asks the user to sign in instead of opening the picker.
        signedOut.findViewById(R.id.sendYFK).performClick();
        MaterialDialog login = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("你还没有登录,是否跳转至登录页?", login.getContentView().getText().toString());
        login.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity_.class.getName(), nextStarted(signedOut).getComponent().getClassName());

        UserEntity me = signIn("13920073001");
        UserEntity b = register("13920073002", "secret1");
        send(b, "t2晚霞", 34.567, 76.543, "风景");
        IndexActivity_ index = openIndex();
        // The device location is set to the point of b's card before sending, so the new card
        // lands there and matches b's card.
        QuanStatic.lat = 34.567;
        QuanStatic.lng = 76.543;
        index.findViewById(R.id.sendYFK).performClick();
        Intent grid = nextStarted(index);
        assertEquals(ImageGridActivity.class.getName(), grid.getComponent().getClassName());
        File picture = picture();
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        // Returns one ImageItem under extra_result_items as the picker's result; the index then
        // starts the send screen with the picture path as its uri extra.
        shadowOf(index).receiveResult(grid, Activity.RESULT_OK,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Collections.singletonList(item))));
        Intent sucrIntent = nextStarted(index);
        assertEquals(picture.getPath(), sucrIntent.getStringExtra("uri"));

        IndexSucrActivity_ sucr = start(IndexSucrActivity_.class, sucrIntent);
        ViewGroup follow = sucr.findViewById(R.id.tagGuanZ);
        // The three tag groups load from the backend; the follow group holds six tags, with 风景 and
        // 美食 first.
        waitFor(() -> follow.getChildCount() == 6);
        assertTrue(texts(follow).startsWith("风景\n美食"));
        assertTrue(texts(sucr.findViewById(R.id.tagXinQ)).startsWith("开心\n"));
        assertTrue(texts(sucr.findViewById(R.id.tagThree)).startsWith("清晨\n"));
        // Saving with no tag chosen and no custom text is turned down with this toast.
        sucr.findViewById(R.id.outAIxsrSave).performClick();
        settle(100);
        assertEquals("请选择任意一个标签或者自己输入一个", latestToast());
        // Follow tags allow one choice. A tap turns a tag's text white and a second tap turns it
        // back to #53a6d0. Tapping tag 0 after tag 1 returns tag 1 to #53a6d0, so only 风景 goes up,
        // together with the mood tag 开心.
        tap(follow, 0);
        assertEquals(Color.WHITE, tagColor(follow, 0));
        tap(follow, 0);
        assertEquals(Color.parseColor("#53a6d0"), tagColor(follow, 0));
        tap(follow, 1);
        tap(follow, 0);
        assertEquals(Color.parseColor("#53a6d0"), tagColor(follow, 1));
        tap(sucr.findViewById(R.id.tagXinQ), 0);
        type(sucr, R.id.customLabel, "t2晚霞");
        sucr.findViewById(R.id.outAIxsrSave).performClick();
        waitFor(sucr::isFinishing);
        // After the upload the send screen finishes with result code 1024.
        assertEquals(1024, shadowOf(sucr).getResultCode());
        // The first card in cardsOf(me) is the new one. Its labels keep the follow code and the
        // mood code in that order, and the custom text is stored separately.
        Store.Card card = backend.store().cardsOf(me.getEncoded()).get(0);
        assertEquals(Arrays.asList(backend.store().labelCode("风景"), backend.store().labelCode("开心")), card.labels);
        assertEquals("t2晚霞", card.customLabel);

        // Passing result 1024 back makes the index reload; the wait ends once the list is complete
        // and its first entry is the new card.
        shadowOf(index).receiveResult(sucrIntent, 1024, new Intent());
        waitFor(() -> IndexActivity.yuanfksMold.contains(5)
                && card.encoded.equals(((Yuanfk) IndexActivity.yuanfks.get(0)).getEncoded()));
        // The new card's matches show under it without a tap on the meet button.
        View match = firstMatch(index, 0);
        assertTrue(texts(match).contains("#风景 t2晚霞"));
        assertEquals(View.VISIBLE, index.findViewById(R.id.read).getVisibility());

        // Like stores a laud from this user. Talk has the backend open a conversation from this
        // user to b, then starts ChattingActivity with b as OTHER.
        match.findViewById(R.id.outLike).performClick();
        waitFor(() -> backend.store().lauds().stream().anyMatch(l -> l.usEncoded.equals(me.getEncoded())));
        match.findViewById(R.id.outTalk).performClick();
        waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
        Intent chat = nextStarted(index);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(b.getEncoded(), chat.getStringExtra(ChattingFragment.OTHER));
        assertTrue(backend.store().conversations().stream().anyMatch(c -> c.usOne.equals(me.getEncoded())
                && c.usTwo.equals(b.getEncoded())));
    }

    /** The camera permission refused, the app says why and asks again, or lets the user go on without it. */
    @Test
    public void refusedCameraPermissionIsAskedAgain() throws Exception {
        signIn("13920074001");
        // With CAMERA denied, the tap requests the permission with code 127 instead of opening the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        IndexActivity_ index = start(IndexActivity_.class, new Intent());
        index.findViewById(R.id.sendYFK).performClick();
        assertEquals(127, shadowOf(index).getLastRequestedPermission().requestCode);
        // The denial answer brings up a dialog that explains the need; its negative button 取消 only
        // closes it.
        index.onRequestPermissionsResult(127, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("只有开启所需权限才能发布风景卡哦.", dialog.getContentView().getText().toString());
        assertEquals("取消", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        index.findViewById(R.id.sendYFK).performClick();
        index.onRequestPermissionsResult(127, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Granting the permission before pressing the positive button lets that path reach the
        // picker after this second refusal.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(ImageGridActivity.class.getName(), nextStarted(index).getComponent().getClassName());
    }

    /** The server's refusal of the upload is shown and the send screen stays. */
    @Test
    public void sendScreenShowsTheRefusalAndStays() throws Exception {
        // The backend does not know this token and no user is signed in, so the upload is refused
        // with 请先登录. The screen stays and no dialog is left showing.
        QuanStatic.token = "t2已失效";
        IndexSucrActivity_ sucr = start(IndexSucrActivity_.class, new Intent().putExtra("uri", picture().getPath()));
        waitFor(() -> ((ViewGroup) sucr.findViewById(R.id.tagGuanZ)).getChildCount() > 0);
        type(sucr, R.id.customLabel, "t2雨后");
        sucr.findViewById(R.id.outAIxsrSave).performClick();
        waitFor(() -> "请先登录".equals(latestToast()));
        assertFalse(sucr.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A picture removed before it is compressed, or an upload without network, is said and the send screen stays. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendScreenSaysWhenTheCardCannotGo() throws Exception {
        signIn("13920077001");
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t2removed.jpg");
        // Two passes. The first uses a path that was never written, which fails at compression.
        // The second uses a real picture whose upload fails because offline is switched on after
        // the tags have loaded. The backend setting goes back at the end of each pass so the next
        // screen can load its tags.
        for (File image : new File[]{broken, picture()}) {
            IndexSucrActivity_ sucr = start(IndexSucrActivity_.class, new Intent().putExtra("uri", image.getPath()));
            waitFor(() -> ((ViewGroup) sucr.findViewById(R.id.tagGuanZ)).getChildCount() > 0);
            offline();
            type(sucr, R.id.customLabel, "t2雨后");
            sucr.findViewById(R.id.outAIxsrSave).performClick();
            waitFor(() -> (image == broken ? "图片压缩失败" : "连接超时").equals(latestToast()));
            assertFalse(sucr.isFinishing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            System.setProperty("meetos.backend", backend.url());
        }
    }

    /** Another user's page from a card; their history; block them and the index hides their cards. */
    @Test
    public void blockingAUserHidesTheirCards() throws Exception {
        signIn("13920075001");
        UserEntity b = register("13920075002", "secret1");
        // Sets b's signature through the raw API; the text is URL-encoded because the call takes a
        // form string.
        backend.call("users_mobUpdateUsers", "platform=0&signature=" + URLEncoder.encode("t2看海的人", "UTF-8") + "&token=" + b.getToken());
        send(b, "t2灯塔", 45.678, 65.432, "建筑");
        IndexActivity_ index = openIndex();
        // The head image on b's card opens b's page, passing b's encoded id.
        page(index, 2).findViewById(R.id.civIIndHeadImg).performClick();
        Intent intent = nextStarted(index);
        MineOtherActivity_ other = start(MineOtherActivity_.class, intent);
        waitFor(() -> texts(other.getWindow().getDecorView()).contains("t2看海的人"));
        assertTrue(texts(other.getWindow().getDecorView()).contains("卡米5002"));
        // With no birthday set, the birthday field is empty and the age reads 未知.
        assertEquals("", text(other, R.id.birthday));
        assertEquals("未知", text(other, R.id.age));
        other.findViewById(R.id.jumpOtherImage).performClick();
        Intent history = nextStarted(other);
        assertEquals(SendHistoryActivity_.class.getName(), history.getComponent().getClassName());
        assertEquals(b.getEncoded(), history.getStringExtra("encoded"));

        // Confirming the block finishes the page and appends b's encoded id, after a comma, to the
        // value of the local def/report row.
        other.findViewById(R.id.outLah).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(other.isFinishing());
        BaseEntity blocked = QuanStatic.dataHelper.getDao(BaseEntity.class).queryBuilder().where()
                .eq("type", "def").and().eq("code", "report").queryForFirst();
        assertTrue(blocked.getValue().endsWith("," + b.getEncoded()));
        // The index receives the page's result code, shows a toast and reloads, and afterwards no
        // Yuanfk entry from b may remain.
        shadowOf(index).receiveResult(intent, shadowOf(other).getResultCode(), new Intent());
        assertEquals("已拉黑此用户", latestToast());
        waitFor(() -> IndexActivity.yuanfksMold.contains(5));
        for (Object entry : IndexActivity.yuanfks) {
            assertFalse(entry instanceof Yuanfk && b.getEncoded().equals(((Yuanfk) entry).getUsEncoded()));
        }

        // The birthday goes in as epoch seconds at local midnight; the page, opened again with the
        // same intent, shows the constellation it derives from that birthday.
        backend.call("users_mobUpdateUsers", "platform=0&token=" + b.getToken() + "&birthday="
                + LocalDate.of(1995, 8, 10).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        MineOtherActivity_ born = start(MineOtherActivity_.class, intent);
        waitFor(() -> "狮子座".equals(text(born, R.id.constellation)));
    }

    /** Rule: load-more replaces its entry by the next page, the end entry stays single; the title goes back to page 1. */
    @Test
    public void loadMoreAppendsTheNextPageAndTitleResets() throws Exception {
        UserEntity d = register("13920076001", "secret1");
        // One user sends PAGE_SIZE + 1 cards, each at its own latitude, so the first page is full
        // and the oldest card is left over for the next page.
        for (int i = 1; i <= Store.PAGE_SIZE + 1; i++) {
            send(d, "t2第" + i + "张", 50.0 + i, 10.0, "宠物");
        }
        IndexActivity_ index = openIndex();
        List<Integer> first = new ArrayList<>(IndexActivity.yuanfksMold);
        // A full first page gives 1, 4, PAGE_SIZE cards, 6 and 5, which is PAGE_SIZE + 4 entries.
        assertEquals(Store.PAGE_SIZE + 4, first.size());
        // Moving onto the last entry, the 5, loads the next page. Every entry before it stays, its
        // position now holds t2第1张, and the list again ends in a single 5 with one 6.
        index.enchantedViewPager.setCurrentItem(first.size() - 1);
        waitFor(() -> IndexActivity.yuanfksMold.size() > first.size());
        List<Integer> molds = IndexActivity.yuanfksMold;
        assertEquals(first.subList(0, first.size() - 1), molds.subList(0, first.size() - 1));
        assertEquals(1, Collections.frequency(molds, 6));
        assertEquals(1, Collections.frequency(molds, 5));
        assertEquals(5, (int) molds.get(molds.size() - 1));
        assertTrue(texts(page(index, first.size() - 1)).contains("t2第1张"));

        // A title tap cuts the list to the single first-page entry at once, then reloads page 1 to
        // the same kinds and moves the pager back to 0.
        index.findViewById(R.id.titleText).performClick();
        assertEquals(Collections.singletonList(1), IndexActivity.yuanfksMold);
        waitFor(() -> IndexActivity.yuanfksMold.contains(5));
        assertEquals(first, IndexActivity.yuanfksMold);
        assertEquals(0, index.enchantedViewPager.getCurrentItem());
    }

    /** Rule: the layout manager takes its orientation and span count in the order they are named. */
    @Test
    public void layoutManagerTakesOrientationThenSpanCount() {
        CustomItem manager = new CustomItem(StaggeredGridLayoutManager.HORIZONTAL, 2);
        assertEquals(StaggeredGridLayoutManager.HORIZONTAL, manager.getOrientation());
        assertEquals(2, manager.getSpanCount());
    }

    /**
     * Joins the backend code of each label with a trailing comma, so two labels give code1,code2,
     * as the label field. The test fails unless the backend answers with state success.
     */
    private static void send(UserEntity user, String custom, double lat, double lng, String... labels) {
        StringBuilder codes = new StringBuilder();
        for (String label : labels) {
            codes.append(backend.store().labelCode(label)).append(',');
        }
        assertEquals("success", backend.sendCard(user.getToken(), codes.toString(), custom, lat, lng).getString("state"));
    }

    /**
     * Writes a 60×80 JPEG into the cache dir as t2.jpg; every call overwrites the same file and
     * returns it.
     */
    private static File picture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t2.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }

    private IndexActivity_ openIndex() {
        IndexActivity_ index = start(IndexActivity_.class, new Intent());
        waitFor(() -> IndexActivity.yuanfksMold.contains(5));
        return index;
    }

    /** The page view at that position, after the pager moved there. */
    private static View page(IndexActivity index, int position) {
        // Moves to the position without animation and lets 300 ms of looper run. It then picks the
        // child whose left edge equals the pager's scroll position, which is the page in view,
        // rather than choosing by child index.
        index.enchantedViewPager.setCurrentItem(position, false);
        settle(300);
        ViewGroup pager = index.enchantedViewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page at " + position);
    }

    /** The first matched card shown under the card at that position. */
    private static View firstMatch(IndexActivity index, int position) {
        ViewGroup items = page(index, position).findViewById(R.id.items);
        waitFor(() -> items.getChildCount() > 0);
        return items.getChildAt(0);
    }

    private static void tap(ViewGroup tags, int position) {
        tags.getChildAt(position).performClick();
    }

    private static int tagColor(ViewGroup tags, int position) {
        return ((TextView) tags.getChildAt(position)).getCurrentTextColor();
    }
}
