/*
 * Carries three public strings, packageValue, sign and weixin_sign, read and written directly.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class QAPayBean implements Serializable {
    public String packageValue;
    public String sign;
    public String weixin_sign;
}
