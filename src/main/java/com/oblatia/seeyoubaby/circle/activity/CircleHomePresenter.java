/*
 * Loads a baby's circle home from the local cache and the network, fills in the baby's age text,
 * and pushes records, likes and comments to a CircleHomeView. Remote work goes through
 * BabyCircleController with a Callback, cached entities go through CircleDao, and every call on
 * the view is guarded by isViewAttached because replies can arrive after the view has gone.
 * renderCircleHome is the one path that hands a whole entity to the view: it runs on the UI thread
 * and first stores the entity in BabyInfoHelper, where getCachedHomeEntity and cacheRecords read
 * it. Whole-home results use load type 1 and ranged record pages use type 2. Write actions show a
 * progress dialog first and close it at the start of their callback, before the result is checked.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.oblatia.arch.mvp.BasePresenter;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeBaby;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeComments;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeLikes;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.bean.BabyPostCommentResult;
import com.oblatia.seeyoubaby.circle.bean.BabyRecordCommentPostEntity;
import com.oblatia.seeyoubaby.circle.bean.BabyRecordDelEntity;
import com.oblatia.seeyoubaby.circle.bean.CommentConfig;
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController;
import com.oblatia.seeyoubaby.circle.info.ServiceManager;
import com.oblatia.seeyoubaby.circle.remote.CircleDao;
import com.oblatia.seeyoubaby.common.constants.BabyConstants;
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil;
import com.oblatia.seeyoubaby.common.helper.DateUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CircleHomePresenter extends BasePresenter<CircleHomeView> {

    /**
     * Stays 0 until setBabyId is called. It is sent as a string with most requests and is the key
     * for the CircleDao cache, so it must be set before loading.
     */
    private int babyId;
    /**
     * Read once in the constructor. It becomes the user of locally built like entries and tells
     * the view whose like to remove.
     */
    private long realUserId;

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public CircleHomePresenter(Activity activity) {
        super(activity);
        // The account is looked up only here, so a later account switch is not seen by an existing
        // presenter.
        realUserId = ServiceManager.getInstance().getAccountService().getRealUserId(activity);
    }

    public void followBaby(int authorId) {
        // The author id goes to loadBabyVisit as a string. The reply is cast to Boolean, so the
        // controller must deliver a Boolean or null.
        BabyCircleController.getInstance().loadBabyVisit(String.valueOf(authorId), new Callback() {
            @Override
            public void onCall(Object result) {
                Boolean data = (Boolean) result;
                handleFollowResult(data);
            }

            private void handleFollowResult(Boolean data) {

            }
        });
    }

    public void loadCachedCircleHome() {
        // The network refresh starts only inside this callback, after the cache read has answered.
        // With a cached entity the view renders twice, first from the cache and then from the
        // network; with no cache only the network result shows.
        CircleDao.loadCircleHomeEntity(new Callback() {
            @Override
            public void onCall(Object result) {
                BabyCircleHomeEntity entity = (BabyCircleHomeEntity) result;
                handleLoadedHome(entity);
            }

            // The refresh runs whether or not the cache was empty. A stale cache is therefore
            // always followed by fresh data, or by a type-1 failure if the network returns null.
            private void handleLoadedHome(BabyCircleHomeEntity entity) {
                if (entity != null) {//1.缓存不为空，上屏 （立即刷新）
                    CircleHomePresenter.this.renderCircleHome(entity);
                }
                //2。网络联网请求
                CircleHomePresenter.this.refreshCircleHome();
            }
        }, babyId);
    }

    /**
     * Asks for records relative to server_time and renders the returned entity the same way a
     * refresh does, except that it is not written to the cache and gets no age text. A null reply
     * reports failure with type 1.
     */
    public void loadNewerRecords(String server_time) {
        BabyCircleController.getInstance().loadBabyThatDays(String.valueOf(babyId), server_time, new Callback() {
            @Override
            public void onCall(Object result) {
                BabyCircleHomeEntity entity = (BabyCircleHomeEntity) result;
                handleRecordsLoaded(entity);
            }

            private void handleRecordsLoaded(BabyCircleHomeEntity entity) {
                if (entity != null) {
                    CircleHomePresenter.this.renderCircleHome(entity);
                } else if (isViewAttached()) {
                    getView().onLoadCompleteOnFail(1);
                }
            }
        });
    }

    /**
     * Fetches the whole home. On success the steps are: replace the cached copy for babyId, set
     * the baby's age text, render, then tell the view that this entity came from the web.
     */
    public void refreshCircleHome() {
        BabyCircleController.getInstance().loadBabyHome(String.valueOf(babyId), new Callback() {
            @Override
            public void onCall(Object result) {
                BabyCircleHomeEntity entity = (BabyCircleHomeEntity) result;
                handleRefreshedHome(entity);
            }

            private void handleRefreshedHome(BabyCircleHomeEntity entity) {
                if (entity == null) {
                    // A failed whole-home load caches and renders nothing, so the view keeps
                    // whatever it showed before.
                    if (isViewAttached()) getView().onLoadCompleteOnFail(1);
                    return;
                }
                CircleDao.replaceCircleHomeEntity(entity, babyId);
                // This must run before renderCircleHome so that the header and the BabyInfoHelper
                // copy receive a baby whose ageText is already set.
                calculateAgeText(entity);
                CircleHomePresenter.this.renderCircleHome(entity);
                if (isViewAttached()) {
                    getView().updateCircleHomeEntityFromWeb(entity);
                }
            }
        });
    }

    /**
     * Builds ageText from the baby's birthday, parsed with the day format, and from the entity's
     * server_time, parsed with the date-time format. When either string is empty its date stays
     * null and is passed to formatBabyAge as null. Any exception, including a null baby or a parse
     * failure, turns the text into an empty string.
     */
    private void calculateAgeText(BabyCircleHomeEntity entity) {
        String ageText;
        BabyCircleHomeBaby baby = null;
        try {
            baby = entity.getBaby();
            String serverTimeStr = entity.server_time;
            Date serverTime = null;
            if (StringUtils.isNotEmpty(serverTimeStr)) {
                serverTime = DateUtils2.parseDate(serverTimeStr, BabyConstants.createDateTimeFormat());
            }
            String birthday = baby.getBirthday();
            Date birthdate = null;
            if (StringUtils.isNotEmpty(birthday)) {
                birthdate = DateUtils2.parseDate(birthday, BabyConstants.createDayFormat());
            }
            ageText = BabyCalendarUtil.formatBabyAge(birthdate, serverTime);
        } catch (Exception e) {
            ageText = "";
        }
        // If getBaby returned null, nothing is written. If the baby exists but a later step threw,
        // it still gets the empty string.
        if (baby != null) {
            baby.ageText = ageText;
        }
    }

    /**
     * Posting to the UI thread lets a callback on any thread render. The entity is cached in
     * BabyInfoHelper before the view check, so it is kept even when no view is attached.
     */
    private void renderCircleHome(final BabyCircleHomeEntity entity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BabyInfoHelper.getInstance().cacheHomeEntity(entity);
                if (isViewAttached()) {
                    getView().updateHeaderView(entity.getBaby(), entity.getFollowers());
                    getView().updateCircleHomeEntity(entity);
                }
                List<BabyCircleHomeRecord> list = entity.getRecords();
                // A null record list counts as empty. For example, null or 0 records lead to
                // onLoadCompleteOnEmpty(1), while 3 records lead to update2loadDataList(1, list).
                int count = list == null ? 0 : list.size();
                if (count == 0) {
                    if (isViewAttached()) getView().onLoadCompleteOnEmpty(1);
                } else {
                    if (isViewAttached()) {
                        getView().update2loadDataList(1, list);
                    }
                }
            }
        });
    }

    /**
     * Returns what BabyInfoHelper holds, normally the entity from the last render. It can be null,
     * as the check in cacheRecords allows.
     */
    public BabyCircleHomeEntity getCachedHomeEntity() {
        return BabyInfoHelper.getInstance().getHomeEntity();
    }

    /**
     * Only the record list reaches the view. The header, the CircleDao cache and BabyInfoHelper
     * are left untouched. A null reply reports failure with type 2, and a null list inside a reply
     * is passed on unchanged.
     */
    public void loadRecordsPage(String start, String end) {
        BabyCircleController.getInstance().loadBabyHomeFiltered(String.valueOf(babyId), start, end, new Callback() {
            @Override
            public void onCall(Object result) {
                BabyCircleHomeEntity entity = (BabyCircleHomeEntity) result;
                handleRecordsPage(entity);
            }

            private void handleRecordsPage(BabyCircleHomeEntity entity) {
                if (entity == null) {
                    if (isViewAttached()) getView().onLoadCompleteOnFail(2);
                    return;
                }
                List<BabyCircleHomeRecord> list = entity.getRecords();
                if (isViewAttached()) getView().update2loadDataList(2, list);
            }
        });
    }

    /**
     * Handled exactly like loadRecordsPage, but filter is added to the request and it goes to
     * loadBabyThatDaysRange.
     */
    public void loadFilteredRecordsPage(String start, String end, String filter) {
        BabyCircleController.getInstance().loadBabyThatDaysRange(String.valueOf(babyId), start, end, filter, new Callback() {
            @Override
            public void onCall(Object result) {
                BabyCircleHomeEntity entity = (BabyCircleHomeEntity) result;
                handleRecordsPage(entity);
            }

            private void handleRecordsPage(BabyCircleHomeEntity entity) {
                if (entity == null) {
                    if (isViewAttached()) getView().onLoadCompleteOnFail(2);
                    return;
                }
                List<BabyCircleHomeRecord> list = entity.getRecords();
                if (isViewAttached()) getView().update2loadDataList(2, list);
            }
        });
    }

    public void deleteBabyRecord(final int position) {
        ProgressDialogManager.showLoading(activity, "");
        // The same position value goes into the delete request and, on success, to
        // update2DeleteBabyRecord.
        BabyRecordDelEntity babyRecordDelEntity = new BabyRecordDelEntity(position, babyId, "");
        BabyCircleController.getInstance().loadDeleteRecord(babyRecordDelEntity, new Callback() {
            @Override
            public void onCall(Object result) {
                Boolean data = (Boolean) result;
                handleDeleteResult(data);
            }

            private void handleDeleteResult(Boolean data) {
                // Closing the dialog here, before the result check, means it also closes on
                // failure. It stays open only if the callback is never invoked.
                ProgressDialogManager.dismissLoading(activity);
                // A null Boolean here counts as failure, so nothing is unboxed.
                if (Boolean.TRUE.equals(data) && isViewAttached()) {
                    getView().update2DeleteBabyRecord(position);
                }
            }
        });
    }

    public void addLike(final int position, int record_id, final String repliedTo) {
        ProgressDialogManager.showLoading(activity, "");
        // Same request type as addComment, but with the value 1 as the third argument and no
        // content.
        BabyRecordCommentPostEntity entity = new BabyRecordCommentPostEntity(record_id, babyId, 1, null, null, null, null);
        BabyCircleController.getInstance().loadPostComment(entity, new Callback() {
            @Override
            public void onCall(Object result) {
                BabyPostCommentResult data = (BabyPostCommentResult) result;
                handleLikeResult(data);
            }

            private void handleLikeResult(BabyPostCommentResult data) {
                ProgressDialogManager.dismissLoading(activity);
                // Any non-null reply counts as success. The like is built locally rather than from
                // the reply: an empty first field, realUserId, and repliedTo, or the fixed
                // placeholder when repliedTo is null or empty.
                if (data != null && isViewAttached()) {
                    BabyCircleHomeLikes likes = new BabyCircleHomeLikes("", realUserId,
                            StringUtils.isNotEmpty(repliedTo) ? repliedTo : "未知");
                    getView().update2AddLike(position, likes);
                }
            }
        });
    }

    /**
     * Sends the same request as addLike. Only the local like differs: repliedTo goes into the
     * first field and the third field is always the placeholder, even when repliedTo is set.
     */
    public void addLikeWithUser(final int position, int record, final String repliedTo) {
        ProgressDialogManager.showLoading(activity, "");
        BabyRecordCommentPostEntity entity = new BabyRecordCommentPostEntity(record, babyId, 1, null, null, null, null);
        BabyCircleController.getInstance().loadPostComment(entity, new Callback() {
            @Override
            public void onCall(Object result) {
                BabyPostCommentResult data = (BabyPostCommentResult) result;
                handleLikeResult(data);
            }

            private void handleLikeResult(BabyPostCommentResult data) {
                ProgressDialogManager.dismissLoading(activity);
                if (data != null && isViewAttached()) {
                    BabyCircleHomeLikes likes = new BabyCircleHomeLikes(repliedTo, realUserId, "未知");
                    getView().update2AddLike(position, likes);
                }
            }
        });
    }

    public void removeLike(final int position, int record_id) {
        ProgressDialogManager.showLoading(activity, "");
        // Third argument 4 with loadDeleteLike. Only an exact TRUE reply makes the view remove
        // realUserId's like at position; false or null just closes the dialog.
        BabyRecordCommentPostEntity entity = new BabyRecordCommentPostEntity(record_id, babyId, 4, null, null, null, null);
        BabyCircleController.getInstance().loadDeleteLike(entity, new Callback() {
            @Override
            public void onCall(Object result) {
                Boolean data = (Boolean) result;
                handleDeleteLikeResult(data);
            }

            private void handleDeleteLikeResult(Boolean data) {
                ProgressDialogManager.dismissLoading(activity);
                if (Boolean.TRUE.equals(data) && isViewAttached()) {
                    getView().update2DeleteLike(position, realUserId);
                }
            }
        });
    }

    public void addComment(String content, int record_id, final int position) {
        ProgressDialogManager.showLoading(activity, "");
        // Third argument 2 together with the content.
        BabyRecordCommentPostEntity entity = new BabyRecordCommentPostEntity(record_id, babyId, 2, content, null, null, null);
        BabyCircleController.getInstance().loadPostComment(entity, new Callback() {
            @Override
            public void onCall(Object result) {
                BabyPostCommentResult data = (BabyPostCommentResult) result;
                handleCommentResult(data);
            }

            private void handleCommentResult(BabyPostCommentResult data) {
                ProgressDialogManager.dismissLoading(activity);
                // The comment shown is built entirely from the server's reply, so its id, author
                // and creation time match what the server stored.
                if (data != null && isViewAttached()) {
                    BabyCircleHomeComments comments = new BabyCircleHomeComments(data.getContent(),
                            data.getId(), data.getReply_id(), data.getReply_to(), data.getReply_to_header(),
                            data.getReply_to_name(), data.getUser_header(), data.getUser_id(), data.getUser_name(),
                            data.getCreate_at());
                    getView().update2AddComment(position, comments);
                }
            }
        });
    }

    public void addReply(String content, int recordId, final CommentConfig commentConfig) {
        ProgressDialogManager.showLoading(activity, "");
        // Third argument 3, with commentConfig's reply_to and reply_id as the reply target.
        // commentConfig must not be null, because its fields are read before the request is sent.
        BabyRecordCommentPostEntity entity = new BabyRecordCommentPostEntity(recordId, babyId, 3, content,
                commentConfig.reply_to, commentConfig.reply_id, null);
        BabyCircleController.getInstance().loadPostComment(entity, new Callback() {
            @Override
            public void onCall(Object result) {
                BabyPostCommentResult data = (BabyPostCommentResult) result;
                handleReplyResult(data);
            }

            private void handleReplyResult(BabyPostCommentResult data) {
                ProgressDialogManager.dismissLoading(activity);
                if (data != null && isViewAttached()) {
                    BabyCircleHomeComments comments = new BabyCircleHomeComments(data.getContent(),
                            data.getId(), data.getReply_id(), data.getReply_to(), data.getReply_to_header(),
                            data.getReply_to_name(), data.getUser_header(), data.getUser_id(), data.getUser_name(),
                            data.getCreate_at());
                    // The comment lands on commentConfig.circlePosition, which is the only
                    // position this method has.
                    getView().update2AddComment(commentConfig.circlePosition, comments);
                }
            }
        });
    }

    public void deleteComment(final int position, final int commentId, int recordId, int authorId) {
        ProgressDialogManager.showLoading(activity, "");
        // The request is built from recordId, authorId, the value 5 and commentId as the last
        // field. On an exact TRUE reply the view drops commentId from the item at position.
        BabyRecordCommentPostEntity entity = new BabyRecordCommentPostEntity(recordId, authorId, 5, null, null,
                null, commentId);
        BabyCircleController.getInstance().loadDeleteComment(entity, new Callback() {
            @Override
            public void onCall(Object result) {
                Boolean data = (Boolean) result;
                handleDeleteCommentResult(data);
            }

            private void handleDeleteCommentResult(Boolean data) {
                ProgressDialogManager.dismissLoading(activity);
                if (Boolean.TRUE.equals(data) && isViewAttached()) {
                    getView().update2DeleteComment(position, commentId);
                }
            }
        });
    }

    /**
     * Forwards to the view only; no request is made.
     */
    public void openCommentEditor(@NonNull CommentConfig config) {
        if (isViewAttached()) {
            getView().showEditCommentDialog(config);
        }
    }

    public void showCommentEditorBody(CommentConfig commentConfig) {
        if (isViewAttached()) {
            // Always passes View.VISIBLE; this presenter has no matching call that hides the body.
            getView().updateEditTextBodyVisible(View.VISIBLE, commentConfig);
        }
    }

    public void hideRecord(@NotNull  BabyCircleHomeRecord record) {
        // Records with a record_id of 0 or below are skipped before any request is made.
        if (record.record_id <= 0) {
            return;
        }
        // Both ids are sent as strings and the callback is null, so this presenter reacts to no
        // reply.
        BabyCircleController.getInstance().recordVisit(record.circle_baby_id + "", record.record_id + "",null);
    }

    /**
     * Does nothing until BabyInfoHelper holds a home entity, which renderCircleHome stores.
     * Otherwise the given list replaces that entity's records in memory, and the whole entity is
     * written back to CircleDao under babyId, so the next loadCachedCircleHome shows these
     * records.
     */
    public void cacheRecords(@NotNull List<BabyCircleHomeRecord> records) {
        if (BabyInfoHelper.getInstance().getHomeEntity() == null) {
            return;
        }
        BabyInfoHelper.getInstance().getHomeEntity().records = records;
        CircleDao.replaceCircleHomeEntity(BabyInfoHelper.getInstance().getHomeEntity(), babyId);
    }
}
