package com.quavolix.crsdk.protocol;

import android.content.Context;

import com.oblatia.sdk.core.UniqueIdUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StatisticsFactoryFuncionMacClosure extends AroundClosure {
    public StatisticsFactoryFuncionMacClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return StatisticsFactoryFuncion.getDeviceInfoMac((StatisticsFactoryFuncion) state[0], (Context) state[1], (UniqueIdUtils.DEVICES_INFO) state[2], (JoinPoint) state[3]);
    }
}
