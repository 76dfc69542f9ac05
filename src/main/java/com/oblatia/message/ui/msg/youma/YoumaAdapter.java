/*
 * Turns a list of message models into list rows and registers each bound row with the analytics
 * agent. getView reuses a ViewHolder kept in the row's tag, then fills the title, the content with
 * an optional tappable anchor, the time, the avatar, the action bar and an optional image. It
 * builds tracking parameters from the message and reads the content view's text only after that
 * text has been bound. Image sizing is handed to YoumaController.loadImage with a width computed
 * once in the constructor. The pushReported flag lets the system-push report go out at most once
 * per adapter instance.
 */
package com.oblatia.message.ui.msg.youma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.quavolix.wukong.analytics.entity.QuavolixBiConfig;
import com.quavolix.wukong.analytics.view.BiUtil;
import com.oblatia.app.common.util.DateUtils2;
import com.oblatia.app.common.util.ListIconSizes;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.message.R;
import com.oblatia.message.helper.MessageContentHelper;
import com.oblatia.message.helper.MessageStatistics;
import com.oblatia.message.helper.MessageTracker;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.widget.TextViewFixTouchConsume;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;

@SuppressLint({"ResourceAsColor"})
public class YoumaAdapter extends BaseAdapter {

    private Activity activity;
    private List<MessageAdapterModel> models;
    // Width available to a row's image: screen width minus 92dp. For example, if 92dp converts to
    // 276px on a 1080px screen, images get 804px.
    private int imageWidth;
    // Set to true by bindTitle the first time a system-push row is bound. Nothing in this class
    // sets it back to false.
    private boolean pushReported;
    private String tag = "YoumaAdapter";


    public YoumaAdapter(Activity activity, List<MessageAdapterModel> models) {
        this.activity = activity;
        this.models = models;
        // Computed once here and reused for every row, so all images share the same base width.
        imageWidth = DensityUtil.getScreenWidth(activity.getApplicationContext()) - DensityUtil.dip2px(activity.getApplicationContext(), 92.0f);
    }

    @Override
    public int getCount() {
        // The models list is held as passed in, so the row count follows whatever the caller keeps
        // in that list.
        return models.size();
    }

    @Override
    public Object getItem(int i) {
        return models.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the topic id, not the position, so two messages with the same topic id report
        // the same id.
        return models.get(i).getTopic_id();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View containView;
        // A new row is inflated only when there is no view to recycle. Otherwise the holder stored
        // in the tag is reused, which is why every bind step below must set both its shown and
        // hidden states.
        if (view == null) {
            holder = new ViewHolder();
            containView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.adapter_youma_item, viewGroup, false);
            holder.findViews(containView);
            containView.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            containView = view;
        }
        MessageAdapterModel model = models.get(position);
        // Runs on every bind, so scrolling a row back into view counts it again.
        MessageStatistics.gaVisibility(model.getUri());

        bindTitle(model, holder);
        // Must run before the tracking block, which reads the text this call puts into
        // contentView.
        bindContent(holder.contentView, model);
        holder.timeView.setText(DateUtils2.formatTime(model.getUpdated_date()));
        loadAvatar(model, holder);

        bindAction(model, holder);
        loadImage(model, holder);

        // The page name is the prefix plus the message's sn. When there is no MessageDO, the bare
        // prefix is used.
        String statistics_id = "msg_system_list_";
        if (model.getMessageDO() != null) {
            statistics_id += model.getMessageDO().getSn();
        }
        //埋点
        HashMap<String, Object> param = new HashMap<String, Object>();
        // With no uri, the parameters are built by hand from the uri type, a target id and the
        // displayed text. With a uri, they come entirely from parsing that uri.
        if (StringUtils.isEmpty(model.getUri())) {
            param.put("type", model.getUri_type());
            int target_id = getTargetId(model.getUri_type(), model);

            param.put("", target_id);
            param.put("text", holder.contentView.getText().toString());
        } else {
            param = BiUtil.parseParams(model.getUri());
        }

        // The row position is passed as topOffset, together with the page name and parameters
        // built above.
        QuavolixBiAgent.trackEvent(containView, QuavolixBiConfig.builder().activity(activity).pageName(statistics_id).extraData(param).topOffset(position).build());

