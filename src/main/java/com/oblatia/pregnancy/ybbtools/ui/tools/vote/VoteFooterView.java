/*
 * Renders the link card below a vote list and routes taps on it. bind inflates one of four layouts
 * on first use, sizes and loads the icon by link type, and fills the title and description. It
 * also installs a click listener and, for a tips link not yet exposed, passes a record with action
 * 1 to showTips. A tap goes through an AspectJ around advice via VoteFooterClickClosure.
 * trackAndJump then records events, calls the VoteCallback when sourceId is 1001, and openLink
 * dispatches on link type to a tool, web page, topic, tips detail or board. setDiverVisible and
 * setMoreVisible take effect only after bind has looked up their views.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.vote;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.VoteLinkDO;
import com.oblatia.pregnancy.middleware.proxy.PregnancyTool2CommunityStub;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.pregnancy.ybbtools.ui.VoteCallback;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class VoteFooterView extends LinearLayout {

    /**
     * Replaced on each bind and read by the click listener when a tap is handled; when it is null
     * the callback step is skipped.
     */
    VoteCallback listener;
    /**
     * Read only when a tap is handled, where 1001 triggers the extra events and the callback; the
     * one-argument constructor leaves it at 0.
     */
    int sourceId;
    /**
     * Both are looked up by bind; they are null before the first bind or when the inflated layout
     * lacks the id, which the visibility setters allow for.
     */
    private View diverTop;
    private View moreView;


    public VoteFooterView(Context context) {
        super(context);
    }

    public VoteFooterView(Context context, int sourceId) {
        super(context);
        this.sourceId = sourceId;
    }


    /**
     * Can be called again on the same view to rebind; the existing children are then reused and
     * only their contents and sizes change.
     */
    public void bind(final VoteLinkDO vldo, VoteCallback listener, boolean isNewVoteStyle) {
        this.listener = listener;
        SkinManager.getInstance().setViewBackground(VoteFooterView.this, R.color.white_an);
        // A layout is chosen only while the view is empty, so the link type and style seen by the
        // first bind fix the layout for every later bind of this view.
        if (this.getChildCount() == 0) {
            // link type 1 is a tips link
            if (vldo.getLink_type() == 1) {
                SkinManager2.getInstance(ToolInjector.getContext()).getLayoutInflater().inflate(isNewVoteStyle ? R.layout.ybb_vote_list_foot_tips_new :  R.layout.ybb_vote_list_foot_tips, this);
            } else {
                SkinManager2.getInstance(ToolInjector.getContext()).getLayoutInflater().inflate(isNewVoteStyle ? R.layout.ybb_vote_list_foot_other_new :  R.layout.ybb_vote_list_foot_other, this);
            }
        }
        // All four layouts must provide these ids; otherwise findViewById returns null and the
        // calls on these views below fail.
        LoaderImageView jumpIcon = (LoaderImageView) findViewById(R.id.jump_icon_img);
        TextView jumpTitle = (TextView) findViewById(R.id.jump_title_tv);
        TextView jumpDescribe = (TextView) findViewById(R.id.jump_describel_tv);
        diverTop = findViewById(R.id.diver_top);
        moreView = findViewById(R.id.flMore);
        ImageOptions imageOptions = new ImageOptions();
        // Types 2, 3 and 4 take the square icon branch below; every other type takes the wide one.
        imageOptions.progressive = vldo.getLink_type() == 2
                || vldo.getLink_type() == 3
                || vldo.getLink_type() == 4;

        String link_img = vldo.getLink_img();
        // Only a non-empty image link is rewritten through buildImageUrl; an empty or null one
        // reaches the loader unchanged.
        if (!TextUtils.isEmpty(link_img)) {
            link_img = UrlParamUtils.buildImageUrl(getContext(), link_img, imageOptions.placeholderResId, imageOptions.placeholderResId, imageOptions.placeholderResId);
        }
        // The cast requires the icon's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) jumpIcon.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 15);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Square branch: the icon becomes 60dp by 60dp.
        if (imageOptions.progressive) {
            imageOptions.width = R.color.black_f;
            imageOptions.height = R.color.black_f;
            imageOptions.placeholderResId = DensityUtil.dip2px(getContext(),60);
            imageOptions.errorResId = DensityUtil.dip2px(getContext(),60);
            layoutParams.width = layoutParams.height = imageOptions.placeholderResId;
            jumpIcon.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(this.getContext(), jumpIcon, link_img, imageOptions, null);
        } else {
            imageOptions.width = R.color.black_i;
            imageOptions.height = R.color.black_i;
            imageOptions.placeholderResId = DensityUtil.dip2px(getContext(),75);
            imageOptions.errorResId = DensityUtil.dip2px(getContext(),113);
            layoutParams.width = imageOptions.errorResId;
            layoutParams.height = imageOptions.placeholderResId;
            jumpIcon.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(this.getContext(), jumpIcon, link_img, imageOptions, null);
        }
        // For type 2 the title may wrap to two lines and the description shares the rest: a
        // one-line title leaves the description two lines, a longer one leaves it one.
        // getLineCount reads 0 before the view is laid out, which also leaves the description one
        // line.
        if (vldo.getLink_type() == 2) {
            jumpTitle.setMaxLines(2);
            jumpTitle.setText(vldo.getLink_title());
            if (jumpTitle.getLineCount() == 1) {
                jumpDescribe.setMaxLines(2);
            } else {
                jumpDescribe.setMaxLines(1);
            }
        } else {
            // Other types show a one-line title and up to two description lines.
            jumpTitle.setMaxLines(1);
            jumpDescribe.setMaxLines(2);
            jumpTitle.setText(vldo.getLink_title());
        }
        jumpDescribe.setText(vldo.getLink_desc());

        // A new listener is set on every bind, so a tap always acts on the latest vldo.
        this.setOnClickListener(new VoteFooterClickListener(this, vldo));
        // The exposure flag is kept on vldo itself, so rebinding the same object sends the tips
        // record once, while a fresh object sends it again.
        if (vldo.getLink_type() == 1 && !vldo.isExposure()) {
            vldo.setExposure(true);
            HomeTipsStaticDO homeTipsStaticDO = new HomeTipsStaticDO();
            homeTipsStaticDO.action = 1;
            homeTipsStaticDO.from = "";
            homeTipsStaticDO.floor = 0;
            // tips_id is read from the link's query string; if parsing throws, tips_id is not
            // assigned and the record is still sent.
            try {
                Uri uri = Uri.parse(vldo.getLink_value());
                homeTipsStaticDO.tips_id = uri.getQueryParameter("tips_id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            YbbPregnancyToolDock.getInstance().showTips(ToolInjector.getContext(), homeTipsStaticDO);

        }
    }

    /**
     * Holds the footer and the link it was bound with; onClick hands the work to the advice, and
     * trackAndJump does it once the advice proceeds.
     */
    static class VoteFooterClickListener implements OnClickListener {

        /**
         * Static join point description, built once in the static initializer and reused for every
         * click.
         */
        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        final VoteFooterView footer;
        private final VoteLinkDO vldo;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("VoteFooterView.java", VoteFooterClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 133);
        }


        VoteFooterClickListener(VoteFooterView footer, VoteLinkDO vldo) {
            this.footer = footer;
            this.vldo = vldo;
        }

        @Override
        public void onClick(View v) {
            try {
                // Each click gets a fresh join point with this listener as both this and target
                // and the view as its argument.
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
                AspectJFixAspect aspect = AspectJFixAspect.getInstance();
                Object[] state = new Object[]{
                        this, v, joinPoint
                };
                // trackAndJump runs only if the advice proceeds into the closure.
                aspect.aroundOnClick(new VoteFooterClickClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // rethrow never returns; the outer throw only lets the statement end the method.
                throw rethrow(throwable);
            }
        }

        /**
         * Always sends one event and then opens the link; for sourceId 1001 it first sends three
         * more events and calls the VoteCallback if one is set.
         */
        static final void trackAndJump(VoteFooterClickListener ajc$this, View v, JoinPoint ajc$tjp_0) {
            EventTracker.trackEvent(ToolInjector.getContext(), "");
            if (ajc$this.footer.sourceId == 1001) {
                EventTracker.trackEvent(ToolInjector.getContext(), "");
                EventTracker.trackWithBuilder(ToolInjector.getContext(), new EventTracker.UmEventBuilder("").addAttribute("from", "").addMode(ToolInjector.getContext()));
                EventTracker.trackWithBuilder(ToolInjector.getContext(), new EventTracker.UmEventBuilder("").addMode(ToolInjector.getContext()));
                if (ajc$this.footer.listener != null) {
                    ajc$this.footer.listener.onClick();
                }
            }
            ajc$this.footer.openLink(ajc$this.vldo);
        }

        // Rethrows whatever the advice throws without wrapping it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The generic cast is unchecked, so any Throwable, checked or not, leaves as is.
            throw (T) thrown;
        }
    }

    /**
     * Dispatches on link type: link_value is parsed as an integer for types 4 and 3 and used as a
     * URL for types 1, 5 and 6. After any branch, unknown types included, loadStaticTool is called
     * with the vote tool id.
     */
    private void openLink(VoteLinkDO vldo) {
        switch (vldo.getLink_type()) {
            case 4:
                // A null or non-numeric link_value throws NumberFormatException, which is caught,
                // so nothing opens.
                try {
                    YbbPregnancyToolDock.toolConfig.jumpToTool(ToolInjector.getContext(), Integer.valueOf(vldo.getLink_value())
                            , vldo.getLink_title());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // In-app page titled with link_title instead of the page's own title, ignoring
                // night mode, with refresh off.
                WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(vldo.getLink_value()).
                        withTitle(vldo.getLink_title()).withUseWebTitle(false).withIgnoreNight(true).
                        withRefresh(false).build();
                WebViewActivity.enterActivity(ToolInjector.getContext(), webViewParams);
                break;
            case 6:
                WebViewActivity.enterActivityOutside(ToolInjector.getContext(), vldo.getLink_value());
                break;
            case 2:
                try {
                    ProtocolInterpreter.getDefault().create(PregnancyTool2CommunityStub.class).jumpToTopic(ToolInjector.getContext(), vldo.getLink_value(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // Builds a one-item tips list from the link fields so the detail screen opens this
                // single tip.
                TipsDetailDO tipsDO = new TipsDetailDO();
                tipsDO.setImage(vldo.getLink_img());
                tipsDO.setTitle(vldo.getLink_title());
                tipsDO.setSummary(vldo.getLink_desc());
                tipsDO.setUrl(vldo.getLink_value());
                try {
                    // If tips_id is missing or not numeric the exception is caught and the id
                    // keeps TipsDetailDO's default, which is also what the statistics record below
                    // reports.
                    Uri uri = Uri.parse(vldo.getLink_value());
                    tipsDO.setId(Integer.valueOf(uri.getQueryParameter("tips_id")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<TipsDetailDO> tipsDOList = new ArrayList<>();
                tipsDOList.add(tipsDO);
                SerializableList<TipsDetailDO> tipsDOSList = new SerializableList<TipsDetailDO>(tipsDOList);

                YbbPregnancyToolDock.toolConfig.startTipsDetails(ToolInjector.getContext(), tipsDOSList, "", null);

                //统计
                HomeTipsStaticDO homeTipsStaticDO = new HomeTipsStaticDO();
                homeTipsStaticDO.action = 2;
                homeTipsStaticDO.from = "";
                homeTipsStaticDO.floor = 0;
                homeTipsStaticDO.tips_id = String.valueOf(tipsDO.getId());
                YbbPregnancyToolDock.getInstance().showTips(ToolInjector.getContext(), homeTipsStaticDO);

                break;
            case 3:
                // Type 3 has no break and continues into default, so code added to default would
                // also run after a board jump.
                try {
                    YbbPregnancyToolDock.toolConfig.jumpToBoard(ToolInjector.getContext(), Integer.valueOf(vldo.getLink_value()), vldo.getLink_title(), null, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.VOTE.getToolId(), 1, 2);

    }

    /**
     * Does nothing before bind, or when the layout has no diver_top view.
     */
    public void setDiverVisible(boolean visible) {
        if (diverTop != null) {
            diverTop.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Same rule as setDiverVisible, for the flMore view.
     */
    public void setMoreVisible(boolean visible) {
        if (moreView != null) {
            moreView.setVisibility(visible ? VISIBLE : GONE);
        }
    }


}
