/*
 * Shows a channel picker as a fragment that is hidden and shown rather than removed. It holds a
 * 4-column grid of channel tiles, a close button and a tap-to-close background. Colors and the
 * selected index come from the fragment arguments. updateParams turns them into the selected-tile
 * gradient and the close button background, and updateChannelList fills the grid and marks the
 * selected tile. Picking a tile reports its position to the OnSelectChannelListener and hides the
 * fragment, and mDismissNotified keeps one dismissal from being reported twice.
 */
package com.oblatia.ecomain.ui.sale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ColorParseUtils;
import com.oblatia.ecobase.utils.GradientBitmapUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecobase.widget.recycle.GridSpacingItemDecoration;
import com.oblatia.ecomain.R;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.ui.photo.GifUtils;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelListFragment extends EcoBaseFragment {
    public static final String FRAGMENT_CHANNEL_LIST_INDEX_TAG = "fragment_channel_list_index_tag";
    public static final String FRAGMENT_CHANNEL_LIST_SPECIAL_TAG = "fragment_channel_list_special_tag";
    public static final String KEY_CHANNEL_LIST = "key_channel_list";
    private LayoutInflater mLayoutInflater;
    private RelativeLayout mContainer;
    private RelativeLayout mRelativeContent;
    private ImageButton mImageButton;
    private TextView mTextView;
    private RecyclerView mRecycleView;
    private ChannelAdapter mChannelAdapter;
    private List<SaleChannelTypeDo> list;
    private int mImageViewWidth;
    /**
     * These colors stay 0 until updateParams finds fragment arguments; curSelect is the grid index
     * drawn with activeDrawable.
     */
    int spreadBgColor;//展开蒙层背景色
    int tabBgStartColor; //展开时按钮渐变蒙层起始色
    int curSelect;
    int tabActiveShallowColor;//选中时按钮渐变蒙层浅色
    int tabActiveColor;//选中时按钮渐变蒙层颜色
    /**
     * activeDrawable backs the selected tile and buttomDrawable the close button; both are rebuilt
     * on each updateParams call.
     */
    Drawable activeDrawable, buttomDrawable;
    private OnSelectChannelListener onSelectChannelListener;
    /**
     * Set when dismissInternal has already sent onDismiss, so the onHiddenChanged(true) that
     * follows the hide does not send it a second time.
     */
    private boolean mDismissNotified;


    @Override
    protected int getLayout() {
        return R.layout.fragment_dialog_channel_list;
    }

    @Override
    public void initView(View view) {
        // onShow is sent here on the first view creation; later showings report it from
        // onHiddenChanged.
        if (getOnSelectChannelListener() != null) {
            getOnSelectChannelListener().onShow();
        }
        // The dp_20 size serves both as grid spacing and as the square size requested for each
        // tile icon in loadImage.
        mImageViewWidth = getResources().getDimensionPixelSize(R.dimen.dp_20);
        mLayoutInflater = ViewUtils.getLayoutInflater(getActivity());
        mContainer = (RelativeLayout) view.findViewById(R.id.channel_list_container);
        mRelativeContent = (RelativeLayout) view.findViewById(R.id.channel_list_content);
        mTextView = (TextView) view.findViewById(R.id.dialog_channel_text);
        mImageButton = (ImageButton) view.findViewById(R.id.dialog_channel_imgbtn);
        mRecycleView = (RecyclerView) view.findViewById(R.id.dialog_channel_recycle_view);

        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecycleView.addItemDecoration(new GridSpacingItemDecoration(4, mImageViewWidth, false));
    }

    @Override
    protected void initLogic(Bundle savedInstanceState) {
        super.initLogic(savedInstanceState);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setCustomTitleBar(-1);
    }

    @Override
    public void initData() {
        updateParams();
        mRelativeContent.setBackgroundColor(spreadBgColor);
        mImageButton.setBackgroundDrawable(buttomDrawable);
        // mutate gives this drawable its own state, so setting alpha to 100 out of 255 (about 39 %
        // opacity) does not change other users of the same drawable state.
        if (mImageButton.getBackground() != null) {
            mImageButton.getBackground().mutate().setAlpha(100);
        }
        // A list never set through setChannelList becomes empty, so the grid still gets an
        // adapter.
        if (list == null) {
            list = new ArrayList<>();
        }
        updateChannelList(list);

    }

    public void updateParams() {
        // 从参数中读取背景色(固定展开色、渐变蒙层起始色)
        Bundle bundle = getArgs();
        // Without arguments every color stays 0 and both drawables stay null, which leaves the
        // button and the selected tile without these backgrounds.
        if (bundle == null) return;
        curSelect = bundle.getInt("select", 0);
        spreadBgColor = bundle.getInt("bgColor", getResources().getColor(R.color.tab_bg_color));
        tabBgStartColor = bundle.getInt("bgStartColor", getResources().getColor(R.color.tab_bg_start_color));
        tabActiveShallowColor = bundle.getInt("aShallColor", 0);
        tabActiveColor = bundle.getInt("aColor", 0);

        // 生成tab选中时渐变背景图
        int[] activeColors;
        // A 0 value counts as not given, so the gradient uses both colors, only the one that was
        // given, or the two default resource colors. For example, setting only aColor gives a
        // one-color array.
        if (tabActiveShallowColor != 0 && tabActiveColor != 0) {
            activeColors = new int[]{tabActiveShallowColor, tabActiveColor};
        } else if (tabActiveShallowColor != 0) {
            activeColors = new int[]{tabActiveShallowColor};
        } else if (tabActiveColor != 0) {
            activeColors = new int[]{tabActiveColor};
        } else {
            // 默认选中背景
            activeColors = new int[]{getResources().getColor(R.color.tab_active_bg_shallow_color), getResources().getColor(R.color.tab_active_bg_color)};
        }
        int topLeftSize = DisplayUtils.dipToPx(getActivity(), 20.0f);
        Bitmap bitmap2 = GradientBitmapUtils.createGradientBitmap(activeColors, topLeftSize, true);
        activeDrawable = new BitmapDrawable(bitmap2);
        // 生成tab展开时渐变背景图
        Bitmap bitmap = GradientBitmapUtils.createBottomGradientBitmap(new int[]{tabBgStartColor, spreadBgColor}, topLeftSize, true);
        buttomDrawable = new BitmapDrawable(bitmap);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mImageButton.setOnClickListener(new ImageButtonClickListener(this));
        mContainer.setOnClickListener(new ContainerClickListener(this));
    }

    /**
     * 设置频道列表数据
     */
    public void setChannelList(List<SaleChannelTypeDo> list) {
        // This only stores the list; the grid shows it when initData or updateChannelList runs.
        this.list = list;
    }

    public void updateChannelList(List<SaleChannelTypeDo> list) {
        // The selected index is re-read from the arguments on every call, so a caller updates the
        // select argument before calling this to move the highlight.
        Bundle bundle = getArgs();
        if (bundle != null) {
            curSelect = bundle.getInt("select", 0);
        }
        // A null list becomes empty. An existing adapter is cleared and refilled instead of being
        // replaced.
        if (list == null) {
            list = new ArrayList<>();
        }
        this.list = list;
        if (mChannelAdapter != null) {
            mChannelAdapter.clearData();
            mChannelAdapter.addData(list);
        } else {
            mChannelAdapter = new ChannelAdapter(getActivity());
            mChannelAdapter.addData(list);
        }
        // Attaching only when the adapter differs avoids resetting the grid on a refresh. Before
        // initView the view is null, and the adapter waits for a later call to attach it.
        if (mRecycleView != null && mRecycleView.getAdapter() != mChannelAdapter) {
            mRecycleView.setAdapter(mChannelAdapter);
        }
        mChannelAdapter.setSelectedIndex(curSelect);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Trace: dismissInternal sends onDismiss and sets the flag, then the hide arrives here
        // with hidden true and the flag is cleared instead of sending onDismiss again. A hide from
        // elsewhere finds the flag false and sends onDismiss. Showing again clears the flag and
        // sends onShow.
        if (hidden) {
            if (mDismissNotified) {
                mDismissNotified = false;
            } else if (getOnSelectChannelListener() != null) {
                getOnSelectChannelListener().onDismiss();
            }
        } else {
            mDismissNotified = false;
            if (getOnSelectChannelListener() != null) {
                getOnSelectChannelListener().onShow();
            }
        }
    }

    public OnSelectChannelListener getOnSelectChannelListener() {
        return onSelectChannelListener;
    }

    public void setOnSelectChannelListener(OnSelectChannelListener onSelectChannelListener) {
        this.onSelectChannelListener = onSelectChannelListener;
    }

    public void dismiss() {
        dismissInternal(false);
    }

    public void dismissAllowingStateLoss() {
        dismissInternal(true);
    }

    void dismissInternal(boolean allowStateLoss) {
        // The flag is set only when a listener received onDismiss; with no listener, the hidden
        // callback has nothing to send either.
        if (getOnSelectChannelListener() != null) {
            getOnSelectChannelListener().onDismiss();
            mDismissNotified = true;
        }

        // hide keeps the fragment and its views in the manager, so it can be shown again with its
        // grid intact. commit throws IllegalStateException once the host state is saved;
        // commitAllowingStateLoss avoids that at the cost of losing this change on restore.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.channel_list_in, R.anim.channel_list_out);
        ft.hide(this);
        if (allowStateLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    //下拉列表已经展开，点击其中某一项联通跳转回调
    public interface OnSelectChannelListener {
        /**
         * onShow is sent when the list appears and onDismiss once per hide. onChannelSelected gets
         * the adapter position, which indexes the list passed to updateChannelList.
         */
        void onShow();

        void onChannelSelected(int position);

        void onDismiss();
    }

    private class ChannelAdapter extends BaseRecyclerAdapter<ChannelViewHolder2> {
        private int selectedIndex;

        public ChannelAdapter(Context context) {
            super(context);
            setOnRecyclerViewListener(itemClickListener);
        }

        private BaseRecyclerAdapter.OnRecyclerViewListener itemClickListener = new BaseRecyclerAdapter.OnRecyclerViewListener() {

            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position, int type) {
            }

            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // The position is reported before the list hides. The hide then allows state loss,
                // so a tap after the host has saved its state does not throw.
                if (getOnSelectChannelListener() != null) {
                    getOnSelectChannelListener().onChannelSelected(position);
                }
                dismissAllowingStateLoss();
            }

            @Override
            public boolean onItemLongClick(BaseRecyclerAdapter adapter, View view, int position) {
                return false;
            }
        };


        @Override
        public ChannelViewHolder2 createHolder(ViewGroup parent, int type) {
            // Inflating with a null parent means the layout_ attributes on the item root are not
            // applied.
            View v = mLayoutInflater.inflate(R.layout.item_dialog_channel_list, null);
            ChannelViewHolder2 holder = new ChannelViewHolder2(v);
            holder.setContext(getContext());
            return holder;
        }

        @Override
        public void bindHolder(ChannelViewHolder2 holder, int position) {
            super.bindHolder(holder, position);
            SaleChannelTypeDo sctd = (SaleChannelTypeDo) getItem(position);
            holder.setNameColor(sctd.channel_name_color);//设置渠道名称颜色
            holder.setName(sctd.channel_name);//设置渠道名称
            // Every bind sets the background in one of the two branches, so a recycled holder
            // never keeps the highlight of an earlier position.
            if (selectedIndex == position) {
                //当前选中的渠道tab
                holder.background.setBackgroundDrawable(activeDrawable);
            } else {
                holder.background.setBackgroundResource(R.drawable.channel_list_ring_bg);
            }
            if (holder.image != null) {
                // INVISIBLE keeps the icon's space when a channel has no picture, so names stay
                // aligned across tiles. The hidden state also masks any image left over in a
                // recycled holder.
                holder.image.setVisibility(TextUtils.isEmpty(sctd.top_picture) ? View.INVISIBLE : View.VISIBLE);
            }
            if (!TextUtils.isEmpty(sctd.top_picture)) {
                holder.loadImage(sctd.top_picture);//加载图标
            }
        }

        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    class ChannelViewHolder2 extends BaseViewHolder {
        LinearLayout background;
        LoaderImageView image;
        private TextView nameView;

        public ChannelViewHolder2(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            background = (LinearLayout) itemView.findViewById(R.id.item_dialog_img_bg);
            image = (LoaderImageView) itemView.findViewById(R.id.item_dialog_img);
            nameView = (TextView) itemView.findViewById(R.id.item_dialog_text);
        }

        public void setNameColor(String color) {
            // The white_a resource color is passed as the default color for the parse.
            int tabNameColor = ColorParseUtils.parseColor(color, getContext().getResources().getColor(R.color.white_a));
            if (nameView != null) {
                nameView.setTextColor(tabNameColor);
            }
        }

        public void setName(String name) {
            // A null or empty name is shown as an empty string, which clears any name left on a
            // recycled holder.
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            if (nameView != null) {
                nameView.setText(name);
            }
        }

        public void loadImage(String url) {
            if (image == null || TextUtils.isEmpty(url)) return;
            // Transparent placeholder, error and retry images with no fade keep a tile blank
            // rather than flashing while the icon loads or fails. The icon is requested at the
            // dp_20 square size, and GIF URLs are animated.
            ImageLoadOptions options = new ImageLoadOptions();
            options.placeholder = R.color.bg_transparent;
            options.errorHolder = R.color.bg_transparent;
            options.retryHolder = R.color.bg_transparent;
            options.fadeDuration = 0;
            options.width = mImageViewWidth;
            options.height = mImageViewWidth;
            options.scaleType = ImageView.ScaleType.FIT_CENTER;

            if (GifUtils.isGif(url)) {
                options.animate = true;
            }
            ImageLoader.getInstance().displayImage(AppContextHolder.getContext(), image, url, options, null);
        }
    }
}
