package com.oblatia.framework.ui.widgets.expression.manager;

import android.content.Context;

import com.oblatia.framework.ui.widgets.expression.ExpressionManager;
import com.oblatia.framework.ui.widgets.expression.model.ExpressionConfigModel;
import com.oblatia.framework.ui.widgets.expression.model.ExpressionModel;
import com.oblatia.framework.ui.widgets.expression.model.ExpressionSubModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the expression keyboard: every set's pages one after another (the emoji set first),
 * with which set and which page of it a keyboard page is. Sub expressions (the expression sets'
 * items) are matched by the text they send.
 */
public class ExpressionConfigManager {
    private static ExpressionConfigManager instance;
    private final List<ExpressionConfigModel> configs = new ArrayList<ExpressionConfigModel>();
    private final List<List<ExpressionModel>> emojiPages = new ArrayList<List<ExpressionModel>>();
    // For each keyboard page: the index of its set, and its page number inside that set.
    private final List<int[]> pageIndex = new ArrayList<int[]>();
    private final List<Integer> setPageCounts = new ArrayList<Integer>();
    private final List<ExpressionConfigModel> shownConfigs = new ArrayList<ExpressionConfigModel>();

    public static ExpressionConfigManager getInstance() {
        if (instance == null) {
            instance = new ExpressionConfigManager();
        }
        return instance;
    }

    /** The expression sets besides the emoji set. */
    public List<ExpressionConfigModel> getConfigs() {
        return configs;
    }

    /** Lays out the pages of the given sets; the emoji pages end with a delete key when asked. */
    public void fillConfigs(Context context, List<ExpressionConfigModel> models, boolean needDeleteBtn) {
        ExpressionManager manager = ExpressionManager.getInstance();
        manager.loadEmojis(context);
        emojiPages.clear();
        emojiPages.addAll(manager.toExpressionPages(manager.buildPages(needDeleteBtn)));
        pageIndex.clear();
        setPageCounts.clear();
        shownConfigs.clear();
        shownConfigs.addAll(models);
        for (int i = 0; i < models.size(); i++) {
            ExpressionConfigModel model = models.get(i);
            int pages = model.id == 0 ? emojiPages.size() : subPageCount(model, manager.getPageSize());
            setPageCounts.add(pages);
            for (int p = 0; p < pages; p++) {
                pageIndex.add(new int[]{i, p});
            }
        }
    }

    private int subPageCount(ExpressionConfigModel model, int pageSize) {
        int size = model.subModels == null ? 0 : model.subModels.size();
        return (size + pageSize - 1) / pageSize;
    }

    /** The set shown on keyboard page {@code page}. */
    public ExpressionConfigModel getConfig(int page) {
        return shownConfigs.get(getConfigIndex(page));
    }

    /** The cells of keyboard page {@code page} when it is a page of the emoji set. */
    public List<ExpressionModel> getEmojiPage(int page) {
        return emojiPages.get(getPageInConfig(page));
    }

    /** The expressions of keyboard page {@code page} when it is a page of another set. */
    public List<ExpressionSubModel> getSubPage(int page) {
        List<ExpressionSubModel> subs = getConfig(page).subModels;
        int pageSize = ExpressionManager.getInstance().getPageSize();
        int from = getPageInConfig(page) * pageSize;
        return subs.subList(from, Math.min(from + pageSize, subs.size()));
    }

    public int getPageCount() {
        return pageIndex.size();
    }

    /** The number of pages of the set that keyboard page {@code page} belongs to. */
    public int getPageCount(int page) {
        return setPageCounts.get(getConfigIndex(page));
    }

    public int getConfigIndex(int page) {
        return pageIndex.get(page)[0];
    }

    public int getPageInConfig(int page) {
        return pageIndex.get(page)[1];
    }

    public int countExpressions(String content) {
        int count = 0;
        for (ExpressionConfigModel config : configs) {
            for (ExpressionSubModel sub : config.subModels) {
                int from = content.indexOf(sub.name);
                while (sub.name.length() > 0 && from >= 0) {
                    count++;
                    from = content.indexOf(sub.name, from + sub.name.length());
                }
            }
        }
        return count;
    }

    /** Whether a message is exactly one of the sets' expressions (sent as a picture, not as text). */
    public boolean isGifExpression(String content) {
        if (content == null) {
            return false;
        }
        for (ExpressionConfigModel config : configs) {
            for (ExpressionSubModel sub : config.subModels) {
                if (content.equals(sub.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isGif(String content) {
        return isGifExpression(content);
    }
}
