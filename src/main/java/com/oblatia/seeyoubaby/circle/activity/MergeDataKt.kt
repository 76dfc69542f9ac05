/*
 * Each function looks up BBJCallSeeyouInterfaceStub through the default ProtocolInterpreter on
 * every call, one to read the merged-data flag and one to set it.
 */
package com.oblatia.seeyoubaby.circle.activity

import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.seeyoubaby.circle.protocol.BBJCallSeeyouInterfaceStub

fun isMergeDataDone(): Boolean {
    return ProtocolInterpreter.getDefault().create(
        BBJCallSeeyouInterfaceStub::class.java).hasMergeData()
}

fun markMergeDataDone() {
    ProtocolInterpreter.getDefault().create(
        BBJCallSeeyouInterfaceStub::class.java).markDataMerged()
}
