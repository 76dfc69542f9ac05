/*
 * Binds a brand-subject card in a channel list: a header with background, logo, recommendation
 * text and a follow button, above a horizontal RecyclerView of up to five goods. prepare builds
 * the inner list through initRecyclerView; until then goodAdapter is null and bindData leaves the
 * goods alone. bindData caches the subject, its status, redirect URL and id, and sets the card
 * margins that loadBackground and fillGoodSize later subtract. Each image is sized from dimensions
 * parsed out of its URL. A button click sends a follow request whose result ChannelYouFindHolder$1
 * applies back to this holder, while header clicks log an event and open redirectUrl.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.model.YouFindMarketGoodModel;
import com.oblatia.ecobase.model.YouSpecialSubjectModel;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.click.ClickStatistics;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.ecobase.utils.ImageLoadUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.manager.FollowManager;
import com.oblatia.ecomain.view.YouFindItemDecorationColumns;
import com.oblatia.framework.helper.AppContextHolder;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *@function you发现频道处的品牌市场
 */
public class ChannelYouFindHolder extends ChannelViewHolder<BaseRecyclerAdapter> implements View.OnClickListener {
    private static final String TAG = "ChannelYouFindHolder";

    private RelativeLayout rootView;
    private LoaderImageView backgroundView;
    private LoaderImageView logoView;
    private View topView;
    private LoaderImageView buttonView;
    private TextView recommendView;
    private RecyclerView recyclerView;
    private MarketYouFindGoodAdapter goodAdapter;
    private ChannelBrandItemDo brandItem;
    /**
     * Package-private so that ChannelYouFindHolder$1 can build its FollowDialog on it.
     */
    Context context;
    private YouSpecialSubjectModel specialSubject;
    /**
     * Follow state copied from the subject in bindData and flipped by ChannelYouFindHolder$1. A
     * value of 1 selects button_pict_url and makes a button click send request code 2. A value of
     * 2 selects clicked_button_pict_url and sends code 1.
     */
    int status;
    private String redirectUrl;
    private YouFindItemDecorationColumns itemDecoration;
    /**
     * Both spacings stay 0 until setStyle receives a style that differs from the current one;
     * fillGoodSize subtracts them from the screen width.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Starts at 0, so setStyle(0) on a new holder returns early and keeps the decoration made in
     * initRecyclerView.
     */
    private int style;
    private int screenWidth;
    /**
     * Cached in bindData so that loadBackground and fillGoodSize can subtract the card
     * margins.
     */
    private int rightMargin;
    private int leftMargin;
    /**
     * Set to 0 when the item has no subject; it is passed to recordClick on header and subject
     * clicks.
     */
    private long subjectId;

    @Override
    protected void initView(View itemView) {
        rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        backgroundView = (LoaderImageView) itemView.findViewById(R.id.liv_bg);
        logoView = (LoaderImageView) itemView.findViewById(R.id.liv_logo);
        topView = itemView.findViewById(R.id.rl_top_view);
        buttonView = (LoaderImageView) itemView.findViewById(R.id.liv_btn);
        recommendView = (TextView) itemView.findViewById(R.id.tv_recommend);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_you_find);

