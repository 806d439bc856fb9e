/*
 * Receives push-SDK broadcasts, logs each action and its extras, and routes custom messages.
 * Custom messages are JSON with a numeric "type". Depending on that type and on which screen is in
 * the foreground, the message is either rebroadcast inside the app to IndexActivity or
 * CommentActivity, or shown as a heads-up notification that opens a screen. The foreground flags
 * on IndexActivity and CommentActivity are static state that this receiver reads but never sets.
 */
package com.lanlanix.meetos;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.hss01248.notifyutil.NotifyUtil;
import com.lanlanix.meetos.activity.CommentActivity;
import com.lanlanix.meetos.activity.CommentActivity_;
import com.lanlanix.meetos.activity.IndexActivity;
import com.lanlanix.meetos.activity.IndexActivity_;
import com.lanlanix.meetos.activity.SysMsgActivity_;
import com.lanlanix.meetos.util.PublicUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Log tag for the raw Log calls; the action branches log through PublicUtil.logd instead.
	 */
	private static final String TAG = "JPush";

	/**
	 * NotifyUtil.init runs first on every broadcast so that processCustomMessage can build
	 * notifications with the current context.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		NotifyUtil.init(context);
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		// Only MESSAGE_RECEIVED reaches processCustomMessage and only NOTIFICATION_OPENED starts
		// an activity; every other branch just logs.
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			PublicUtil.logd("[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

		}
		else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			PublicUtil.logd("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			processCustomMessage(context, bundle);

		}
		else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			PublicUtil.logd("[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			PublicUtil.logd("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		}
		else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			PublicUtil.logd("[MyReceiver] 用户点击打开了通知");
			// When IndexActivity is already in front, tapping the notification does nothing here;
			// otherwise it is launched with the push extras.
			if (!IndexActivity.isForeground) {
				// 打开自定义的Activity
				Intent i = new Intent(context, IndexActivity_.class);
				i.putExtras(bundle);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP
				// drops any activities above an existing IndexActivity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			}
		}
		else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			PublicUtil.logd("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		}
		else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			PublicUtil.logd("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		}
		else {
			PublicUtil.logd("[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 打印所有的 intent extra 数据
	 */
	private static String printBundle(Bundle bundle) {
		// Builds one line per key; the notification id and connection flag are read with typed
		// getters because they are not strings.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}
			else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty or missing extra adds no line at all for that key.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						// For an extra of {"a":"1","b":"2"} this appends two lines, such as
						// "key:cn.jpush.android.EXTRA, HH:value: [a - 1]".
						sb.append("\nkey:" + key + ", HH:value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Malformed extra JSON is logged and skipped, and the loop moves on to the
					// next key.
					Log.e(TAG, "Get message extra JSON error!");
				}

			}
			else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Parses the message body into a map and branches on the value PublicUtil.cnIt gives for its
	 * "type".
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		Map<String, Object> msg = JSON.parseObject(bundle.getString("cn.jpush.android.MESSAGE"), Map.class);
		PublicUtil.logd("type: "+msg.get("type"));
		Intent msgIntent=null;
		Intent i = null;
		// Type 0 goes to IndexActivity as a broadcast with extra type 1 when it is in front, or
		// else becomes a notification that opens IndexActivity_ with isgetYfk "true".
		if (PublicUtil.cnIt(msg.get("type")) == 0) {
			if(IndexActivity.isForeground) {
				String extras = bundle.getString("cn.jpush.android.EXTRA");
				msgIntent = new Intent("com.lanlanix.meetos.activity.IndexActivity");
				// setPackage limits the broadcast to receivers in this app.
				msgIntent.setPackage(context.getPackageName());
				msgIntent.putExtra("message", bundle.getString("cn.jpush.android.MESSAGE"));
				msgIntent.putExtra("type",1);
				if (!PublicUtil.ckSt(extras)) {
					
				} else {
					try {
						JSONObject extraJson = new JSONObject(extras);
						// Extras are forwarded only if they parse to a non-empty JSON object, so
						// "{}" or invalid JSON is dropped without error.
						if (extraJson.length() > 0) {
							msgIntent.putExtra("extras", extras);
						}
					} catch (JSONException e) {

					}

				}
				context.sendBroadcast(msgIntent);
				
			}else{
				i = new Intent(context, IndexActivity_.class);
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.putExtra("isgetYfk","true");
				// FLAG_CANCEL_CURRENT cancels a matching pending intent with the same request
				// code, so the new extras replace any stale ones.
				PendingIntent pendingIntent = PendingIntent.getActivity(context,PublicUtil.random(100),i,PendingIntent.FLAG_CANCEL_CURRENT);
				NotifyUtil.buildSimple(100, R.mipmap.ic_launcher, "\u9047\u89c1\u98ce\u666f\u5361\u55bd!\u543c\u543c!","点击查看遇见的风景", null).setHeadup().setContentIntent(pendingIntent).show();//发送通知
			}
		}else if (PublicUtil.cnIt(msg.get("type")) == 1) {
			Map<String, Object> hxmsg = null;
			String tmsg = bundle.getString("cn.jpush.android.MESSAGE");
			// For type 1, "content" is itself a JSON string; its usEncoded decides whether the
			// open comment screen is the matching conversation.
			hxmsg = JSON.parseObject(PublicUtil.cnSt(msg.get("content")), Map.class);
			// Only when CommentActivity is in front for the same usEncoded is the message
			// delivered in place with no notification.
			if(CommentActivity.isForeground && CommentActivity.usEncoded.equals(PublicUtil.cnSt(hxmsg.get("usEncoded")))){//如果评论页面处于前台
				String extras = bundle.getString("cn.jpush.android.EXTRA");
				msgIntent = new Intent("com.lanlanix.meetos.activity.CommentActivity");
				msgIntent.setPackage(context.getPackageName());
				msgIntent.putExtra("message", tmsg);
				if (!PublicUtil.ckSt(extras)) {
					
				} else {
					try {
						JSONObject extraJson = new JSONObject(extras);
						if (extraJson.length() > 0) {
							msgIntent.putExtra("extras", extras);
						}
					} catch (JSONException e) {

					}

				}
				context.sendBroadcast(msgIntent);
			}else{
				// Otherwise IndexActivity, if in front, also receives the message as type 2, and a
				// notification opening that conversation is posted either way.
				if(IndexActivity.isForeground){
					String mttmsg = bundle.getString("cn.jpush.android.MESSAGE");
					String extras = bundle.getString("cn.jpush.android.EXTRA");
					msgIntent = new Intent("com.lanlanix.meetos.activity.IndexActivity");
					msgIntent.setPackage(context.getPackageName());
					msgIntent.putExtra("message", mttmsg);
					msgIntent.putExtra("type",2);
					if (!PublicUtil.ckSt(extras)) {
	
					} else {
						try {
							JSONObject extraJson = new JSONObject(extras);
							if (extraJson.length() > 0) {
								msgIntent.putExtra("extras", extras);
							}
						} catch (JSONException e) {
	
						}
	
					}
					context.sendBroadcast(msgIntent);
				}
				i = new Intent(context, CommentActivity_.class);
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.putExtra("usEncoded",PublicUtil.cnSt(hxmsg.get("usEncoded")));
				// Conversations opened from a notification always get an empty tyEncoded.
				i.putExtra("tyEncoded","");
				PendingIntent pendingIntent = PendingIntent.getActivity(context, PublicUtil.random(100), i, PendingIntent.FLAG_CANCEL_CURRENT);
				NotifyUtil.buildSimple(100, R.mipmap.ic_launcher, "\u6709\u65b0\u7684\u804a\u5929\u6d88\u606f\u54e6!\u543c\u543c!", "点击查看聊天消息内容", null).setHeadup().setContentIntent(pendingIntent).show();//发送通知
				
			}
		}else if (PublicUtil.cnIt(msg.get("type")) == 2||PublicUtil.cnIt(msg.get("type")) == 4) {
			i = new Intent(context, SysMsgActivity_.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			msgIntent = new Intent("com.lanlanix.meetos.activity.IndexActivity");
			msgIntent.setPackage(context.getPackageName());
			msgIntent.putExtra("message", bundle.getString("cn.jpush.android.MESSAGE"));
			msgIntent.putExtra("type",2);
			context.sendBroadcast(msgIntent);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, PublicUtil.random(100), i, PendingIntent.FLAG_CANCEL_CURRENT);
			NotifyUtil.buildSimple(100, R.mipmap.ic_launcher, "和初次遇见的人缘分指数高", msg.get("content").toString(), null).setHeadup().setContentIntent(pendingIntent).show();//发送通知
		}else if (PublicUtil.cnIt(msg.get("type")) == 3) {
		}else if (PublicUtil.cnIt(msg.get("type")) == 9999) {
			i = new Intent(context, SysMsgActivity_.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
	}
}
