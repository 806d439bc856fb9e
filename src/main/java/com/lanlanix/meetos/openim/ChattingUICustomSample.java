/*
 * Customizes the chat page by subclassing IMChattingPageUI, but only passes the pointcut to its
 * constructor.
 */
package com.lanlanix.meetos.openim;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;

//自定义聊天界面样式
public class ChattingUICustomSample extends IMChattingPageUI {
	public ChattingUICustomSample(Pointcut pointcut){
		super(pointcut);
	}
}