        buttonView.setOnClickListener(this);
        recommendView.setOnClickListener(this);
        topView.setOnClickListener(this);
    }

    /**
     * Builds the horizontal goods list: a decoration using the 4dp/3dp dimens, a
     * LinearLayoutManager, and goodAdapter, which bindData needs before it can show any goods.
     */
    private void initRecyclerView() {
        int paddingH = (int) context.getResources().getDimension(R.dimen.dp_value_4);
        int paddingV = (int) context.getResources().getDimension(R.dimen.dp_value_3);
        itemDecoration = new YouFindItemDecorationColumns(paddingH, paddingV, paddingV, 0);
        recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        manager.setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(manager);
        goodAdapter = new RubostMarketYouFindGoodAdapter(context);
        ((RubostMarketYouFindGoodAdapter) goodAdapter).setChannelHolder(this);
        recyclerView.setAdapter(goodAdapter);
        // Keeps the inner list out of nested scrolling with the outer list.
        recyclerView.setNestedScrollingEnabled(false);
    }

    public ChannelYouFindHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // Read once here; loadBackground uses this cached width, while fillGoodSize asks for the
        // screen width again.
        screenWidth = DisplayUtils.getScreenWidth(this.context);
    }

    @Override
    public void prepare(BaseRecyclerAdapter adapter, int position) {
        setShown(true);
        setAdapter(adapter);

        initRecyclerView();
    }

    public void setStyle(int style) {
        // The same style means the spacings and the decoration already match, so nothing is
        // rebuilt.
        if (this.style == style) {
            return;
        }
        this.style = style;
        // Style 1002 uses the same 4dp/3dp dimens as initRecyclerView; any other style widens the
        // gaps to 10dp/5dp.
        if (this.style == 1002) {
            horizontalSpacing = (int) context.getResources().getDimension(R.dimen.dp_value_4);
            verticalSpacing = (int) context.getResources().getDimension(R.dimen.dp_value_3);
        } else {
            horizontalSpacing = (int) context.getResources().getDimension(R.dimen.dp_value_10);
            verticalSpacing = (int) context.getResources().getDimension(R.dimen.dp_value_5);
        }
        // The old decoration is removed first, because RecyclerView adds up the offsets of every
        // decoration it holds.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new YouFindItemDecorationColumns(horizontalSpacing, verticalSpacing, verticalSpacing, 0);
        recyclerView.addItemDecoration(itemDecoration);
    }

    public ChannelBrandItemDo getBrandItem() {
        return brandItem;
    }

    @Override
    public void bindData(BaseRecyclerAdapter adapter, int position) {
        // The cast assumes that the adapter holds a ChannelBrandItemDo at every position this
        // holder binds.
        brandItem = (ChannelBrandItemDo) adapter.getItem(position);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Margins go into fields as well as params because loadBackground and fillGoodSize
        // subtract them from the screen width. The unselected branch replaces params with fresh
        // MATCH_PARENT ones, so side margins from an earlier selected bind do not linger on a
        // recycled holder.
        if (isSelected()) {
            leftMargin = layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_8);
            rightMargin = layoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_8);
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            rootView.setBackgroundResource(R.drawable.white_bg_5);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            leftMargin = 0;
            rightMargin = 0;
            layoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_7);
            layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_7);
            rootView.setBackgroundResource(R.drawable.apk_all_white);
        }

        rootView.setLayoutParams(layoutParams);;

        // Without a subject every view is cleared of what the previous bind set.
        if (brandItem.youFindMarketModel != null
                && brandItem.youFindMarketModel.you_special_subject != null) {

            specialSubject = brandItem.youFindMarketModel.you_special_subject;
            redirectUrl = specialSubject.redirect_url;
            // ChannelYouFindHolder$1 writes the new status back into this same model, so a rebind
            // after a follow toggle restores the toggled button.
            status = specialSubject.status;
            subjectId = specialSubject.id;

            if (!StringUtils.isEmpty(specialSubject.recommend_str)) {
                recommendView.setText(specialSubject.recommend_str);
                ViewUtils.setVisible(recommendView, true);
            } else {
                recommendView.setText("");
                ViewUtils.setVisible(recommendView, false);
            }

            String logoPictUrl = specialSubject.logo_pict_url;
            if (!StringUtils.isEmpty(logoPictUrl)) {
                loadLogo(logoPictUrl);
                ViewUtils.setVisible(logoView, true);
            } else {
                ViewUtils.setVisible(logoView, false);
            }

            // Runs after specialSubject and status are set above, since refreshButton reads both.
            refreshButton();

            String bgPictUrl = specialSubject.bg_pict_url;
            if (!StringUtils.isEmpty(bgPictUrl)) {
                loadBackground(bgPictUrl);
                ViewUtils.setVisible(backgroundView, true);
            } else {
                ViewUtils.setVisible(backgroundView, false);
            }

            // An empty or missing item_list clears the goods adapter, so a recycled holder shows
            // none of the previous card's goods.
            if (specialSubject.item_list != null && specialSubject.item_list.size() > 0 && goodAdapter != null) {
                List<YouFindMarketGoodModel> list;
                // Caps the row at five goods: with eight items only the first five are shown, and
                // subList returns a view over item_list, not a copy.
                if (specialSubject.item_list.size() > 5) {
                    list = specialSubject.item_list.subList(0, 5);
                } else {
                    list = specialSubject.item_list;
                }
                MarketYouFindGoodAdapter.ItemSize size = new MarketYouFindGoodAdapter.ItemSize();
                // Every good gets the size computed from the first good's picture and the final
                // count, and that count sets how many columns share the width.
                fillGoodSize(list.get(0), size, list.size());
                goodAdapter.setItemSize(size);
                goodAdapter.setNewData(list);
            } else if (goodAdapter != null) {
                goodAdapter.setNewData(new ArrayList<YouFindMarketGoodModel>());
            }
        } else {
            // Clearing redirectUrl and subjectId keeps header clicks from opening or recording the
            // previous card's subject.
            specialSubject = null;
            redirectUrl = null;
            subjectId = 0;
            recommendView.setText("");
            ViewUtils.setVisible(recommendView, false);
            ViewUtils.setVisible(logoView, false);
            ViewUtils.setVisible(buttonView, false);
            ViewUtils.setVisible(backgroundView, false);
            if (goodAdapter != null) {
                goodAdapter.setNewData(new ArrayList<YouFindMarketGoodModel>());
            }
        }
    }

    private void loadLogo(String url) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // logo高度固定为38dp
        int height = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_38);
        // Width follows the image's parsed aspect ratio at the fixed height. A 200x100 image gives
        // 76dp; a 600x100 image gives 228dp, which is capped at 192dp. A URL with no parsable size
        // falls back to 102dp.
        int width;
        // arr[0]为宽、arr[1]为高
        int[] arr = ImageSizeParser.parseSize(url);
        if (arr != null && arr.length == 2) {
            float v = arr[0];
            float h = arr[1];

            width = (int) (height * v / h);
            // 宽度上限为192dp
            int maxWidth = DisplayUtils.dipToPx(AppContextHolder.getContext(), 192.0F);
            if (width > maxWidth) {
                width = maxWidth;
            }
        } else {
            width = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_102);
        }
        params.width = width;
        params.height = height;
        logoView.setLayoutParams(params);

        // The computed box is also passed to the loader, so the image is requested at the size the
        // view is laid out with.
        ImageLoadUtils.loadImage(context, logoView, url, ImageLoadUtils.getScaleType(url), width, height);
    }

    private void loadBackground(String url) {
        ViewGroup.LayoutParams params = backgroundView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // downSizeWidth 宽度固定屏幕宽减左右长度
        params.width = screenWidth - leftMargin - rightMargin;
        // 高度上限为154dp
        int maxHeight = DisplayUtils.dipToPx(AppContextHolder.getContext(), 154.0F);
        // arr[0]为宽、arr[1]为高
        int[] arr = ImageSizeParser.parseSize(url);
        // Height follows the aspect ratio at the card's inner width. With a 1080px screen and two
        // 24px margins the width is 1032, and a 750x300 image gives 1032*300/750 = 412px, which is
        // kept unless it exceeds 154dp.
        if (arr != null && arr.length == 2) {
            float v = arr[0];
            float h = arr[1];
            //downSizeHeight 高度根据宽度按比例适配
            int downSizeHeight = (int) (params.width * h / v);
            if (downSizeHeight > maxHeight) {
                params.height = maxHeight;
            } else {
                params.height = downSizeHeight;
            }
        } else {
            // Without a parsable size the height is 0, so the view takes no space even though
            // bindData marks it visible.
            params.height = 0;
        }
        backgroundView.setLayoutParams(params);

        backgroundView.setScaleType(ImageLoadUtils.getScaleType(url));

        // Only the selected, inset card gets 5dp rounded corners; the else branch resets them to 0
        // so a recycled holder does not keep them.
        if (isSelected()) {
            backgroundView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(DisplayUtils.dipToPx(AppContextHolder.getContext(), 5.0F)));
        } else {
            backgroundView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(0));
        }
        backgroundView.setImageURI(url == null ? null : Uri.parse(url));
    }

    private void fillGoodSize(YouFindMarketGoodModel good, MarketYouFindGoodAdapter.ItemSize size, int listSize) {
        if (good != null) {
            // Columns share the width left after both side paddings, the gaps between items and
            // the card margins. For example, a 1080px screen, spacings of 30 and 15, five goods
            // and 24px margins give (1080-60-60-48)/5 = 182px.
            int itemWidth = (DisplayUtils.getScreenWidth(context) //
                    - horizontalSpacing * 2 // 左右padding
                    - (listSize - 1) * verticalSpacing // item之间的间距
                    - leftMargin - rightMargin)
                    / listSize;

            int[] wh = ImageSizeParser.parseSize(good.pict_url);
            if (wh != null && wh.length == 2) {
                int picw = wh[0];
                int pich = wh[1];
                // Integer math multiplies before dividing: a 300x400 picture at width 182 gives
                // 72800/300 = 242px. When the URL has no parsable size, size is left unfilled.
                int itemHeight = itemWidth * pich / picw;
                if (size != null) {
                    size.width = itemWidth;
                    size.height = itemHeight;
                }
            }
        }
    }

    final void refreshButton() {
        // Reads specialSubject directly, so it must run only after a subject is bound. Status 1
        // picks the unclicked image and any other value picks the clicked one.
        String buttonPictUrl = status == 1 ? specialSubject.button_pict_url : specialSubject.clicked_button_pict_url;
        if (!StringUtils.isEmpty(buttonPictUrl)) {
            // This 82x23dp box applies only when the URL has no parsable size, since
            // loadButtonImage with downSize false replaces it with the parsed size.
            int width = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_82);
            int height = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_23);
            loadButtonImage(false, buttonView, buttonPictUrl, width, height);

            ViewUtils.setVisible(buttonView, true);
        } else {
            ViewUtils.setVisible(buttonView, false);
        }
    }

    /**
     * With a parsed size, downSize false loads the image at its own width and height. downSize
     * true caps the width at 192dp and keeps the passed height. An unparsable URL keeps the passed
     * width and height.
     */
    private void loadButtonImage(boolean downSize, LoaderImageView imageView, String url, int width, int height) {
        int currentWidth = width;
        int currentHeight = height;
        int[] arr = ImageSizeParser.parseSize(url);
        if (arr != null && arr.length == 2) {
            float v = arr[0];
            float h = arr[1];
            int maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_192);
            if (downSize) {
                currentWidth = (int) ((v > maxWidth) ? maxWidth : v);
            } else {
                currentWidth = (int) v;
            }
            currentHeight = (int) h;
            LogUtils.d(TAG, "height = " + currentHeight + "width = " + currentWidth);
        }
        ImageLoadUtils.loadImage(context, imageView, url, currentWidth, downSize ? height : currentHeight);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.liv_btn) {
            // Clicks on the same view within 1000ms, tracked under item_click_tag, are dropped so
            // one tap cannot send two follow requests.
            if (ViewUtils.isFastClick(v, R.id.item_click_tag, 1000L)) {
                return;
            }
            // Nothing is sent unless ActionGate allows it. The request code is 1 when status is 2
            // and 2 otherwise, and a new ChannelYouFindHolder$1 bound to this holder receives the
            // result.
            if (ActionGate.isAllowed()) {
                if (specialSubject != null) {
                    Map<String, Object> eventMap = NodeEventStatistics.getInstance().getBaseParams();
                    // The event is logged before the request is sent, whatever its outcome.
                    eventMap.put("operate", status == 2 ? "unfollow" : "follow");
                    eventMap.put("dis_id", specialSubject.id);
                    eventMap.put("position", specialSubject.position);
                    NodeEventStatistics.track("discover", eventMap);
                }

                // 已关注时取消关注(1)，否则关注(2)
                new FollowManager().requestFollow(status == 2 ? 1 : 2, new ChannelYouFindHolder$1(this));
            }
        } else if (v.getId() == R.id.rl_top_view || v.getId() == R.id.tv_recommend) {
            if (ViewUtils.isFastClick(v, R.id.item_click_tag, 1000L)) {
                return;
            }
            // An empty redirectUrl skips the event and the navigation, but recordClick below still
            // runs with the current subjectId.
            if (!StringUtils.isEmpty(redirectUrl)) {
                if (specialSubject != null) {
                    Map<String, Object> eventMap = NodeEventStatistics.getInstance().getBaseParams();
                    eventMap.put("operate", "click");
                    eventMap.put("dis_id", specialSubject.id);
                    eventMap.put("position", specialSubject.position);
                    NodeEventStatistics.track("discover", eventMap);
                }
                UrlRouter.open(context, redirectUrl);
            }
            ClickStatistics.getInstance().recordClick(2, subjectId);
        }
    }

    /**
     * Same flow as the header click, but with the URL passed in. The tracked id and position still
     * come from this holder's specialSubject, and the fast-click guard uses the view given.
     */
    public void onSubjectClick(View v, String redirect_url) {
        if (ViewUtils.isFastClick(v, R.id.item_click_tag, 1000L)) {
            return;
        }
        if (!StringUtils.isEmpty(redirect_url)) {
            if (specialSubject != null) {
                Map<String, Object> eventMap = NodeEventStatistics.getInstance().getBaseParams();
                eventMap.put("operate", "click");
                eventMap.put("dis_id", specialSubject.id);
                eventMap.put("position", specialSubject.position);
                NodeEventStatistics.track("discover", eventMap);
            }
            UrlRouter.open(context, redirect_url);
        }
        ClickStatistics.getInstance().recordClick(2, subjectId);
    }
}
