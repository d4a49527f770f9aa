package com.alibaba.mobileim.aop;

/**
 * Stand-in for the IM SDK's advice base class. A subclass implements the advice interfaces of
 * com.alibaba.mobileim.aop.pointcuts.* that its screen asks, and has a public (Pointcut) constructor.
 */
public abstract class BaseAdvice {

    protected final Pointcut pointcut;

    public BaseAdvice(Pointcut pointcut) {
        this.pointcut = pointcut;
    }
}
