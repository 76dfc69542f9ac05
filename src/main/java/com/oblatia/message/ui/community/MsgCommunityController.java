/*
 * Runs background work for community messages on one lazily built instance: deleting publishers'
 * detail rows along with their messages, and loading a community's stored rows as item models.
 * Results leave mainly through EventBus posts (MessageHolder, CommunityDataChanged,
 * CommunityList). Only deleteModels also hands its outcome to a ResultCallback. The editing flag
 * is plain shared state with no synchronization, written and read by callers.
 */
package com.oblatia.message.ui.community;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.message.MessageController;
import com.oblatia.message.bean.CommunityDataChanged;
import com.oblatia.message.bean.CommunityList;
import com.oblatia.message.bean.MessageHolder;
import com.oblatia.message.db.MsgCommunityDetailDo;
import com.oblatia.message.db.MsgCommunityDetailTableUtil;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.helper.NetworkTaskController;
import com.oblatia.sdk.common.taskold.TaskRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class MsgCommunityController extends NetworkTaskController {

    private boolean editing;

    private MsgCommunityController() {
    }

    /**
     * Initialization-on-demand holder: the instance is built the first time getInstance runs, and
     * class loading makes that build happen once.
     */
    public static MsgCommunityController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 删除社区消息
     */
    public void deleteModels(final List<MessageAdapterModel> models, final boolean notify, final ResultCallback callback) {
        // Rows are deleted off the calling thread; the value returned by onExcute is what onFinish
        // receives.
        TaskRunner.execute(UserManager.getInstance().getContext(), "MsgCommunityController_deleteCommunityData", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                // result keeps only the last model's outcome. With models [A, B] where A deletes
                // and B fails, the callback gets false, and an empty list also yields false.
                boolean result = false;
                long userId = MessageController.getInstance().getUserIdOrVirtual();
                for (MessageAdapterModel model : models) {
                    int publisherId = model.getPublisherId();
                    result = MsgCommunityDetailTableUtil.getInstance().deleteData(userId, publisherId);
                    // A publisher's messages are removed only when its detail rows were actually
                    // deleted.
                    if (result) {
                        MessageController.getInstance().deleteByPublisher(publisherId);
                    }
                }
                // The refresh event is posted once, after every model is processed, and only when
                // notify is set.
                if (notify) {
                    EventBus.getDefault().post(new MessageHolder(null));
                }
                return result;
            }

            @Override
            public void onFinish(Object obj) {
                // callback may be null, in which case the result is dropped.
                if (null != callback) {
                    callback.onResult(obj);
                }
            }
        });
    }

    /**
     * 删除社区消息
     */
    public void deleteModel(MessageAdapterModel model, boolean notify, ResultCallback callback) {
        // A one-element list lets single and batch deletes share the same path.
        List<MessageAdapterModel> modelList = new ArrayList<>();
        modelList.add(model);
        deleteModels(modelList, notify, callback);
    }

    public void removeCommunityBroadcast(final List<Integer> ids) {
        submitLocalTask("MsgCommunityController_unCommunityBroadcast", new Runnable() {
            @Override
            public void run() {
                long userId = MessageController.getInstance().getUserIdOrVirtual();
                // Same per-publisher rule as deleteModels, but no result is kept, and both events
                // are posted even when nothing was deleted.
                for (int publishId : ids) {
                    if (MsgCommunityDetailTableUtil.getInstance().deleteData(userId, publishId)) {
                        MessageController.getInstance().deleteByPublisher(publishId);
                    }
                }
                EventBus.getDefault().post(new CommunityDataChanged());
                EventBus.getDefault().post(new MessageHolder(null));
            }
        });
    }

    /**
     * 加载社区详细消息
     */
    public void loadCommunityDetail(final int communityId) {
        // Appending the current time gives each call its own task name.
        submitLocalTask("loadMsgCommunityDetail" + System.currentTimeMillis(), new Runnable() {
            @Override
            public void run() {
                long userId = MessageController.getInstance().getUserIdOrVirtual();
                List<MsgCommunityDetailDo> list = MsgCommunityDetailTableUtil.getInstance().selectAllData(userId, communityId);
                List<MsgCommunityItemModel> models = new ArrayList<>();
                for (MsgCommunityDetailDo message : list) {
                    MsgCommunityItemModel model = new MsgCommunityItemModel(message);
                    // Rows whose JSON failed to parse or had no items are dropped, so the posted
                    // list can be shorter than the table result.
                    if (!model.isEmpty()) {
                        models.add(model);
                    }
                }
                // Posted even when the list is empty.
                EventBus.getDefault().post(new CommunityList(models));
            }
        });
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isEditing() {
        return editing;
    }

    private static class InstanceHolder {
        static MsgCommunityController INSTANCE = new MsgCommunityController();
    }


}
