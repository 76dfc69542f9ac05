/*
 * ListView adapter that renders message models into adapter_fuli_item rows. It reuses inflated
 * rows through a WelfareViewHolder stored as each row's tag. Every getView call fills the title,
 * the HTML content, the formatted time, the icon, the optional action row and the notification
 * image from the model at that position. The models list is kept by reference, so changes the
 * owner makes to it show up once the adapter is told to redraw.
 */
package com.oblatia.message.ui.msg.fuli;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.app.common.util.ListIconSizes;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.youma.YoumaController;
import com.oblatia.message.helper.MessageContentHelper;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 女人福利 消息通知列表adapter
 */
public class WelfareAdapter extends BaseAdapter {

    private String TAG = "OblatiaWelfareAdapter";
    private List<MessageAdapterModel> models;
    private Context context;
    /**
     * Target image width in pixels: screen width minus 92dp. On a 1080px-wide screen at density 3
     * this gives 1080 - 276 = 804.
     */
    private int itemWidth;

    public WelfareAdapter(Context context, List<MessageAdapterModel> models) {
        super();
        this.context = context;
        this.models = models;
        // Computed once here, so the value does not change if the screen width changes later.
        this.itemWidth = DensityUtil.getScreenWidth(context.getApplicationContext()) - DensityUtil.dip2px(context.getApplicationContext(), 92.0F);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the model's topic id, so two models with the same topic share one id.
        return models.get(position).getTopic_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WelfareViewHolder viewHolder = null;
        View view = null;
        // A row is inflated only when no recycled view is offered; a recycled row brings its
        // holder back through its tag.
        if (convertView == null) {
            viewHolder = new WelfareViewHolder();
            // Inflating with parent and false takes layout params from the list without attaching
            // the row, which the ListView attaches itself.
            view = SkinManager2.from(context.getApplicationContext()).getLayoutInflater().inflate(R.layout.adapter_fuli_item, parent, false);
            viewHolder.bindViews(view);
            viewHolder.reset();
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (WelfareViewHolder) view.getTag();
        }

        MessageAdapterModel model = models.get(position);

        bindTitle(model, viewHolder);
        viewHolder.contentView.setText(parseContent(model.getContent()));
        // The updated date is normalized, parsed to millis, and then formatted for display.
        viewHolder.timeView.setText(DateFormatUtil.formatTime(DateFormatUtil.parseMillis(DateFormatUtil.normalizeDate(model.getUpdated_date()))));

        bindIcon(model, viewHolder);
        bindUriAction(model, viewHolder);
        bindImage(model, viewHolder);
        return view;
    }

    /**
     * highlightEmTags runs first so its output is still markup, and Html.fromHtml then turns that
     * markup into styled spans.
     */
    private Spanned parseContent(String content) {
        content = MessageContentHelper.highlightEmTags(content);
        return Html.fromHtml(content);
    }

    private void bindImage(MessageAdapterModel model, WelfareViewHolder viewHolder) {
        // Image loading is delegated to YoumaController, with itemWidth as the width to fit.
        YoumaController.getInstance().loadImage(context.getApplicationContext(), model.getImage(), viewHolder.notifyImage, itemWidth);
    }

    private void bindIcon(MessageAdapterModel model, WelfareViewHolder viewHolder) {
        try {
            // An empty icon falls back to a bundled drawable. Otherwise the icon URL is loaded at
            // the list-icon size, with the same drawable shown while loading and on error.
            if (StringUtils.isEmpty(model.getMessageDO().getIcon())) {
                viewHolder.headPic.setImageResource(R.drawable.apk_news_remindmum);
            } else {
                ImageOptions options = new ImageOptions();
                // width and height receive a size value, and the error and placeholder
                // fields receive a drawable resource id, exactly as assigned here.
                options.width = ListIconSizes.getListIconHeight40(context.getApplicationContext());
                options.height = ListIconSizes.getListIconHeight40(context.getApplicationContext());
                options.radius = 0;
                options.borderWidth = 0;
                options.progressive = true;
                options.errorResId = R.drawable.apk_quavolix_three;
                options.placeholderResId = R.drawable.apk_quavolix_three;
                ImageLoader.getInstance().displayImage(context.getApplicationContext(), viewHolder.headPic, model.getMessageDO().getIcon(), options, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindUriAction(MessageAdapterModel model, WelfareViewHolder viewHolder) {
        try {
            // A positive uri_type shows the action row and divider with the url title; zero or
            // negative hides both with GONE so they take no space. Both branches set visibility
            // because rows are recycled.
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

    private void bindTitle(MessageAdapterModel model, WelfareViewHolder viewHolder) {
        try {
            String titleStr;
            // Title fallback order: title, then msg_title, then the app name followed by 通知. For
            // example, an empty title with msg_title "Sale" shows "Sale".
            if (StringUtils.isEmpty(model.getTitle())) {
                titleStr = model.getMsg_title();
            } else {
                titleStr = model.getTitle();
            }
            if (StringUtils.isEmpty(titleStr)) {
                viewHolder.titleView.setText(context.getResources().getString(R.string.app_name) + "通知");
            } else {
                viewHolder.titleView.setText("" + titleStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Caches the row's child views so each bind skips findViewById.
     */
    private class WelfareViewHolder {

        private LinearLayout containerLayout;
        private TextView timeView;
        private TextView titleView;
        private TextView contentView;
        private LoaderImageView headPic;
        private LinearLayout actionLayout;
        private View divider;
        private LoaderImageView notifyImage;
        private TextView actionView;

        /**
         * Runs once for each inflated row; the ids must exist in adapter_fuli_item, or the fields
         * stay null.
         */
        private void bindViews(View view) {
            containerLayout = (LinearLayout)view.findViewById(R.id.linearContainer);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            contentView = (TextView) view.findViewById(R.id.tvContent);
            headPic = (LoaderImageView) view.findViewById(R.id.ivHeadPic);
            actionLayout = (LinearLayout) view.findViewById(R.id.linearAction);
            divider = view.findViewById(R.id.line);
            actionView = (TextView) view.findViewById(R.id.tvAction);
            notifyImage = (LoaderImageView) view.findViewById(R.id.ivImageNotify);

        }

        private void reset() {
        }
    }
}
