/*
 * Context holder for RankingAdapter. getInstance_ builds an instance, and init_ copies the given
 * context into the inherited field.
 */
package com.lanlanix.meetos.adapter;

import android.content.Context;

public final class RankingAdapter_
    extends RankingAdapter {

    private Context context_;

    private RankingAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static RankingAdapter_ getInstance_(Context context) {
        return new RankingAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Swaps the context; rows built afterwards use it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
