package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the IM SDK's advice registry: the app binds an advice class to a screen's pointcut,
 * and each screen of com.alibaba.mobileim.ui creates its own advice object from it.
 */
public class AdviceBinder {

    private static final Map<Pointcut, Class<? extends BaseAdvice>> advices =
            new EnumMap<Pointcut, Class<? extends BaseAdvice>>(Pointcut.class);

    public static void bindAdvice(Pointcut pointcut, Class<? extends BaseAdvice> adviceClass) {
        advices.put(pointcut, adviceClass);
    }

    /** A new advice object for the pointcut, or null when none is bound. */
    public static BaseAdvice createAdvice(Pointcut pointcut) {
        Class<? extends BaseAdvice> adviceClass = advices.get(pointcut);
        if (adviceClass == null) {
            return null;
        }
        try {
            return adviceClass.getConstructor(Pointcut.class).newInstance(pointcut);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("advice " + adviceClass.getName() + " needs a public (Pointcut) constructor", e);
        }
    }
}
