/*
 * Context holder for MsgAdapter. getInstance_ builds an instance, and init_ copies the given
 * context into the inherited field.
 */
package com.lanlanix.meetos.adapter;

import android.content.Context;

public final class MsgAdapter_
    extends MsgAdapter {

    private Context context_;

    private MsgAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MsgAdapter_ getInstance_(Context context) {
        return new MsgAdapter_(context);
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
