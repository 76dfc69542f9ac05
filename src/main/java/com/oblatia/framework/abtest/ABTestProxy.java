/*
 * Forwards each IABTest query to the implementation obtained from ProtocolInterpreter.getDefault()
 * and turns any exception into a fixed fallback value.
 */
package com.oblatia.framework.abtest;

import com.oblatia.framework.summer.IABTest;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * 将 IABTest 调用转发给注册的实现
 */
public class ABTestProxy implements IABTest{
	public static ABTestProxy instance;
	
	/**
	 * Creates the shared instance on the first call; synchronized so that concurrent first calls
	 * still build only one.
	 */
	public static synchronized ABTestProxy getInstance() {
		if (instance == null){
			instance = new ABTestProxy();
		}
		return instance;
	}

	@Override
	public String getExp(){
		try {
			// A fresh lookup through ProtocolInterpreter happens on every call; on failure the
			// stack trace is printed and null is returned.
			return ProtocolInterpreter.getDefault().create(IABTest.class).getExp();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getIsol(){
		try {
			return ProtocolInterpreter.getDefault().create(IABTest.class).getIsol();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getTcpExp(){
		try {
			return ProtocolInterpreter.getDefault().create(IABTest.class).getTcpExp();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fallbacks differ per method: null for the two string queries above, 0 here and "" for
		// getTcpAndExp.
		return 0;
	}

	@Override
	public String getTcpAndExp(){
		try {
			return ProtocolInterpreter.getDefault().create(IABTest.class).getTcpAndExp();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
