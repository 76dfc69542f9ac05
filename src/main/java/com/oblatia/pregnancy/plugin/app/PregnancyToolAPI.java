/*
 * Declares each request of the pregnancy tools as a constant that pairs a path with a method code,
 * which the http layer reads through RequestSpec. getUrl joins the fixed HOST with the constant's
 * path and passes the result through HostConfig.applyHostSetting on each call. getMethod hands
 * back the code, and equals(String) matches a constant by its name. Adding a request means adding
 * one constant here.
 */
package com.oblatia.pregnancy.plugin.app;

import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.http.RequestSpec;

/**
 * Request descriptors of the pregnancy tools, each path named after its constant; httpMethod is 0
 * for GET and 1 for POST. The host setting points the host at this machine.
 */
public enum PregnancyToolAPI implements RequestSpec {
    /**
     * Read-only lookups use code 0; the constants are not in alphabetical order, so search for one
     * by name rather than by its place.
     */
    CAN_DO_DETAIL("/can_do_detail", 0),
    COMMON_PROBLEM_TIPS("/common_problem_tips", 0),
    EXPECTANT_PACKAGE_BRAND_LIST("/expectant_package_brand_list", 0),
    EXPECTANT_PACKAGE_BUY("/expectant_package_buy", 0),
    EXPECTANT_PACKAGE_CHANNEL_LIST("/expectant_package_channel_list", 0),
    EXPECTANT_PACKAGE_MY_DATA("/expectant_package_my_data", 0),
    EXPECTANT_PACKAGE_TOPICS("/expectant_package_topics", 0),
    FOOD_SEARCH("/food_search", 0),
    FOOD_SEARCH_RELATIVE_KEYWORD("/food_search_relative_keyword", 0),
    KNOWLEDGE_LIST("/knowledge_list", 0),
    /**
     * This is the only POST among the knowledge requests.
     */
    KNOWLEDGE_LIST_ORDER("/knowledge_list_order", 1),
    KNOWLEDGE_PREGNANCY_LIST("/knowledge_pregnancy_list", 0),
    COMMON_PROBLEM_CATEGORIES("/common_problem_categories", 0),
    KNOWLEDGE_TIPS("/knowledge_tips", 0),
    KNOWLEDGE_TIPS_SEARCH("/knowledge_tips_search", 0),
    KNOWLEDGE_TIPS_FILTER("/knowledge_tips_filter", 0),
    TODAY_KNOWLEDGE("/today_knowledge", 0),
    ANTENATAL_CARE_DETAIL("/antenatal_care_detail", 0),
    ANTENATAL_CARE_GET("/antenatal_care_get", 0),
    ANTENATAL_CARE_LIST("/antenatal_care_list", 0),
    ANTENATAL_CARE_NEW_DETAIL("/antenatal_care_new_detail", 0),
    /**
     * Antenatal care has plain and NEW_ requests side by side; the ones that upload or delete send
     * with code 1.
     */
    ANTENATAL_CARE_NEW_UPLOAD("/antenatal_care_new_upload", 1),
    ANTENATAL_CARE_UPLOAD("/antenatal_care_upload", 1),
    ANTENATAL_CARE_DELETE_IMAGE("/antenatal_care_delete_image", 1),
    B_SCAN_DATA_SUBMIT("/b_scan_data_submit", 1),
    B_SCAN_LIST("/b_scan_list", 0),
    CAN_DO("/can_do", 0),
    CAN_DO_SEARCH("/can_do_search", 0),
    CAN_EAT("/can_eat", 0),
    CAN_EAT_DETAIL("/can_eat_detail", 0),
    CAN_EAT_FAVORITE("/can_eat_favorite", 1),
    CAN_EAT_FAVORITE_STATUS("/can_eat_favorite_status", 0),
    CAN_EAT_SEARCH("/can_eat_search", 0),
    CHUNYU_ASK_ID("/chunyu_ask_id", 0),
    CHUNYU_BEGIN_PAY("/chunyu_begin_pay", 1),
    CHUNYU_CHECK_ASK("/chunyu_check_ask", 1),
    CHUNYU_CONSULT_STATUS("/chunyu_consult_status", 0),
    CHUNYU_HOSPITAL_TYPE_LIST("/chunyu_hospital_type_list", 0),
    CHUNYU_POST("/chunyu_post", 1),
    ENCYCLOPEDIA_LIST("/encyclopedia_list", 0),
    EXPECTANT_PACKAGE("/expectant_package", 0),
    /**
     * Each _V2 constant keeps the same method code as its plain twin and differs only in the path
     * suffix.
     */
    EXPECTANT_PACKAGE_ADD_CUSTOM_GOODS("/expectant_package_add_custom_goods", 1),
    EXPECTANT_PACKAGE_ADD_CUSTOM_GOODS_V2("/expectant_package_add_custom_goods_v2", 1),
    EXPECTANT_PACKAGE_ADD_OR_DELETE("/expectant_package_add_or_delete", 1),
    EXPECTANT_PACKAGE_ADD_OR_DELETE_V2("/expectant_package_add_or_delete_v2", 1),
    EXPECTANT_PACKAGE_DETAIL("/expectant_package_detail", 0),
    EXPECTANT_PACKAGE_DETAIL_V2("/expectant_package_detail_v2", 0),
    EXPECTANT_PACKAGE_LIST("/expectant_package_list", 0),
    EXPECTANT_PACKAGE_LIST_V2("/expectant_package_list_v2", 0),
    EXPECTANT_PACKAGE_V2("/expectant_package_v2", 0),
    /**
     * Fetal movement follows the same pattern: GET to read the list, POST to upload or delete.
     */
    FETAL_MOVEMENT_DELETE("/fetal_movement_delete", 1),
    FETAL_MOVEMENT_LIST("/fetal_movement_list", 0),
    FETAL_MOVEMENT_UPLOAD("/fetal_movement_upload", 1),
    GET_ADD_TIPS_TO_SERVER("/get_add_tips_to_server", 0),
    GET_ALBUM_COLUMNS("/get_album_columns", 0),
    GET_ALBUM_COLUMN_DETAIL("/get_album_column_detail", 0),
    GET_ALBUM_LIST_FOR_SELF("/get_album_list_for_self", 0),
    GET_COLUMN_DETAIL("/get_column_detail", 0),
    GET_CUSTOM_TRACK_COLUMN_DETAIL("/get_custom_track_column_detail", 0),
    GET_DELETE_TIPS_TO_SERVER("/get_delete_tips_to_server", 0),
    GET_MUSIC_LIST_FOR_SELF("/get_music_list_for_self", 0),
    GET_SEARCH_TRACKS("/get_search_tracks", 0),
    GET_STORY_DETIAL_FOR_SELF("/get_story_detial_for_self", 0),
    GET_STORY_LIST_FOR_SELF("/get_story_list_for_self", 0),
    GET_SUPPORT_FOOD_YBB_VIEW("/get_support_food_ybb_view", 0),
    GET_TOPICS_COLLECT_FROM_SERVER("/get_topics_collect_from_server", 0),
    HOME_TOOLS("/home_tools", 0),
    GET_TRACK_DETAIL("/get_track_detail", 0),
    GET_TRACKS_BY_IDS("/get_tracks_by_ids", 0),
    GET_PICTURE_BOOK("/get_picture_book", 0),
    GET_EDU_ALBUM_LIST("/get_edu_album_list", 0),
    GET_EDU_CARTOON_ALBUM_DETAIL("/get_edu_cartoon_album_detail", 0),
    MOTHER_CLASS_ROOM("/mother_class_room", 0),
    MOTHER_CLASS_ROOM_DETAIL("/mother_class_room_detail", 0),
    MOTHER_CLASS_ROOM_LIKE("/mother_class_room_like", 1),
    MOTHER_CLASS_ROOM_FAVORITE("/mother_class_room_favorite", 1),
    NEW_ANTENATAL_CARE_LIST("/new_antenatal_care_list", 0),
    OVULATEPAGER_EDITOR("/ovulatepager_editor", 1),
    OVULATEPAGER_GET("/ovulatepager_get", 0),
    OVULATEPAGER_LH("/ovulatepager_lh", 0),
    OVULATE_HELP("/ovulate_help", 0),
    OVULATE_HELP_EG("/ovulate_help_eg", 0),
    OVULATE_HELP_TIPS("/ovulate_help_tips", 0),
    /**
     * The POST_ and STATISTICS_ requests report plays, searches and clicks back to the server, all
     * with code 1.
     */
    POST_ALBUM_PLAY_TIMES("/post_album_play_times", 1),
    POST_PLAY_COUNT("/post_play_count", 1),
    POST_MEDIA_BATCH_RECORDS("/post_media_batch_records", 1),
    POST_MEDIA_LIST_PLAY_TIMES("/post_media_list_play_times", 1),
    POST_MEDIA_SINGLE_RECORD("/post_media_single_record", 1),
    POST_PUSH_CLICK("/post_push_click", 1),
    POST_RECENT_ATTENTATION_STATIC("/post_recent_attentation_static", 1),
    POST_SEARCH_RESULT_STATIC("/post_search_result_static", 1),
    POST_SEARCH_STATIC_BI("/post_search_static_bi", 1),
    POST_TOOL_STATISTICS("/post_tool_statistics", 1),
    PREGNANCY_TASK_FINISH("/pregnancy_task_finish", 1),
    STATISTICS_MUSIC("/statistics_music", 1),
    STATISTICS_STORY("/statistics_story", 1),
    /**
     * These are read and upload pairs again: the bare name reads with 0, and the _UPLOAD one sends
     * with 1.
     */
    VACCINE("/vaccine", 0),
    VACCINE_UPLOAD("/vaccine_upload", 1),
    VOTE("/vote", 0),
    VOTE_UPLOAD("/vote_upload", 1);

    /**
     * HOST and the path are joined by plain concatenation, so every path begins with a slash.
     */
    private static final String HOST = "https://tools.pregnancy.example";
    private final String path;
    /**
     * Only 0 (GET) and 1 (POST) appear among the constants.
     */
    private final int httpMethod;

    PregnancyToolAPI(String path, int httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    @Override
    public int getMethod() {
        return httpMethod;
    }

    /**
     * The address is built on every call, so the host setting is applied per request rather than
     * once; for example, VOTE passes HOST + "/vote" to it.
     */
    @Override
    public String getUrl() {
        return HostConfig.applyHostSetting(HOST + path);
    }

    /**
     * This is an overload beside Object.equals that compares the given text with the constant's
     * name: "VOTE" matches VOTE, while its path "/vote" does not.
     */
    @Override
    public boolean equals(String s) {
        return StringUtils.equalsSafe(s, name());
    }
}
