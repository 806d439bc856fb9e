// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// the chat screen: the conversation's messages (through the bound operation advice's message
// views and taps), its reply bar (through the advice's reply bar items) and a text box to send.
package com.alibaba.mobileim.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;

import java.util.ArrayList;
import java.util.List;

public class ChattingFragment extends Fragment {

    public static final String OWNER = "owner";
    public static final String OTHER = "other";

    private String ownerId;
    private String otherId;
    private IMChattingPageOperateion operation;
    private ScrollView scroll;
    private LinearLayout messageList;

    public static ChattingFragment newInstance(String ownerId, String otherId) {
        Bundle args = new Bundle();
        args.putString(OWNER, ownerId);
        args.putString(OTHER, otherId);
        ChattingFragment fragment = new ChattingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        ownerId = getArguments().getString(OWNER);
        otherId = getArguments().getString(OTHER);
        final YWConversation conversation = IMStore.getConversation(ownerId, otherId);
        operation = (IMChattingPageOperateion) IMStore.getAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        scroll = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        List<ReplyBarItem> defaultItems = new ArrayList<>();
        defaultItems.add(defaultItem(6001, "相册"));
        defaultItems.add(defaultItem(6002, "拍照"));
        defaultItems.add(defaultItem(6003, "小视频"));
        LinearLayout replyBar = new LinearLayout(context);
        for (ReplyBarItem item : operation.getCustomReplyBarItemList(this, conversation, defaultItems)) {
            if (item.isNeedHide()) {
                continue;
            }
            Button button = new Button(context);
            button.setText(item.getItemLabel());
            if (item.getItemImageRes() != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, item.getItemImageRes(), 0, 0);
            }
            button.setOnClickListener(item.getOnClicklistener());
            replyBar.addView(button);
        }
        root.addView(replyBar);

        LinearLayout inputBar = new LinearLayout(context);
        final EditText input = new EditText(context);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.length() > 0) {
                    input.setText("");
                    conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 120L, null);
                }
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);

        IMStore.setView(ownerId, otherId, new Runnable() {
            @Override
            public void run() {
                showMessages();
            }
        });
        showMessages();
        return root;
    }

    @Override
    public void onDestroyView() {
        IMStore.setView(ownerId, otherId, null);
        super.onDestroyView();
    }

    private ReplyBarItem defaultItem(int id, String label) {
        ReplyBarItem item = new ReplyBarItem();
        item.setItemId(id);
        item.setItemLabel(label);
        return item;
    }

    // lists the conversation (mine on the right) and marks it read
    private void showMessages() {
        IMStore.markRead(ownerId, otherId);
        messageList.removeAllViews();
        for (final YWMessage message : IMStore.getMessages(ownerId, otherId)) {
            LinearLayout row = new LinearLayout(getActivity());
            row.setGravity(ownerId.equals(message.getAuthorId()) ? Gravity.END : Gravity.START);
            row.addView(operation.getCustomMessageView(this, message));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operation.onMessageClick(ChattingFragment.this, message);
                }
            });
            messageList.addView(row);
        }
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
