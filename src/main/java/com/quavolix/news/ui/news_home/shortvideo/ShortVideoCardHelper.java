/*
 * Binds a short-video card in the news feed: a title, a horizontal RecyclerView of videos with
 * edge padding, a scroll-to-end hook and a close button. bind can run again on the same helper,
 * and each time it reads every view again from the given root. Reaching the scroll end or tapping
 * the title calls openMore, which reports the card and opens the circles page. Close clicks go to
 * whatever listener setListener stored.
 */
package com.quavolix.news.ui.news_home.shortvideo;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.protocol.IMiniVideoStub;
import com.quavolix.news.ui.news_home.adapter.ShortVideoCardAdapter;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.view.HorizontalScrollLayout;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.DensityUtil;

import java.util.HashMap;

/**
 * Description: 短视频帮助类
 */
public class ShortVideoCardHelper {
    private Fragment fragment;
    Context context;
    private String source;
    private TalkModel talkModel;
    private int position;
    private View rootView;
    private ShortVideoCardAdapter shortVideoAdapter;
    private int type;
    private TextView titleView;
    private HorizontalScrollLayout scrollLayout;
    private RecyclerView recyclerView;
    private RecyclerView.ItemDecoration itemDecoration;
    private int horizontalPadding;
    private int itemSpacing;
    private ImageView closeView;
    /**
     * Package-visible so CloseClickListener can read it. context is package-visible too, for
     * TitleClickListener.
     */
    OnCloseListener listener;


    public void bind(Fragment fragment, Context context, String source, int type, View root, TalkModel talkModel, int position) {
        // Removes the earlier decoration first, so a repeated bind does not stack offsets on the
        // same RecyclerView.
        if (this.recyclerView!=null&&itemDecoration!=null){
            recyclerView.removeItemDecoration(itemDecoration);
        }
        this.fragment = fragment;
        this.context = context;
        this.source = source;
        this.type = type;
        this.rootView = root;
        this.talkModel = talkModel;
        this.position = position;
//        首尾间距13 dp，小屏时个体间距1 dp，否则6 dp
        horizontalPadding = DensityUtil.dipToPx(context, 13.0f);
        // Spacing is recomputed on every bind, and the decoration below reads these fields at
        // layout time.
        if (DeviceUtil.isCompactScreen(context)){
            itemSpacing = DensityUtil.dipToPx(context, 1.0f);
        }else {
            itemSpacing = DensityUtil.dipToPx(context, 6.0f);
        }
//        初始化view
        titleView = (TextView) root.findViewById(R.id.tv_title);
        // A null model or title shows an empty title.
        titleView.setText(null != talkModel && null != talkModel.title ? talkModel.title : "");
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler);
        scrollLayout = (HorizontalScrollLayout) root.findViewById(R.id.hor_scroll);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        // Each bind builds a new adapter from the card's short_video list, position, source and
        // type.
        shortVideoAdapter = new ShortVideoCardAdapter(context, fragment, talkModel.short_video, position, this.source, type);
        recyclerView.setAdapter(shortVideoAdapter);
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Example with three videos: left offsets are 13, 6 and 6 dp (1 dp on a compact
                // screen) and right offsets are 0, 0 and 13 dp. A single video gets 13 dp on both
                // sides.
                outRect.left = itemPosition == 0 ? horizontalPadding : itemSpacing;
                outRect.right = itemPosition == shortVideoAdapter.getData().size() - 1 ? horizontalPadding : 0;
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
//        监听滑动到底
        scrollLayout.setOnScrollListener(new HorizontalScrollLayout.OnScrollListener() {
            // Reaching the end tracks an event and then opens more, the same path as a title tap.
            @Override
            public void onScrollEnd() {
//                更多
                EventTracker.trackEvent(ShortVideoCardHelper.this.context,"");
                openMore();
            }
        });
//        标题点击
        titleView.setOnClickListener(new TitleClickListener(this));
//        迷你视频关闭时，禁用滑动和标题点击
        boolean miniVideoOpen = isMiniVideoOpen();
        // When mini video is closed, the title also loses its compound drawables.
        scrollLayout.setScrollEnabled(miniVideoOpen);
        titleView.setEnabled(miniVideoOpen);
        if (!miniVideoOpen){
            titleView.setCompoundDrawables(null,null,null,null);
        }
        closeView = (ImageView) root.findViewById(R.id.iv_close);
        // A new listener object is set on each bind. It reads helper.listener at click time, so
        // setListener works whether it is called before or after bind.
        closeView.setOnClickListener(new CloseClickListener(this));
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public interface OnCloseListener{
        void onClose();
    }

    private boolean isMiniVideoOpen(){
        // Looks up the IMiniVideoStub implementation through ProtocolInterpreter on each call.
        return ProtocolInterpreter.getDefault().create(IMiniVideoStub.class).isMiniVideoOpen();
    }

    final void openMore(){
        // Reports with a one-based position and the card's redirect_url, then opens the /circles
        // route with an empty parameter map.
        NewsHomeController.getInstance().postShortVideoCardFloor(context, position + 1, talkModel.redirect_url, type);
        HashMap<String, Object> params = new HashMap<>();
        UiInterpreter.getInstance().open("", "/circles", params);
    }

}
