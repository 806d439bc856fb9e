/*
 * Robolectric tests that drive three screens against the in-process backend set up by AppTestBase:
 * the official activity page reached from the index, the update screen that downloads an APK and
 * then installs it or falls back to the index, and the image dialog that OtherUtil shows. Each
 * test seeds data through the backend directly and starts each next screen with the intent the
 * previous one fired. It then runs the main looper with waitFor or settle until network answers
 * have landed, and only then asserts.
 */
package com.lanlanix.meetos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanlanix.meetos.activity.DouGetInfoActivity_;
import com.lanlanix.meetos.activity.IndexActivity_;
import com.lanlanix.meetos.activity.LoginActivity_;
import com.lanlanix.meetos.activity.OfficialActivity_;
import com.lanlanix.meetos.activity.RankingActivity;
import com.lanlanix.meetos.activity.RankingActivity_;
import com.lanlanix.meetos.activity.UpdateActivity_;
import com.lanlanix.meetos.entity.ActivitySort;
import com.lanlanix.meetos.entity.UserEntity;
import com.lanlanix.meetos.util.OtherUtil;
import com.lanlanix.meetos.util.QuanStatic;

import java.io.File;

import backend.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The official activity, the update download, the image viewer. */
public class ActivityTest extends AppTestBase {

    /** From the index's activity page: comments, login asked, empty, a new one, the ranking. */
    @Test
    public void officialActivityShowsCommentsTakesOneAndRanks() throws Exception {
        // The backend names each user 卡米 plus the last four digits of the phone, and the ranking
        // check below matches those names with a pattern. Both users send a card with the same
        // label at the same point.
        UserEntity a = register("13640000011", "secret1");
        UserEntity b = register("13640000012", "secret1");
        String label = backend.store().labelCode("旅行");
        backend.sendCard(a.getToken(), label, "", 30, 30);
        backend.sendCard(b.getToken(), label, "", 30, 30);
        // The encoded id of the backend's current activity; user a's comment goes in through the
        // raw API, so it exists before any screen opens.
        String ay = backend.store().activity().encoded;
        backend.call("activityComment_mobAddActivityComment", "token=" + a.getToken() + "&ayEncoded=" + ay + "&content=hello1");
        IndexActivity_ index = start(IndexActivity_.class, new Intent());
        waitFor(() -> index.findViewById(R.id.jumpOfficial) != null);
        index.findViewById(R.id.jumpOfficial).performClick();
        Intent toOfficial = nextStarted(index);
        assertEquals(ay, toOfficial.getStringExtra("encoded"));
        OfficialActivity_ official = start(OfficialActivity_.class, toOfficial);
        View list = official.findViewById(R.id.listView);
        waitFor(() -> texts(list).contains("hello1"));
        // The count label must equal every comment in the backend's activityComments list, not
        // only those in view.
        assertEquals(String.valueOf(backend.store().activityComments().size()), text(official, R.id.tvComSum));
        assertEquals("官方活动", text(official, R.id.logoSideText));

        // The token is empty here because AppTestBase resets it, so tapping the input asks the
        // user to sign in, and confirming starts the login screen.
        official.findViewById(R.id.etAOffMsg).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity_.class.getName(), nextStarted(official).getComponent().getClassName());
        official.findViewById(R.id.send).performClick();
        assertEquals("评论不能为空", latestToast());

        UserEntity me = register("13640000013", "secret1");
        // Setting only the static state, without the DB row that signIn adds, is enough for the
        // screen to post as this user.
        QuanStatic.user = me;
        QuanStatic.token = me.getToken();
        type(official, R.id.etAOffMsg, "一起去旅行");
        official.findViewById(R.id.send).performClick();
        // The post completes on another thread, so the test waits on the backend's store and then
        // lets the looper run so the list can refresh.
        waitFor(() -> backend.store().activityComments().stream()
                .anyMatch(c -> c.content.equals("一起去旅行") && c.usEncoded.equals(me.getEncoded())));
        settle(200);
        assertTrue(texts(list).contains("一起去旅行"));

        official.findViewById(R.id.jumpRanking).performClick();
        RankingActivity_ ranking = start(RankingActivity_.class, nextStarted(official));
        // RankingActivity.objects is static; the pattern accepts users a and b in either order as
        // the two members of one pair.
        waitFor(() -> RankingActivity.objects.stream().map(o -> (ActivitySort) o)
                .anyMatch(s -> (s.getUsoneNkne() + s.getUstwoNkne()).matches("卡米001[12]卡米001[12]")));
        settle(200);
        // findViewById returns the first rank label in the tree, so this checks that the first row
        // is ranked 1.
        assertEquals("1", text(ranking, R.id.tvIRanSort));
    }

    /** Download then the install intent; a failed download goes to the index. */
    @Test
    public void updateDownloadsThenInstallsOrGoesToIndex() throws Exception {
        UpdateActivity_ update = start(UpdateActivity_.class, versionJson(backend.url() + "/" + Store.APK_PATH));
        // The download runs off the main thread; the test waits until the screen has started some
        // activity, which is expected to be the installer.
        waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
        Intent install = nextStarted(update);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // The APK is handed over as a content URI through the app's FileProvider authority, not as
        // a file path.
        assertEquals("content://com.lanlanix.meetos.fileProvider", uri.getScheme() + "://" + uri.getAuthority());
        assertEquals(backend.store().file(Store.APK_PATH).length,
                new File(Environment.getExternalStorageDirectory(), "FileDownloader/meetos.apk").length());

        UpdateActivity_ failed = start(UpdateActivity_.class, versionJson(backend.url() + "/file/app/none.apk"));
        waitFor(() -> "连接超时".equals(text(failed, R.id.msg)));
        // The move to the index happens later on the looper clock, so 1600 ms of that clock run
        // before the started intent is read.
        settle(1600);
        assertEquals(IndexActivity_.class.getName(), nextStarted(failed).getComponent().getClassName());
    }

    /** The image dialog saves to the gallery by long press or button, closes on a tap. */
    @Test
    public void imageViewerSavesToGalleryAndClosesOnTap() {
        Activity host = start(DouGetInfoActivity_.class, new Intent());
        OtherUtil.showImageDialog(host, Store.DEFAULT_HEAD_IMG);
        assertTrue(OtherUtil.dialog.isShowing());
        settle(300);
        View photo = OtherUtil.dialog.findViewById(R.id.photoView);
        // A long press asks for confirmation first; the positive button then saves the picture and
        // shows a toast.
        photo.performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("图片保存成功", latestToast());
        OtherUtil.dialog.findViewById(R.id.outDown).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The long press and the button each inserted one row into the external images table, and
        // no row was deleted.
        assertEquals(2, shadowOf(host.getContentResolver()).getInsertStatements().stream()
                .filter(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)).count());
        assertEquals(0, shadowOf(host.getContentResolver()).getDeleteStatements().size());
        photo.performClick();
        assertFalse(OtherUtil.dialog.isShowing());
    }

    /**
     * Builds the extra that UpdateActivity_ reads: JSON with installUrl and binary.fsize. The size
     * is always that of the APK the backend serves, even when the URL points elsewhere.
     */
    private static Intent versionJson(String installUrl) {
        JSONObject version = new JSONObject();
        version.put("installUrl", installUrl);
        // binary is parsed from a short JSON text so that it goes in as a nested object holding
        // fsize.
        version.put("binary", JSON.parseObject("{\"fsize\":" + backend.store().file(Store.APK_PATH).length + "}"));
        return new Intent().putExtra("versionJson", version.toJSONString());
    }
}
