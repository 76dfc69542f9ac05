/*
 * Share controller that lets the user edit the text before sending. getSecondaryResult opens
 * ShareActivity, keyed by share type and data, and reports success. showEditView runs
 * onEditViewCreated, setupEditView and onViewsBound in that order. setupEditView fills a title
 * bar, an EditText and a counter from shareInfo, keeps the counter in step with the text, and sets
 * a send listener that checks the length again before calling prepareShare.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.framework.common.EmStatus;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareControllerCache;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareActivity;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.StringUtils;

public abstract class ShareWithEditViewController extends DirectShareTask {
    public ShareWithEditViewController(Activity context, BaseShareInfo publishInfo) {
        super(context, publishInfo);
    }

    @Override
    protected boolean supportsEditView() {
        return false;
    }

    @Override
    public EmStatus<String> getSecondaryResult() {
        ShareActivity.start(context, ShareControllerCache.buildKey(getShareType(), getShareData()));
        EmStatus<String> status = new EmStatus<String>();
        status.setSuccess(true);
        return status;
    }

    public void showEditView(final Context context, View[] views) {
        onEditViewCreated();
        setupEditView(context, shareInfo, views);
        onViewsBound(views);
    }

    protected void setupEditView(final Context context, BaseShareInfo shareMessage, View[] views) {
        // views must hold a TitleBarCommon, an EditText and a TextView in that order. Any other
        // order or a shorter array throws a cast or index exception.
        TitleBarCommon titleBar = (TitleBarCommon) views[0];
        final EditText editText = (EditText) views[1];
        final TextView countView = (TextView) views[2];
        titleBar.setTitle(getEditTitle());
        final int limit = getMaxLength();
        String prefill = shareMessage.getContent();
        // Over the limit, the prefill is cut to limit / 2 - 1 characters plus "...", e.g.
        // limit 280 gives 139 characters, and a toast names the limit.
        if (!isWithinLimit(getCharLength(shareMessage.getContent()), limit)) {
            prefill = shareMessage.getContent().substring(0, limit / 2 - 1) + "...";
            ToastUtils.showToast(context, context.getString(R.string.share_count_limit, limit));
        }
        // The watcher is added before setText, so the prefill also passes through onTextChanged.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isWithinLimit(getCharLength(s.toString()), limit))
                    countView.setTextColor(Color.BLACK);
                else
                    countView.setTextColor(Color.RED);
                // Remaining count in full-width units. For limit 280 with 100 units typed, (280 -
                // 100) / 2 = 90. Past the limit the value turns negative: 300 units gives -10.
                countView.setText("  " + (limit - getCharLength(s.toString())) / 2);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setText(prefill);
        if (StringUtils.isNotEmpty(prefill)) {
            // Puts the cursor after the prefill rather than at the start.
            editText.setSelection(prefill.length());
        }
        // Overrides what the watcher wrote for the prefill: the counter is black and has no
        // leading spaces.
        countView.setTextColor(Color.BLACK);
        countView.setText("" + (limit - getCharLength(prefill)) / 2);
        titleBar.setRightIcon(R.drawable.selector_publish_send).setRightIconClickListener(new ShareWithEditViewController$2(this, editText, limit, context));
    }

    private boolean isWithinLimit(int actualCount, int limit) {
        // True only while actualCount is strictly below limit, so reaching the limit exactly
        // already counts as over.
        return limit - (actualCount) > 0;
    }

    // lets the separate click listener class reach the private limit check
    static boolean checkWithinLimit(ShareWithEditViewController controller, int actualCount, int limit) {
        return controller.isWithinLimit(actualCount, limit);
    }

    /**
     * Limit in the half-width units of getCharLength, which every check against it counts.
     */
    abstract int getMaxLength();

    protected abstract String getEditTitle();

    /**
     * Empty hooks that subclasses can override to act before and after setupEditView binds the
     * views.
     */
    public void onEditViewCreated() {
    }

    public void onViewsBound(View[] views) {
    }
}
