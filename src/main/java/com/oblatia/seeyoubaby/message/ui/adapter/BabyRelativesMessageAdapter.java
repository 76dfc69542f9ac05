/*
 * Binds a pull-to-refresh list of a baby's relatives messages with two row kinds, chosen per
 * position by getPtrItemViewType: a head row of followed babies, and message rows. A message row
 * gets the sender avatar, text chosen by action code and delete flag, a cover thumbnail, and
 * avatar, name and reply listeners, while row taps go to handleItemClick. Holders are reused, so
 * each bind first resets what it later changes. The reply-name span and the reply-text listener
 * share replyClickPending so that one tap fires only one of them.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.framework.app.UserAccountManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.common.util.AvatarUrlUtil;
import com.oblatia.seeyoubaby.message.R;
import com.oblatia.seeyoubaby.message.model.RelativesMessageModel;
import com.oblatia.seeyoubaby.message.util.MessageTimeFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * 亲友消息列表Adapter
 */
public class BabyRelativesMessageAdapter extends BasePtrAdapter {
    private final static String TAG = "BabyRelativesMessageAdapter";

    /**
     * Application context, used for dp conversion, resources and image loading.
     */
    private Context context;
    /**
     * 宝宝id
     */
    int babyId;

    /**
     * View-type codes returned by getPtrItemViewType and checked in onPtrCreateViewHolder and
     * bindItem.
     */
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_ITEM = 2;

    private ImageLoadOptions headImageOptions;// 头像的图片配置
    private ImageLoadOptions itemImageOptions;// item右侧的图片配置

    /**
     * 点击回复人名时置位，避免同时触发整条消息的点击
     */
    boolean replyClickPending;

    /**
     * Builds both option sets once: avatars are round with 48dp targets, covers use 64dp targets,
     * and each uses its own drawable for both placeholder and error.
     */
    public BabyRelativesMessageAdapter(int babyId) {
        this.babyId = babyId;
        context = AppContextHolder.getContext();

        headImageOptions = new ImageLoadOptions();
        headImageOptions.placeholderResId = R.drawable.bbj_person;
        headImageOptions.errorResId = R.drawable.bbj_person;
        headImageOptions.width = 0;
        headImageOptions.height = 0;
        headImageOptions.round = true;
        headImageOptions.targetWidth = DisplayUtils.dp2px(context, 48.0F);
        headImageOptions.targetHeight = DisplayUtils.dp2px(context, 48.0F);

        itemImageOptions = new ImageLoadOptions();
        itemImageOptions.placeholderResId = R.drawable.message_img_default;
        itemImageOptions.errorResId = R.drawable.message_img_default;
        itemImageOptions.width = 0;
        itemImageOptions.height = 0;
        itemImageOptions.targetWidth = DisplayUtils.dp2px(context, 64.0F);
        itemImageOptions.targetHeight = DisplayUtils.dp2px(context, 64.0F);
    }


    /**
     * Head rows get only bindHead; every other type, unknown ones included, gets the full message
     * binding in the order avatar, content, listeners.
     */
    protected void bindItem(final RelativesMessageViewHolder holder, RelativesMessageModel data, final int position) {

        switch (getPtrItemViewType(position)) {
            case TYPE_HEAD:
                bindHead(holder, data, position);
                break;
            case TYPE_ITEM:
            default:
                loadAvatar(holder, data);
                bindContent(holder, data, position);
                bindClickListeners(holder, data);
                break;

        }
    }

    private void loadAvatar(final RelativesMessageViewHolder holder, RelativesMessageModel data) {
        String avatarUrl = AvatarUrlUtil.getAvatarUrl(data.getUserHeader());
        ImageLoader.getInstance().displayImage(context, holder.headImage, avatarUrl,
                headImageOptions, null);
    }

