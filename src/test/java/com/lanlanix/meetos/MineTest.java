/*
 * Robolectric tests for my page and the screens it leads to: profile editing, the job picker, card
 * history, beans and feedback. The data is set up on the test backend through call, postMultipart
 * and sendCard, using PNGs built by Store.png; store records are then compared with what the
 * screens show. Each screen is started on its own, so a child's result is handed back by hand with
 * shadowOf(parent).receiveResult. This goes from the innermost screen outward, in the order the
 * app would get them. Three helpers support the tests: click taps a view and returns the started
 * intent, pick chooses a row in a MaterialDialog list, and history opens a user's card history and
 * waits for its rows.
 */
package com.lanlanix.meetos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.lanlanix.meetos.activity.DouActivity_;
import com.lanlanix.meetos.activity.DouGetInfoActivity_;
import com.lanlanix.meetos.activity.FeedbackActivity_;
import com.lanlanix.meetos.activity.IndexActivity_;
import com.lanlanix.meetos.activity.LineActivity_;
import com.lanlanix.meetos.activity.LineSucrActivity_;
import com.lanlanix.meetos.activity.LoginActivity_;
import com.lanlanix.meetos.activity.MineActivity_;
import com.lanlanix.meetos.activity.MineSucrActivity_;
import com.lanlanix.meetos.activity.SendHistoryActivity_;
import com.lanlanix.meetos.entity.UserEntity;
import com.lanlanix.meetos.item.MineSucrItemActivity_;
import com.lanlanix.meetos.util.OtherUtil;
import com.lanlanix.meetos.util.QuanStatic;
import com.lzy.imagepicker.bean.ImageItem;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import backend.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My page and what it leads to. */
public class MineTest extends AppTestBase {

    /** My page from the index, its links, the avatar view and sign out. */
    @Test
    public void minePageShowsTheUserAndLeadsOn() throws Exception {
        UserEntity user = signIn("13640000001");
        // The birthday is stored as epoch seconds for noon in the local zone on 1990-08-15.
        String birthday = String.valueOf(LocalDate.of(1990, 8, 15).atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond());
        backend.call("users_mobUpdateUsers", "token=" + user.getToken() + "&birthday=" + birthday + "&sex=1&signature=%E4%BD%A0%E5%A5%BD");
        Map<String, String> fields = new HashMap<>();
        fields.put("token", user.getToken());
        // Uploads a 40×40 red PNG as the avatar and keeps the returned user as QuanStatic.user, so
        // my page sees a non-default avatar.
        QuanStatic.user = JSON.parseObject(backend.postMultipart("users_mobUpdateHeadImg", fields, "h.png",
                Store.png(40, 40, Color.RED)).getString("data"), UserEntity.class);
        IndexActivity_ index = start(IndexActivity_.class, null);
        index.findViewById(R.id.jumpMine).performClick();
        MineActivity_ mine = start(MineActivity_.class, nextStarted(index));

        // The default nickname for phone 13640000001.
        assertEquals("卡米0001", text(mine, R.id.tvAMinName));
        // The age is whole years from the birthday to today, computed the same way the page
        // should.
        assertEquals(String.valueOf(Period.between(LocalDate.of(1990, 8, 15), LocalDate.now()).getYears()), text(mine, R.id.tvAMinAge));
        // 15 August falls under 狮子座.
        assertEquals("狮子座", text(mine, R.id.tvAMinConstellation));
        assertEquals("你好", text(mine, R.id.tvAMinSignature));
        assertEquals("奇妙豆 0", text(mine, R.id.douNum));
        assertEquals("v1.0", text(mine, R.id.version));
        assertEquals(R.mipmap.mine_sex_man, shadowOf(((ImageView) mine.findViewById(R.id.imgAMinSex)).getDrawable()).getCreatedFromResId());

        assertEquals(FeedbackActivity_.class.getName(), click(mine, R.id.jumpFeedback).getComponent().getClassName());
        assertEquals(DouActivity_.class.getName(), click(mine, R.id.jumpDou).getComponent().getClassName());
        Intent history = click(mine, R.id.jumpSendHistory);
        assertEquals(SendHistoryActivity_.class.getName(), history.getComponent().getClassName());
        assertEquals(user.getEncoded(), history.getStringExtra("encoded"));
        // Tapped only to make sure it runs; nothing is asserted for it.
        mine.findViewById(R.id.checkUpdate).performClick();
        mine.findViewById(R.id.imgAMinHeadImg).performClick();
        assertTrue(OtherUtil.dialog.isShowing());
        OtherUtil.dialog.dismiss();

        mine.findViewById(R.id.outAMinExit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity_.class.getName(), nextStarted(mine).getComponent().getClassName());
        // Signing out empties the local user table and clears the token.
        assertEquals(0, QuanStatic.dataHelper.getDao(UserEntity.class).countOf());
        assertEquals("", QuanStatic.token);
    }

