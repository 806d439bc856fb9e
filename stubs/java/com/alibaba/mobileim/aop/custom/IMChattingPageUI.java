// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// base of the chat screen's look advice.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

public class IMChattingPageUI {

    public IMChattingPageUI(Pointcut pointcut) {
    }
}
