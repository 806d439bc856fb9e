/*
 * Shows SysMsgActivity.objects as SysMsgItem rows, passing each SysmsgEntity to init on a recycled
 * or new item. Reuse means init must overwrite everything an earlier message left on the view.
 */
package com.lanlanix.meetos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanlanix.meetos.activity.SysMsgActivity;
import com.lanlanix.meetos.entity.SysmsgEntity;
import com.lanlanix.meetos.item.SysMsgItem;
import com.lanlanix.meetos.item.SysMsgItem_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SysMsgAdapter extends BaseAdapter {

	@RootContext
	Context context;

	@Override
	public int getCount() {
		// Read live from the static list, so changes appear only after notifyDataSetChanged.
		return SysMsgActivity.objects.size();
	}

	@Override
	public SysmsgEntity getItem(int position) {
		return SysMsgActivity.objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SysMsgItem item;
		if (convertView == null) {
			item = SysMsgItem_.build(context);
		} else {
			// The cast holds because this adapter only returns SysMsgItem views.
			item = (SysMsgItem) convertView;
		}
		item.init(context, getItem(position));
		return item;
	}

}
