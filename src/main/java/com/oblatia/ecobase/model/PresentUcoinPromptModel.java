package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.List;

/**
 * The shop's coin prompt: its type (1 offers an exchange) and its lines.
 */
public class PresentUcoinPromptModel implements Serializable {
    public int type;
    public List<PromptArrBean> prompt_arr;

    public static class PromptArrBean implements Serializable {
        public String msg;
    }
}
