/*
 * Shows the shared QuanStatic.objects list as OfficialItem rows, each entry cast to
 * ActivityComment and passed to init. Views handed back by the list are reused, so init must
 * overwrite whatever an earlier row left on the item.
 */
package com.lanlanix.meetos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanlanix.meetos.entity.ActivityComment;
import com.lanlanix.meetos.item.OfficialItem;
import com.lanlanix.meetos.item.OfficialItem_;
import com.lanlanix.meetos.util.QuanStatic;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class OfficialAdapter extends BaseAdapter {

	@RootContext
	Context context;

	@Override
	public int getCount() {
		// Uses the same shared list as the other QuanStatic adapters, so it must hold
		// ActivityComment entries while this one is attached.
		return QuanStatic.objects.size();
	}

	@Override
	public Object getItem(int position) {

		return QuanStatic.objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OfficialItem item;
		if (convertView == null) {
			item = OfficialItem_.build(context);
		} else {
			// The cast holds because getView only returns OfficialItem views.
			item = (OfficialItem) convertView;
		}
		item.init(context, (ActivityComment) getItem(position));
		return item;
	}

}
