/*
 * Loads the stored messages of one type for the current or virtual user on a local task, wraps
 * each one as a MessageAdapterModel, saves the models through the message manager, and announces
 * the outcome on the default EventBus as a FuliLoadEvent. loadDatas prefers unread messages and
 * falls back to every message of that type. loadMoreDatas always reads every message of the type
 * and keeps only those older than a given date. handleMessage reports a click when the message has
 * an sn and then hands the click to MessageController. One lazily created instance is shared by
 * all callers.
 */
package com.oblatia.message.ui.msg.fuli;

import android.content.Context;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.message.MessageController;
import com.oblatia.message.bean.ValueHolder;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.helper.MessageTracker;
import com.oblatia.period.base.helper.NetworkTaskController;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

public class FuliController extends NetworkTaskController {

    private final static String TAG = "FuliController";
    /**
     * 本页面配置
     */
    private FuliConfig config = new FuliConfig(UserManager.getInstance().getContext());

    private static FuliController instance;

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static FuliController getInstance() {
        if (instance == null) {
            instance = new FuliController();
        }
        return instance;
    }

    /**
     * The work runs on a submitted local task, so callers get results only through EventBus. When
     * data exists, subscribers receive a FuliLoadEvent with more=false and then a ValueHolder that
     * carries the type.
     */
    public void loadDatas(final int type) {
        submitLocalTask("loadDatas", new Runnable() {
            @Override
            public void run() {
                List<MessageDO> youmaList = MessageController.getInstance().getDbManager().getMessageListByTypeUnread(MessageController.getInstance().getUserIdOrVirtual(), type);
                // If no unread messages of this type exist, the list falls back to all messages of
                // the type, so the page still shows read ones instead of coming up empty.
                if (youmaList == null || youmaList.size() == 0) {
                    youmaList = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserIdOrVirtual(), type);
                }
                // Both queries can return null or empty; in that case the else branch posts a null
                // list, and subscribers must accept that.
                if (youmaList != null && youmaList.size() > 0) {
                    List<MessageAdapterModel> listResult = new ArrayList<>();
                    Iterator<MessageDO> iterator = youmaList.iterator();
                    while (iterator.hasNext()) {
                        MessageDO messageDO = iterator.next();
                        MessageAdapterModel m = new MessageAdapterModel(messageDO);
                        listResult.add(m);
                    }
                    // The models are saved before any event is posted, so the manager already
                    // holds them when subscribers react.
                    MessageController.getInstance().getMessageManager().saveMessages(listResult, true);
                    EventBus.getDefault().post(new FuliLoadEvent(listResult, false));
                    // A ValueHolder with the type is posted only on the success path, after the
                    // load event.
                    EventBus.getDefault().post(new ValueHolder(type));
                } else {
                    EventBus.getDefault().post(new FuliLoadEvent(null, false));
                }
            }
        });
    }

    /**
     * updated_date is parsed with DateFormatUtil.parseMillis, and only models strictly older than
     * it survive. For example, if it parses to 1000 ms, a model at 1000 is dropped and a model at
     * 999 is kept.
     */
    public void loadMoreDatas(final int type, final String updated_date) {
        submitLocalTask("loadMoreDatas", new Runnable() {
            @Override
            public void run() {
                List<MessageDO> youmaList = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserIdOrVirtual(), type);
                if (youmaList != null && youmaList.size() > 0) {
                    List<MessageAdapterModel> listResult = new ArrayList<>();
                    Iterator<MessageDO> iterator = youmaList.iterator();
                    while (iterator.hasNext()) {
                        MessageDO messageDO = iterator.next();
                        listResult.add(new MessageAdapterModel(messageDO));
                    }
                    MessageController.getInstance().getMessageManager().saveMessages(listResult, true);
                    //已经加载的数据
                    Iterator<MessageAdapterModel> messageAdapterModelIterator = listResult.iterator();
                    while (messageAdapterModelIterator.hasNext()) {
                        MessageAdapterModel m = messageAdapterModelIterator.next();
                        // The cut-off is re-parsed for every model, but it yields the same value
                        // each time; >= means a message stamped exactly at the cut-off counts as
                        // already loaded.
                        if (m.getCalendar().getTimeInMillis() >= DateFormatUtil.parseMillis(updated_date)) {
                            messageAdapterModelIterator.remove();
                        }
                    }
                    LogUtil.log(TAG, "loadMoreYouma listResult.size():" + listResult.size());
                    // After filtering the list can be empty but never null on this branch, and
                    // more=true tells subscribers to append rather than replace.
                    EventBus.getDefault().post(new FuliLoadEvent(listResult, true));
                } else {
                    LogUtil.log(TAG, "loadMoreYouma no data");
                    // No stored messages at all, so a null list is posted with more=true.
                    EventBus.getDefault().post(new FuliLoadEvent(null, true));
                }
            }
        });
    }

    /**
     * A null model returns false. Any exception is printed and swallowed: if it is thrown before
     * onMessageItemClick returns, isHandled stays false, and if reporting throws, the click is not
     * forwarded at all.
     */
    public boolean handleMessage(Context context, MessageAdapterModel MessageAdapterModel) {
        boolean isHandled = false;
        if (MessageAdapterModel == null) {
            return false;
        }
        try {
            // Only messages with a non-empty sn are reported; a null MessageDO here throws, and
            // the catch below turns that into false.
            if (!StringUtils.isEmpty(MessageAdapterModel.getMessageDO().getSn())) {
                MessageTracker.getInstance().reportMessageClick(MessageAdapterModel);
            }
            isHandled = MessageController.getInstance().onMessageItemClick(context, MessageAdapterModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHandled;
    }
}
