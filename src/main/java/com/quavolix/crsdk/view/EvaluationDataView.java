/*
 * Renders one row of the evaluation list, which holds either an ad or an evaluation entry, and
 * turns taps on it into navigation and statistics. setData takes the image, title, tag and two
 * extra text fields from whichever model branch applies, then fills the child views, hiding each
 * view whose value is empty. updateTime and needUpdate read only non-ad evaluation data, so a host
 * can refresh the time label on a timer. Taps on the content area and on the tag both go through
 * click, whose flag selects the tag or detail URI and is also passed into the click stat.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.EvaluationData;
import com.quavolix.crsdk.model.EvaluationItemModel;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.model.StatRequestParams;
import com.quavolix.crsdk.summer.ICRCommonSend;
import com.quavolix.crsdk.util.CRImageUtil;
import com.quavolix.crsdk.util.EvaluationADTool;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

public class EvaluationDataView extends LinearLayout implements View.OnClickListener {
    private ImageView mIvPlayIcon;
    private TextView mTvTitle;
    private TextView mTvTag;
    private TextView mTvTime;

    private TextView mTvOther1;
    private TextView mTvOther2;
    private ImageView mIvClose;

    private LoaderImageView mIvPic;
    private EvaluationLiveView mViewLiveTag;

    /**
     * Kept from the last setData call so that clicks, time refresh and stat reporting act on the
     * row that is currently bound; it is null until the first bind, and click, updateTime and
     * needUpdate all check for that.
     */
    private EvaluationItemModel mModel;
    private int mPosition;

    public EvaluationDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = SkinManager2.getInstance(context).getLayoutInflater();
        View view = inflater.inflate(R.layout.cr_item_evaluation, this, true);

        mIvPic = (LoaderImageView) view.findViewById(R.id.pic);
        mViewLiveTag = (EvaluationLiveView) view.findViewById(R.id.live_tag);
        mIvPlayIcon = (ImageView) view.findViewById(R.id.play_icon);
        mTvTitle = (TextView) view.findViewById(R.id.title);
        mTvTag = (TextView) view.findViewById(R.id.tag);
        mTvOther1 = (TextView) view.findViewById(R.id.other1);
        mTvOther2 = (TextView) view.findViewById(R.id.other2);
        mTvTime = (TextView) view.findViewById(R.id.time);
        mIvClose = (ImageView) view.findViewById(R.id.close);

        // Only the content container and the tag receive clicks here; the close icon gets its own
        // listener on each bind in setData.
        view.findViewById(R.id.content_container).setOnClickListener(this);
        mTvTag.setOnClickListener(this);

        // Widens the tag's hit area through a touch delegate by the dp_6 size, with one of the
        // four padding arguments left at zero, because the tag is a separate click target inside
        // the row.
        int p = getResources().getDimensionPixelSize(R.dimen.dp_6);
        ViewUtil.expandViewTouchDelegate(mTvTag, p, p, 0, p);
    }

    /**
     * Binds model m at the given list position; position is only stored for the click stat, and
     * listener is captured by the close handler and may be null.
     */
    public void setData(final EvaluationItemModel m, int position, final OnRemoveCRListener listener) {
        mModel = m;
        mPosition = position;

        String imageUrl = null;
        String title = null;
        String tag = null;
        String other1 = null;
        String other2 = null;
        // Play icon visibility defaults to GONE and only non-ad data with showPlayIcon turns it
        // on, so a row that is bound again never keeps an earlier icon.
        int playIcon = View.GONE;

        if (mModel.isAd()) {
            // Tag color is set on every bind in both branches, because the same view can be bound
            // to an ad after an evaluation or the reverse.
            SkinManager.getInstance().setTextColor(mTvTag, R.color.black_c);
            // Only the first ad image is shown; a null or empty list leaves imageUrl null, which
            // hides the picture below.
            if (mModel.mAdData.images != null && !mModel.mAdData.images.isEmpty()) {
                imageUrl = mModel.mAdData.images.get(0);
            }
            title = mModel.mAdData.getTitle();
            tag = mModel.mAdData.user == null ? null : mModel.mAdData.user.screen_name;
            other1 = mModel.mAdData.getTag();
            // 检查是否有彻底关闭权限
            if (mModel.mAdData.has_shut_action == 1) {
                mIvClose.setVisibility(VISIBLE);
                // The close listener is installed again on each bind so that it captures the
                // current m and listener.
                mIvClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the model closed before notifying, so EvaluationView.setData hides
                        // this row if it is bound again; the removal is keyed by the model's ID as
                        // a string.
                        m.mIsClose = true;
                        if (listener != null) {
                            listener.onRemove(String.valueOf(m.getID()));
                        }
                        CRController.getInstance().closeAD(m.mAdData);
                    }
                });
            } else {
                mIvClose.setVisibility(GONE);
            }
        } else {
            SkinManager.getInstance().setTextColor(mTvTag, R.color.colour_a);
            mIvClose.setVisibility(GONE);
            // Without evaluation data the bind stops after setting the tag color and hiding the
            // close icon.
            if (mModel.mEvaluationData == null) {
                return;
            }
            imageUrl = mModel.mEvaluationData.getImageUrl();
            if (mModel.mEvaluationData.showPlayIcon()) {
                playIcon = View.VISIBLE;
            }
            title = mModel.mEvaluationData.getTitle();
            tag = mModel.mEvaluationData.getTag();
            other1 = mModel.mEvaluationData.getOther1();
            other2 = mModel.mEvaluationData.getOther2();
        }
        // A null or empty URL hides the picture instead of loading nothing.
        if (TextUtils.isEmpty(imageUrl)) {
            mIvPic.setVisibility(GONE);
        } else {
            // Target width is the screen width minus evaluation_padding on both sides; for
            // example, a 1080 px screen with 24 px padding gives 1032, which is passed with the
            // EVALUATION size to showImageWithFixScale.
            int width = DensityUtil.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(R.dimen.evaluation_padding) * 2;
            CRImageUtil.showImageWithFixScale(mIvPic, width, ImageCRType.EVALUATION.getSize(), imageUrl);
            mIvPic.setVisibility(VISIBLE);
        }

        // The live badge decides its own visibility from the model, and hides itself for ads.
        mViewLiveTag.setData(mModel);

        mIvPlayIcon.setVisibility(playIcon);
        setTextView(mTvTitle, title);
        setTextView(mTvTag, tag);
        setTextView(mTvOther1, other1);
        setTextView(mTvOther2, other2);

        // 设置时间
        updateTime();
    }

    /**
     * Null or empty text hides the view instead of showing a blank line; non-empty text also makes
     * the view visible again, undoing a hide from an earlier bind.
     */
    private void setTextView(TextView tv, String txt) {
        if (TextUtils.isEmpty(txt)) {
            tv.setVisibility(GONE);
        } else {
            tv.setText(txt);
            tv.setVisibility(VISIBLE);
        }
    }

    /**
     * 刷新时间
     */
    public void updateTime() {
        String time = null;
        // The time label is shown only for bound non-ad rows that have data; every other case
        // passes null, which hides it.
        if (mModel != null && !mModel.isAd() && mModel.mEvaluationData != null) {
            time = mModel.mEvaluationData.getActionDesc();
        }
        setTextView(mTvTime, time);
    }

    /**
     * 是否需要更新
     */
    public boolean needUpdate() {
        // Ads and rows without data never ask for a refresh, so EvaluationView's timer stops for
        // them.
        if (mModel != null && !mModel.isAd() && mModel.mEvaluationData != null) {
            return mModel.mEvaluationData.needUpdate();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.content_container) { // 点击整个条目
            click(false);
        } else if (id == R.id.tag) { // tag
            click(true);
        }
    }

    private void click(boolean fromTag) {
        if (mModel == null) {
            return;
        }
        // For an ad tap, the model is marked clicked and the CLICK stat is posted before
        // navigating, so the stat goes out even when the jump is intercepted.
        if (mModel.isAd()) {
            mModel.mAdData.isClicked = true;
            CRController.getInstance().postStatics(mModel.mAdData, ACTION.CLICK);
            Context context = getContext();
            // When interceptJump returns false, the jump is handed to the ICRCommonSend
            // implementation through the protocol interpreter, using the application context.
            if (!ViewUtil.interceptJump(context, mModel.mAdData)) {
                ProtocolInterpreter.getDefault()
                    .create(ICRCommonSend.class)
                    .handleADJump(context.getApplicationContext(), mModel.mAdData);
            }
        } else {
            EvaluationData data = mModel.mEvaluationData;
            if (data == null) {
                return;
            }

            // 指定来源类型点击条目时请求 viewact
            if ((data.source_type == 3 || data.source_type == 7) && !fromTag) {
                // Only whole-item taps on these two source types request viewact; tag taps never
                // do.
                CRController.getInstance().requestViewact(data.item_id, data.source_type);
            }

            String uri;
            // Tag taps and item taps open different URIs; an empty URI skips navigation, but the
            // click is still reported below.
            if (fromTag) { // 点击tag
                uri = data.getTagJumpUri();
            } else { // 点击条目
                uri = data.getDetailJumpUri();
            }
            if (!TextUtils.isEmpty(uri)) {
                UiInterpreter.getInstance().open(uri);
            }

            // 添加上报点击
            StatRequestParams params = StatRequestParams.getClickStatParams(mModel, mPosition, fromTag);
            // Evaluation clicks are queued through EvaluationADTool instead of being posted at
            // once like ad clicks; the params carry the position and whether the tag was tapped.
            EvaluationADTool.addReportItem(params);
        }
    }
}
