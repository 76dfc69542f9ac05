/*
 * Shows three image-and-text ad slots in a FrameLayout, fills them from a list of CRModel entries
 * and turns taps into ad clicks. initView inflates the layout and binds three image, text and
 * clickable views; setData reports the first three models as shown and writes each model's first
 * image, its content and the model itself as a tag onto its slot. A tap goes through onClick,
 * which hands a closure and join point to the aspect's aroundOnClick; the closure's run calls
 * handleClick, which reads the tag back and passes the model to ViewUtil.clickAd.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 社区标签图片中图文广告
 */
public class CRCommunityBlockTabIconView extends FrameLayout implements View.OnClickListener {

    private LoaderImageView mIvAd1;
    private LoaderImageView mIvAd2;
    private LoaderImageView mIvAd3;

    private TextView mTvAd1;
    private TextView mTvAd2;
    private TextView mTvAd3;

    private View mClickView1;
    private View mClickView2;
    private View mClickView3;

    public CRCommunityBlockTabIconView(Context context) {
        super(context);
        initView(context);
    }

    public CRCommunityBlockTabIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRCommunityBlockTabIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true adds the layout's children to this view, so the
        // findViewById calls below find them directly.
        SkinManager2.from(context).getLayoutInflater().inflate(R.layout.cr_item_community_block_tab_icon, this, true);

        mIvAd1 = (LoaderImageView) findViewById(R.id.iv_ad1);
        mIvAd2 = (LoaderImageView) findViewById(R.id.iv_ad2);
        mIvAd3 = (LoaderImageView) findViewById(R.id.iv_ad3);

        mTvAd1 = (TextView) findViewById(R.id.tv_ad1);
        mTvAd2 = (TextView) findViewById(R.id.tv_ad2);
        mTvAd3 = (TextView) findViewById(R.id.tv_ad3);

        mClickView1 = findViewById(R.id.ll_click1);
        mClickView2 = findViewById(R.id.ll_click2);
        mClickView3 = findViewById(R.id.ll_click3);

        // All three slots share one listener; the CRModel tag set in setData is what tells them
        // apart.
        mClickView1.setOnClickListener(this);
        mClickView2.setOnClickListener(this);
        mClickView3.setOnClickListener(this);
    }

    /**
     * Needs at least three models; with fewer, nothing is reported or bound and the slots keep
     * whatever they showed before. Only indices 0 to 2 are ever used.
     */
    public void setData(List<CRModel> models) {
        if (models.size() < 3) {
            return;
        } else if (models.size() >= 4) {
            // With four or more models only the first three are reported, e.g. five models report
            // indices 0, 1 and 2; exactly three are reported as given.
            List<CRModel> list = models.subList(0, 3);
            ViewUtil.showReportEach(list);
        } else {
            ViewUtil.showReportEach(models);
        }

        // Index i picks the slot: 0 fills the first image, text and click view, 1 the second, and
        // 2 the third.
        for (int i = 0; i < 3; i++) {
            CRModel model = models.get(i);

            if (i == 0) {
                setImage(model, mIvAd1);
                setText(model, mTvAd1);
                setClickTag(model, mClickView1);
            } else if (i == 1) {
                setImage(model, mIvAd2);
                setText(model, mTvAd2);
                setClickTag(model, mClickView2);
            } else {
                setImage(model, mIvAd3);
                setText(model, mTvAd3);
                setClickTag(model, mClickView3);
            }
        }
    }

    private void setClickTag(CRModel model, View clickView) {
        // handleClick reads this tag back on tap; a slot whose tag is not a CRModel ignores taps.
        clickView.setTag(model);
    }

    private void setText(CRModel model, TextView textView) {
        textView.setText(model.content);
    }

    private void setImage(CRModel model, LoaderImageView loaderImageView) {
        // Without images the image view is left untouched, so it can keep a previous model's
        // picture.
        if (model.images == null || model.images.size() == 0) {
            return;
        }
        // Only the first URL is shown; a URL that StringUtils.isEmpty accepts is passed to the
        // loader as an empty string.
        String imageUrl = model.images.get(0);
        ImageOptions options = new ImageOptions();
        options.animated = true;
        options.borderWidth = SkinManager.getInstance().getColor(R.color.white_an);
        options.width = SkinManager.getInstance().getColor(R.color.black_f);
        options.scaleType = ImageView.ScaleType.FIT_XY;
        UrlUtil.getImageWHByUrl(imageUrl);
        options.placeholderResId = CRSytemUtil.dp2pix(61);
        options.errorResId = CRSytemUtil.dp2pix(61);
        ImageLoader.getInstance().displayImage(AppContext.getContext(), loaderImageView, StringUtils.isEmpty(imageUrl) ? "" : imageUrl, options, null);
    }

    @Override
    public void onClick(View v) {
        try {
            // Builds this click's join point from the static part made in initJoinPoints, with
            // this view as both this and target and v as the argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            // handleClick is reached only through the closure's run, so it runs when aroundOnClick
            // proceeds with that closure.
            AspectJFixAspect.aspectOf().aroundOnClick(new CRCommunityBlockTabIconView$OnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the advice leave onClick unchanged through rethrow, since
            // onClick cannot declare them.
            throw rethrow(throwable);
        }
    }

    static final void handleClick(CRCommunityBlockTabIconView view, View v, JoinPoint joinPoint) {
        // Reads the model stored by setClickTag; a null tag or a tag of any other type does
        // nothing.
        Object tag = v.getTag();
        if (tag instanceof CRModel) {
            CRModel model = (CRModel) tag;
            ViewUtil.clickAd(view.getContext(), model, true);
        }

    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the unchecked T lets the throw compile without a throws clause; the
        // RuntimeException return type is never produced and only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

    /**
     * Set once by the static block and shared by every click's join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CRCommunityBlockTabIconView.java", CRCommunityBlockTabIconView.class);
        // Describes onClick as a public ("1") method of this class taking a View named v and
        // returning void.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.CRCommunityBlockTabIconView", "android.view.View", "v", "", "void"), 132);
    }
}
