/*
 * Base class that stores the statistics models as a list used as a stack, with the last element as
 * the top. Subclasses supply createUrl, sendStatistic and the page code width. Callers push models
 * with addModel, set the top model's action page code and parameters with setAction and putParams,
 * then call doStatistic, which builds the URL from the stack and sends it. Pop methods remove the
 * top entry; popModel leaves a disabled top model in place.
 */
package com.oblatia.app.common.otherstatistics;

import android.content.Context;

import java.util.ArrayList;

public abstract class BaseStatisticsController {

    public static final String LOCATION_EMPTY = "";
    protected ArrayList<StatisticsModel> modelList = new ArrayList<StatisticsModel>();

    /**
     * 从集合栈内尾部删除一条model
     *
     * @return
     */
    public StatisticsModel popModel() {
        if (modelList.size() == 0) {
            return null;
        }
        StatisticsModel model = modelList
                .get(modelList.size() - 1);
        // Only an enabled top model is removed; a disabled one stays and null is returned.
        // remove(Object) drops the first occurrence of that instance.
        if (model.enabled && modelList.remove(model)) {
            return model;
        }
        return null;
    }

    /**
     * 强制删除最后一个model
     *
     * @return
     */
    public StatisticsModel popModelForce() {
        if (modelList.size() == 0) {
            return null;
        }
        StatisticsModel model = modelList
                .get(modelList.size() - 1);
        if (modelList.remove(model)) {
            return model;
        } else {
            return null;
        }
    }

    /**
     * 末尾添加一条model
     *
     * @param model
     */
    public void addModel(StatisticsModel model) {
        modelList.add(model);
    }

    /**
     * 根据传入的action为当前列表尾部组装新的path
     *
     * @param action
     */
    public void setAction(String action) {
        setAction(action, "", "");
    }

    /**
     * 根据基础页面code和动作类型设置action
     *
     * @param action
     */
    public void setAction(String action, int actionTypeAddon) {
        // The action code is computed from the base code, then set with an empty key and value.
        setAction(createPageCode(action, actionTypeAddon, getPageCodeLength()));
    }

    /**
     * 为最后一个model设置action及参数
     *
     * @param action 页面code
     * @param key    统计key
     * @param value  统计value
     */
    public void setAction(String action, String key, String value) {
        StatisticsModel model;
        if (modelList.size() == 0) {
            model = new StatisticsModel("");
        } else {
            model = getLastModel();
        }
        if (model == null) {
            model = new StatisticsModel("");
        }

        // Replaces the top model's whole params object, so any parameters put earlier on that
        // model are discarded.
        model.params = new StatisticsModel.ModelParams(action, key, value);
    }

    public void setAction(String action, String key, int value) {
        setAction(action, key, String.valueOf(value));
    }

    public void setAction(String basePageCode, int actionTypeAddon, String key, String value) {
        setAction(createPageCode(basePageCode, actionTypeAddon, getPageCodeLength()), key, value);
    }

    public void setAction(String basePageCode, int actionTypeAddon, String key, int value) {
        setAction(basePageCode, actionTypeAddon, key, String.valueOf(value));
    }

    /**
     * 创建新的pagecode
     */
    public String createPageCode(String basePageCode, int actionTypeAddon, int pageCodeLenght) {
        // The base code is read as an integer and 1 plus the action type is added, then zeros pad
        // it on the left to the given width. "005000" with action type 0 gives 5001, padded to
        // "005001"; action type 2 gives "005003". A result already at least that wide is not
        // padded, and a non-numeric base code throws NumberFormatException.
        String pageCodePart = String.valueOf(Integer.parseInt(basePageCode) + (1 + actionTypeAddon));
        StringBuilder builder = new StringBuilder();
        for (int j = 0; j <= pageCodeLenght - pageCodePart.length() - 1; j++) {
            builder.append("0");
        }
        builder.append(pageCodePart);
        return builder.toString();
    }

    public void doStatistic(Context context) {
        doStatistic(context, LOCATION_EMPTY);
    }

    /**
     * 统计
     *
     * @param sourceId
     */
    public void doStatistic(Context context, String sourceId) {
        // Does nothing when the stack is empty, so no URL is built or sent.
        if (modelList.size() <= 0) {
            return;
        }
        String builder = createUrl(sourceId);
        sendStatistic(context, builder);
    }

    /**
     * 获取栈中最后一个model
     *
     * @return
     */
    public StatisticsModel getLastModel() {
        if (modelList.size() == 0) {
            return null;
        }
        StatisticsModel lastModel = modelList
                .get(modelList.size() - 1);
        return lastModel;
    }

    /**
     * Adds to the top model's parameter map and overwrites an existing key; with an empty stack
     * the value is dropped.
     */
    public void putParams(String key, String value) {
        StatisticsModel lastModel = getLastModel();
        if (lastModel != null) {
            lastModel.params.params.put(key, value);
        }
    }

    public void putParams(String key, int value) {
        StatisticsModel lastModel = getLastModel();
        if (lastModel != null) {
            lastModel.params.params.put(key, value + "");
        }
    }

    /**
     * 组装统计url
     *
     * @param sourceId
     * @return
     */
    protected abstract String createUrl(String sourceId);

    protected abstract void sendStatistic(Context context, String builder);

    protected abstract int getPageCodeLength();
}
