// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// handed to each advice's constructor.
package com.alibaba.mobileim.aop;

public class Pointcut {

    private final PointCutEnum type;

    public Pointcut(PointCutEnum type) {
        this.type = type;
    }

    public PointCutEnum getType() {
        return type;
    }
}
