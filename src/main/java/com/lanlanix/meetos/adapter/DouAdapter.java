/*
 * Shows the shared QuanStatic.objects list as DouItem rows, each entry cast to IntegralEntity and
 * passed to init. getView reuses the view the list hands back, so init must set every part of the
 * item. Any field init leaves alone keeps the previous row's value.
 */
package com.lanlanix.meetos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanlanix.meetos.entity.IntegralEntity;
import com.lanlanix.meetos.item.DouItem;
import com.lanlanix.meetos.item.DouItem_;
import com.lanlanix.meetos.util.QuanStatic;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class DouAdapter extends BaseAdapter {

	@RootContext
	Context context;

	@Override
	public int getCount() {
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
		DouItem item;
		if (convertView == null) {
			item = DouItem_.build(context);
		} else {
			// The cast holds because this adapter only ever returns DouItem views.
			item = (DouItem) convertView;
		}
		item.init(context, (IntegralEntity)getItem(position));
		return item;
	}

}
