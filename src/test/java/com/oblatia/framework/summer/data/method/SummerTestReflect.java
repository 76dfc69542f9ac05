/*
 * Passes ProtocolInterpreterTest.Impl to ReflectMethod's constructor and adds nothing else of its
 * own.
 */
package com.oblatia.framework.summer.data.method;

import com.oblatia.framework.summer.ProtocolInterpreterTest;
import com.oblatia.framework.summer.ReflectMethod;

public class SummerTestReflect extends ReflectMethod {
    public SummerTestReflect() {
        super(ProtocolInterpreterTest.Impl.class);
    }
}
