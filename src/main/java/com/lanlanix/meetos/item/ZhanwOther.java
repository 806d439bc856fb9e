/*
 * A plain LinearLayout tied to the other_zhanw layout; it binds no views and handles no clicks.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.widget.LinearLayout;

import com.lanlanix.meetos.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.other_zhanw)
public class ZhanwOther extends LinearLayout{

	public ZhanwOther(Context context) {
		super(context);
	}

}