    private void bindContent(final RelativesMessageViewHolder holder, RelativesMessageModel data, final int position) {
        // Reset on every bind, because a recycled row that last showed a deleted notice or a like
        // icon would otherwise keep that state.
        holder.contentText.setVisibility(View.GONE);
        holder.contentText.setBackgroundResource(R.color.transparent);
        holder.zanImage.setVisibility(View.GONE);
        holder.nameText.setText(data.getUserName());

        int action = data.getAction();
        boolean isDel = data.isDelete();
        // Has to come after the transparent-background reset, since only the deleted style sets a
        // background of its own.
        applyDeleteStyle(holder.contentText, isDel);

        // Deleted messages show a fixed notice instead of their content: action 2 gets the record
        // notice, actions 4 and 5 the comment notice, and other deleted actions fall through to
        // the normal switch.
        if (isDel && action == 2) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(" 该记录已被删除 ");
        } else if (isDel && (action == 4 || action == 5)) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(" 该评论已被删除 ");
        } else {
            // Actions 1, 2, 4 and 6 show plain content, 3 shows only the like icon, 5 builds the
            // clickable reply text, and any other code leaves both hidden.
            switch (data.getAction()) {
                case 1:
                case 2:
                case 4:
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setText(data.getContent());
                    break;
                case 3://显示动态点赞图标
                    holder.zanImage.setVisibility(View.VISIBLE);
                    break;
                case 5: {
                    holder.contentText.setVisibility(View.VISIBLE);
                    setReplyText(holder.contentText, data);
                    break;
                }
                case 6:
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setText(data.getContent());
                    break;
                default:
                    break;
            }
        }

        long dynamicTime = StringUtil.parseLong(data.getDynamicAt());
        holder.timeText.setText(MessageTimeFormatter.format(dynamicTime));
        boolean showNew = data.isNew();
        // The new-message marker shows only on the last new row before an old one. With isNew
        // true, true, false it appears at position 1 only. The last row never shows it, and this
        // bound keeps getItem(position + 1) in range.
        if (position < getDataCount() - 1) {
            RelativesMessageModel nextModel = (RelativesMessageModel) getItem(position + 1);
            if (showNew && !nextModel.isNew()) {
                holder.newMsgText.setVisibility(View.VISIBLE);
            } else {
                holder.newMsgText.setVisibility(View.GONE);
            }
        } else {
            holder.newMsgText.setVisibility(View.GONE);
        }
        bindCover(holder, data);
    }

    /**
     * 头部处理
     */
    private void bindHead(final RelativesMessageViewHolder holder, RelativesMessageModel data, final int position) {
        // With a single entry the head row is the only row, so its two-line view is hidden.
        if (dataList.size() == 1) {
            holder.followTwoLineView.setVisibility(View.GONE);
        }
        holder.followBabyView.setData(data.getFollowBabyModels(), data.getUnRead());
        holder.followBabyView.setOnClickListener(new BabyRelativesMessageAdapter$1(this, holder));
    }

    /**
     * Deleted content gets a gray background and a dimmer skin color; other content only gets the
     * normal color and keeps the background bindContent set. A null view is ignored.
     */
    private void applyDeleteStyle(TextView content, boolean isDelete) {
        if (null != content) {
            if (isDelete) {
                content.setBackgroundResource(R.color.gray_ed);
                content.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                content.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
            }
        }
    }

    /**
     * 右边图片处理
     */
    private void bindCover(final RelativesMessageViewHolder holder, RelativesMessageModel data) {
        String picture = data.getCover();
        int action = data.getAction();
        boolean isDel = data.isDelete();
        //1.封面
        if (action == 1 || action == 6) {
            holder.contentFrameLayout.setVisibility(View.GONE);
        } else {

            holder.contentFrameLayout.setVisibility(View.VISIBLE);
            holder.coverMaskView.setVisibility(View.VISIBLE);
            holder.imageTimeView.setVisibility(View.VISIBLE);
            // Padding and drawables are reset because a recycled holder may still carry the photo
            // icon from an earlier multi-photo row.
            holder.imageTimeView.setCompoundDrawablePadding(DisplayUtils.dp2px(context, 1.0F));
            holder.imageTimeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // With show_type 1, a record of 3 items shows the photo icon and "3", while a single
            // item hides both mask and label; other show_type values show the video duration with
            // no icon.
            if (data.getShow_type() == 1) {//show_type 是1时：显示图片个数，单张时隐藏，否则显示视频时长
                if (data.getRecordItemCount() > 1) {
                    Drawable drawable2 = context.getResources().getDrawable(
                            R.drawable.icon_bbj_photo_small);
                    holder.imageTimeView.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                    holder.imageTimeView.setText("" + data.getRecordItemCount());
                } else {
                    holder.coverMaskView.setVisibility(View.GONE);
                    holder.imageTimeView.setVisibility(View.GONE);
                }
            } else {
                holder.imageTimeView.setText(data.getRecordVideoTimeFormat());
            }


            holder.coverImage.setVisibility(View.VISIBLE);

            // A deleted record (action 2) keeps the default image, hides mask and label, and
            // starts no load.
            if (isDel && action == 2) {
                holder.coverImage.setImageResource(R.drawable.message_img_default);
                holder.coverMaskView.setVisibility(View.GONE);
                holder.imageTimeView.setVisibility(View.GONE);
            } else {
                holder.coverImage.setImageResource(R.drawable.message_img_default);
                // The URL is stored as the tag so the async callback can tell whether the holder
                // was rebound to another picture before the load finished.
                holder.coverImage.setTag(picture);
                ImageLoader.getInstance().loadImage(context, picture, itemImageOptions, new AbstractImageLoader.onCallBack() {


                    @Override
                    public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... formats) {
                        try {
                            String mUrl = (String) holder.coverImage.getTag();
                            // Only a live bitmap whose URL starts with the current tag is shown,
                            // which drops stale results for recycled holders; any exception, such
                            // as one from a null tag, is printed and ignored.
                            if (null != bitmap && !bitmap.isRecycled() && url.startsWith(mUrl)) {
                                holder.coverImage.setImageBitmap(bitmap);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String err, Object... formats) {
                        if (err.startsWith((String) holder.coverImage.getTag())) {
                            holder.coverImage.setImageResource(R.drawable.message_img_default);
                        }
                    }

                    @Override
                    public void onExtend(Object... formats) {

                    }

                    @Override
                    public void onProgress(int progress, int total) {

                    }
                });
            }
        }
    }

    /**
     * Renders a reply as the replied-to name, a separator and the text, with one range colored and
     * clickable; nothing happens when the view is null or the reply text is empty.
     */
    public void setReplyText(TextView textView, final RelativesMessageModel model) {

        String replyName = model.getReplyToName();
        String replyText = model.getContent();
        if (null != textView && StringUtils.isNotEmpty(replyText)) {
            // A reply addressed to the current user blanks the name, so only the separator and the
            // text remain.
            if (UserAccountManager.getInstance().getUserId() == model.getReplyTo()) {//自己
                replyName = "";
            }
            String html = "" + replyName + " : " + replyText;

            SpannableString stringBuilder = new SpannableString(html);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(
                    0xff5a79a6);

            ClickableSpan clickSpan = new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false); //去掉下划线
                }

                @Override
                public void onClick(View widget) {

                    // The flag is set here, before navigation, so that the TextView's own listener
                    // skips opening the message on this same tap.
                    replyClickPending = true;
                    openFollowerDetail(model.getReplyTo(), babyId);

                }


            };

            // The color span and the click span share one range, so the blue part and the tappable
            // part always match.
            stringBuilder.setSpan(blueSpan, 1 + 1, (replyName.length() + 2 + 1), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(clickSpan, 1 + 1, (replyName.length() + 2 + 1), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod routes touches to the ClickableSpan, and the transparent
            // highlight avoids a pressed color on the span.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setText(stringBuilder);
            // Handles taps outside the span and reads replyClickPending to skip a tap the span
            // already took.
            textView.setOnClickListener(new BabyRelativesMessageAdapter$4(this, model));
        }

    }


    private void bindClickListeners(final RelativesMessageViewHolder holder, final RelativesMessageModel data) {
        holder.headImage.setOnClickListener(new BabyRelativesMessageAdapter$5(this, data));
        holder.nameText.setOnClickListener(new BabyRelativesMessageAdapter$6(this, data));
    }

    /**
     * Both ids go into the route map as decimal strings under baby_id and user_id.
     */
    void openFollowerDetail(int userId, int babyId) {
        Map map = new HashMap();
        map.put("baby_id", "" + babyId);
        map.put("user_id", "" + userId);
        DilutionsRouter.getInstance().openPath("", "/baby/follower_detail", map);
    }

    @Override
    public int getPtrItemViewType(int posRawInAdapter) {
        // A row is a head row when it has unaudited entries and isCan is true; the raw position
        // indexes dataList directly.
        RelativesMessageModel data = dataList.get(posRawInAdapter);
        if (data.getUnAudit() > 0 && data.isCan()) {
            return TYPE_HEAD;
        }
        return TYPE_ITEM;
    }

    @Override
    protected BasePtrViewHold onPtrCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_HEAD) {
            //添加头部信息
            view = ViewFactory.from(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_baby_relatives_message_item_head, parent, false);
            // Head rows get no item-click listener, so tapping one never reaches handleItemClick.
            return new RelativesMessageViewHolder(view, null);
        } else {
            view = ViewFactory.from(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_baby_relatives_message_item, parent, false);
            // Row taps pass the model at the tapped position to handleItemClick; long presses do
            // nothing.
            return new RelativesMessageViewHolder(view, new BaseViewHold.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int posInAdapter) {
                    RelativesMessageModel data = (RelativesMessageModel) getItem(posInAdapter);
                    handleItemClick(data);
                }

                @Override
                public void onItemLongClick(View view, int posInAdapter) {

                }
            });
        }
    }

    @Override
    protected void onPtrBindViewHolder(BasePtrViewHold holder, Object data, int posRawInAdapter) {
        // The casts assume every holder came from onPtrCreateViewHolder and every item is a
        // RelativesMessageModel.
        bindItem((RelativesMessageViewHolder) holder, (RelativesMessageModel) data, posRawInAdapter);
    }

    /**
     * 处理点击事件
     */
    void handleItemClick(RelativesMessageModel data) {
        // A non-empty hint wins: it is shown as a toast and nothing opens. Otherwise action 1
        // opens follower detail, and any other action with a non-empty URI opens that URI.
        // Exceptions are printed and swallowed.
        try {
            if (StringUtils.isNotEmpty(data.getHint())) {
                ToastUtils.showToast(AppContextHolder.getContext(), data.getHint());
            } else {

                int action = data.getAction();
                String uri = data.getUri();
                if (action == 1) {
                    openFollowerDetail(data.getUserId(), babyId);
                } else if (StringUtils.isNotEmpty(uri)) {
                    DilutionsRouter.getInstance().openUri(uri);
                    //记录详情入口统计
                    if (Uri.parse(uri).getPath().equalsIgnoreCase("/seeyoubaby/record/detail")) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("source", "");
                        StatisticsManager.onEventWithParams(context, "", (Map) map);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
