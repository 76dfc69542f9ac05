/*
 * Builds a lookup table from path-like route strings to three-element string lists, and exposes it
 * through a public static field and an instance getter. The static block fills the table once,
 * when the class initializes. Index 0 of each value list holds a fully qualified class name, and
 * indices 1 and 2 hold the string "0". Several routes point at the same class name, but each route
 * gets its own list instance. Nothing else in the class adds, removes or changes entries after the
 * block has run.
 */
package com.quavolix.dilutions.inject.support;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no instance state, so every instance of this class reads and returns the one static table.
 */
public class DilutionsInjectUIMetas {

    /**
     * Public, static and not final: any code can read it directly, put or remove entries, or point
     * the field at another map, and getMap returns whatever the field holds at call time. Keys
     * match by String equality, so case and slashes count. For example, "/tools/canEat" and
     * "/tools/caneat" are different keys, and "/feedback/" with a trailing slash does not find the
     * "/feedback" entry. HashMap keeps no insertion order, so iterating the map does not follow
     * the order of the puts below.
     */
    public static HashMap<String, ArrayList<String>> map = new HashMap<>();
    static {
        // The JVM runs this block once during class initialization. A thread that touches map or
        // getMap waits until the block finishes, so readers see the table only after every entry
        // has been added. Each route builds a fresh list in the same order: class name first, then
        // two "0" strings. Readers can therefore take index 0 as the class name and expect the "0"
        // entries at indices 1 and 2. These "0" values are stored as text, not as numbers.
        ArrayList<String> list1 = new ArrayList<>();
        list1.add("com.oblatia.seeyoubaby.circle.bigevents.BigEventsActivity");
        list1.add("0");
        list1.add("0");
        // HashMap keeps one value per key. If a later put used the same path, its list would
        // replace this one and the earlier class name would be lost, so each new route needs a key
        // that no other put in this block uses.
        map.put("/seeyoubaby/bigevents", list1);

        ArrayList<String> list2 = new ArrayList<>();
        list2.add("com.oblatia.seeyoubaby.account.ui.FeedbackActivity");
        list2.add("0");
        list2.add("0");
        map.put("/seeyoubaby/feedback", list2);

        ArrayList<String> list3 = new ArrayList<>();
        list3.add("com.oblatia.seeyoubaby.circle.activity.BabyEditorRecordListActivity");
        list3.add("0");
        list3.add("0");
        // Nested paths like this are single opaque keys. A lookup for "/circle/editor" would not
        // fall back to this entry or to "/circle/editor/record", because get matches only the
        // whole string.
        map.put("/circle/editor/recordlist", list3);

        ArrayList<String> list4 = new ArrayList<>();
        list4.add("com.quavolix.news.ui.NewsImageDetailActivity");
        list4.add("0");
        list4.add("0");
        map.put("/news/photos", list4);

        ArrayList<String> list5 = new ArrayList<>();
        list5.add("com.oblatia.pregnancy.plugin.ui.home.mother.HomeMotherSecondActivity");
        list5.add("0");
        list5.add("0");
        map.put("/yqhome/cardLama", list5);

        ArrayList<String> list6 = new ArrayList<>();
        list6.add("com.oblatia.seeyoubaby.circle.activity.BabyEditorOnlineRecordActivity");
        list6.add("0");
        list6.add("0");
        map.put("/circle/online/editor", list6);

        ArrayList<String> list7 = new ArrayList<>();
        list7.add("com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity");
        list7.add("0");
        list7.add("0");
        // "/feedback" and "/seeyoubaby/feedback" are two unrelated keys that map to two different
        // class names. Picking the wrong prefix resolves to a different class.
        map.put("/feedback", list7);

        ArrayList<String> list8 = new ArrayList<>();
        list8.add("com.oblatia.seeyoubaby.imagepicker.ui.MatisseItemCameraActivity");
        list8.add("0");
        list8.add("0");
        map.put("/imagepicker/imagepicker_item", list8);

        ArrayList<String> list9 = new ArrayList<>();
        list9.add("com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemActivity");
        list9.add("0");
        list9.add("0");
        map.put("/tools/motherKnowledge", list9);

        ArrayList<String> list10 = new ArrayList<>();
        list10.add("com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoHomeActivity");
        list10.add("0");
        list10.add("0");
        map.put("/tools/canEat", list10);

        ArrayList<String> list11 = new ArrayList<>();
        list11.add("com.oblatia.pregnancy.ybbtools.ui.tools.pregnancytopic.PregnancyTopicActivity");
        list11.add("0");
        list11.add("0");
        map.put("/tools/PregnantSubject", list11);

        ArrayList<String> list12 = new ArrayList<>();
        list12.add("com.oblatia.pregnancy.plugin.ui.tools.encyclopedia.EncyclopediaActivity");
        list12.add("0");
        list12.add("0");
        map.put("/tools/encyclopedia", list12);

        ArrayList<String> list13 = new ArrayList<>();
        list13.add("com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageABTestActivity");
        list13.add("0");
        list13.add("0");
        map.put("/tools/childbirthBag", list13);

        ArrayList<String> list14 = new ArrayList<>();
        list14.add("com.oblatia.seeyoubaby.circle.activity.BabyPredictActivity");
        list14.add("0");
        list14.add("0");
        // "/tools/futureLooks" and "/tools/futureLooks/result" map to different classes. A request
        // for the longer path never resolves to this shorter entry, because lookup is by exact key
        // and not by prefix.
        map.put("/tools/futureLooks", list14);

        ArrayList<String> list15 = new ArrayList<>();
        list15.add("com.oblatia.seeyoubaby.account.ui.PrivacyActivity");
        list15.add("0");
        list15.add("0");
        map.put("/user/binding", list15);

        ArrayList<String> list16 = new ArrayList<>();
        list16.add("com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipActivity");
        list16.add("0");
        list16.add("0");
        map.put("/yunqi/motherChange", list16);

        ArrayList<String> list17 = new ArrayList<>();
        list17.add("com.oblatia.seeyoubaby.circle.activity.BabyPredictResultActivity");
        list17.add("0");
        list17.add("0");
        map.put("/tools/futureLooks/result", list17);

        ArrayList<String> list18 = new ArrayList<>();
        list18.add("com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new.CanEatDetailABTestActivity");
        list18.add("0");
        list18.add("0");
        map.put("/tools/canEatDetail", list18);

        ArrayList<String> list19 = new ArrayList<>();
        list19.add("com.oblatia.seeyoubaby.imagepicker.internal.ui.FullScreenVideoActivity");
        list19.add("0");
        list19.add("0");
        // This class name is also stored under "/video/full" further down. Each key holds a
        // separate list, so editing or replacing one entry leaves the other route unchanged.
        map.put("/seeyoubaby/mvplayer", list19);

        ArrayList<String> list20 = new ArrayList<>();
        list20.add("com.oblatia.pregnancy.plugin.ui.tools.vaccine.VaccineActivity");
        list20.add("0");
        list20.add("0");
        map.put("/tools/vaccinum", list20);

        ArrayList<String> list21 = new ArrayList<>();
        list21.add("com.quavolix.news.ui.NewsDetailVideoActivity");
        list21.add("0");
        list21.add("0");
        map.put("/news/video", list21);

        ArrayList<String> list22 = new ArrayList<>();
        list22.add("com.oblatia.seeyoubaby.circle.activity.UserCenterActivity");
        list22.add("0");
        list22.add("0");
        // The same class name also appears under "/baby/follower_detail". Both routes resolve to
        // equal strings at index 0, but removing one key does not remove the other.
        map.put("/seeyoubaby/baby/follower_detail", list22);

        ArrayList<String> list23 = new ArrayList<>();
        list23.add("com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DActivity");
        list23.add("0");
        list23.add("0");
        map.put("/yunqi/babyChange", list23);

        ArrayList<String> list24 = new ArrayList<>();
        list24.add("com.oblatia.seeyoubaby.circle.activity.BabyFutureMessageActivity");
        list24.add("0");
        list24.add("0");
        map.put("/baby/future_message/edit", list24);

        ArrayList<String> list25 = new ArrayList<>();
        list25.add("com.quavolix.news.ui.VideoFeedsActivity");
        list25.add("0");
        list25.add("0");
        map.put("/videoflow", list25);

        ArrayList<String> list26 = new ArrayList<>();
        list26.add("com.oblatia.seeyoubaby.circle.cloudalbum.CloudAlbumActivity");
        list26.add("0");
        list26.add("0");
        map.put("/seeyoubaby/cloudphotos", list26);

        ArrayList<String> list27 = new ArrayList<>();
        list27.add("com.oblatia.seeyoubaby.imagepicker.ui.MatisseActivityCloud");
        list27.add("0");
        list27.add("0");
        map.put("/imagepicker/imagepicker_cloud", list27);

        ArrayList<String> list28 = new ArrayList<>();
        list28.add("com.oblatia.seeyoubaby.circle.activity.SearchBabyActivity");
        list28.add("0");
        list28.add("0");
        map.put("/circle/search/baby", list28);

        ArrayList<String> list29 = new ArrayList<>();
        list29.add("com.oblatia.seeyoubaby.account.ui.AboutActivity");
        list29.add("0");
        list29.add("0");
        map.put("/account/about", list29);

        ArrayList<String> list30 = new ArrayList<>();
        list30.add("com.oblatia.seeyoubaby.circle.activity.UserCenterActivity");
        list30.add("0");
        list30.add("0");
        // Second key for the class stored under "/seeyoubaby/baby/follower_detail". Both entries
        // must be updated together if that class name ever changes.
        map.put("/baby/follower_detail", list30);

        ArrayList<String> list31 = new ArrayList<>();
        list31.add("com.oblatia.seeyoubaby.account.ui.BabyLoginActivity");
        list31.add("0");
        list31.add("0");
        map.put("/account/login", list31);

        ArrayList<String> list32 = new ArrayList<>();
        list32.add("com.oblatia.seeyoubaby.circle.activity.BabySafeCareActivity");
        list32.add("0");
        list32.add("0");
        map.put("/seeyoubaby/record/safe", list32);

        ArrayList<String> list33 = new ArrayList<>();
        list33.add("com.oblatia.seeyoubaby.circle.activity.AiIdentifyFragmentActivity");
        list33.add("0");
        list33.add("0");
        map.put("/seeyoubaby/photo/recognition", list33);

        ArrayList<String> list34 = new ArrayList<>();
        list34.add("com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanDoCategoryActivity");
        list34.add("0");
        list34.add("0");
        map.put("/tools/canDo", list34);

        ArrayList<String> list35 = new ArrayList<>();
        list35.add("com.oblatia.seeyoubaby.ui.TabWebActivity");
        list35.add("0");
        list35.add("0");
        // "/app/tabweb" and "/app/home" share the "/app" prefix but point to different classes.
        // The home class is reached again later through "/seeyoubaby/record/home".
        map.put("/app/tabweb", list35);

        ArrayList<String> list36 = new ArrayList<>();
        list36.add("com.oblatia.seeyoubaby.ui.HomeActivity");
        list36.add("0");
        list36.add("0");
        // Same class name as the "/seeyoubaby/record/home" entry. A rename of that class must be
        // repeated in both lists, or one route would point at a name that no longer matches.
        map.put("/app/home", list36);

        ArrayList<String> list37 = new ArrayList<>();
        list37.add("com.quavolix.wukong.ui.WuKongViewModeActivity");
        list37.add("0");
        list37.add("0");
        map.put("/syncpage", list37);

        ArrayList<String> list38 = new ArrayList<>();
        list38.add("com.oblatia.seeyoubaby.circle.activity.BabyThatDaysActivity");
        list38.add("0");
        list38.add("0");
        map.put("/seeyoubaby/thatyear", list38);

        ArrayList<String> list39 = new ArrayList<>();
        list39.add("com.oblatia.seeyoubaby.imagepicker.ui.MatisseActivity");
        list39.add("0");
        list39.add("0");
        map.put("/imagepicker/imagepicker", list39);

        ArrayList<String> list40 = new ArrayList<>();
        list40.add("com.quavolix.news.ui.NovelChapterDetailActivity");
        list40.add("0");
        list40.add("0");
        map.put("/novel/chapterDetail", list40);

        ArrayList<String> list41 = new ArrayList<>();
        list41.add("com.quavolix.android.react.ui.ReactActivity");
        list41.add("0");
        list41.add("0");
        map.put("/reactnative", list41);

        ArrayList<String> list42 = new ArrayList<>();
        list42.add("com.velmefen.seeyou.ui.activity.user.login.LoginActivity");
        list42.add("0");
        list42.add("0");
        // "/login" and "/account/login" are distinct keys with different class names, and
        // "/login/account/email" further down is a third key, not a child of this one.
        map.put("/login", list42);

        ArrayList<String> list43 = new ArrayList<>();
        list43.add("com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity");
        list43.add("0");
        list43.add("0");
        map.put("/tools/buExplain", list43);

        ArrayList<String> list44 = new ArrayList<>();
        list44.add("com.oblatia.seeyoubaby.account.ui.RecommendSettingsActivity");
        list44.add("0");
        list44.add("0");
        map.put("/seeyoubaby/recommendSettings", list44);

        ArrayList<String> list45 = new ArrayList<>();
        list45.add("com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCareABTestActivity");
        list45.add("0");
        list45.add("0");
        // This class name is stored again under "/tools/gravidityCheck". Two routes lead to one
        // class through separate lists.
        map.put("/record/chanjian", list45);

        ArrayList<String> list46 = new ArrayList<>();
        list46.add("com.oblatia.seeyoubaby.circle.activity.BabyUserPermissionActivity");
        list46.add("0");
        list46.add("0");
        map.put("/seeyoubaby/safe/permission", list46);

        ArrayList<String> list47 = new ArrayList<>();
        list47.add("com.oblatia.seeyoubaby.circle.activity.BabyEditorRecordActivity");
        list47.add("0");
        list47.add("0");
        map.put("/circle/editor/record", list47);

        ArrayList<String> list48 = new ArrayList<>();
        list48.add("com.oblatia.seeyoubaby.circle.activity.SearchBabyResultActivity");
        list48.add("0");
        list48.add("0");
        map.put("/circle/search/result", list48);

        ArrayList<String> list49 = new ArrayList<>();
        list49.add("com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePaperHelpActivity");
        list49.add("0");
        list49.add("0");
        map.put("/tools/ovulate/help", list49);

        ArrayList<String> list50 = new ArrayList<>();
        list50.add("com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveActivity");
        list50.add("0");
        list50.add("0");
        map.put("/account/retrieve_list", list50);

        ArrayList<String> list51 = new ArrayList<>();
        list51.add("com.quavolix.news.ui.NewsDetailH5Activity");
        list51.add("0");
        list51.add("0");
        map.put("/news/text", list51);

        ArrayList<String> list52 = new ArrayList<>();
        list52.add("com.oblatia.seeyoubaby.ui.pregnancy.home.PregnancyHomeActivity");
        list52.add("0");
        list52.add("0");
        map.put("/mother/home/todayParenting", list52);

        ArrayList<String> list53 = new ArrayList<>();
        list53.add("com.quavolix.news.ui.RecommendFollowActivity");
        list53.add("0");
        list53.add("0");
        map.put("/recommend/follow", list53);

        ArrayList<String> list54 = new ArrayList<>();
        list54.add("com.oblatia.seeyoubaby.circle.activity.tool.ToolSetActivity");
        list54.add("0");
        list54.add("0");
        map.put("/bbj/toolset", list54);

        ArrayList<String> list55 = new ArrayList<>();
        list55.add("com.oblatia.seeyoubaby.ui.NewsActivity");
        list55.add("0");
        list55.add("0");
        map.put("/news/index", list55);

        ArrayList<String> list56 = new ArrayList<>();
        list56.add("com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend.PictureBookDetailActivity");
        list56.add("0");
        list56.add("0");
        // "/tools/eduAssistant/albumPictureBook" maps to a different class than
        // "/tools/eduAssistant". The shared leading text has no effect on lookup.
        map.put("/tools/eduAssistant/albumPictureBook", list56);

        ArrayList<String> list57 = new ArrayList<>();
        list57.add("com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend.EducationAssistantActivity");
        list57.add("0");
        list57.add("0");
        map.put("/tools/eduAssistant", list57);

        // Every list is a local variable in one static block and shares one scope. A new entry
        // therefore needs a local name that is not used yet, or the code will not compile. This
        // name breaks the numeric pattern only to stay unique.
        ArrayList<String> list57ybb = new ArrayList<>();
        list57ybb.add("com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend.EducationAssistantActivity");
        list57ybb.add("0");
        list57ybb.add("0");
        // Same class name as the "/tools/eduAssistant" entry but under a longer key. A caller
        // sending either path gets a list whose index 0 holds the same string.
        map.put("/ybb/tools/eduAssistant", list57ybb);

        ArrayList<String> list58 = new ArrayList<>();
        list58.add("com.oblatia.pregnancy.plugin.ui.tools.StroyAlbumActivity");
        list58.add("0");
        list58.add("0");
        map.put("/tools/story", list58);

        ArrayList<String> list59 = new ArrayList<>();
        list59.add("com.quavolix.news.ui.NewsReviewDetailActivity");
        list59.add("0");
        list59.add("0");
        map.put("/news/comment/detail", list59);

        ArrayList<String> list60 = new ArrayList<>();
        list60.add("com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity");
        list60.add("0");
        list60.add("0");
        map.put("/bind/phone", list60);

        ArrayList<String> list61 = new ArrayList<>();
        list61.add("com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanDoDetailActivity");
        list61.add("0");
        list61.add("0");
        map.put("/tools/canDoDetail", list61);

        ArrayList<String> list62 = new ArrayList<>();
        list62.add("com.oblatia.seeyoubaby.message.ui.BabyRelativesMessageActivity");
        list62.add("0");
        list62.add("0");
        map.put("/baby/relatives/message", list62);

        ArrayList<String> list63 = new ArrayList<>();
        list63.add("com.oblatia.seeyoubaby.account.ui.BabyLoginGuideActivity");
        list63.add("0");
        list63.add("0");
        // Unlike most keys, this one uses capital letters. A request for "/testcguidenew" would
        // find nothing, since String keys are case-sensitive.
        map.put("/TestCGuideNew", list63);

        ArrayList<String> list64 = new ArrayList<>();
        list64.add("com.oblatia.seeyoubaby.message.ui.BabyNotificationActivity");
        list64.add("0");
        list64.add("0");
        map.put("/baby/notification/message", list64);

        ArrayList<String> list65 = new ArrayList<>();
        list65.add("com.oblatia.seeyoubaby.circle.activity.RelationManagerActivity");
        list65.add("0");
        list65.add("0");
        map.put("/circle/relation/manager", list65);

        ArrayList<String> list66 = new ArrayList<>();
        list66.add("com.oblatia.seeyoubaby.ui.HomeActivity");
        list66.add("0");
        list66.add("0");
        // Second route to the same class as "/app/home". The map reaches one class name through
        // two paths with independent lists.
        map.put("/seeyoubaby/record/home", list66);

        ArrayList<String> list67 = new ArrayList<>();
        list67.add("com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity");
        list67.add("0");
        list67.add("0");
        map.put("/circle/babydetail", list67);

        ArrayList<String> list68 = new ArrayList<>();
        list68.add("com.oblatia.message.ui.community.reply.ReplyMsgDetailsActivity");
        list68.add("0");
        list68.add("0");
        map.put("/circles/group/topicreply", list68);

        ArrayList<String> list69 = new ArrayList<>();
        list69.add("com.quavolix.news.ui.AudioDetailActivity");
        list69.add("0");
        list69.add("0");
        map.put("/news/audio", list69);

        ArrayList<String> list70 = new ArrayList<>();
        list70.add("com.oblatia.seeyoubaby.video.VideoEditActivity");
        list70.add("0");
        list70.add("0");
        map.put("/video/edit", list70);

        ArrayList<String> list71 = new ArrayList<>();
        list71.add("com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCareABTestActivity");
        list71.add("0");
        list71.add("0");
        // Reuses the class name stored under "/record/chanjian". Any change to that name has to be
        // made in both places to keep the two routes consistent.
        map.put("/tools/gravidityCheck", list71);

        ArrayList<String> list72 = new ArrayList<>();
        list72.add("com.oblatia.seeyoubaby.circle.activity.BabyUserHandleActivity");
        list72.add("0");
        list72.add("0");
        map.put("/user/handle", list72);

        ArrayList<String> list73 = new ArrayList<>();
        list73.add("com.oblatia.seeyoubaby.imagepicker.internal.ui.FullScreenVideoActivity");
        list73.add("0");
        list73.add("0");
        // Repeats the class name from "/seeyoubaby/mvplayer". Like the other shared names, it is
        // stored in a list that belongs only to this key.
        map.put("/video/full", list73);

        ArrayList<String> list74 = new ArrayList<>();
        list74.add("com.velmefen.seeyou.ui.activity.user.login.LoginAccountFoEmailActivity");
        list74.add("0");
        list74.add("0");
        map.put("/login/account/email", list74);

        ArrayList<String> list75 = new ArrayList<>();
        list75.add("com.velmefen.seeyou.ui.activity.user.BindHelpActivity");
        list75.add("0");
        list75.add("0");
        map.put("/account/bindhelp", list75);

        ArrayList<String> list76 = new ArrayList<>();
        list76.add("com.oblatia.pregnancy.plugin.ui.tools.AlbumActivity");
        list76.add("0");
        list76.add("0");
        map.put("/tools/music", list76);

        ArrayList<String> list77 = new ArrayList<>();
        list77.add("com.oblatia.pregnancy.plugin.ui.tools.gongsuo.GongSuoActivity");
        list77.add("0");
        list77.add("0");
        map.put("/tools/ucCount", list77);

        ArrayList<String> list78 = new ArrayList<>();
        list78.add("com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongActivity");
        list78.add("0");
        list78.add("0");
        map.put("/tools/fmCount", list78);

        ArrayList<String> list79 = new ArrayList<>();
        list79.add("com.oblatia.seeyoubaby.circle.activity.detail.BabyCircleDetailActivity");
        list79.add("0");
        list79.add("0");
        map.put("/seeyoubaby/record/detail", list79);

        ArrayList<String> list80 = new ArrayList<>();
        list80.add("com.velmefen.seeyou.ui.activity.user.NicknameActivity");
        list80.add("0");
        list80.add("0");
        map.put("/user/nickname", list80);

        ArrayList<String> list81 = new ArrayList<>();
        list81.add("com.oblatia.message.ui.community.reply.ReplyMsgDetailsActivity");
        list81.add("0");
        list81.add("0");
        // Last entry; it shares its class name with "/circles/group/topicreply". The keys differ
        // only in their first segment, "circles" versus "stories". After the block, the map holds
        // 82 entries: lists numbered 1 through 81 plus the extra "/ybb/tools/eduAssistant" list.
        // All 82 keys are distinct, so none overwrites another.
        map.put("/stories/group/topicreply", list81);

    }

    /**
     * Returns the static field itself, not a copy. Puts or removes made through the returned map
     * change the table for every other caller and for direct readers of map. The result does not
     * depend on which instance is called. A get on the returned map gives null for any path absent
     * from the table, such as "/tools/unknown", so callers reading index 0 have to handle that
     * case first.
     */
    public HashMap<String, ArrayList<String>> getMap()
    {
        return map;
    }
}
