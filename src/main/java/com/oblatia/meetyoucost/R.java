package com.oblatia.meetyoucost;

public final class R {
    public static final class string {
        public static final int app_name=0x7f100082;
        private string() {}
    }
    public static final class layout {

        public static final int view_layout;

        static {
            view_layout=0x7f0c0551;
        }
        private layout() {}
    }
    public static final class id {

        public static final int scrollView;

        public static final int tvClose;

        public static final int tvLog;

        static {
            scrollView=0x7f090b3c;
            tvClose=0x7f090cf9;
            tvLog=0x7f090d38;
        }
        private id() {}
    }
    public static final class color {

        public static final int colour_d=0x7f0600c3;

        public static final int colour_e=0x7f0600c4;
        public static final int colour_f=0x7f0600c5;
        public static final int colour_g=0x7f0600c6;

        public static final int red_b=0x7f0601f2;
        public static final int view_bg_color=0x7f060294;
        public static final int view_bg_color_beta=0x7f060295;
        private color() {}
    }
    private R() {} // Prevent instantiation
}
