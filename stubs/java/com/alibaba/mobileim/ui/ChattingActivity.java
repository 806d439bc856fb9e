// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// the chat screen as an activity (manifest: com.alibaba.mobileim.ui.ChattingActivity).
package com.alibaba.mobileim.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class ChattingActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ChattingFragment.newInstance(
                            getIntent().getStringExtra(ChattingFragment.OWNER),
                            getIntent().getStringExtra(ChattingFragment.OTHER)))
                    .commit();
        }
    }
}
