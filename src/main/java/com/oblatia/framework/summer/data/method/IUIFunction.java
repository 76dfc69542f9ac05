/*
 * Exposes account and display queries of a QuavolixUIImp through hash-code dispatch. invoke maps
 * six no-argument getters and invokeNoResult maps one call. invokeT has no cases. Any unmatched
 * hash code is logged under the tag summer with the given method name, and the value-returning
 * paths then yield null.
 */
package com.oblatia.framework.summer.data.method;

import android.annotation.SuppressLint;
import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.seeyoubaby.account.protocol.QuavolixUIImp;

/**
 * Routes account and UI queries by hash code to a QuavolixUIImp.
 */
public class IUIFunction extends BaseMethod {
	private QuavolixUIImp impl = new QuavolixUIImp();

	public  Object  invoke(String methodname,int method_hash_code,@SuppressLint("NewApi") Object... args) {
        // None of these getters reads args, so the array may be empty. Any primitive result is
        // boxed to fit the Object return type.
        switch (method_hash_code){
            case -1955806936:
                return this.impl.getOtherInfo();
            case -1878490596:
                return this.impl.getCurrentBabyOutStr();
            case 877305507:
                return this.impl.isAcceptedPrivancy();
            case 1704287178:
                return this.impl.getTbUserId();
            case 1811096719:
                return this.impl.getUserInfo();
            case 1903677083:
                return this.impl.getIsNightMode();
            default:
                String[] method_group = methodname.split("$");
                Log.e("summer",
                        "not found implements method com.oblatia.seeyoubaby.account.protocol.QuavolixUIImp$"
                                + methodname + "\"   !!!!!!!!!!!!!!");
                return null;
        }
			}

	public <T> T invokeT(String methodname,int method_hash_code,Object... args) {
        String[] method_group = methodname.split("$");
        Log.e("summer",
                "not found implements method com.oblatia.seeyoubaby.account.protocol.QuavolixUIImp$"
                        + methodname + "\"   !!!!!!!!!!!!!!");
                return null;
			}

    @Override
    public void setImpl(Object impl) {
        // A non-matching type or null is ignored, and the previous impl keeps serving calls.
        if (impl instanceof QuavolixUIImp){
            this.impl = (QuavolixUIImp) impl;
        }
    }

    @Override
    public Class getImplClass() {
        return QuavolixUIImp.class;
    }

    public void  invokeNoResult(String methodname,int method_hash_code,Object... args) {
        // jumpToSetHospital takes no arguments, and args is not read.
        switch (method_hash_code){
            case -228793933:
                    this.impl.jumpToSetHospital();
                break;
            default:
                Log.e("summer",
                        "not found implements method com.oblatia.seeyoubaby.account.protocol.QuavolixUIImp$"
                                + methodname + "\"   !!!!!!!!!!!!!!");
                }

            }
        }
