package com.oblatia.ecobase.model;

import java.util.List;

/**
 * The right title-bar buttons a shop web page asks for: each an icon or a text.
 */
public class WebTitleModel {
    public List<RightTitleModel> data;

    public static class RightTitleModel {
        public String icon;
        public String text;
    }
}
