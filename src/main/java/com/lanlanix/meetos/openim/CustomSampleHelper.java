/*
 * Binds three customization classes to the OpenIM chat UI, chat operation and notification
 * pointcuts in one static call, initCustom.
 */
package com.lanlanix.meetos.openim;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;

public class CustomSampleHelper {

    /**
     * 设置自定义配置
     */
    public static void initCustom() {
		// 绑定定制的自定义样式
		AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT,
				ChattingUICustomSample.class);
		// 绑定定制的自定义回复栏和自定义消息
		AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT,
				ChattingOperationCustomSample.class);
		// 绑定自定义通知栏
		AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT,
				NotificationInitSampleHelper.class);
 

    }

}
