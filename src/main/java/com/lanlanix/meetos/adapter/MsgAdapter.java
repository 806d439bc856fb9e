/*
 * Shows MsgActivity.objects as MsgItem rows. Each MsgEntity is handed to init on a recycled or
 * newly built item. Recycling means init must overwrite everything a previous message set on the
 * view.
 */
package com.lanlanix.meetos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanlanix.meetos.activity.MsgActivity;
import com.lanlanix.meetos.entity.MsgEntity;
import com.lanlanix.meetos.item.MsgItem;
import com.lanlanix.meetos.item.MsgItem_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MsgAdapter extends BaseAdapter {

	@RootContext
	Context context;

	@Override
	public int getCount() {
		// Read live on every call, so changes to the static list show only after
		// notifyDataSetChanged.
		return MsgActivity.objects.size();
	}

	@Override
	public MsgEntity getItem(int position) {
		return MsgActivity.objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgItem item;
		if (convertView == null) {
			item = MsgItem_.build(context);
		} else {
			// The cast holds because getView only ever returns MsgItem views.
			item = (MsgItem) convertView;
		}
		item.init(context, getItem(position));
		return item;
	}

}
