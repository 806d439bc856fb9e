/*
 * Shows RankingActivity.objects as RankingItem rows, with the row count taken from the list's
 * size.
 */
package com.lanlanix.meetos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanlanix.meetos.activity.RankingActivity;
import com.lanlanix.meetos.item.RankingItem;
import com.lanlanix.meetos.item.RankingItem_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class RankingAdapter extends BaseAdapter {

	@RootContext
	Context context;

	@Override
	public int getCount() {
		// Read live, so the list must be updated before notifyDataSetChanged.
		return RankingActivity.objects.size();
	}

	@Override
	public Object getItem(int position) {

		return RankingActivity.objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new item on every call and passes only the position, not the entry, to init.
		RankingItem item = RankingItem_.build(context);
		item.init(context, position);
		return item;
	}

}
