/*
 * Tests the launch flow of MainActivity_: the first run goes to the guide and then to the index, a
 * stored user is refreshed from the backend or sent to login, and missing permissions are
 * requested before anything else. Each launch is built with Robolectric's controller and left to
 * run its delayed steps. The next started activity then shows where it went. The local database is
 * set up through QuanStatic.dataHelper's DAOs before the launch.
 */
package com.lanlanix.meetos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.dao.Dao;
import com.lanlanix.meetos.activity.IndexActivity_;
import com.lanlanix.meetos.activity.LoginActivity_;
import com.lanlanix.meetos.activity.MainActivity_;
import com.lanlanix.meetos.activity.ReferralActivity_;
import com.lanlanix.meetos.entity.BaseEntity;
import com.lanlanix.meetos.entity.UserEntity;
import com.lanlanix.meetos.util.QuanStatic;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Start and first run. */
public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsTheGuideThenTheIndex() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The launch starts its next screen after a delay, so 1.5 seconds of looper time are run
        // first.
        settle(1500);
        Intent next = nextStarted(main);
        assertEquals(ReferralActivity_.class.getName(), next.getComponent().getClassName());
        ReferralActivity_ referral = start(ReferralActivity_.class, next);
        referral.findViewById(R.id.tv_guide_skip).performClick();
        assertEquals(IndexActivity_.class.getName(), nextStarted(referral).getComponent().getClassName());
        assertTrue(referral.isFinishing());

        // A second launch in the same test skips the guide and goes straight to the index.
        MainActivity_ again = Robolectric.buildActivity(MainActivity_.class).setup().get();
        settle(1500);
        assertEquals(IndexActivity_.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void storedUserIsRefreshedOrSentToLogin() throws Exception {
        // Sets the "isfirst" row of the def type in the base table to "1"; with that value the
        // launch goes to the index instead of the guide.
        QuanStatic.dataHelper.getDao(BaseEntity.class)
                .updateRaw("update base set value = ? where type = ? and code = ?", "1", "def", "isfirst");
        Dao<UserEntity, Integer> users = QuanStatic.dataHelper.getDao(UserEntity.class);
        JSONObject user = backend.register("13800000001", "secret1");
        // The stored user holds only a token; the refresh must fill in the nickname while keeping
        // a single row.
        users.create(stored(user.getString("token")));
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        waitFor(() -> user.getString("encoded").equals(QuanStatic.user.getEncoded()));
        settle(1500);
        assertEquals(IndexActivity_.class.getName(), nextStarted(main).getComponent().getClassName());
        List<UserEntity> rows = users.queryForAll();
        assertEquals(1, rows.size());
        assertEquals(user.getString("nickname"), rows.get(0).getNickname());

        users.deleteBuilder().delete();
        // A token the backend does not know makes the launch end at the login screen.
        users.create(stored("refused-token"));
        MainActivity_ again = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // A one-element array lets the lambda keep the intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(again)) != null);
        assertEquals(LoginActivity_.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void missingPermissionsAreAskedFirst() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Only the two denied permissions are requested, in this order, with request code 127.
        assertEquals(127, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));
        settle(1500);
        // Robolectric records the permission request as a started intent with this action, and
        // nothing else is started after it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(main).getAction());
        assertNull(nextStarted(main));

        // -1 is PERMISSION_DENIED for fine location and 0 is PERMISSION_GRANTED for storage, so
        // the dialog asks for location.
        main.onRequestPermissionsResult(127, asked.requestedPermissions, new int[] {-1, 0});
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("请求开启定位权限"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once both permissions are granted, the dialog's positive button lets the launch continue
        // to the guide.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle(1500);
        assertEquals(ReferralActivity_.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /**
     * A user row with only its token set, as the launch would find it stored.
     */
    private static UserEntity stored(String token) {
        UserEntity stored = new UserEntity();
        stored.setToken(token);
        return stored;
    }
}
