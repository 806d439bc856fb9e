/*
 * Supplies ViewPager pages from static lists on IndexActivity. The size of yuanfks sets the page
 * count, and yuanfksMold gives each position a type code that chooses which item view to build.
 * instantiateItem initialises that view, adds it to the container and returns the view itself as
 * the page key. isViewFromObject and destroyItem rely on that key. yuanfksMold needs an entry for
 * every position below the size of yuanfks, or get throws.
 */
package com.lanlanix.meetos.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanlanix.meetos.activity.IndexActivity;
import com.lanlanix.meetos.item.IndexFirstItem;
import com.lanlanix.meetos.item.IndexFirstItem_;
import com.lanlanix.meetos.item.IndexLastItem;
import com.lanlanix.meetos.item.IndexLastItem_;
import com.lanlanix.meetos.item.IndexMineItem;
import com.lanlanix.meetos.item.IndexMineItem_;
import com.lanlanix.meetos.item.IndexOfficialItem;
import com.lanlanix.meetos.item.IndexOfficialItem_;
import com.lanlanix.meetos.item.IndexShareItem;
import com.lanlanix.meetos.item.IndexShareItem_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class IndexPagerAdapter extends PagerAdapter {

	@RootContext
	Context context;
	/**
	 * Set from the context in instantiateItem, so the context must be an IndexActivity or the cast
	 * throws.
	 */
	IndexActivity activity;

	@Override
	public int getCount() {
		return IndexActivity.yuanfks.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		activity = (IndexActivity) context;
		// Codes 1, 2, 4 and 5 have their own item views. Any other value, such as 3, falls through
		// to the share item in the else branch.
		int mold = IndexActivity.yuanfksMold.get(position);
		if (mold == 1) {
			IndexFirstItem indexFirstItem = IndexFirstItem_.build(context);
			indexFirstItem.init(context, position);
			container.addView(indexFirstItem);
			return indexFirstItem;
		} else if (mold == 2) {
			IndexMineItem indexMineItem = IndexMineItem_.build(context);
			indexMineItem.init(context, position);
			container.addView(indexMineItem);
			return indexMineItem;
		} else if (mold == 4) {
			IndexOfficialItem indexOfficialItem = IndexOfficialItem_
					.build(context);
			indexOfficialItem.init(context, position);
			container.addView(indexOfficialItem);
			return indexOfficialItem;
		} else if (mold == 5) {
			IndexLastItem indexLastItem = IndexLastItem_.build(context);
			// The type 5 page is initialised with the context only and gets no position.
			indexLastItem.initView(context);
			container.addView(indexLastItem);
			return indexLastItem;
		} else {
			IndexShareItem shareItem = IndexShareItem_.build(context);
			shareItem.init(context, position);
			container.addView(shareItem);
			return shareItem;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view as its key, so plain equality matches a view to
		// its page.
		return view.equals(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast holds because every key produced by instantiateItem is a View.
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {// 返回 POSITION_NONE，notifyDataSetChanged 时重建所有页面
		return POSITION_NONE;
	}

}
