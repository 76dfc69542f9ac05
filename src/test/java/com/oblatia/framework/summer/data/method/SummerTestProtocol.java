/*
 * A hand-written dispatcher for the test's Impl. ProtocolInterpreter passes a method code, and
 * invoke, invokeT and invokeNoResult each switch on it to call Impl. Codes without a case get null
 * or nothing. setImpl replaces the instance only when given an Impl.
 */
package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreterTest;

import java.util.HashMap;

/**
 * A dispatcher written the way the generated ones in this package are: a switch on the method
 * code, for the test's implementation class.
 */
public class SummerTestProtocol extends BaseMethod {

    /**
     * Starts as a no-argument Impl; setImpl can replace it.
     */
    private ProtocolInterpreterTest.Impl impl = new ProtocolInterpreterTest.Impl();

    @Override
    public Object invoke(String method, int methodId, Object... args) {
        switch (methodId) {
            case 2003162762:
                return impl.getStatus((android.content.Context) args[0], (String) args[1]);
            // invoke answers null for the generic getValue code, whose call goes through invokeT
            // instead.
            case 1155955842:
                return null;
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T invokeT(String method, int methodId, Object... args) {
        switch (methodId) {
            case 1155955842:
                // An unchecked cast to T; args[3] is passed through as an Object.
                return (T) impl.getValue((android.content.Context) args[0], (String) args[1], (String) args[2], args[3]);
            default:
                return null;
        }
    }

    @Override
    public void invokeNoResult(String method, int methodId, Object... args) {
        switch (methodId) {
            case -1068204542:
                // args[1] is cast to a raw HashMap to match Impl's parameter type.
                impl.onEventGa((String) args[0], (HashMap) args[1]);
                break;
            default:
                break;
        }
    }

    @Override
    public void setImpl(Object impl) {
        // Any other type is ignored and the current instance is kept.
        if (impl instanceof ProtocolInterpreterTest.Impl) {
            this.impl = (ProtocolInterpreterTest.Impl) impl;
        }
    }

    @Override
    public Class getImplClass() {
        return ProtocolInterpreterTest.Impl.class;
    }
}
