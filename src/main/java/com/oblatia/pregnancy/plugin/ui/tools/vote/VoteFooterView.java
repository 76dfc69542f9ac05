/*
 * Builds a clickable vote-list footer from one VoteLinkDO and opens the linked target when it is
 * tapped. initData inflates one of two layouts by link type, fills in the image, title and
 * description, and installs a VoteFooterView$1 listener. That listener reads mode and pageSource
 * and calls back into reportTipsClick and jumpToLink, so those members are package-visible.
 * jumpToLink dispatches link types 1 to 6 to a tip detail page, a topic, a detail page, a tool
 * page, the in-app web view or WebViewActivity.enterActivityOutside, then records a vote tool
 * action. Call setPosition before a tap so the tip report carries the right floor.
 */
package com.oblatia.pregnancy.plugin.ui.tools.vote;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.VoteLinkDO;
import com.oblatia.pregnancy.middleware.proxy.PregnancyTool2CommunityStub;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class VoteFooterView extends LinearLayout {
    /**
     * Floor reported with tip clicks; it stays 0 unless setPosition is called.
     */
    private int position;
    /**
     * Read by the click listener, where only mode 3 sends the knowledge-test click event.
     */
    int mode = 1;
    /**
     * Compared with 1001 by the click listener to decide whether home statistics are sent; it is 0
     * when the one-argument constructor is used.
     */
    int pageSource;

    public VoteFooterView(Context context) {
        super(context);
    }

    public VoteFooterView(Context context, int pageSource) {
        super(context);
        this.pageSource = pageSource;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Link type 1 gets the tips layout and every other type gets the other layout; both must
     * contain jump_icon_img, jump_title_tv and jump_describel_tv, or the setters below fail. Each
     * call inflates another copy into this view, and findViewById then returns the first copy's
     * views, so a later call does not change what the first copy shows.
     */
    public void initData(final VoteLinkDO voteLinkDO) {
        if (voteLinkDO.getLink_type() == 1) {
            ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.vote_list_foot_tips, this);
        } else {
            ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.vote_list_foot_other, this);
        }
        final LoaderImageView jumpImg = (LoaderImageView) findViewById(R.id.jump_icon_img);
        final TextView jumpTitle = (TextView) findViewById(R.id.jump_title_tv);
        final TextView jumpDescribe = (TextView) findViewById(R.id.jump_describel_tv);
        ImageLoadOptions imageLoadOptions = new ImageLoadOptions();
        //图片裁成正方形
        imageLoadOptions.square = voteLinkDO.getLink_type() == 2 || voteLinkDO.getLink_type() == 3 || voteLinkDO.getLink_type() == 4;
        String img = voteLinkDO.getLink_img();
        // A null or empty image URL is passed on without resizing.
        if (!TextUtils.isEmpty(img)) {
            img = ImageSizeParser.resizeUrl(getContext(), img, imageLoadOptions.height, imageLoadOptions.height, imageLoadOptions.height);
        }
        // Types 2, 3 and 4 get a 60dp square image loaded with displayImage; types 1, 5, 6 and any
        // other type get a 75 by 113dp image with corner radius 4, loaded with loadImage.
        if (imageLoadOptions.square) {
            imageLoadOptions.height = DisplayUtils.dipToPx(getContext(), 60.0F);
            imageLoadOptions.width = imageLoadOptions.height;
            imageLoadOptions.loadingHolder = R.drawable.default_loading;
            imageLoadOptions.failHolder = R.drawable.default_loading;
            ImageLoader.getInstance().displayImage(getContext(), jumpImg, img, imageLoadOptions, null);
        } else {
            imageLoadOptions.height = DisplayUtils.dipToPx(getContext(), 75.0F);
            imageLoadOptions.width = DisplayUtils.dipToPx(getContext(), 113.0F);
            imageLoadOptions.loadingHolder = R.color.black_i;
            imageLoadOptions.failHolder = R.color.black_i;
            imageLoadOptions.radius = 4;
            ImageLoader.getInstance().loadImage(getContext(), jumpImg, img, imageLoadOptions, null);
        }
        // For type 2 the title may wrap to two lines, and the description gets two lines when the
        // title reports one line, otherwise one, so title and description together take at most
        // three lines.
        if (voteLinkDO.getLink_type() == 2) {
            jumpTitle.setMaxLines(2);
            jumpTitle.setText(voteLinkDO.getLink_title());
            if (jumpTitle.getLineCount() == 1) {
                jumpDescribe.setMaxLines(2);
            } else {
                jumpDescribe.setMaxLines(1);
            }
        } else {
            jumpTitle.setMaxLines(1);
            jumpDescribe.setMaxLines(2);
            jumpTitle.setText(voteLinkDO.getLink_title());
        }
        jumpDescribe.setText(voteLinkDO.getLink_desc());
        // The listener captures this view and this link, so a later initData call replaces it with
        // one for the new link.
        setOnClickListener(new VoteFooterView$1(this, voteLinkDO));
    }

    /**
     * Called from the click listener on every tap. Types outside 1 to 6 open nothing, yet the tool
     * action after the switch is still recorded, as it is for every type.
     */
    final void jumpToLink(VoteLinkDO voteLinkDO) {
        switch (voteLinkDO.getLink_type()) {
            case 1: {
                TipsDetailDO tipsDetailDO = new TipsDetailDO();
                tipsDetailDO.setImage(voteLinkDO.getLink_img());
                tipsDetailDO.setTitle(voteLinkDO.getLink_title());
                tipsDetailDO.setSummary(voteLinkDO.getLink_desc());
                tipsDetailDO.setUrl(voteLinkDO.getLink_value());
                try {
                    // If the link has no tips_id parameter or the parameter is not a number,
                    // Integer.valueOf throws, the exception is only printed, and the tip still
                    // opens without an id.
                    tipsDetailDO.setId(Integer.valueOf(getTipId(voteLinkDO)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<TipsDetailDO> tips = new ArrayList<>();
                tips.add(tipsDetailDO);
                SerializableList tipslist = new SerializableList(tips);
                PregnancyToolDock.instance.startTipsDetailsActivity(AppContextHolder.getContext(), tipslist, AppContextHolder.getContext().getString(R.string.tips_tag_vote), null);
            }
            break;
            case 2: {
                try {
                    // For type 2 the link value is passed as the topic; any exception from the
                    // community stub is printed and the method goes on to record the tool action.
                    ProtocolInterpreter.getDefault().create(PregnancyTool2CommunityStub.class).jumpToTopic(AppContextHolder.getContext(), voteLinkDO.getLink_value(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 3: {
                try {
                    // The link value must parse as an int, which is widened to long: "1234" opens
                    // detail 1234, while "abc" throws, is printed, and openDetailPage is not
                    // called.
                    PregnancyToolDock.INSTANCE.openDetailPage(AppContextHolder.getContext(), (long) Integer.valueOf(voteLinkDO.getLink_value()), voteLinkDO.getLink_title(), (SerializableMap) null, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 4: {
                try {
                    // Same parsing rule as type 3, with the parsed int passed as the tool id.
                    PregnancyToolDock.INSTANCE.openToolPage(AppContextHolder.getContext(), Integer.valueOf(voteLinkDO.getLink_value()), voteLinkDO.getLink_title());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 5: {
                // Type 5 opens the link value in the in-app web view, keeping the link title
                // rather than the page's own title, ignoring night mode and without refresh.
                WebViewActivity.enterActivity(AppContextHolder.getContext(), WebViewParams.newBuilder()
                        .withUrl(voteLinkDO.getLink_value())
                        .withTitle(voteLinkDO.getLink_title())
                        .withUseWebTitle(false)
                        .withIgnoreNight(true)
                        .withRefresh(false).build());
            }
            break;
            case 6: {
                WebViewActivity.enterActivityOutside(AppContextHolder.getContext(), voteLinkDO.getLink_value());
            }
            break;
        }
        // Runs after every branch, including failed parses and unknown types.
        PregnancyToolDock.getInstance().recordToolAction(ToolId.VOTE.getToolId(), 1);
    }

    /**
     * Reads the tips_id query parameter from the link value: a value ending in ?tips_id=42 gives
     * "42", and a value without that parameter gives null.
     */
    public String getTipId(VoteLinkDO voteLinkDO) {
        Uri uri = Uri.parse(voteLinkDO.getLink_value());
        return uri.getQueryParameter("tips_id");
    }

    final void reportTipsClick(VoteLinkDO voteLinkDO) {
        HomeTipsStaticDO tipsStaticDO = new HomeTipsStaticDO();
        tipsStaticDO.from = "" + AppContextHolder.getContext().getString(R.string.tips_tag_vote);
        tipsStaticDO.tips_id = getTipId(voteLinkDO);
        // Action code 2 and the floor from setPosition are sent with the tip id, which is null
        // when the link has no tips_id.
        tipsStaticDO.action = 2;
        tipsStaticDO.floor = getPosition();
        PregnancyToolDock.getInstance().reportTipsStatic(getContext(), tipsStaticDO);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
