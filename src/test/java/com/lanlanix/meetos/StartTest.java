package com.lanlanix.meetos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanlanix.meetos.activity.IndexActivity_;
import com.lanlanix.meetos.activity.MainActivity_;
import com.lanlanix.meetos.activity.ReferralActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1: start and first run. */
public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsTheGuideThenTheIndex() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        settle(1500);
        Intent next = nextStarted(main);
        assertEquals(ReferralActivity_.class.getName(), next.getComponent().getClassName());
        ReferralActivity_ referral = start(ReferralActivity_.class, next);
        referral.findViewById(R.id.tv_guide_skip).performClick();
        assertEquals(IndexActivity_.class.getName(), nextStarted(referral).getComponent().getClassName());
        assertTrue(referral.isFinishing());

        MainActivity_ again = Robolectric.buildActivity(MainActivity_.class).setup().get();
        settle(1500);
        assertEquals(IndexActivity_.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
