/*
 * Context holder for SysMsgAdapter. getInstance_ builds an instance, and init_ copies the given
 * context into the inherited field.
 */
package com.lanlanix.meetos.adapter;

import android.content.Context;

public final class SysMsgAdapter_
    extends SysMsgAdapter {

    private Context context_;

    private SysMsgAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static SysMsgAdapter_ getInstance_(Context context) {
        return new SysMsgAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Swaps the context; rows built afterwards use the new one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
