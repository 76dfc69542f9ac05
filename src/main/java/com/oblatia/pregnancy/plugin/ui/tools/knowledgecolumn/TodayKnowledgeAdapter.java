/*
 * Feeds a ListView with a mixed knowledge feed. bindData merges articles with an optional tool
 * header, media cards and a keyword strip into itemList, at slots taken from the position config,
 * and one extra row at the end is a load-more footer. resolveItemViewType derives each row's type
 * from its element's class and fields. createItemView inflates or reuses a matching holder, and
 * getView binds it, reports first exposures and attaches the click listener classes, which call
 * back into postTipsStatic, postArticleBi and postMediaCardBi. Expert video rows share one lazily
 * created ExpertVideoPlayHelper, and refreshes go through notifyDataChanged.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.BiVideoPlayStatistic;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.IExpertVideoBean;
import com.oblatia.pregnancy.data.TodayKnowledgeDO;
import com.oblatia.pregnancy.data.TodayKnowledgeHeadDO;
import com.oblatia.pregnancy.data.TodayKnowledgeMediaDO;
import com.oblatia.pregnancy.data.TodayKnowledgePositionDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.HomeTodayKnowledgeController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2HomeStub;
import com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.expertvideo.ExpertVideoHelperHolder;
import com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.expertvideo.ExpertVideoItem;
import com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.expertvideo.ExpertVideoPlayHelper;
import com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.expertvideo.ExpertVideoView;
import com.oblatia.pregnancy.plugin.utils.BiHelper;
import com.oblatia.pregnancy.plugin.utils.DurationFormatter;
import com.oblatia.pregnancy.plugin.widget.LoadingMoreFooter;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 今日建议Adapter
 *
 */
public class TodayKnowledgeAdapter extends BaseAdapter implements ExpertVideoHelperHolder {
    private BaseAdapter innerAdapter; // 不为空时由它代替当前 Adapter 刷新列表
    /**
     * Package-visible so the click listeners can call markAsRead; it must be set before any
     * article or column row is bound, since postTipsStatic calls it directly.
     */
    HomeTodayKnowledgeController controller;
    /**
     * Stored into itemList as the header row element itself; resolveItemViewType tells it from the
     * keyword list because its first element is not a String.
     */
    List<TodayKnowledgeHeadDO> headerList = new ArrayList<>();
    /**
     * Kept across bindData calls that pass null or an empty list.
     */
    private List<TodayKnowledgeMediaDO> mediaList;
    /**
     * Only this list's size drives the footer's load-more decision; appendArticles grows it.
     */
    List<TodayKnowledgeDO> articleList = new ArrayList<>();
    private List<String> keywords = new ArrayList<>();
    /**
     * Rows in display order as raw objects: TodayKnowledgeDO, TodayKnowledgeMediaDO, or the header
     * and keyword lists themselves. The footer is not stored here; getCount adds it.
     */
    List<Object> itemList = new ArrayList<>();
    private String sourceName;
    /**
     * Slots in the config are one-based; bindData converts them to list indices.
     */
    private TodayKnowledgePositionDO positionConfig;
    /**
     * Type id sent with every static tip that this feed adds or removes.
     */
    static final int TOOL_TYPE_ID = 3;
    private ImageOptions imageOptions;
    private final int TYPE_HEADER = 0; //列表项类型 头部
    private final int TYPE_ARTICLE = 1;//列表项类型 文章
    private final int TYPE_KEYWORDS = 2;//关键词
    /**
     * Value 3 has no constant and is used literally for expert video rows; all type values must
     * stay below getViewTypeCount.
     */
    private final int TYPE_MEDIA = 4;//列表项类型 图文，音频
    private final int TYPE_FOOTER = 5;//footer
    private final int TYPE_COLUMN = 6;//专栏问答类型
    //头部是否已经显示，只在首次显示时上报工具曝光，后续不再重复统计
    private boolean headersShown;
    private ExpertVideoPlayHelper expertVideoConfig;
    /**
     * Row indices already reported for keyword and media rows. bindData clears it, so these rows
     * report again after a rebind, unlike articles, which carry their own exposure flag.
     */
    private List<Integer> exposedPositions = new ArrayList<>();
    public static final String TOOL_LISTEN_ID = "13";
    public static final String TOOL_ASK_ID = "8";
    public static final String TOOL_WIKI_ID = "51";
    /**
     * When false, getView binds rows without recording or sending any exposure.
     */
    private boolean exposureEnabled = true;
    /**
     * Sent as the from field of every tips report.
     */
    private String fromLabel = "今日建议查看更多feeds";
    /**
     * Passed to the footer as its state and to the load-more listener.
     */
    private int loadMoreType = 0;

