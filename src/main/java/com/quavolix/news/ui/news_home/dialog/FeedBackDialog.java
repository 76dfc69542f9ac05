/*
 * Shows a full-screen dialog where the user marks reasons for rejecting a news item and sends
 * them. The caller's models are copied into a list the dialog owns, and the grid adapter shows
 * that list. FeedBackItemClickListener flips a model's isSelect and calls updateConfirmState,
 * which keeps hasSelection and the confirm button's look in step. View clicks reach handleClick
 * through WovenClick and ClickJoinPoint, and the confirm branch posts the selected models. show
 * clears every selection first, so each opening starts from nothing.
 */
package com.quavolix.news.ui.news_home.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.period.base.feedback.NewsCloseFeedBackAdapter;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;
import java.util.List;

public class FeedBackDialog extends BaseDialog implements View.OnClickListener {
    RelativeLayout guideLayout;
    private RelativeLayout chooseLayout;
    private RelativeLayout editLayout;
    private GridView closeListGrid;
    private TextView feedbackOkView;
    private TextView typeInfoView;
    private TextView tuCaoView;
    private EditText editText;
    private TextView editOkView;
    Context context;
    NewsCloseFeedBackAdapter adapter;
    List<NewsCloseFeedBackModel> feedBackModels;
    /**
     * Only updateConfirmState writes this flag, and a confirm tap is dropped while it is false.
     */
    boolean hasSelection = false;
    /**
     * newsId and feedbackIndex go unchanged to postFeedBackData, and both stay 0 with the
     * one-argument constructor.
     */
    int newsId;
    int feedbackIndex;

    /**
     * Leaves feedBackModels null, so no adapter is attached and the grid stays empty.
     */
    public FeedBackDialog(Context context) {
        super(context);
        this.context = context;
        initViews();

        initAdapter();
    }

    public FeedBackDialog(Context context, int newsId, int feedbackIndex, List<NewsCloseFeedBackModel> feedBackModels) {
        super(context);
        this.context = context;
        this.newsId = newsId;
        this.feedbackIndex =feedbackIndex;
        // Models are copied before initAdapter runs, because initAdapter builds the adapter only
        // from a non-empty list.
        this.replaceModels(feedBackModels);
        initViews();

        initAdapter();
    }

    /**
     * Copies the references into the dialog's own list. The model objects stay shared with the
     * caller, so toggling or resetting isSelect changes them too. The argument must not be null,
     * or addAll throws.
     */
    private void replaceModels(List<NewsCloseFeedBackModel> newsCloseFeedBackModels) {
        if (this.feedBackModels == null) {
            this.feedBackModels = new ArrayList<>();
        }
        this.feedBackModels.clear();
        this.feedBackModels.addAll(newsCloseFeedBackModels);
    }

