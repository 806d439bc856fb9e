/*
 * RecyclerView holder exposing a typed view, which stays null until a caller assigns the public
 * field.
 */
package com.lanlanix.meetos.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {
	public V view;


	public ViewWrapper(View itemView) {
		super(itemView);
	}

	public V getView() {
		return view;
	}

}
