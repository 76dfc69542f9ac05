package com.quavolix.sdk.kernel;

/**
 * Resource IDs
 */
public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f100082;

        public static final int kernel_AESUtils_string_1 = 0x7f10036a;
        public static final int kernel_FileUtils_string_1 = 0x7f10036b;
        public static final int kernel_NetWorkStatusUtils_string_1 = 0x7f10036c;
        public static final int kernel_NetWorkStatusUtils_string_2 = 0x7f10036d;
        public static final int kernel_NetWorkStatusUtils_string_3 = 0x7f10036e;
        public static final int kernel_RSAUtils_string_1 = 0x7f10036f;
        public static final int kernel_RSAUtils_string_2 = 0x7f100370;
        public static final int kernel_RSAUtils_string_3 = 0x7f100371;
        public static final int kernel_RSAUtils_string_4 = 0x7f100372;
        public static final int web_user_agent = 0x7f100753;

        private string() {
        }
    }
}
