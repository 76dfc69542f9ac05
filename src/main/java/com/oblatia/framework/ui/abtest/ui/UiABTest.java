package com.oblatia.framework.ui.abtest.ui;

import java.util.Map;

/**
 * A page's UI A/B test, as handed to it in the "abtest" entry of its route params: the experiment
 * key, an optional key under which the stay time is posted, and extra params posted with it.
 */
public class UiABTest {
    public String exp_key;
    public String time_key;
    public Map<String, Object> params;
}
