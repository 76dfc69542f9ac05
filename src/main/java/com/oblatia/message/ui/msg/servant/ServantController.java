/*
 * Loads every stored message of one type for the current or virtual user on a local task, wraps
 * the messages as models, saves them through the message manager, and posts a ServantLoadEvent.
 * The posted list is never null; it is empty when nothing is stored.
 */
package com.oblatia.message.ui.msg.servant;

import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.helper.NetworkTaskController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ServantController extends NetworkTaskController {

    public void loadServantDatas(final int type) {
        submitLocalTask("servantController_loadDatas", new Runnable() {
            @Override
            public void run() {
                List<MessageAdapterModel> listResult = new ArrayList<>();
                List<MessageDO> youmaList = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserIdOrVirtual(), type);
                // A null query result skips both wrapping and saving, and the empty list is still
                // posted so the screen can show its empty status.
                if (youmaList != null) {
                    Iterator<MessageDO> iterator = youmaList.iterator();
                    while (iterator.hasNext()) {
                        MessageDO messageDO = iterator.next();
                        listResult.add(new MessageAdapterModel(messageDO));
                    }
                    MessageController.getInstance().getMessageManager().saveMessages(listResult, true);
                }
                EventBus.getDefault().post(new ServantLoadEvent(listResult));
            }
        });
    }
}