    private void initViews() {
        // The no-title feature has to be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_news_detail_feed_back);

        guideLayout = (RelativeLayout) findViewById(R.id.rlHomeGuideLayout);
        chooseLayout = (RelativeLayout) findViewById(R.id.rl_choose);
        closeListGrid = (GridView) findViewById(R.id.gvCloseList);
        feedbackOkView = (TextView) findViewById(R.id.tv_feedback_ok);
        typeInfoView = (TextView) findViewById(R.id.tv_type_info);
        editLayout = (RelativeLayout) findViewById(R.id.rl_edit);
        tuCaoView = (TextView) findViewById(R.id.tv_tu_cao);
        editText = (EditText) findViewById(R.id.editText);
        editOkView = (TextView) findViewById(R.id.tv_edit_ok);

        guideLayout.setOnClickListener(this);
        // chooseLayout's id matches no branch in handleClick, so tapping it does nothing there.
        chooseLayout.setOnClickListener(this);
        feedbackOkView.setOnClickListener(this);
        typeInfoView.setOnClickListener(this);
        tuCaoView.setOnClickListener(this);
        editOkView.setOnClickListener(this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // editOkView's drawable and enabled state both depend on whether the text is empty.
                if (TextUtils.isEmpty(s)) {
                    SkinManager.getInstance().setDrawable((View) editOkView, R.drawable.apk_gray_half_bg);
                    editOkView.setEnabled(false);
                } else {
                    SkinManager.getInstance().setDrawable((View) editOkView, R.drawable.apk_reda_half_bg);
                    editOkView.setEnabled(true);
                }
            }
        });
        //全屏显示
        Window _window = getWindow();
        // Zero decor padding, together with MATCH_PARENT width and height, makes the window cover
        // the whole screen.
        _window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = _window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        _window.setAttributes(lp);
        // This ARGB value has a zero alpha byte, so the window background is fully transparent.
        _window.setBackgroundDrawable(new ColorDrawable(0x00ff00));
        setCanceledOnTouchOutside(true);
    }


    private void initAdapter() {
        // With no models, adapter stays null, which toggleSelection checks; the item listener is
        // still attached.
        if (this.feedBackModels != null && this.feedBackModels.size() != 0) {
            adapter = new NewsCloseFeedBackAdapter(context, feedBackModels);
            closeListGrid.setAdapter(adapter);
        }
        closeListGrid.setOnItemClickListener(new FeedBackItemClickListener(this));
    }

    /**
     * Recounts from scratch on each call. For example, two selected models give hasSelection true
     * and a red confirm background, while none give false and gray. feedBackModels must not be
     * null here.
     */
    final void updateConfirmState() {
        List<NewsCloseFeedBackModel> results = new ArrayList<>();
        for (NewsCloseFeedBackModel model : feedBackModels) {
            if (model.isSelect) {
                results.add(model);
            }
        }
        if (results.size() > 0) {
            hasSelection = true;
            SkinManager.getInstance().setDrawable((View) feedbackOkView, R.drawable.apk_reda_half_bg);
        } else {
            hasSelection = false;
            SkinManager.getInstance().setDrawable((View) feedbackOkView, R.drawable.apk_gray_half_bg);
        }
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, ClickJoinPoint::new);
    }

    static final void handleClick(FeedBackDialog problem, View v, JoinPoint point) {
        {
            int id = v.getId();
            // These two tabs swap panels: tv_tu_cao shows the choice grid and hides the text
            // panel, and tv_type_info does the reverse.
            if (id == R.id.tv_tu_cao) {
                problem.chooseLayout.setVisibility(View.VISIBLE);
                problem.editLayout.setVisibility(View.GONE);
            } else if (id == R.id.tv_type_info) {
                problem.chooseLayout.setVisibility(View.GONE);
                problem.editLayout.setVisibility(View.VISIBLE);
            } else if (id == R.id.tv_feedback_ok) {
                if (!problem.hasSelection) {
                    return;
                }
                List<NewsCloseFeedBackModel> results = new ArrayList<>();
                for (NewsCloseFeedBackModel model : problem.feedBackModels) {
                    if (model.isSelect) {
                        results.add(model);
                    }
                }
                // The selection is gathered afresh rather than cached. It is posted before the
                // dialog closes and the confirmation toast shows.
                NewsHomeController.getInstance().postFeedBackData(problem.newsId, problem.feedbackIndex ,results);
                problem.dismiss();
                ToastUtils.showToast(AppContext.getContext(), "已收到您的反馈，将减少相似内容的推荐");
            } else if (id == R.id.tv_edit_ok) {
                // 暂无处理
            } else if (id == R.id.rlHomeGuideLayout) {
                problem.dismiss();
            }
        }
    }

    /**
     * 重置checked
     */
    @Override
    public void show() {
        // Clears every isSelect flag before showing, so a reopened dialog starts empty.
        // hasSelection, the confirm button and the grid are refreshed to match.
        if (feedBackModels != null) {
            for (NewsCloseFeedBackModel model : feedBackModels) {
                model.isSelect = false;
            }
            // invalidateViews redraws the rows from the cleared models without replacing the
            // adapter.
            updateConfirmState();
            closeListGrid.invalidateViews();
        }
        super.show();
    }
}
