package com.oblatia.media.player;

public final class R {
    public static final class string {
        public static final int app_name=0x7f100082;
        private string() {}
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f07004d;
        public static final int activity_vertical_margin=0x7f07004e;
        /** 设置返回按钮的padding

         */
        public static final int back_btn_padding=0x7f070054;
        public static final int player_head_height=0x7f0701dc;
        /** 滚动图标底部进度最大高度

         */
        public static final int seekbar_max_height=0x7f0701e4;
        /** 滚动图标底部进度最小高度

         */
        public static final int seekbar_min_height=0x7f0701e5;
        public static final int text_size_a=0x7f07021d;
        public static final int text_size_b=0x7f07021e;
        public static final int text_size_c=0x7f07021f;
        public static final int text_size_d=0x7f070220;
        public static final int text_size_e=0x7f070221;
        public static final int text_size_f=0x7f070222;
        public static final int text_size_g=0x7f070223;
        public static final int text_size_h=0x7f070224;
        public static final int text_size_i=0x7f070225;
        /** 水印的高

         */
        public static final int watermaker_height=0x7f070266;
        /** 水印的宽

         */
        public static final int watermaker_width=0x7f070267;
        private dimen() {}
    }
    public static final class color {
        public static final int black=0x7f060053;
        /** 头部和底部背景颜色

         */
        public static final int player_controller_background=0x7f0601cd;
        public static final int transparent=0x7f06026c;
        private color() {}
    }
    private R() {} // Prevent instantiation
}
