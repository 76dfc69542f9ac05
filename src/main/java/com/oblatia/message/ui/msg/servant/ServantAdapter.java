/*
 * RecyclerView adapter built on FooterListAdapter that renders message models into
 * layout_servant_item rows and routes row taps to MessageController. bindItem fills the title, the
 * content (with an optional clickable link), the time, the icon, the action row and the image.
 * Each helper works on its own, and most catch their own exceptions, so one bad field still leaves
 * the others bound. Every context lookup goes through AppContext rather than a view's context.
 */
package com.oblatia.message.ui.msg.servant;

import android.content.ContentValues;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.pullrefresh.BaseViewHold;
import com.quavolix.pullrefresh.FooterListAdapter;
import com.quavolix.pullrefresh.ItemViewHolder;
import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.app.common.util.ListIconSizes;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.message.R;
import com.oblatia.message.MessageController;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.youma.YoumaController;
import com.oblatia.message.helper.MessageContentHelper;
import com.oblatia.message.helper.MessageTracker;
import com.oblatia.period.base.widget.TextViewFixTouchConsume;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

public class ServantAdapter extends FooterListAdapter<MessageAdapterModel, ServantAdapter.ServantViewHolder> {
    /**
     * Image width in pixels, set once when the adapter is built: screen width minus 92dp. For
     * example, 1080 - 276 = 804 at density 3.
     */
    private int itemWidth = DensityUtil.getScreenWidth(getHostContext()) - DensityUtil.dip2px(getHostContext(), 92.0F);

    @Override
    protected void bindItem(ServantViewHolder holder, MessageAdapterModel model, int i) {
        bindTitle(model, holder);
        bindContent(holder.contentView, model);
        // Same time pipeline as the welfare list: normalize, parse to millis, then format.
        holder.timeView.setText(DateFormatUtil.formatTime(DateFormatUtil.parseMillis(DateFormatUtil.normalizeDate(model.getUpdated_date()))));
        bindIcon(model, holder);
        bindUriAction(model, holder);
        bindImage(model, holder);
    }

    @Override
    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflated through the skin inflater with the parent's context, and not attached, so the
        // RecyclerView can add the row.
        view = SkinManager2.from(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_servant_item, parent, false);
        return new ServantViewHolder(view, new BaseViewHold.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped model is looked up by position, and a null model is ignored.
                // Reporting happens only for a non-empty sn, and exceptions thrown here are not
                // caught.
                MessageAdapterModel model = (MessageAdapterModel) getItem(position);
                if (model != null) {
                    if (!StringUtils.isEmpty(model.getMessageDO().getSn())) {
                        MessageTracker.getInstance().reportMessageClick(model);
                    }
                    MessageController.getInstance().onMessageItemClick(getHostContext(), model);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

        });
    }

    /**
     * Title fallback order: title, then msg_title, then the app name followed by 通知.
     */
    private void bindTitle(MessageAdapterModel model, ServantViewHolder viewHolder) {
        try {
            String titleStr;
            if (StringUtils.isEmpty(model.getTitle())) {
                titleStr = model.getMsg_title();
            } else {
                titleStr = model.getTitle();
            }
            if (StringUtils.isEmpty(titleStr)) {
                viewHolder.titleView.setText(getHostContext().getResources().getString(R.string.app_name) + "通知");
            } else {
                viewHolder.titleView.setText(titleStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindIcon(MessageAdapterModel model, ServantViewHolder viewHolder) {
        try {
            // An empty icon uses a bundled drawable. Otherwise the URL loads at the list-icon
            // size, with a shared placeholder and error drawable.
            if (StringUtils.isEmpty(model.getMessageDO().getIcon())) {
                viewHolder.headPic.setImageResource(R.drawable.apk_news_remindmum);
            } else {
                ImageOptions options = new ImageOptions();
                options.width = ListIconSizes.getListIconHeight40(getHostContext());
                options.height = ListIconSizes.getListIconHeight40(getHostContext());
                options.radius = 0;
                options.borderWidth = 0;
                options.progressive = true;
                options.errorResId = R.drawable.apk_quavolix_three;
                options.placeholderResId = R.drawable.apk_quavolix_three;
                ImageLoader.getInstance().displayImage(getHostContext(), viewHolder.headPic, model.getMessageDO().getIcon(), options, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindUriAction(MessageAdapterModel model, ServantViewHolder viewHolder) {
        try {
            // Both branches set visibility, so a recycled holder never keeps the action row from
            // an earlier model; GONE also removes its space.
            if (model.getUri_type() > 0) {
                viewHolder.actionLayout.setVisibility(View.VISIBLE);
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.actionView.setText(model.getUrl_title());
            } else {
                viewHolder.actionLayout.setVisibility(View.GONE);
                viewHolder.divider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindImage(MessageAdapterModel model, ServantViewHolder viewHolder) {
        // YoumaController does the loading, fitting the image to itemWidth.
        YoumaController.getInstance().loadImage(getHostContext(), model.getImage(), viewHolder.notifyImage, itemWidth);
    }

    /**
     * 内容中含链接时设为可点击
     */
    private void bindContent(TextView view, MessageAdapterModel model) {
        // A null result means the content has no link, so the raw text is shown. Otherwise the
        // values supply the display text, the target uri, and the start and end of the link.
        final ContentValues values = MessageContentHelper.parseAnchorValues(model.getContent());
        if (values == null) {
            view.setText(model.getContent());
        } else {
            SpannableString ss = new SpannableString(values.getAsString("content"));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is drawn in the skin's red_a color without an underline.
                    ds.setColor(SkinManager.getInstance().getColor(R.color.red_a));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    UiInterpreter.getInstance().open(values.getAsString("uri"));
                }
            };
            // The span covers content from start up to, but not including, end. start and end must
            // both be present and fall inside the content, or setting the span throws.
            ss.setSpan(clickableSpan, values.getAsInteger("start"), values.getAsInteger("end"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A highlight color of 0 keeps a tapped link from being tinted.
            view.setHighlightColor(0);
            view.setText(ss);
            // Without a movement method the ClickableSpan would never receive taps.
            view.setMovementMethod(TextViewFixTouchConsume.ClickableLinkMovement.getInstance());
        }
    }

    /**
     * Used for every inflation-free lookup here, so the adapter never holds an activity context.
     */
    private Context getHostContext() {
        return AppContext.getContext();
    }

    /**
     * Finds each child view once when the holder is created and passes the click listener to the
     * base holder.
     */
    static class ServantViewHolder extends ItemViewHolder {

        private TextView timeView;
        private TextView titleView;
        private TextView contentView;
        private LoaderImageView headPic;
        private LinearLayout actionLayout;
        private View divider;
        private LoaderImageView notifyImage;
        private TextView actionView;

        public ServantViewHolder(View itemView, BaseViewHold.ItemClickListener clickListener) {
            super(itemView, clickListener);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            contentView = (TextView) itemView.findViewById(R.id.tvContent);
            headPic = (LoaderImageView) itemView.findViewById(R.id.ivHeadPic);
            actionLayout = (LinearLayout) itemView.findViewById(R.id.linearAction);
            divider = itemView.findViewById(R.id.line);
            actionView = (TextView) itemView.findViewById(R.id.tvAction);
            notifyImage = (LoaderImageView) itemView.findViewById(R.id.ivImageNotify);
        }
    }


}
