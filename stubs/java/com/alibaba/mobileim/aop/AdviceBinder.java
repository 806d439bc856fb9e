// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// binds an advice class to a pointcut; one instance, made here.
package com.alibaba.mobileim.aop;

import com.alibaba.mobileim.IMStore;

public class AdviceBinder {

    public static void bindAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
        try {
            Object advice = adviceClass.getConstructor(Pointcut.class).newInstance(new Pointcut());
            IMStore.setAdvice(pointCut, advice);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(adviceClass.getName(), e);
        }
    }
}