        return containView;
    }

    // Picks which id field represents the message for its uri type. Types without their own case
    // use attr id, and so does any case whose field is 0. For example, type 30 with user id 0
    // returns the attr id.
    private int getTargetId(int type, MessageAdapterModel model) {
        int target_id = 0;
        switch (type) {
            case 1:
                target_id = model.getTopic_id();
                break;
            case 2:
                target_id = model.getForum_id();
                break;
            case 21:
                target_id = model.getAttr_id();
                break;
            case 30:
                target_id = model.getUser_id();
                break;
            case 33:
                target_id = model.getSkin_id();
                break;
            case 63:
            case 84:
            case 85:
                target_id = model.getAttr_id();
                break;
            default:
                target_id = model.getAttr_id();
        }
        if (target_id == 0) {
            target_id = model.getAttr_id();
        }
        return target_id;
    }

    private void loadImage(MessageAdapterModel model, ViewHolder holder) {
        // The controller decides visibility and size and starts the load. Any failure there is
        // caught inside the controller.
        YoumaController.getInstance().loadImage(activity.getApplicationContext(), model.getImage(), holder.imageView, imageWidth);
    }

    private void loadAvatar(MessageAdapterModel model, ViewHolder holder) {
        try {
            // Without an avatar url, a bundled drawable is shown. Otherwise the image is loaded
            // square at the list's 40-size icon dimension, with the same drawable for placeholder
            // and failure.
            if (StringUtils.isEmpty(model.getPushlisherAvatar())) {
                holder.avatarView.setImageResource(R.drawable.apk_news_remindmum);
            } else {
                ImageOptions options = new ImageOptions();
                options.placeholderResId = R.drawable.apk_quavolix_three;
                options.failureResId = R.drawable.apk_quavolix_three;
                options.radius = 0;// 圆角
                options.bgholder = 0;
                options.progressive = true;
                options.width = ListIconSizes.getListIconHeight40(activity.getApplicationContext());
                options.height = ListIconSizes.getListIconHeight40(activity.getApplicationContext());
                ImageLoader.getInstance().displayImage(activity.getApplicationContext(), holder.avatarView, model.getPushlisherAvatar(), options, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAction(MessageAdapterModel model, ViewHolder holder) {
        try {
            // A positive uri type shows the action bar and its divider with the url title. Zero or
            // negative hides both, so a recycled row never keeps a stale action bar.
            if (model.getUri_type() > 0) {
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.actionView.setText(model.getUrl_title());
            } else {
                holder.actionLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindTitle(MessageAdapterModel model, ViewHolder holder) {
        try {
            String title;
            // The title falls back from getTitle to getMsg_title, and then to the app name when
            // both are empty.
            if (StringUtils.isEmpty(model.getTitle())) {
                title = model.getMsg_title();
            } else {
                title = model.getTitle();
            }
            if (StringUtils.isEmpty(title)) {
                holder.titleView.setText(activity.getResources().getString(R.string.app_name) + "");
            } else {
                holder.titleView.setText(title);
            }
            // When the row's uri is the system push uri, one report is sent; later rows with the
            // same uri are skipped through pushReported.
            if (model.getUri().equals("oblatia:///push/system")) {//系统
                if(!pushReported) {
                    pushReported = true;
                    MessageTracker.getInstance().reportSystemPush(model.getUri(), 1);//只上报一次
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindContent(TextViewFixTouchConsume contentView, MessageAdapterModel model) {
        // A null result means no anchor was found and the raw content is shown as plain text.
        // Otherwise the parsed content, start, end and uri drive a clickable span.
        final ContentValues values = MessageContentHelper.parseAnchorValues(model.getContent());
        if (values == null) {
            contentView.setText(model.getContent());
        } else {
            SpannableString spannableString = new SpannableString(values.getAsString("content"));
            // The span runs from start to end, excluding both edges. It is drawn in the skin's
            // red_a color without underline, and tapping it hands the parsed uri to UiInterpreter.
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(SkinManager.getInstance().getColor(R.color.red_a));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    UiInterpreter.getInstance().handleUri(values.getAsString("uri"));
                }
            }, values.getAsInteger("start"), values.getAsInteger("end"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setHighlightColor(0x00000000);// 这样设置点击后的颜色为透明，否则会一直出现高亮
            contentView.setText(spannableString);
            // Without a link movement method the span draws but taps on it do nothing.
            contentView.setLinkMovement(TextViewFixTouchConsume.ClickableLinkMovement.getInstance());
        }
    }

    // Holds the row's child views, looked up once per inflated row so that rebinding skips
    // findViewById.
    private class ViewHolder {
        private LinearLayout container;
        private TextView timeView;
        private TextView titleView;
        private TextViewFixTouchConsume contentView;
        private LoaderImageView avatarView;
        private LinearLayout actionLayout;
        private View divider;
        private TextView actionView;

        private LoaderImageView imageView;

        private void findViews(View view) {
            container = (LinearLayout) view.findViewById(R.id.linearContainer);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            contentView = (TextViewFixTouchConsume) view.findViewById(R.id.tvContent);
            avatarView = (LoaderImageView) view.findViewById(R.id.ivHeadPic);

            actionLayout = (LinearLayout) view.findViewById(R.id.linearAction);
            divider = view.findViewById(R.id.line);
            actionView = (TextView) view.findViewById(R.id.tvAction);

            imageView = (LoaderImageView) view.findViewById(R.id.ivImageNotify);
        }


    }

}