    /** Unknown birthday and sex, and the default avatar opens the editor. */
    @Test
    public void minePageWithoutBirthdayOrAvatar() throws Exception {
        signIn("13640000002");
        MineActivity_ mine = start(MineActivity_.class, null);
        // With no birthday, age and constellation fall back to placeholders, and the signature
        // shows its empty-text message.
        assertEquals("未知", text(mine, R.id.tvAMinAge));
        assertEquals("～", text(mine, R.id.tvAMinConstellation));
        assertEquals("什么也没写啊...", text(mine, R.id.tvAMinSignature));
        assertEquals(R.mipmap.mine_sex_women, shadowOf(((ImageView) mine.findViewById(R.id.imgAMinSex)).getDrawable()).getCreatedFromResId());
        assertEquals(MineSucrActivity_.class.getName(), click(mine, R.id.imgAMinHeadImg).getComponent().getClassName());
    }

    /** Each field edited, saved on the backend and shown on my page. */
    @Test
    public void profileEditsAreSavedAndShownOnMyPage() throws Exception {
        String phone = "13640000003";
        signIn(phone);
        MineActivity_ mine = start(MineActivity_.class, null);
        Intent toSucr = click(mine, R.id.jumpMinSucr);
        MineSucrActivity_ sucr = start(MineSucrActivity_.class, toSucr);

        String[] values = {"小明", "天天开心", "周末派对", "上海", "蓝蓝公司", "爱拍照"};
        int[] rows = {R.id.outAMesrName, R.id.outAMesrSignature, R.id.outAMesrParty, R.id.outAMesrHabitat,
                R.id.outAMesrCompany, R.id.outAMesrCustom};
        // Each text row opens the item editor; after submit, the editor's result is handed back to
        // the profile screen, which must then show the value.
        for (int i = 0; i < rows.length; i++) {
            Intent toItem = click(sucr, rows[i]);
            MineSucrItemActivity_ item = start(MineSucrItemActivity_.class, toItem);
            type(item, R.id.etAMesrim, values[i]);
            item.findViewById(R.id.submit).performClick();
            shadowOf(sucr).receiveResult(toItem, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
            final String value = values[i];
            waitFor(() -> texts(sucr.getWindow().getDecorView()).contains(value));
        }

        Intent toLine = click(sucr, R.id.outJumpLine);
        LineActivity_ line = start(LineActivity_.class, toLine);
        Intent toLineSucr = click(line, R.id.jumpLineSucr);
        LineSucrActivity_ lineSucr = start(LineSucrActivity_.class, toLineSucr);
        type(lineSucr, R.id.etALesr, "摄影师");
        lineSucr.findViewById(R.id.outALesrFinish).performClick();
        // The custom job goes back up two levels, from the job editor to the job list and then to
        // the profile screen, innermost first.
        shadowOf(line).receiveResult(toLineSucr, shadowOf(lineSucr).getResultCode(), shadowOf(lineSucr).getResultIntent());
        shadowOf(sucr).receiveResult(toLine, shadowOf(line).getResultCode(), shadowOf(line).getResultIntent());
        waitFor(() -> "摄影师".equals(text(sucr, R.id.tvAMesrLine)));

        sucr.findViewById(R.id.outAMesrBirthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months here start at 0, so 0 is January: 10 January 1995, which the backend files under
        // 摩羯座.
        picker.updateDate(1995, 0, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "摩羯座".equals(backend.store().user(phone).constellation));
        pick(sucr, R.id.outAMesrSex, 0);
        waitFor(() -> "男".equals(text(sucr, R.id.tvAMesrSex)));
        // Row 1 of the emotion list shows 恋爱 and is saved as emotion 1.
        pick(sucr, R.id.outAMesrEmotion, 1);
        waitFor(() -> "恋爱".equals(text(sucr, R.id.tvAMesrEmotion)));

        Intent toPicker = click(sucr, R.id.outAMesrHeadImg);
        File image = new File(sucr.getFilesDir(), "head.png");
        // A 64×64 blue PNG written to the app's files directory is handed back as if the image
        // picker had chosen it.
        Files.write(image.toPath(), Store.png(64, 64, Color.BLUE));
        ImageItem picked = new ImageItem();
        picked.path = image.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(picked);
        shadowOf(sucr).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", items));
        // The upload has finished once the stored headImg is no longer the default.
        waitFor(() -> !backend.store().user(phone).headImg.equals(Store.DEFAULT_HEAD_IMG));

        Store.User saved = backend.store().user(phone);
        // All six text fields, the job, and sex and emotion, checked in one string against the
        // saved user.
        assertEquals("小明 天天开心 周末派对 上海 蓝蓝公司 爱拍照 摄影师 1 1", String.join(" ", saved.nickname, saved.signature,
                saved.party, saved.habitat, saved.company, saved.custom, saved.job, "" + saved.sex, "" + saved.emotion));
        assertEquals("1995-01-10", text(sucr, R.id.tvAMesrBirthday));
        assertEquals("摩羯座", text(sucr, R.id.tvAMesrConstellation));
        assertEquals(image.length(), backend.store().file(saved.headImg).length);

        sucr.findViewById(R.id.back).performClick();
        // Even with a cancelled result, my page reloads and shows the edited profile.
        shadowOf(mine).receiveResult(toSucr, Activity.RESULT_CANCELED, null);
        assertEquals("小明", text(mine, R.id.tvAMinName));
        assertEquals("天天开心", text(mine, R.id.tvAMinSignature));
        assertEquals("摩羯座", text(mine, R.id.tvAMinConstellation));
        assertEquals(String.valueOf(Period.between(LocalDate.of(1995, 1, 10), LocalDate.now()).getYears()), text(mine, R.id.tvAMinAge));
        assertEquals(R.mipmap.mine_sex_man, shadowOf(((ImageView) mine.findViewById(R.id.imgAMinSex)).getDrawable()).getCreatedFromResId());
    }

    /** The backend's refusal, an empty or abandoned custom job, a listed job. */
    @Test
    public void profileEditorShowsRefusalAndKeepsEmptyJobOpen() throws Exception {
        String phone = "13640000008";
        signIn(phone);
        // The backend does not know this token, so the save below is refused.
        QuanStatic.token = "gone";
        MineSucrActivity_ sucr = start(MineSucrActivity_.class, null);
        pick(sucr, R.id.outAMesrSex, 1);
        waitFor(() -> "请先登录".equals(latestToast()));
        // The refused pick leaves the stored sex at its default of 0.
        assertEquals(Integer.valueOf(0), backend.store().user(phone).sex);

        Intent toLine = click(sucr, R.id.outJumpLine);
        LineActivity_ line = start(LineActivity_.class, toLine);
        Intent toLineSucr = click(line, R.id.jumpLineSucr);
        LineSucrActivity_ lineSucr = start(LineSucrActivity_.class, toLineSucr);
        lineSucr.findViewById(R.id.outALesrFinish).performClick();
        assertEquals("自定义职业不能为空", latestToast());
        // An empty custom job is refused and its screen stays open.
        assertFalse(lineSucr.isFinishing());
        lineSucr.findViewById(R.id.back).performClick();
        shadowOf(line).receiveResult(toLineSucr, shadowOf(lineSucr).getResultCode(), shadowOf(lineSucr).getResultIntent());
        // Backing out of the job editor leaves the job list open.
        assertFalse(line.isFinishing());
        ((LinearLayout) line.findViewById(R.id.outALinList)).getChildAt(0).findViewById(R.id.tvILinName).performClick();
        assertEquals(5, shadowOf(line).getResultIntent().getIntExtra("i", 0));
        assertEquals("学生", shadowOf(line).getResultIntent().getStringExtra("returnValue"));
    }

    /** My cards, deleted down to none; another's card has no delete. */
    @Test
    public void cardHistoryDeletesOnlyOwnCards() throws Exception {
        UserEntity other = register("13640000005", "secret1");
        backend.sendCard(other.getToken(), backend.store().labelCode("宠物"), "", 10, 10);
        UserEntity me = signIn("13640000004");
        backend.sendCard(me.getToken(), backend.store().labelCode("街拍"), "", 10, 10);
        backend.sendCard(me.getToken(), backend.store().labelCode("建筑"), "", 10, 10);
        // The newest card comes first, so 建筑, posted last, is row 0.
        ListView mine = history(me, 2);
        View newest = mine.getChildAt(0);
        assertTrue(texts(newest).contains("建筑"));
        newest.findViewById(R.id.tvISehDel).performClick();
        waitFor(() -> mine.getAdapter().getCount() == 1);
        // Waits 200 ms after the count drops, so the list can redraw its rows before row 0 is
        // read.
        settle(200);
        assertTrue(texts(mine.getChildAt(0)).contains("街拍"));
        mine.getChildAt(0).findViewById(R.id.tvISehDel).performClick();
        // The store must be empty after the second delete; then 500 ms more lets the list clear
        // its views.
        waitFor(() -> backend.store().cardsOf(me.getEncoded()).isEmpty());
        settle(500);
        assertEquals(0, mine.getChildCount());

        // A card shown in another user's history has its delete control GONE.
        assertEquals(View.GONE, history(other, 1).getChildAt(0).findViewById(R.id.tvISehDel).getVisibility());
    }

    /** Bean count and history. */
    @Test
    public void beansShowCountAndHistory() throws Exception {
        String phone = "13640000006";
        UserEntity me = signIn(phone);
        backend.sendCard(me.getToken(), backend.store().labelCode("美食"), "", 20, 20);
        DouActivity_ dou = start(DouActivity_.class, null);
        // The bean count is read after the card is posted, since posting can change it.
        int beans = backend.store().user(phone).wjd;
        waitFor(() -> String.valueOf(beans).equals(text(dou, R.id.tvADouNum)));
        // Posting the card adds a 发布风景卡 entry to the bean history.
        waitFor(() -> texts(dou.findViewById(R.id.listView)).contains("发布风景卡"));
        assertEquals(DouGetInfoActivity_.class.getName(), click(dou, R.id.jumpDouGetInfo).getComponent().getClassName());
    }

    /** Feedback, empty and refused. */
    @Test
    public void feedbackIsSentOrRefused() throws Exception {
        UserEntity me = signIn("13640000007");
        FeedbackActivity_ feedback = start(FeedbackActivity_.class, null);
        feedback.findViewById(R.id.outAFeeFinish).performClick();
        // Empty content is refused before any server call.
        assertEquals("内容不能为空哦!", latestToast());
        type(feedback, R.id.etAFeeEmail, "me@example.com");
        type(feedback, R.id.etAFeeContent, "希望有夜间模式");
        feedback.findViewById(R.id.outAFeeFinish).performClick();
        waitFor(() -> "反馈成功,感谢你的意见.".equals(latestToast()));
        assertTrue(backend.store().feedbacks().stream().anyMatch(f -> f.usEncoded.equals(me.getEncoded())
                && f.email.equals("me@example.com") && f.content.equals("希望有夜间模式")));
        // Without a token, the backend refuses the feedback and asks the user to log in.
        QuanStatic.token = "";
        feedback.findViewById(R.id.outAFeeFinish).performClick();
        waitFor(() -> "请先登录".equals(latestToast()));
    }

    /**
     * Opens the history for owner and returns its list once exactly rows child views are laid out.
     */
    private ListView history(UserEntity owner, int rows) {
        ListView list = start(SendHistoryActivity_.class, new Intent().putExtra("encoded", owner.getEncoded()))
                .findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    /**
     * Returns the intent the tap started, or whatever nextStarted yields when the tap started
     * nothing.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return nextStarted(activity);
    }

    private static void pick(Activity activity, int id, int position) {
        activity.findViewById(id).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Waits 200 ms so the dialog's RecyclerView has laid out its rows before one is tapped by
        // position.
        settle(200);
        dialog.getRecyclerView().getChildAt(position).performClick();
    }
}
