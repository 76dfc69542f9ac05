package com.oblatia.app.common.abtest.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One A/B test event to report: the experiment, the action (1 exposure, 2 stay/click), the event
 * name and value, and extra parameters.
 */
public class ABTestPostBean implements Serializable {
    public ABTestBean.ABTestAlias experiment;
    public int action;
    public String name;
    public String value;
    public HashMap<String, Object> params;
}
