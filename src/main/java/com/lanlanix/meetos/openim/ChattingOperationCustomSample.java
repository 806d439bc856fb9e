/*
 * Customizes the OpenIM chat page: getCustomReplyBarItemList adjusts the default reply bar and
 * puts a location button first in one-to-one chats, getCustomMessageView renders custom messages
 * from their body and JSON summary, and onMessageClick opens MeetDataActivity_ with codes from
 * that summary. The short video check is cached in static fields shared by all instances, and
 * location messages take the current position from QuanStatic.
 */
package com.lanlanix.meetos.openim;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.lanlanix.meetos.R;
import com.lanlanix.meetos.activity.MeetDataActivity_;
import com.lanlanix.meetos.util.PublicUtil;
import com.lanlanix.meetos.util.QuanStatic;

import java.util.ArrayList;
import java.util.List;

public class ChattingOperationCustomSample extends IMChattingPageOperateion {

	private static int ITEM_ID_1 = 1;
	private static int ITEM_ID_2 = 2;
	private static int ITEM_ID_3 = 3;

	public ChattingOperationCustomSample(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * 动态设置自定义回复栏
	 * 
	 * @param fragment
	 *            设置回复栏的fragment
	 * @param conversation
	 *            当前会话
	 * @param replyBarItemList
	 *            默认的回复栏items
	 * @return 调整后的回复栏items，单聊时在最前面加上位置按钮
	 */
	@Override
	public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment,
			YWConversation conversation, List<ReplyBarItem> replyBarItemList) {

		List<ReplyBarItem> customReplyBarItemList = new ArrayList<ReplyBarItem>();
		for (ReplyBarItem item : replyBarItemList) {
			// Items 6001 and 6002 are forced visible with their click listener set to null; 6003
			// is hidden when the library is missing, made visible in tribe chats, and otherwise
			// left as it came. Every item is kept, in its original order.
			if (item.getItemId() == 6001) {
				item.setNeedHide(false);
				item.setOnClicklistener(null);
			} else if (item.getItemId() == 6002) {
				item.setNeedHide(false);
				item.setOnClicklistener(null);
			} else if (item.getItemId() == 6003) {
				// 没有短视频库时隐藏短视频按钮
				if (!haveShortVideoLibrary()) {
					item.setNeedHide(true);
				} else if (conversation.getConversationType() == YWConversationType.Tribe) {
					item.setNeedHide(false);
				}
			}
			customReplyBarItemList.add(item);
		}

		if (conversation.getConversationType() == YWConversationType.P2P) {
			ReplyBarItem replyBarItem = new ReplyBarItem();
			replyBarItem.setItemId(ITEM_ID_1);
			replyBarItem.setItemImageRes(R.drawable.demo_reply_bar_location);
			replyBarItem.setItemLabel("位置");
			replyBarItem.setOnClicklistener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendGeoMessage(conversation);
				}
			});
			// Inserting at index 0 puts the location button first; for example, default items
			// 6001, 6002 and 6003 in a one-to-one chat become four items led by ITEM_ID_1.
			customReplyBarItemList.add(0, replyBarItem);
		}

		return customReplyBarItemList;
	}

	private static boolean haveCheckedShortVideoLibrary = false;// 是否检查过短视频库
	private static boolean compiledShortVideoLibrary = false;// 是否已编译短视频库

	private boolean haveShortVideoLibrary() {
		// The class lookup runs only until one attempt completes; after that the cached result is
		// returned without retrying, whether or not the class was found.
		if (!haveCheckedShortVideoLibrary) {
			try {
				// 需要检查是否有短视频库，用IMRecordVideoActivity类判断
				Class.forName("com.im.IMRecordVideoActivity");
				compiledShortVideoLibrary = true;
				haveCheckedShortVideoLibrary = true;
			} catch (ClassNotFoundException e) {
				compiledShortVideoLibrary = false;
				haveCheckedShortVideoLibrary = true;
				e.printStackTrace();
			}
		}
		return compiledShortVideoLibrary;
	}

	/**
	 * 发送地理位置消息
	 * 
	 * @param conversation
	 */
	public static void sendGeoMessage(final YWConversation conversation) {
		float lat = PublicUtil.cnFt(QuanStatic.lat);
		float lng = PublicUtil.cnFt(QuanStatic.lng);
		String pos = QuanStatic.address;
		// Coordinates and address are read when the button is tapped, so the message carries
		// whatever QuanStatic holds at that moment.
		YWMessage message = YWMessageChannel.createGeoMessage(lat, lng, pos);
		conversation.getMessageSender().sendMessage(message, 120L,null);
	}

	/**
	 * 定义展示自定义视图的会话
	 */
	@Override
	public View getCustomMessageView(Fragment fragment, YWMessage message) {

		LinearLayout contentView = (LinearLayout) View.inflate(
				fragment.getActivity(),
				R.layout.demo_custom_tribe_msg_layout, null);
		
		try {
			PublicUtil.logd("YWMessage: "+JSONObject.toJSONString(message.getMessageBody()));
			String content;
			// Extra data works as a cache: the first call copies the body content into it, and
			// later calls for the same message read it back instead.
			if (message.getMessageBody().getExtraData() != null) {
				content = (String) message.getMessageBody().getExtraData();
			} else {
				content = message.getMessageBody().getContent();
				message.getMessageBody().setExtraData(content);
			}
			TextView txtContent = ((TextView) contentView
					.findViewById(R.id.msg_content));
			txtContent.setText(" " + content);
			// Text colour changes only when the summary parses as JSON: white when its usEncoded
			// equals QuanStatic.user's code, black otherwise; any exception here is printed and
			// the view is returned as filled so far.
			if (PublicUtil.isJson(message.getMessageBody().getSummary())) {
				JSONObject summary = JSONObject.parseObject(message.getMessageBody().getSummary());
				if (summary.getString("usEncoded").equals(QuanStatic.user.getEncoded())) {
					txtContent.setTextColor(Color.WHITE);
				} else {
					txtContent.setTextColor(Color.BLACK);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentView;
	}
	
	@Override
	public boolean onMessageClick(Fragment fragment, YWMessage message) {
		JSONObject summary;
		try {
			summary = JSONObject.parseObject(message.getMessageBody().getSummary());
		
			Intent in = new Intent(fragment.getActivity(),MeetDataActivity_.class);
			in.putExtra("orgin", "chatView");
			in.putExtra("mtEncoded",summary.getString("mtEncoded"));
			in.putExtra("tyEncoded", summary.getString("tyEncoded"));
			// Request code 1024 identifies this launch when the result comes back to the activity.
			// The method returns false whether or not the activity was started.
			fragment.getActivity().startActivityForResult(in, 1024);
		} catch (Exception e) {
			e.printStackTrace();
		}

	    return false;
	}

}
