/*
 * Adapts flash-sale goods to a RecyclerView, choosing a sold-out, selling or upcoming row layout
 * from the list state and each item's order and total counts. Data arrives through refreshData,
 * the list type and the session and page ids through setParams, and the data manager through
 * setManager. The ids and the manager are copied into each holder when it is created, so they
 * should be set before rows are built. Binding records an exposure and fills the holder. The
 * holder draws prices and a sales progress bar with a gradient caption. On a tap it asks the
 * manager to validate the item before opening it, showing a toast, or posting a refresh event.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecobase.widget.textview.GradienTextView;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.event.FlashSaleRefreshEvent;
import com.oblatia.ecomain.manager.FlashSaleDataManager;
import com.oblatia.ecomain.model.FlashSaleListDataModel;
import com.oblatia.ecomain.model.FlashSaleValidCheckModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 限时抢购商品列表
 */
public class FlashSaleGoodsAdapter extends BaseRecyclerAdapter {

    private AlertDialog mDialog;
    /**
     * Base view type for every row; getItemViewType may turn single items into sold-out rows.
     */
    private int listType = STATE_SELLING;    //列表状态
    private int pageId; // 专区ID
    private int sessionId;
    private LayoutInflater mInflater;
    /**
     * Handed to each holder at creation; holders built while this is null keep a null manager and
     * use only local click handling.
     */
    private FlashSaleDataManager manager;
    private Object page;


    public FlashSaleGoodsAdapter(Context context) {
        super(context);
        mInflater = ViewUtils.getLayoutInflater(context);
    }

    public FlashSaleGoodsAdapter(Context context, LinkedList list) {
        super(context, list);
        mInflater = ViewUtils.getLayoutInflater(context);
    }

    public void setParams(int listType, int sessionId, int pageId) {
        this.listType = listType;
        this.sessionId = sessionId;
        this.pageId = pageId;
    }

    public void setManager(@NonNull FlashSaleDataManager manager) {
        this.manager = manager;
    }

    /** The page whose list this is (its holders open goods themselves, see ItemViewHolder.handleClick). */
    public void setOnItemClickClosure(Object page) {
        this.page = page;
    }

    @Override
    public int getItemViewType(int position) {
        int type = listType;
        // Out-of-range positions fall back to the first item.
        position = position < 0 || position >= getItemCount() ? 0 : position;
        FlashSaleListDataModel.FlashSaleItem item =
                (FlashSaleListDataModel.FlashSaleItem) getItem(position);
        if (item != null) {
            // Example: in a selling list, an item with total 100 and order 100 becomes
            // STATE_ENDED, while one with order 40 stays STATE_SELLING; waiting lists keep their
            // type here.
            if (type == STATE_SELLING || type == STATE_ENDED) {
                //isStateSelling需要判定当时商品的销售量与抢购总数的关系
                if (item.total_count > 0) {
                    type = (item.order_count < item.total_count) ? STATE_SELLING : STATE_ENDED;
                }
            }
            // An item with both counts at zero counts as sold out in every list type.
            if (item.total_count == 0 && item.order_count == 0) {
                type = STATE_ENDED;
            }
        }
        return type;
    }

