package com.oblatia.framework.bean;

/**
 * Posted on the EventBus when the user's role category changes (pregnancy, parenting, ...); the
 * pregnancy tools re-read the current role when it arrives.
 */
public class Result2 {
}
