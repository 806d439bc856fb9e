/*
 * Shows one system message as a line of text. init must run after msg is bound; it keeps the
 * entity and adds a details hint when PublicUtil.ckSt accepts its meeting code, and a tap repeats
 * that check before asking the activity to open the meeting.
 */
package com.lanlanix.meetos.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlanix.meetos.R;
import com.lanlanix.meetos.activity.SysMsgActivity;
import com.lanlanix.meetos.entity.SysmsgEntity;
import com.lanlanix.meetos.util.PublicUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_sysmsg)
public class SysMsgItem extends LinearLayout{

	
	@ViewById
	TextView msg;
	Context context;
	SysMsgActivity activity;
	
	SysmsgEntity entity;
	
	public SysMsgItem(Context context){
		super(context);
	}
	
	public void init(Context context,Object data){
		this.context = context;
		// The context passed in must be a SysMsgActivity or this cast throws ClassCastException.
		activity = (SysMsgActivity) context;
		entity = (SysmsgEntity) data;
		String showMgs = entity.getContent();
		if(PublicUtil.ckSt(entity.getMtEncoded()))
			showMgs += "  查看详情";
		msg.setText(showMgs);
	}
	
	@Click
	void msg(){
	    if(PublicUtil.ckSt(entity.getMtEncoded()))
	    	activity.jumpMeetData(entity.getMtEncoded(), entity.getTyEncoded());
	}
}