    public TodayKnowledgeAdapter() {

        initImageOptions();
    }

    public void setController(HomeTodayKnowledgeController controller) {
        this.controller = controller;
    }

    /**
     * The footer row calls this listener, so it must be set once 20 or more articles can be
     * loaded.
     */
    private OnLoadMoreListener loadMoreListener;

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }


    /**
     * Rebuilds itemList from scratch. Header, media and keyword arguments replace the stored ones
     * only when non-null and non-empty, and the config only when non-null, so a null keeps earlier
     * data. Articles replace the list whenever non-null. Articles fill itemList first, and the
     * other blocks are then inserted at their configured slots. Without any config, only articles
     * are shown.
     */
    @SuppressWarnings("unchecked")
    public void bindData(List<TodayKnowledgeDO> articleList, List<TodayKnowledgeHeadDO> headerList, List<TodayKnowledgeMediaDO> mediaList, List<String> keywords, String sourceName, TodayKnowledgePositionDO positionConfig) {
        itemList.clear();
        // Clearing here makes keyword and media rows report exposure again after every rebind.
        exposedPositions.clear();
        if (headerList != null && headerList.size() > 0) this.headerList = headerList;
        if (mediaList != null && mediaList.size() > 0) this.mediaList = mediaList;
        if (positionConfig != null) this.positionConfig = positionConfig;
        if (keywords != null && keywords.size() > 0) this.keywords = keywords;
        if (articleList != null) {
            this.articleList.clear();
            this.articleList = articleList;
        }
        itemList.addAll(this.articleList);
        this.sourceName = sourceName;
        if (this.positionConfig != null) {
            // The TreeMap yields inserts by ascending index, so each insert lands at its final
            // slot and only shifts rows after it. A slot used twice keeps the last put, so
            // keywords win over media and media win over the header.
            TreeMap<Integer, Object> sortedMap = new TreeMap<>();
            if (this.headerList != null && this.headerList.size() > 0) {
                int toolPosition = this.positionConfig.getTool();
                // Converts the one-based slot to a zero-based index, and zero or negative puts the
                // header first; e.g. tool 3 gives index 2.
                sortedMap.put((toolPosition <= 0 ? 1 : toolPosition) - 1, this.headerList);
            }
            if (this.positionConfig.getKnowledge() != null && this.mediaList != null) {
                for (int i = 0; i < this.mediaList.size(); i++) {
                    // Media items beyond the number of configured positions are left out.
                    if (i < this.positionConfig.getKnowledge().size()) {
                        // Config entries are read as Number, so a non-numeric entry throws
                        // ClassCastException.
                        int pos = ((Number) this.positionConfig.getKnowledge().get(i)).intValue();
                        sortedMap.put((pos <= 0 ? 1 : pos) - 1, this.mediaList.get(i));
                    }
                }
            }
            int keyword = this.positionConfig.getKeyword();
            if (this.keywords != null && this.keywords.size() > 0) {
                sortedMap.put((keyword <= 0 ? 1 : keyword) - 1, this.keywords);
            }
            for (Map.Entry<Integer, Object> entry : sortedMap.entrySet()) {
                int position = entry.getKey();
                // A slot past the end is clamped to an append. Example: 5 articles, tool 3,
                // knowledge [1, 4], keyword 0. The keys are 0 for keywords (replacing the first
                // media), 2 for the header and 3 for the second media, giving K, a0, H, M1, a1 to
                // a4.
                if (position > this.itemList.size()) {
                    position = this.itemList.size();
                }

                this.itemList.add(position, entry.getValue());
            }
        }
        notifyDataChanged();
    }


    /**
     * Appends to both lists after any inserted rows, without applying the position config; null or
     * empty input changes nothing and skips the refresh.
     */
    public void appendArticles(List<TodayKnowledgeDO> articles) {
        if (articles != null && articles.size() > 0) {
            this.articleList.addAll(articles);
            this.itemList.addAll(articles);
            notifyDataChanged();
        }
    }


    public void setExposureEnabled(boolean exposureEnabled) {
        this.exposureEnabled = exposureEnabled;
    }

    /**
     * 上报tips埋点  文章曝光是 action=1 点击是action=2
     *
     * @param id     内容id
     * @param floor  所在列表项索引
     * @param action 行为
     */
    void postTipsStatic(int id, int floor, int action) {
        // Floor is the zero-based row index, so header and other inserted rows count toward it.
        HomeTipsStaticDO tipsStaticDO = new HomeTipsStaticDO();
        tipsStaticDO.action = action;
        tipsStaticDO.from = fromLabel;
        tipsStaticDO.floor = floor;
        tipsStaticDO.tips_id = String.valueOf(id);
        controller.reportTipsExposure(PregnancyToolApp.getContext(), tipsStaticDO);
    }

    /**
     * 获取需要上报bi的信息
     */
    private BiVideoPlayStatistic buildVideoStatistic(TodayKnowledgeMediaDO mediaDO) {
        // Column id, content id and source type are set before parsing and so are always present.
        // The paid flags come from the query of the link held in the url parameter of the item's
        // own link. Integer.parseInt throws on a missing parameter, and the catch keeps whatever
        // was set before the failure, so the result may be partly filled.
        BiVideoPlayStatistic statistic = new BiVideoPlayStatistic();
        statistic.setColumn_id(mediaDO.getColumn_id());
        statistic.setContent_id(mediaDO.getId());
        statistic.setSource_type(1);
        try {
            String paramsStr = mediaDO.getUrl();
            JSONObject params = UriParams.parseParams(paramsStr);
            if (params != null) {
                String url = params.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    String encodedUrl = url;
                    Uri uri = Uri.parse(encodedUrl);
                    if (uri != null) {
                        statistic.setIs_free(Integer.parseInt(uri.getQueryParameter("is_free")));
                        statistic.setIs_buy(Integer.parseInt(uri.getQueryParameter("is_buy")));
                        statistic.setFl(Integer.parseInt(uri.getQueryParameter("")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statistic;
    }

    /**
     * 发送统计
     *
     * @param event
     * @param eventLabel
     */
    private void sendStatistics(String event, String eventLabel) {
        // Wraps the single label into the map form EventTracker takes.
        Map<String, String> map = new HashMap<>();
        map.put("", eventLabel);
        EventTracker.trackEventMap(PregnancyToolApp.getContext(), event, map);
    }

    public void setLoadMoreType(int loadMoreType) {
        // The refresh rebinds the footer with the new state, which also schedules another
        // load-more call when 20 or more articles are loaded.
        this.loadMoreType = loadMoreType;
        notifyDataChanged();
    }

    /**
     * 专家视频、音频等卡片的曝光和点击 bi 统计
     *
     * @param articleDO
     * @param position
     */
    void postMediaCardBi(TodayKnowledgeMediaDO articleDO, int position, int type) {
        // Only links with the knowledge web prefix are reported. Position is sent one-based, so
        // row 0 goes out as 1. Type 1 is an exposure from getView and 2 a click from the
        // listeners. Flags that failed to parse go out as the statistic's defaults.
        if (articleDO.getUrl() != null && articleDO.getUrl().startsWith("exampleapp:///knowledgeweb?")) {
            BiVideoPlayStatistic biStatistic = buildVideoStatistic(articleDO);
            ProtocolInterpreter.getDefault().create(PregnancyTool2HomeStub.class).postBIHomeExpertCard(type, "10", position + 1 + "", articleDO.getId() + "", biStatistic.getFl() + "", biStatistic.getIs_free() + "", biStatistic.getIs_buy() + "");
        }

    }


    private View createItemView(View convertView, int type, int position) {
        // A recycled view is reused only when its tag is the holder class for this type; otherwise
        // a new view is inflated with no parent and tagged. The default branch, though written
        // between cases, catches article, media and any unknown type, which all share the list
        // item layout.
        switch (type) {
            case TYPE_HEADER:
                if (convertView == null || !(convertView.getTag() instanceof HeaderViewHolder)) {
                    convertView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.today_knowledge_header, null, false);
                    HeaderViewHolder headerViewHolder = new HeaderViewHolder(convertView);
                    convertView.setTag(headerViewHolder);
                }

                break;
            default:
                if (convertView == null || !(convertView.getTag() instanceof ListItemViewHolder)) {
                    convertView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.today_knowledge_list_item, null, false);
                    ListItemViewHolder listItemViewHolder = new ListItemViewHolder(convertView);
                    convertView.setTag(listItemViewHolder);
                }
                break;
            case TYPE_KEYWORDS:
                if (convertView == null || !(convertView.getTag() instanceof KeywordsViewHolder)) {
                    convertView = new TodayKnowledgeKeywordsView(PregnancyToolApp.getContext());
                    KeywordsViewHolder holder = new KeywordsViewHolder((TodayKnowledgeKeywordsView) convertView);
                    convertView.setTag(holder);
                }
                break;
            case 3: //专家视频类型
                // This holder needs its item when the view is inflated. If the position is out of
                // range or the item is null, the view stays untagged and getView returns it
                // unbound.
                if (convertView == null || !(convertView.getTag() instanceof ExpertVideoViewHolder)) {
                    convertView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.today_knowledge_video_item, null, false);
                    if (position < itemList.size()) {
                        TodayKnowledgeMediaDO mediaDO = (TodayKnowledgeMediaDO) itemList.get(position);
                        if (mediaDO != null) {
                            ExpertVideoViewHolder iHolder = new ExpertVideoViewHolder(convertView, mediaDO, getOrCreateExpertConfig().parseStatistic(mediaDO.getUrl()));
                            convertView.setTag(iHolder);
                        }

                    }
                }
                break;
            case TYPE_FOOTER:
                if (convertView == null || !(convertView.getTag() instanceof FooterViewHolder)) {
                    convertView = new LoadingMoreFooter(PregnancyToolApp.getContext());
                    FooterViewHolder footerViewHolder = new FooterViewHolder(convertView);
                    convertView.setTag(footerViewHolder);
                }
                break;
            case TYPE_COLUMN:
                if (convertView == null || !(convertView.getTag() instanceof ColumnViewHolder)) {
                    convertView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.today_knowledge_column_item, null, false);
                    ColumnViewHolder viewHolder = new ColumnViewHolder(convertView);
                    convertView.setTag(viewHolder);
                }
                break;
        }
        return convertView;
    }


    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        convertView = createItemView(convertView, type, position);
        // The holder comes from the tag set by createItemView. Each branch wraps its binding in a
        // try, so a bad item leaves the row partly bound instead of failing the whole list.
        final Object itemHolder = convertView.getTag();
        if (itemHolder == null) return convertView;

        switch (type) {
            case TYPE_HEADER:
                try {
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) itemHolder;
                    // Dividers are hidden next to a keyword strip and above the first row; a
                    // footer after the header counts as a non-keyword row.
                    headerViewHolder.dividerTop.setVisibility(position != 0 && getItemViewType(position - 1) != TYPE_KEYWORDS ? View.VISIBLE : View.GONE);
                    headerViewHolder.dividerBottom.setVisibility(getItemViewType(position + 1) == TYPE_KEYWORDS ? View.GONE : View.VISIBLE);

                    // All three layouts start hidden, and only slots that have an entry are shown;
                    // entries past the third are ignored.
                    if (headerList.size() > 0) {
                        headerViewHolder.listenLayout.setVisibility(View.GONE);
                        headerViewHolder.askLayout.setVisibility(View.GONE);
                        headerViewHolder.wikiLayout.setVisibility(View.GONE);
                        for (int i = 0; i < headerList.size(); i++) {
                            switch (i) {
                                case 0:
                                    TodayKnowledgeHeadDO headDO = headerList.get(0);
                                    headerViewHolder.listenTitle.setText(headDO.getName());
                                    ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), headerViewHolder.listenIcon, headDO.getIcon(), imageOptions, null);
                                    headerViewHolder.listenLayout.setVisibility(View.VISIBLE);
                                    // Tips are removed only while headersShown is false. It stays
                                    // true after the first header bind, even across bindData, so
                                    // later binds remove none.
                                    if (!headersShown) {
                                        PregnancyToolDock.getInstance().removeStaticTip(TOOL_LISTEN_ID, TOOL_TYPE_ID);
                                    }
                                    break;
                                case 1:
                                    TodayKnowledgeHeadDO headDO2 = headerList.get(1);
                                    headerViewHolder.askTitle.setText(headDO2.getName());
                                    ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), headerViewHolder.askIcon, headDO2.getIcon(), imageOptions, null);
                                    headerViewHolder.askLayout.setVisibility(View.VISIBLE);
                                    if (!headersShown) {
                                        PregnancyToolDock.getInstance().removeStaticTip(TOOL_ASK_ID, TOOL_TYPE_ID);
                                    }
                                    break;
                                case 2:
                                    TodayKnowledgeHeadDO headDO3 = headerList.get(2);
                                    headerViewHolder.wikiTitle.setText(headDO3.getName());
                                    ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), headerViewHolder.wikiIcon, headDO3.getIcon(), imageOptions, null);
                                    headerViewHolder.wikiLayout.setVisibility(View.VISIBLE);
                                    if (!headersShown) {
                                        PregnancyToolDock.getInstance().removeStaticTip(TOOL_WIKI_ID, TOOL_TYPE_ID);
                                    }
                                    break;
                            }

                        }
                        // One listener serves all three layouts and tells them apart by view id.
                        HeaderClickListener listener = new HeaderClickListener(this);
                        headerViewHolder.listenLayout.setOnClickListener(listener);
                        headerViewHolder.askLayout.setOnClickListener(listener);
                        headerViewHolder.wikiLayout.setOnClickListener(listener);
                        headersShown = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_ARTICLE:

                try {
                    ListItemViewHolder listItemViewHolder = (ListItemViewHolder) itemHolder;
                    // List rows are recycled between article and media types, so the duration view
                    // is hidden explicitly for articles.
                    listItemViewHolder.timeView.setVisibility(View.GONE);
                    final TodayKnowledgeDO articleDO = (TodayKnowledgeDO) itemList.get(position);
                    if (articleDO != null) {
                        // The exposure flag lives on the item, so an article reports once even
                        // after rebinds or when it moves to another row.
                        if (!articleDO.isExposure() && exposureEnabled) {
                            articleDO.setExposure(true);
                            postTipsStatic(articleDO.getId(), position, 1);
                        }
                        // Read items use black_c, the same colour the click listeners set on tap.
                        listItemViewHolder.titleView.setTextColor(articleDO.is_read ? SkinManager.getInstance().getColor(R.color.black_c) : SkinManager.getInstance().getColor(R.color.black_a));
                        listItemViewHolder.titleView.setText(articleDO.getTitle());
                        // The source name is shown when present, and the category string when it
                        // is empty.
                        String tag = StringUtils.isEmpty(articleDO.getSource_name()) ? articleDO.getCategoryStr() : articleDO.getSource_name();
                        listItemViewHolder.tagView.setText(tag);
                        ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), listItemViewHolder.iconView, articleDO.getThumbnails(), imageOptions, null);
                        convertView.setOnClickListener(new ArticleClickListener(this, articleDO, listItemViewHolder, position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_KEYWORDS:
                try {
                    // The same flag goes to bindKeywords, so the view knows whether this strip was
                    // already reported.
                    boolean exposured = exposedPositions.contains(position);
                    if (!exposured && exposureEnabled) {
                        exposedPositions.add(position);
                        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
                    }

                    KeywordsViewHolder keywordsViewHolder = (KeywordsViewHolder) itemHolder;
                    keywordsViewHolder.keywordsView.setMoreLabel(sourceName);
                    keywordsViewHolder.keywordsView.setClickListener(new TodayKnowledgeKeywordsAdapter.KeywordClickListener() {
                        @Override
                        public void onKeywordClick(int pos, String word, String moreString) {
                            // A keyword tap forwards the tapped index, word and current keyword
                            // list to the controller; nothing is sent without a controller.
                            if (controller != null) {
                                controller.reportKeywordSearch(23, 12, pos, word, 5, keywords, moreString);
                            }
                        }
                    });

                    keywordsViewHolder.keywordsView.bindKeywords(sourceName, keywords, position, exposured);
                    // This report goes out on every bind of the strip, not only the first.
                    if (controller != null) {
                        controller.reportKeywordSearch(22, 12, -1, "", 5, keywords, sourceName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3: //专家视频类型

                try {
                    ExpertVideoViewHolder expertVideoViewHolder = (ExpertVideoViewHolder) itemHolder;
                    final TodayKnowledgeMediaDO mediaDO = (TodayKnowledgeMediaDO) itemList.get(position);
                    expertVideoViewHolder.timeView.setVisibility(View.VISIBLE);
                    if (mediaDO != null) {
                        if (!exposedPositions.contains(position) && exposureEnabled) {
                            exposedPositions.add(position);
                            sendStatistics("", "");
                            postMediaCardBi(mediaDO, position, 1);
                        }
                        expertVideoViewHolder.titleView.setTextColor(mediaDO.is_read ? SkinManager.getInstance().getColor(R.color.black_c) : SkinManager.getInstance().getColor(R.color.black_a));
                        expertVideoViewHolder.titleView.setText(mediaDO.getTitle());
                        expertVideoViewHolder.tagView.setText(mediaDO.getColumn_name());
                        // A recycled holder may still carry another item; the statistic is parsed
                        // again only when the bound item changes.
                        if (expertVideoViewHolder.videoData != mediaDO) {
                            expertVideoViewHolder.videoData = mediaDO;
                            expertVideoViewHolder.statistic = getOrCreateExpertConfig().parseStatistic(mediaDO.getUrl());
                        }
                        // The shared helper binds this holder's playback state for this row.
                        getOrCreateExpertConfig().bindItem(expertVideoViewHolder, position);
                        convertView.setOnClickListener(new VideoClickListener(this, mediaDO, expertVideoViewHolder, position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_MEDIA: //图文、音频类型

                try {
                    ListItemViewHolder mediaViewHolder = (ListItemViewHolder) itemHolder;
                    final TodayKnowledgeMediaDO mediaDO = (TodayKnowledgeMediaDO) itemList.get(position);
                    if (mediaDO != null) {
                        if (!exposedPositions.contains(position) && exposureEnabled) {
                            exposedPositions.add(position);
                            sendStatistics("", "");
                            postMediaCardBi(mediaDO, position, 1);
                        }
                        mediaViewHolder.titleView.setTextColor(mediaDO.is_read ? SkinManager.getInstance().getColor(R.color.black_c) : SkinManager.getInstance().getColor(R.color.black_a));
                        mediaViewHolder.titleView.setText(mediaDO.getTitle());
                        mediaViewHolder.tagView.setText(mediaDO.getColumn_name());
                        // The duration text is set either way but shown only for media type 1.
                        mediaViewHolder.timeView.setVisibility(mediaDO.getType() == 1 ? View.VISIBLE : View.GONE);
                        mediaViewHolder.timeView.setText(DurationFormatter.formatDuration((long) mediaDO.getVoice_time()));
                        ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), mediaViewHolder.iconView, mediaDO.getBanner(), imageOptions, null);
                        convertView.setOnClickListener(new MediaListClickListener(this, mediaDO, mediaViewHolder, position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_FOOTER://footer

                try {
                    FooterViewHolder footerViewHolder = (FooterViewHolder) itemHolder;
                    // 文章不足 20 条时不再加载更多
                    if (articleList.size() < 20) {
                        footerViewHolder.footer.setState(1);
                    } else {
                        // With 20 or more articles the footer shows loadMoreType and, after 500
                        // ms, asks the listener for more. This repeats on every bind of the
                        // footer.
                        footerViewHolder.footer.setState(loadMoreType);
                        footerViewHolder.footer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadMoreListener.onLoadMore(loadMoreType);
                            }
                        }, 500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_COLUMN://专栏问答类型
                try {
                    ColumnViewHolder columnViewHolder = (ColumnViewHolder) itemHolder;
                    final TodayKnowledgeDO knowledgeDO = (TodayKnowledgeDO) itemList.get(position);
                    if (knowledgeDO != null) {
                        if (!knowledgeDO.isExposure() && exposureEnabled) {
                            knowledgeDO.setExposure(true);
                            postTipsStatic(knowledgeDO.getId(), position, 1);
                            postArticleBi(1, position, knowledgeDO);
                        }
                        columnViewHolder.titleView.setTextColor(knowledgeDO.is_read ? SkinManager.getInstance().getColor(R.color.black_c) : SkinManager.getInstance().getColor(R.color.black_a));
                        columnViewHolder.titleView.setText(knowledgeDO.getTitle());
                        StringBuilder contentString = new StringBuilder();

                        // When present, the expert name is put in front of the answer text.
                        if (!TextUtils.isEmpty(knowledgeDO.getMavin_name())) {
                            contentString.append(knowledgeDO.getMavin_name());
                            contentString.append("");
                        }
                        contentString.append(knowledgeDO.getAnswer());
                        columnViewHolder.contentView.setText(contentString.toString());
                        ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), columnViewHolder.iconView, knowledgeDO.getMavin_photo(), imageOptions, null);
                        StringBuilder nameString = new StringBuilder();
                        if (!TextUtils.isEmpty(knowledgeDO.getMavin_name())) {
                            nameString.append(knowledgeDO.getMavin_name());
                        }
                        if (!TextUtils.isEmpty(knowledgeDO.getMavin_title())) {
                            nameString.append(" ").append(knowledgeDO.getMavin_title());
                        }

                        // The doctor line shows the name and title joined by a space, or is hidden
                        // when both are empty.
                        if (nameString.length() > 0) {
                            columnViewHolder.doctorView.setText(nameString.toString());
                            columnViewHolder.doctorView.setVisibility(View.VISIBLE);
                        } else {
                            columnViewHolder.doctorView.setVisibility(View.GONE);
                        }
                        // A missing or non-numeric browse count falls back to 0.
                        int browse = 0;
                        try {
                            browse = Integer.valueOf(knowledgeDO.getBrowse());
                        } catch (Exception e) {
                        }
                        String s = formatCount(browse);
                        columnViewHolder.tagView.setText(s + "");
                        convertView.setOnClickListener(new ColumnClickListener(this, knowledgeDO, columnViewHolder, position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return convertView;
    }


    void postArticleBi(int fromType, int position, TodayKnowledgeDO knowledgeDO) {
        // Like postMediaCardBi, but it parses the paid flags inline and posts only when all three
        // parse; any failure is swallowed and nothing is sent. fromType 1 is an exposure from
        // getView and 2 a click from ColumnClickListener; the row is sent one-based.
        if (knowledgeDO.getUrl() != null && knowledgeDO.getUrl().startsWith("exampleapp:///knowledgeweb?")) {
            int article_id = knowledgeDO.getId();//文章ID
            int fl = 0;
            int is_free = 0;
            int is_buy = 0;
            try {
                String paramsStr = knowledgeDO.getUrl();
                JSONObject params = UriParams.parseParams(paramsStr);
                if (params != null) {
                    String url = params.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        String encodedUrl = url;
                        Uri uri = Uri.parse(encodedUrl);
                        if (uri != null) {
                            is_free = Integer.parseInt(uri.getQueryParameter("is_free"));
                            is_buy = Integer.parseInt(uri.getQueryParameter("is_buy"));
                            fl = Integer.parseInt(uri.getQueryParameter(""));
                            ProtocolInterpreter.getDefault().create(PregnancyTool2HomeStub.class).postBIHomeExpertCard(fromType, "10", position + 1 + "", article_id + "", fl + "", is_free + "", is_buy + "");
                        }
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    private void initImageOptions() {
        this.imageOptions = new ImageOptions();
        imageOptions.width = R.color.black_i;
        imageOptions.height = R.color.black_i;
        imageOptions.radius = R.color.black_i;
    }

    @Override
    public int getItemViewType(int position) {
        return resolveItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Seven types cover the values 0 through 6, including the literal 3 used for expert video.
        return 7;
    }

    @Override
    public int getCount() {
        // The extra row is the load-more footer, always counted even when itemList is empty.
        return itemList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * An index equal to itemList's size is the footer, and negative or larger indices give -1,
     * which createItemView binds as a list item. A TodayKnowledgeMediaDO of type 2 becomes expert
     * video and any other media TYPE_MEDIA. A TodayKnowledgeDO with a positive choiceness id
     * becomes a column row, and any other a plain article.
     */
    private int resolveItemViewType(int position) {
        if (position >= 0) {
            if (position <= itemList.size()) {
                if (position == itemList.size()) {
                    return TYPE_FOOTER;

                } else {
                    if (itemList.get(position) instanceof List) {
                        // Reading element 0 relies on bindData storing only non-empty header and
                        // keyword lists.
                        if (((List<Object>) itemList.get(position)).get(0) instanceof String) {
                            return TYPE_KEYWORDS;
                        } else {
                            return TYPE_HEADER;
                        }

                    } else if (itemList.get(position) instanceof TodayKnowledgeMediaDO) {
                        if (((TodayKnowledgeMediaDO) itemList.get(position)).getType() == 2) {
                            return 3; //专家视频类型
                        } else {
                            return TYPE_MEDIA;
                        }
                    } else {
                        if ((((TodayKnowledgeDO) itemList.get(position)).getChoiceness_id() > 0)) {
                            return TYPE_COLUMN;
                        }
                        return TYPE_ARTICLE;
                    }
                }
            }
        }
        return -1;
    }


    /**
     * When set, refreshes notify this adapter in place of the current one.
     */
    public void setWrappedAdapter(BaseAdapter wrappedAdapter) {
        this.innerAdapter = wrappedAdapter;
    }

    public void notifyDataChanged() {
        if (innerAdapter == null) {
            notifyDataSetChanged();
        } else {
            innerAdapter.notifyDataSetChanged();
        }
    }


    public static interface OnLoadMoreListener {
        public void onLoadMore(int loadMoreType);
    }


    /**
     * 格式化浏览数，万、亿级保留一位小数
     */
    private String formatCount(int count) {
        // Counts below 10000 print as they are. Up to 10^8 they print in units of ten thousand
        // with one truncated decimal, and above that in units of 10^8. E.g. 12345 gives 1.2 and
        // 19999 gives 1.9, each followed by the suffix argument.
        String s = "";
        if (count < 10000) {
            s = String.valueOf(count);
        } else if (count < 100000000) {
            s = com.oblatia.sdk.core.StringUtils.concat(count / 10000, ".", count % 10000 / 1000, "");
        } else {
            s = com.oblatia.sdk.core.StringUtils.concat(count / 100000000, ".", count % 100000000 / 10000000, "");
        }
        return s;
    }


    @Override
    public ExpertVideoPlayHelper getPlayHelper() {
        // Returns null until the first expert video row has been created or bound.
        return expertVideoConfig;
    }

    private ExpertVideoPlayHelper getOrCreateExpertConfig() {
        // Created on first use by an expert video row and then shared by all of them.
        if (expertVideoConfig == null) {
            initExpertConfig();
        }
        return expertVideoConfig;
    }

    /**
     * 创建专家视频播放辅助类
     */
    private void initExpertConfig() {
        // The 44 dp top mask margin is converted to pixels, and the bottom margin is zero.
        float maskTopMargin = DensityUtil.dp2px(AppContext.getContext(), 44f);
        float maskBottomMargin = 0f;
        expertVideoConfig = new ExpertVideoPlayHelper(BiHelper.ExpertEntranceId.TODAY_SUGGESTION_MORE_FEEDS, maskTopMargin, maskBottomMargin);
    }


    /**
     * Holds the header layouts by id; HeaderClickListener matches clicks against the same layout
     * ids.
     */
    private class HeaderViewHolder {
        LinearLayout listenLayout;
        LinearLayout askLayout;
        LinearLayout wikiLayout;
        TextView listenTitle;
        TextView askTitle;
        TextView wikiTitle;
        LoaderImageView listenIcon;
        LoaderImageView askIcon;
        LoaderImageView wikiIcon;
        View dividerBottom;
        View dividerTop;

        public HeaderViewHolder(View view) {
            dividerBottom = view.findViewById(R.id.divider_bottom);
            dividerTop = view.findViewById(R.id.top_divider);
            listenTitle = (TextView) view.findViewById(R.id.tvlisten);
            askTitle = (TextView) view.findViewById(R.id.tvask);
            wikiTitle = (TextView) view.findViewById(R.id.tvwiki);
            listenIcon = (LoaderImageView) view.findViewById(R.id.ivlisten);
            askIcon = (LoaderImageView) view.findViewById(R.id.ivask);
            wikiIcon = (LoaderImageView) view.findViewById(R.id.ivwiki);
            listenLayout = (LinearLayout) view.findViewById(R.id.lllisten);
            askLayout = (LinearLayout) view.findViewById(R.id.llask);
            wikiLayout = (LinearLayout) view.findViewById(R.id.llwiki);

        }
    }

    /**
     * Shared by article and media rows; package-visible so the click listeners can recolour the
     * title.
     */
    class ListItemViewHolder {
        TextView titleView;
        TextView tagView;
        TextView timeView;
        LoaderImageView iconView;

        public ListItemViewHolder(View view) {
            timeView = (TextView) view.findViewById(R.id.tv_time);
            titleView = (TextView) view.findViewById(R.id.tvtitle);
            tagView = (TextView) view.findViewById(R.id.tvtag);
            iconView = (LoaderImageView) view.findViewById(R.id.ivicon);
        }
    }

    class ColumnViewHolder {
        TextView titleView;
        TextView tagView;
        LoaderImageView iconView;
        TextView contentView;
        TextView doctorView;

        public ColumnViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tvtitle);
            tagView = (TextView) view.findViewById(R.id.tvtag);
            iconView = (LoaderImageView) view.findViewById(R.id.ivicon);
            contentView = (TextView) view.findViewById(R.id.tvcontent);
            doctorView = (TextView) view.findViewById(R.id.tvdoctor);
        }
    }


    private class KeywordsViewHolder {
        public TodayKnowledgeKeywordsView keywordsView;

        public KeywordsViewHolder(TodayKnowledgeKeywordsView keywordsViewHolder) {
            this.keywordsView = keywordsViewHolder;
        }
    }


    /**
     * Exposes its views, item and statistic to ExpertVideoPlayHelper through ExpertVideoItem.
     * getView replaces videoData and statistic when a recycled holder gets a new item.
     */
    class ExpertVideoViewHolder implements ExpertVideoItem {
        ExpertVideoView videoView;
        TextView timeView;
        TextView titleView;
        TextView tagView;
        BiVideoPlayStatistic statistic;
        IExpertVideoBean videoData;

        public ExpertVideoViewHolder(View view, IExpertVideoBean videoData, BiVideoPlayStatistic statistic) {
            this.videoData = videoData;
            this.statistic = statistic;
            videoView = (ExpertVideoView) view.findViewById(R.id.video);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            titleView = (TextView) view.findViewById(R.id.tvtitle);
            tagView = (TextView) view.findViewById(R.id.tvtag);
        }

        @Override
        public ExpertVideoView getVideoView() {
            return videoView;
        }

        @Override
        public TextView getDurationView() {
            return timeView;
        }

        @Override
        public BiVideoPlayStatistic getStatistic() {
            return statistic;
        }

        @Override
        public IExpertVideoBean getVideoBean() {
            return videoData;
        }
    }


    private class FooterViewHolder {
        LoadingMoreFooter footer;

        public FooterViewHolder(View view) {
            // The footer view itself is the LoadingMoreFooter, so no lookup is needed.
            footer = (LoadingMoreFooter) view;
        }
    }
}
