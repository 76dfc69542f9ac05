/*
 * The screen contract that CircleHomePresenter calls back on with whole-home results, header data,
 * pages of records tagged with a load type, and per-item changes to records, likes and comments.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.support.annotation.NonNull;

import com.oblatia.arch.mvp.MvpView;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeBaby;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeComments;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeLikes;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.bean.CommentConfig;

import java.util.List;

public interface CircleHomeView extends MvpView {

    void updateCircleHomeEntityFromWeb(@NonNull BabyCircleHomeEntity entity);

    void hideLoading();

    void showError(String error);

    void showLoading(String text);

    void updateHeaderView(BabyCircleHomeBaby baby, int followers);

    /**
     * CircleHomePresenter passes 1 for whole-home loads and 2 for ranged record pages.
     */
    void onLoadCompleteOnEmpty(int loadType);

    void updateCircleHomeEntity(@NonNull BabyCircleHomeEntity entity);

    void onLoadCompleteOnFail(int loadType);

    /**
     * Uses the same load types as onLoadCompleteOnEmpty. The list may be null when a page reply
     * carries no records.
     */
    void update2loadDataList(int loadType, List<BabyCircleHomeRecord> list);

    void update2DeleteBabyRecord(int position);

    void update2AddLike(int position, BabyCircleHomeLikes likes);

    void update2AddComment(int position, BabyCircleHomeComments entity);

    /**
     * realUserId identifies which like at position belongs to the signed-in user and should be
     * removed.
     */
    void update2DeleteLike(int position, long realUserId);

    void showEditCommentDialog(@NonNull CommentConfig config);

    void update2DeleteComment(int position, int commentId);

    /**
     * CircleHomePresenter only ever passes View.VISIBLE here.
     */
    void updateEditTextBodyVisible(int visible, CommentConfig commentConfig);

}
