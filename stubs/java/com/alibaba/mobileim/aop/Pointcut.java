// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// handed to each advice's constructor.
package com.alibaba.mobileim.aop;

public class Pointcut {
}
