/*
 * Shows the shared QuanStatic.objects list as comment rows, casting each entry to CommentEntity.
 * For each row, getView compares the entry's getUsEncoded value with the current user's getEncoded
 * value and picks one of two item views. It then fills that view through init.
 */
package com.lanlanix.meetos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanlanix.meetos.entity.CommentEntity;
import com.lanlanix.meetos.item.CommentMeItem;
import com.lanlanix.meetos.item.CommentMeItem_;
import com.lanlanix.meetos.item.CommentOtherItem;
import com.lanlanix.meetos.item.CommentOtherItem_;
import com.lanlanix.meetos.util.QuanStatic;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CommentAdapter extends BaseAdapter {

	private static final String TAG = "CommentAdapter";
	@RootContext
	Context context;


	@Override
	public int getCount() {
		// The size is read live from the shared list, so the list must be changed before
		// notifyDataSetChanged is called.
		return QuanStatic.objects.size();
	}

	@Override
	public CommentEntity getItem(int position) {
		// Throws ClassCastException if the shared list holds anything other than CommentEntity
		// while this adapter is attached.
		return (CommentEntity) QuanStatic.objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each call builds a fresh item of whichever class matches
		// the row's author.
		if (getItem(position).getUsEncoded().equals(QuanStatic.user.getEncoded())) {// 自己发的评论用 CommentMeItem 显示
			CommentMeItem item = CommentMeItem_.build(context);
			item.init(context, getItem(position));
			return item;
		} else {
			CommentOtherItem item = CommentOtherItem_.build(context);
			item.init(context, getItem(position));
			return item;
		}
	}

}
