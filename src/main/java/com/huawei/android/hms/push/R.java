package com.huawei.android.hms.push;

/**
 * Class which only save resource ID
 *
 */
public final class R {
    private R() {
    }

    public static final class layout {
        public static final int hms_download_progress = 2131493623;
        public static final int hwpush_buttons_layout = 2131493636;
        public static final int hwpush_icons_layout = 2131493637;
        public static final int hwpush_layout2 = 2131493638;
        public static final int hwpush_layout4 = 2131493639;
        public static final int hwpush_layout7 = 2131493640;
        public static final int hwpush_layout8 = 2131493641;
        public static final int upsdk_app_dl_progress_dialog = 2131494218;
        public static final int upsdk_ota_update_view = 2131494219;

        private layout() {
        }

    }

    public static final class style {
        public static final int upsdkDlDialog = 2131821328;

        private style() {
        }

    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131099910;
        public static final int emui_color_gray_10 = 2131099911;
        public static final int emui_color_gray_7 = 2131099912;
        public static final int upsdk_blue_text_007dff = 2131100301;
        public static final int upsdk_category_button_select_pressed = 2131100302;
        public static final int upsdk_white = 2131100303;

        private color() {
        }

    }

    public static final class string {
        public static final int hms_abort = 2131755792;
        public static final int hms_abort_message = 2131755793;
        public static final int hms_bindfaildlg_message = 2131755794;
        public static final int hms_bindfaildlg_title = 2131755795;
        public static final int hms_cancel = 2131755796;
        public static final int hms_check_failure = 2131755797;
        public static final int hms_check_no_update = 2131755798;
        public static final int hms_checking = 2131755799;
        public static final int hms_confirm = 2131755800;
        public static final int hms_download_failure = 2131755801;
        public static final int hms_download_no_space = 2131755802;
        public static final int hms_download_retry = 2131755803;
        public static final int hms_downloading = 2131755804;
        public static final int hms_downloading_loading = 2131755805;
        public static final int hms_downloading_new = 2131755806;
        public static final int hms_gamebox_name = 2131755807;
        public static final int hms_install = 2131755808;
        public static final int hms_install_message = 2131755809;
        public static final int hms_push_channel = 2131755810;
        public static final int hms_retry = 2131755811;
        public static final int hms_update = 2131755812;
        public static final int hms_update_message = 2131755813;
        public static final int hms_update_message_new = 2131755814;
        public static final int hms_update_title = 2131755815;
        public static final int upsdk_app_dl_installing = 2131756838;
        public static final int upsdk_app_download_info_new = 2131756839;
        public static final int upsdk_app_size = 2131756840;
        public static final int upsdk_app_version = 2131756841;
        public static final int upsdk_cancel = 2131756842;
        public static final int upsdk_checking_update_prompt = 2131756843;
        public static final int upsdk_choice_update = 2131756844;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131756845;
        public static final int upsdk_detail = 2131756846;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131756847;
        public static final int upsdk_install = 2131756848;
        public static final int upsdk_no_available_network_prompt_toast = 2131756849;
        public static final int upsdk_ota_app_name = 2131756850;
        public static final int upsdk_ota_cancel = 2131756851;
        public static final int upsdk_ota_force_cancel_new = 2131756852;
        public static final int upsdk_ota_notify_updatebtn = 2131756853;
        public static final int upsdk_ota_title = 2131756854;
        public static final int upsdk_storage_utils = 2131756855;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131756856;
        public static final int upsdk_third_app_dl_install_failed = 2131756857;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131756858;
        public static final int upsdk_update_check_no_new_version = 2131756859;
        public static final int upsdk_updating = 2131756860;

        private string() {
        }

    }

    public static final class id {
        public static final int action = 2131296300;
        public static final int allsize_textview = 2131296385;
        public static final int appsize_textview = 2131296391;
        public static final int big_pic = 2131296492;
        public static final int cancel_bg = 2131296649;
        public static final int cancel_imageview = 2131296650;
        public static final int content_layout = 2131296792;
        public static final int content_textview = 2131296797;
        public static final int divider = 2131296899;
        public static final int download_info_progress = 2131296922;
        public static final int hms_message_text = 2131297212;
        public static final int hms_progress_bar = 2131297213;
        public static final int hms_progress_text = 2131297214;
        public static final int icon = 2131297241;
        public static final int line1 = 2131297902;
        public static final int line3 = 2131297904;
        public static final int linear_buttons = 2131297933;
        public static final int linear_icons = 2131297934;
        public static final int name_layout = 2131298382;
        public static final int name_textview = 2131298383;
        public static final int right_btn = 2131298820;
        public static final int scroll_layout = 2131299135;
        public static final int size_layout = 2131299221;
        public static final int small_btn = 2131299232;
        public static final int smallicon = 2131299234;
        public static final int status_bar_latest_event_content = 2131299278;
        public static final int text = 2131299355;
        public static final int third_app_dl_progress_text = 2131299433;
        public static final int third_app_dl_progressbar = 2131299434;
        public static final int third_app_warn_text = 2131299435;
        public static final int title = 2131299454;
        public static final int version_layout = 2131300415;
        public static final int version_textview = 2131300416;

        private id() {
        }

    }

    public static final class dimen {
        public static final int emui_master_body_2 = 2131165474;
        public static final int emui_master_subtitle = 2131165475;
        public static final int margin_l = 2131165568;
        public static final int margin_m = 2131165569;
        public static final int margin_xs = 2131165570;

        private dimen() {
        }

    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 2131233317;
        public static final int upsdk_cancel_bg = 2131233318;
        public static final int upsdk_cancel_normal = 2131233319;
        public static final int upsdk_cancel_pressed_bg = 2131233320;
        public static final int upsdk_third_download_bg = 2131233321;
        public static final int upsdk_update_all_button = 2131233322;

        private drawable() {
        }

    }

}
