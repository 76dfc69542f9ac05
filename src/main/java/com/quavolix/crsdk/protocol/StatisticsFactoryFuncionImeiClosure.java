package com.quavolix.crsdk.protocol;

import android.content.Context;

import com.oblatia.sdk.core.UniqueIdUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StatisticsFactoryFuncionImeiClosure extends AroundClosure {
    public StatisticsFactoryFuncionImeiClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return StatisticsFactoryFuncion.getDeviceInfoImei((StatisticsFactoryFuncion) state[0], (Context) state[1], (UniqueIdUtils.DEVICES_INFO) state[2], (JoinPoint) state[3]);
    }
}
