package com.oblatia.sdk.common.log;

public final class R {
    /**
     * 避免被实例化
     */
    private R() {

    }

    public static final class string {
        public static final int app_name = 2131755138;
        public static final int kernel_AESUtils_string_1 = 2131755882;
        public static final int kernel_FileUtils_string_1 = 2131755883;
        public static final int kernel_NetWorkStatusUtils_string_1 = 2131755884;
        public static final int kernel_NetWorkStatusUtils_string_2 = 2131755885;
        public static final int kernel_NetWorkStatusUtils_string_3 = 2131755886;
        public static final int kernel_RSAUtils_string_1 = 2131755887;
        public static final int kernel_RSAUtils_string_2 = 2131755888;
        public static final int kernel_RSAUtils_string_3 = 2131755889;
        public static final int kernel_RSAUtils_string_4 = 2131755890;
        public static final int web_user_agent = 2131756883;


        private string() {

        }
    }

}