    /**
     * These values serve as view types in createItemViewHolder and as each holder's fixed type.
     */
    private static final int STATE_SELLING = 2; //抢购中
    private static final int STATE_WAITING = 3; //即将开始
    private static final int STATE_ENDED = 1; //已结束 （已抢完）

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    private long getBrandAreaId(int position) {
        FlashSaleListDataModel.FlashSaleItem item =
                (FlashSaleListDataModel.FlashSaleItem) getItem(position);
        // Gives 0 when there is no item at the position.
        return item == null ? 0 : item.brand_area_id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder result;
        // Unknown view types fall back to the selling layout.
        switch (viewType) {
            case STATE_ENDED:
                View viewAllSold =
                        mInflater.inflate(R.layout.flash_sale_good_sold_out_item, parent, false);
                result = new ItemViewHolder(viewAllSold, getContext(), viewType, sessionId, pageId);
                break;
            case STATE_SELLING:
                View viewSelling =
                        mInflater.inflate(R.layout.flash_sale_good_selling_item, parent, false);
                result = new ItemViewHolder(viewSelling, getContext(), viewType, sessionId, pageId);
                break;
            case STATE_WAITING:
                View viewWaiting =
                        mInflater.inflate(R.layout.flash_sale_good_waiting_item, parent, false);
                result = new ItemViewHolder(viewWaiting, getContext(), viewType, sessionId, pageId);
                break;
            default:
                View viewDefault =
                        mInflater.inflate(R.layout.flash_sale_good_selling_item, parent, false);
                result =
                        new ItemViewHolder(viewDefault, getContext(), viewType, sessionId, pageId);
        }
        // The holder keeps the manager it was given here; a later setManager does not reach
        // holders that already exist.
        result.setManager(manager);
        return result;
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        // 对传入的position做一些适配
        final int itemTotalCount = getItemCount();
        // Out-of-range positions are clamped to 0 for the item lookup and the exposure, while the
        // raw position still drives padding, the separator and the brand area id.
        final int safePosition = (position >= 0 && position < itemTotalCount) ? position : 0;
        recordExposure(safePosition);

        holder.bindItem(position,
                (FlashSaleListDataModel.FlashSaleItem) getItem(safePosition), itemTotalCount);
        holder.setBrandAreaId(getBrandAreaId(position));
    }


    @Override
    public void recordExposure(int position) {
        // The base recorder runs first; this then adds a record keyed by brand area id and the
        // item_id query parameter of the redirect URL, and adds nothing for items without a URL.
        super.recordExposure(position);
        FlashSaleListDataModel.FlashSaleItem flashSaleItem =
                (FlashSaleListDataModel.FlashSaleItem) getItem(position);
        if (flashSaleItem == null) {
            return;
        }

        if (TextUtils.isEmpty(flashSaleItem.redirect_url)) {
            return;
        }

        String itemId = UrlUtils.getParam("item_id", flashSaleItem.redirect_url);
        ExposureRecordDo exposureRecordDo =
                ExposureRecordDo.get("" + flashSaleItem.brand_area_id, itemId);

        if (getExposureRecorder() != null) {
            getExposureRecorder().exposureRecord(position, exposureRecordDo);
        }
    }

