/*
 * Context holder for IndexPagerAdapter. init_ copies the stored context into the inherited field,
 * which instantiateItem casts to IndexActivity.
 */
package com.lanlanix.meetos.adapter;

import android.content.Context;

public final class IndexPagerAdapter_
    extends IndexPagerAdapter {

    private Context context_;

    private IndexPagerAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static IndexPagerAdapter_ getInstance_(Context context) {
        return new IndexPagerAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Replaces the context for pages built after this call; pages already built keep theirs.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
