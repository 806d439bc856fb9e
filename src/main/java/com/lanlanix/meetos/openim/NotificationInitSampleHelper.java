/*
 * Customizes OpenIM notifications: each call for a notification intent logs the conversation id
 * and plays QuanStatic.ringtone, and the class also supplies the app name and a sound resource id.
 */
package com.lanlanix.meetos.openim;

import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;

//自定义通知栏提示方式
public class NotificationInitSampleHelper extends IMNotification {
	public NotificationInitSampleHelper(Pointcut pointcut){
		super(pointcut);
	}
	//收到消息时播放提示音，返回null
	@Override
	public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int type){
		PublicUtil.logd("message: "+message.getConversationId()); 
		// QuanStatic.ringtone must be set before the first message arrives, since it is used here
		// without a null check.
		QuanStatic.ringtone.play();
		return null;
	}
	//设置应用名称
	@Override
	public String getAppName(){
		return "奇妙旅程";
	}
	//设置通知提示音资源
	@Override
	public int getNotificationSoundResId(){
		return 1;
	}

}