    /**
     * 设置列表数据，只有在主线程时才立即刷新
     *
     * @return 是否已刷新
     */
    public boolean refreshData(@NonNull List<FlashSaleListDataModel.FlashSaleItem> list, boolean append) {
        // When append is false the data is replaced; when true the new rows follow the existing
        // ones.
        if (!append) {
            clearData();
        }
        addData(list);
        boolean notified;
        // Off the main thread the data changes but no notify is sent; a false return leaves the
        // notify to the caller on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            notifyDataSetChanged();
            notified = true;
        } else {
            notified = false;
        }
        return notified;
    }


    /**
     * Holds one row's views for its fixed view type and handles taps with a one-second lock, a
     * server-side validity check and a local fallback.
     */
    public static class ItemViewHolder extends BaseViewHolder {

        // 有效性校验结果
        private static final int RESULT_TIME_OVER = 2;
        /**
         * Keys into toastMessages for checked_result codes; time over and expired share the same
         * text.
         */
        private static final int RESULT_TIME_EXPIRED = 3;
        private static final int RESULT_SOLD_OUT = 4;
        private static final int RESULT_NOT_STARTED = 5;
        private static final int ORDER_MUCH_THRESHOLD = 80;//百分率,如果大于等于此界限则用'抢购接近尾声'替代百分比形式
        private Context context;
        private int type;
        private int pageId;


        private RelativeLayout rootLayout;
        private LoaderImageView iconView;
        private TextView titleView;
        private TextView couponView;
        private TextView priceSymbolView;
        private TextView priceView;
        private TextView originalPriceView;

        private TextView buyView;
        private TextView orderCountView;
        private TextView orderPercentView;

        private GradienTextView orderCountGradientView;

        private ProgressBar progressBar;
        private int imageHeight;
        private int sessionId;
        private String redirectUrl;
        private SparseArray<String> toastMessages;

        private boolean clickable;
        /**
         * Any message re-enables taps, and handleClick sends one a second after locking; it is
         * built without a looper argument, so it is bound to the thread that creates the holder.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                clickable = true;
            }
        };

        /**
         * Set after each bind and sent along with the validity check.
         */
        private long brandAreaId;

        private FlashSaleDataManager manager;

        public void setBrandAreaId(long id) {
            this.brandAreaId = id;
        }

        public void setManager(@NonNull FlashSaleDataManager manager) {
            this.manager = manager;
        }

        public ItemViewHolder(View itemView, Context context, int type, int sessionId, int pageId) {

            super(itemView);

            this.context = context;
            this.type = type;
            this.pageId = pageId;
            this.clickable = true;
            imageHeight = context.getResources()
                    .getDimensionPixelOffset(R.dimen.iv_height_flash_sale_good_item);

            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_good_item);
            iconView = (LoaderImageView) itemView.findViewById(R.id.iv_good_item_icon);

            titleView = (TextView) itemView.findViewById(R.id.tv_good_item_title);
            couponView = (TextView) itemView.findViewById(R.id.tv_good_item_coupon);
            priceView = (TextView) itemView.findViewById(R.id.tv_good_item_price);
            priceSymbolView = (TextView) itemView.findViewById(R.id.tv_good_item_price_symbol);
            originalPriceView = (TextView) itemView.findViewById(R.id.tv_good_item_original_price);

            buyView = (TextView) itemView.findViewById(R.id.tv_good_item_buy);

            // The progress bar, percent label and gradient caption exist only in selling rows, and
            // the order count only in selling and sold-out rows; other fields stay null, which
            // bindItem and updateProgress guard against.
            if (type == STATE_SELLING) {

                progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);

                orderCountView = (TextView) itemView.findViewById(R.id.tv_order_counts);
                orderCountView.setVisibility(View.VISIBLE);

                orderPercentView = (TextView) itemView.findViewById(R.id.tv_order_percent);

                orderCountGradientView = (GradienTextView) itemView.findViewById(R.id.tv_order_counts_white);

            } else if (type == STATE_ENDED) {
                orderCountView = (TextView) itemView.findViewById(R.id.tv_order_counts);
                orderCountView.setVisibility(View.VISIBLE);/*
                 * 抢光了
				 */
            }

            this.sessionId = sessionId;
            // toastMessages is always null at this point, so each holder builds its own map from
            // string resources.
            if (toastMessages == null) {
                toastMessages = new SparseArray<>();
                Resources res = context.getResources();
                toastMessages.put(RESULT_TIME_OVER, res.getString(R.string.toast_time_over_flash_sale_good));
                toastMessages.put(RESULT_TIME_EXPIRED, res.getString(R.string.toast_time_over_flash_sale_good));
                toastMessages.put(RESULT_SOLD_OUT, res.getString(R.string.toast_good_sold_out));
                toastMessages.put(RESULT_NOT_STARTED, res.getString(R.string.toast_flash_sale_waiting));
            }
        }

        public void bindItem(int position, FlashSaleListDataModel.FlashSaleItem item, int structSize) {
            // The first row gets 9dp of top padding, all others 1dp.
            int paddingTop = (position == 0) ? 9 : 1;
            // Rebinding a reused holder unlocks taps, even within the one-second lock.
            clickable = true;
            rootLayout.setPadding(0, DisplayUtils.dip2px(context, paddingTop), 0, 0);


            if (item != null) {
                titleView.setText(nullToEmpty(item.name));
                couponView.setText(nullToEmpty(item.sub_name));

                boolean hasVipPrice = nullToEmpty(item.vip_price).length() > 0;
                // INVISIBLE rather than GONE keeps the layout space of the currency sign.
                int visibility = hasVipPrice ? View.VISIBLE : View.INVISIBLE;
                priceSymbolView.setVisibility(visibility);

                priceView.setText(EcoUtil.subZeroAndDot(nullToEmpty(item.vip_price)));
                boolean hasOriginalPrice = nullToEmpty(item.original_price).length() > 0;
                if (hasOriginalPrice) {
                    originalPriceView.setVisibility(View.VISIBLE);
                    originalPriceView.setText(
                            "￥" + EcoUtil.subZeroAndDot(nullToEmpty(item.original_price)));
                    // setFlags replaces every paint flag, so anti-aliasing is turned back on right
                    // after.
                    originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceView.getPaint().setAntiAlias(true);
                } else {
                    originalPriceView.setVisibility(View.INVISIBLE);
                }

                this.redirectUrl = item.redirect_url;
                Resources res = context.getResources();
                // 抢购总数大于0时才显示进度条
                if (progressBar != null && item.total_count > 0
                        && item.order_count >= 0) {
                    // Only selling rows with a positive total reach this point.
                    float per = ((float) item.order_count / (float) item.total_count) * 100;

                    // A fractional percentage rounds up: 1 of 3 sold gives 33.33 and then 34, and
                    // 1 of 1000 gives 0.1 and then 1; whole values such as 50.0 stay as they are.
                    int percent = (int) (hasDecimalValue("" + per) ? per + 1 : per);
                    // Keeps at least 1% once anything has sold.
                    percent = (item.order_count > 0 && percent < 1) ? 1 : percent;

                    progressBar.setProgress(percent);
                    // From 80% upward the caption switches to the nearly-sold-out text and the
                    // separate percent label is hidden.
                    if (percent >= ORDER_MUCH_THRESHOLD) {
                        String strPercentMuch =
                                context.getResources()
                                        .getString(R.string.tv_title_flash_sale_order_much);
                        orderCountView.setText(strPercentMuch);
                        updateProgress(percent, strPercentMuch);
                        orderPercentView.setVisibility(View.GONE);
                    } else {
                        String strOrderCount = String.format(res.getString(R.string.format_order_counts_flash_sale),
                                nullToEmpty("" + item.order_count));
                        orderCountView.setText(strOrderCount);
                        updateProgress(percent, strOrderCount);
                        orderPercentView.setText(nullToEmpty(percent + "%"));
                        orderPercentView.setVisibility(View.VISIBLE);
                    }

                    // Up to 5% uses the plain progress drawable, and above that the other one.
                    if (percent <= 5) {
                        progressBar.setProgressDrawable(
                                context.getResources()
                                        .getDrawable(R.drawable.progress_bar_flash_sale_goods));
                    } else {
                        progressBar.setProgressDrawable(context.getResources()
                                .getDrawable(R.drawable.progress_bar_flash_sale_goods_more));
                    }
                }
                else if (type == STATE_ENDED && item.order_count >= 0) {

                    // Sold-out rows have no progress bar, so they show only the order count.
                    String strOrderCount = String.format(res.getString(R.string.format_order_counts_flash_sale),
                            nullToEmpty("" + item.order_count));
                    orderCountView.setText(strOrderCount);
                }

                buyView.setText("" + nullToEmpty(item.btn_name));

                loadImage(item);
                bindClick(pageId, item);
            }

            // structSize is the item count, so every row except the last shows a bottom separator.
            if (position < structSize - 1) {
                itemView.findViewById(R.id.layout_bottom_separator).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.layout_bottom_separator).setVisibility(View.GONE);
            }
        }

        /**
         * 更新渐变进度条
         *
         * @param percent     进度条的百分率
         * @param order_count 提示语
         */
        private void updateProgress(int percent, String order_count) {
            if (orderCountGradientView == null) {
                return;
            }
            // The caption is set before its width is measured below.
            orderCountGradientView.setText(order_count);

            // 进度条总宽度按112dp计算已填充部分的宽度
            float max_full_orderCountGradientView_width =
                    (float) DisplayUtils.dip2px(context.getApplicationContext(), 112) * percent / 100;
            int paddingLeft = orderCountGradientView.getPaddingLeft();
            float showContentWidth =
                    orderCountGradientView.getPaint().measureText(order_count) + paddingLeft;

            // Example: at density 2 the bar is 224px, so 50% fills 112px; a 150px caption with
            // 10px of left padding needs 160px, giving 112 / 160 = 0.7, and the value becomes 1
            // once the fill covers the whole caption.
            float progressWidth = max_full_orderCountGradientView_width >= showContentWidth ? 1f
                    : max_full_orderCountGradientView_width / showContentWidth;

            // The gradient view paints this fraction of its own width in the change colour, from
            // the left in its default orientation.
            orderCountGradientView.setCurrentProgress(progressWidth);
        }

        //判断一个字符串是否包含小数
        private boolean hasDecimalValue(String s) {
            boolean isDecimal = false;
            // With no dot, or a dot at index 0, the result is false; otherwise any digit 1-9 after
            // the first dot counts, so "33.0" gives false and "33.3" true.
            if (!TextUtils.isEmpty(s) && s.indexOf('.') > 0) {

                int len = s.length();
                for (int i = s.indexOf('.') + 1; i < len; i++) {

                    //如果该位小数值不为0则包含小数
                    if (s.charAt(i) >= '1' && s.charAt(i) <= '9') {
                        isDecimal = true;
                        break;
                    }
                }
            }

            return isDecimal;
        }

        private String nullToEmpty(String string) {
            return (string == null || string.length() <= 0) ? "" : string;
        }

        @Override
        protected void initView(View parentView) {
        }

        private void loadImage(FlashSaleListDataModel.FlashSaleItem collectionModel) {
            ImageLoadOptions options = new ImageLoadOptions();
            options.backgroundColor = R.color.black_f;
            options.failureHolder = R.drawable.bg_transparent;
            options.placeholder = R.drawable.bg_transparent;
            options.scaleType = ImageView.ScaleType.FIT_XY;
            // Requests a square image whose side is the dimension held in imageHeight.
            options.width = imageHeight;
            options.height = options.width;
            ImageLoader.getInstance().displayImage(context, iconView, collectionModel.picture, options, null);
        }

        private void bindClick(final int pageId, final FlashSaleListDataModel.FlashSaleItem item) {
            if (itemView != null) {
                // Each bind replaces the row's listener, and every tap goes through handleClick.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick();
                    }
                });
            }
        }

        final void handleClick() {
            if (clickable) {
                clickable = false;
                // Taps are locked for one second, and the handler message or the next bind unlocks
                // them.
                handler.sendEmptyMessageDelayed(0, 1000);

                // With a manager the outcome arrives later through the check callback, so local
                // handling runs here only when there is no manager.
                boolean validCheck = requestValidCheck();
                if (!validCheck) {
                    handleStateAction();
                }
            }
        }

        private void handleStateAction() {

            if (this.type == STATE_SELLING) {
                // A selling row whose session the manager reports as inactive shows the time-over
                // toast instead of opening.
                if (manager != null && !manager.isSessionActive(sessionId)) {
                    ToastUtils.showToastRes(context, R.string.toast_time_over_flash_sale_good);
                    return;
                }
            }


            if (this.type == STATE_SELLING) {
                UrlRouter.open(context, redirectUrl);
            } else if (this.type == STATE_WAITING) {
                ToastUtils.showToastRes(context, R.string.toast_flash_sale_waiting);
            } else if (this.type == STATE_ENDED) {
                ToastUtils.showToastRes(context, R.string.toast_flash_sale_sold_out);
            }
        }


        private boolean requestValidCheck() {

            boolean isNetworkEnable = false;

            if (manager != null) {
                // Returning true tells handleClick that the outcome will come from the callback.
                isNetworkEnable = true;

                // 先向服务端校验商品状态，失败时走本地逻辑
                manager.checkValid(pageId, brandAreaId, new LoadCallBack() {
                    @Override
                    public void loadSuccess(Serializable serializableResult) {
                        handleValidCheck((FlashSaleValidCheckModel) serializableResult);
                    }

                    @Override
                    public void loadFail(int code, String errorMsg) {
                        // A failed check falls back to the local state rules.
                        handleStateAction();
                    }

                    public void handleValidCheck(FlashSaleValidCheckModel result) {
                        // A null result ends the tap without any action.
                        if (result != null) {


                            // Looked up before branching, but used only for codes other than 0 and
                            // 1.
                            String toastMessage = toastMessages.get(result.checked_result);
                            // Code 0 opens the redirect URL, 1 posts a refresh event so the list
                            // can reload, and any other code shows its mapped toast.
                            if (result.checked_result == 0 || result.checked_result == 1) {
                                if (result.checked_result == 1) {
                                    EventBus.getDefault().post(new FlashSaleRefreshEvent());
                                } else {
                                    UrlRouter.open(context, redirectUrl);
                                }
                            } else {
                                ToastUtils.showToast(context, toastMessage);
                            }
                        }
                    }
                });
            }
            return isNetworkEnable;
        }

    }


}
