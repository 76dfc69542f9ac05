/*
 * Returned by create for the test's GeneratedStub interface while reflection is off; the fixed
 * name() answer sets it apart from a proxy.
 */
package com.oblatia.framework.summer.data.impl;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.ProtocolInterpreterTest;

public class GeneratedStub extends BaseImpl implements ProtocolInterpreterTest.GeneratedStub {
    @Override
    public String name() {
        return "generated";
    }
}
