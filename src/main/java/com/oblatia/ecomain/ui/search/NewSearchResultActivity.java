/*
 * Shows search results in one fragment stored under the tag "new_search_result_tag". onCreate
 * reuses a fragment already under that tag, for example one restored after recreation, and only
 * creates the A or B variant when none exists. onNewIntent and onBackPressed find that fragment by
 * the same tag and call the matching method on whichever variant it is. Back also posts an
 * ActivityFinishEvent on the default EventBus.
 */
package com.oblatia.ecomain.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.manager.SaleSwitchManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.event.ActivityFinishEvent;

import de.greenrobot.event.EventBus;

public class NewSearchResultActivity extends EcoBaseActivity {

    /**
     * mall arrives as a string and is stored as an int extra "mall", with 3 as the fallback. For
     * example, "5" becomes 5, while "abc" or null makes parseInt throw, so the value stays 3.
     */
    public static void enterActivity(Context context, String text, String mall, String uriCallAll) {
        Intent intent = new Intent();
        intent.putExtra("keyword", text);
        int newMall = 3;
        try {
            newMall = Integer.parseInt(mall);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("mall", newMall);
        intent.putExtra("uri-call-all", uriCallAll);
        intent.setClass(context, NewSearchResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * This entry point marks a launch from the stay page and carries the item id in
     * "stay_num_iid".
     */
    public static void enterActivity(Context context, String keyword, boolean isOpenFromStay,
                                     boolean isOpenFromStayRecord, long numIid) {
        Intent intent = new Intent();
        intent.putExtra("keyword", keyword);
        // 是否来自stay页
        intent.putExtra("stay", isOpenFromStay);
        // 是否来自stay曝光的搜索记录
        intent.putExtra("stay_record", isOpenFromStayRecord);
        intent.putExtra("stay_num_iid", numIid);
        intent.setClass(context, NewSearchResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so the slide animation is applied
        // only when the caller is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_search_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        titleBarCommon.setCustomTitleBar(-1);
        // Clearing the window background leaves only the layout's own drawing under the fragment.
        getWindow().setBackgroundDrawable(null);
        Fragment resultFragment = null;
        boolean needAddFragment = false;
        String tag = "new_search_result_tag";
        // After recreation the fragment manager restores the earlier fragment under this tag, so
        // reusing it avoids stacking a second results fragment.
        Fragment tempFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (tempFragment instanceof NewSearchResultFragment) {
            resultFragment = (NewSearchResultFragment) tempFragment;
        } else if (tempFragment instanceof NewSearchResultBFragment) {
            resultFragment = (NewSearchResultBFragment) tempFragment;
        } else {
            if (SaleSwitchManager.getInstance().isSearchVersionB()) {
                resultFragment = new NewSearchResultBFragment();
            } else {
                resultFragment = new NewSearchResultFragment();
            }
            needAddFragment = true;
        }
        if (needAddFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.seach_result_container, resultFragment, tag);
            // Unlike NewSearchActivity, this commit is asynchronous, so the fragment is attached
            // after onCreate returns.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The tag literal must stay identical to the one in onCreate, or new intents reach no
        // fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("new_search_result_tag");
        if (fragment instanceof NewSearchResultFragment) {
            ((NewSearchResultFragment) fragment).onNewIntent(intent);
        } else if (fragment instanceof NewSearchResultBFragment) {
            ((NewSearchResultBFragment) fragment).onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. The fragment's onClose and the finish event follow
        // it.
        super.onBackPressed();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("new_search_result_tag");
        if (fragment instanceof NewSearchResultFragment) {
            ((NewSearchResultFragment) fragment).onClose();
        } else if (fragment instanceof NewSearchResultBFragment) {
            ((NewSearchResultBFragment) fragment).onClose();
        }
        // Subscribers to ActivityFinishEvent on the default EventBus are notified on every back
        // press from this screen.
        EventBus.getDefault().post(new ActivityFinishEvent());
    }
}
