package com.oblatia.message;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.message.ui.msg.callback.ResultListener;
import com.oblatia.period.base.helper.NetworkTaskController;
import com.oblatia.period.base.listener.TextListener;
import com.oblatia.period.base.response.PositionSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 消息接收通知类
 */
public class MessageNotifier extends NetworkTaskController {

    private List<ResultCallback> resultListeners = Collections
            .synchronizedList(new ArrayList<ResultCallback>());
    private List<TextListener> observers = new ArrayList<TextListener>();

    private MessageNotifier() {
    }

    private static class SingletonHolder {
        static MessageNotifier INSTANCE = new MessageNotifier();
    }

    public static MessageNotifier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Deprecated
    public void addResultListener(ResultCallback listener) {
        if (listener == null) {
            return;
        }
        if (!resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }
    }

    public void addObserver(TextListener observer) {
        if (observer == null) {
            return;
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(TextListener observer) {
        if (observer == null) {
            return;
        }
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    public void dispatchResult(String result) {
        for (ResultCallback listener : resultListeners) {
            try {
                listener.onResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (TextListener observer : observers) {
            try {
                observer.onText(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setEnabled(boolean enabled) {
    }

    public void registerCallback() {
        try {
            MessageController.getInstance().getUnreadCount(10030, new ResultListener() {
                @Override
                public void OnResult(int pos, boolean hasData) {
                    PositionSelection selection = new PositionSelection(pos, hasData);
                    EventBus.getDefault().post(
                            selection);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
