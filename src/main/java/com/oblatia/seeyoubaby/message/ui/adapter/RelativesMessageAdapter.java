/*
 * Binds the relatives message list. getDataItemViewType decides, for each position, whether a row
 * is a manager entry header or a message item. Message rows are filled in three steps: avatar;
 * content with time, new-message label and cover; then click listeners. Each listener class routes
 * through AspectJFixAspect and calls back into openFollowerDetail or handleItemAction here. The
 * reply name span and ReplyClickListener share suppressClick: the span sets it, and the listener
 * skips one row action when it finds it set, then clears it. The image options are built once in
 * the constructor and reused for every bind.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.pullrefresh.BaseViewHold;
import com.quavolix.pullrefresh.FooterListAdapter;
import com.quavolix.pullrefresh.ItemViewHolder;
import com.oblatia.app.common.util.DateUtils2;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper;
import com.oblatia.seeyoubaby.message.R;
import com.oblatia.seeyoubaby.message.model.RelativesMessageModel;
import com.oblatia.seeyoubaby.message.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 亲友团消息
 */
public class RelativesMessageAdapter extends FooterListAdapter<RelativesMessageModel, RelativesMessageViewHolder> {
    private final static String TAG = "BabyRelativesMessageAdapter";

    private final static int TYPE_HEAD = 1;// 头部是管理者入口
    private final static int TYPE_ITEM = 2;// 普通的消息item
    private Context context = AppContext.getContext();
    private ImageOptions avatarOptions;
    private ImageOptions thumbOptions;
    /**
     * Package-private so the click listeners in this package can pass it to the routes they open.
     */
    int babyId;

    /**
     * Avatars are requested at 48 dp square and cover thumbnails at 64 dp, converted to pixels
     * once here. Both show a default drawable while loading and on error, and only avatars load
     * progressively.
     */
    public RelativesMessageAdapter(int baby_id) {
        super();
        this.babyId = baby_id;

        avatarOptions = new ImageOptions();
        avatarOptions.placeholderResId = R.drawable.bbj_person;
        avatarOptions.errorResId = R.drawable.bbj_person;
        avatarOptions.radius = 0;
        avatarOptions.borderWidth = 0;
        avatarOptions.progressive = true;
        avatarOptions.width = DensityUtil.dp2px(context, 48);
        avatarOptions.height = DensityUtil.dp2px(context, 48);

        thumbOptions = new ImageOptions();
        thumbOptions.placeholderResId = R.drawable.message_img_default;
        thumbOptions.errorResId = R.drawable.message_img_default;
        thumbOptions.radius = 0;
        thumbOptions.borderWidth = 0;
        thumbOptions.width = DensityUtil.dp2px(context, 64);
        thumbOptions.height = DensityUtil.dp2px(context, 64);
    }

    @Override
    protected void bindItem(RelativesMessageViewHolder holder, RelativesMessageModel model, int position) {
        // The type comes from the model itself, so a header row gets only bindHeadItem and none of
        // the avatar, content or listener setup.
        if (getDataItemViewType(position) == TYPE_HEAD) {
            // 管理入口
            bindHeadItem(holder, model, position);
        } else {
            // 消息item
            // 加载头像
            loadAvatar(holder, model);
            // 显示消息内容
            bindItemContent(holder, model, position);
            // 设置监听
            bindClicks(holder, model);
        }
    }

    private void loadAvatar(RelativesMessageViewHolder holder, RelativesMessageModel model) {
        String header_image = model.getUserHeader();
        // The header URL goes through PictureUrlHelper.appendTimestampUrl before it is loaded into
        // the avatar view with the 48 dp options.
        String url = PictureUrlHelper.appendTimestampUrl(header_image);
        ImageLoader.getInstance().displayImage(context, holder.headImage, url, avatarOptions, null);
    }

    private void bindItemContent(RelativesMessageViewHolder holder, RelativesMessageModel model, int position) {
        // Visibility and background are reset first because holders are reused across rows; each
        // branch below turns on only the views it needs.
        holder.contentText.setVisibility(View.GONE);
        holder.contentText.setBackgroundResource(R.color.transparent);
        holder.zanImage.setVisibility(View.GONE);
        holder.nameText.setText(model.getUserName());
        // 消息操作类型 1关注 2图文 3视频 4评论 5回复 6更新资料
        int action = model.getAction();
        boolean is_delete = model.isDelete();
        styleDeleted(holder.contentText, is_delete);
        // Deleted picture-text records and deleted comments or replies show a fixed notice instead
        // of content; deleted messages of other actions fall through to the normal switch.
        if (is_delete && action == 2) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(" 该记录已被删除 ");
        } else if (is_delete && (action == 4 || action == 5)) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(" 该评论已被删除 ");
        } else {
            // Actions 1, 2 and 4 share one branch by fall-through. Action 3 shows only the zan
            // image with no text, and unknown actions leave the content hidden.
            switch (model.getAction()) {
                case 1:
                    // 关注
                case 2:
                    // 图文
                case 4:
                    // 评论
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setText(model.getContent());
                    break;
                case 3:
                    // 视频
                    holder.zanImage.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    // 回复
                    holder.contentText.setVisibility(View.VISIBLE);
                    setReplyText(holder.contentText, model);
                    break;
                case 6:
                    // 更新成员资料
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setText(model.getContent());
                    break;
                default:
                    break;
            }
        }

        // dynamicAt is parsed to milliseconds and then shown as a relative time.
        long dynamic_time = DateUtils2.parseTimeMillis(model.getDynamicAt());
        holder.timeText.setText(TimeUtils.formatRelativeTime(dynamic_time));
        boolean isNew = model.isNew();
        // The new-message label marks the boundary between new and old: it is shown only on a new
        // item whose next item is not new. For new, new, old at positions 0 to 2, only position 1
        // shows it, and the last data item never does.
        if (position < getDataCount() - 1) {
            RelativesMessageModel next_model = (RelativesMessageModel) getItem(position + 1);
            if (isNew && !next_model.isNew()) {
                holder.newMsgText.setVisibility(View.VISIBLE);
            } else {
                holder.newMsgText.setVisibility(View.GONE);
            }
        } else {
            holder.newMsgText.setVisibility(View.GONE);
        }

        bindCover(holder, model);
    }

    private void bindHeadItem(final RelativesMessageViewHolder holder, RelativesMessageModel model, int i) {
        // followTwoLineView is hidden when the header is the only item in data; nothing here makes
        // it visible again. A fresh ManagerEntryClickListener is attached on every bind.
        if (data.size() == 1) {
            holder.followTwoLineView.setVisibility(View.GONE);
        }
        // 头部是管理者入口
        holder.followBabyView.setData(model.getFollowBabyModels(), model.getUnRead());
        holder.followBabyView.setOnClickListener(new ManagerEntryClickListener(this, holder));

    }

    /**
     * Deleted content gets a grey background and the lighter skin color. Non-deleted content only
     * has its color reset, relying on bindItemContent having set a transparent background just
     * before.
     */
    private void styleDeleted(TextView textView, boolean is_delete) {
        if (textView != null) {
            if (is_delete) {
                textView.setBackgroundResource(R.color.gray_ed);
                textView.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
            } else {
                textView.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
            }
        }
    }

    /**
     * Follow (1) and profile update (6) messages have no cover. Every other action shows the cover
     * frame, with mask and label set visible before the show type narrows them.
     */
    private void bindCover(final RelativesMessageViewHolder holder, RelativesMessageModel model) {
        String cover = model.getCover();
        // 消息操作类型 1关注 2图文 3视频 4评论 5回复 6更新资料
        int action = model.getAction();
        boolean is_delete = model.isDelete();
        if (action == 1 || action == 6) {
            holder.contentFrameLayout.setVisibility(View.GONE);
        } else {
            holder.contentFrameLayout.setVisibility(View.VISIBLE);
            holder.coverMaskView.setVisibility(View.VISIBLE);
            holder.imageTimeView.setVisibility(View.VISIBLE);
            holder.imageTimeView.setCompoundDrawablePadding(DensityUtil.dp2px(context, 1));
            holder.imageTimeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            // Show type 1 with more than one record item shows a photo icon and the count, for
            // example 3. With one or no item, the mask and label are hidden. Any other show type
            // shows the formatted video time.
            if (model.getShow_type() == 1) {
                // 图文
                if (model.getRecordItemCount() > 1) {
                    holder.imageTimeView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_bbj_photo_small), null, null, null);
                    holder.imageTimeView.setText("" + model.getRecordItemCount());
                } else {
                    holder.coverMaskView.setVisibility(View.GONE);
                    holder.imageTimeView.setVisibility(View.GONE);
                }
            } else {
                // 视频 动图不做处理
                holder.imageTimeView.setText(model.getRecordVideoTimeFormat());
            }
            holder.coverImage.setVisibility(View.VISIBLE);
            // A deleted picture-text record keeps the default image and starts no load.
            if (is_delete && action == 2) {
                holder.coverImage.setImageResource(R.drawable.message_img_default);
                holder.coverMaskView.setVisibility(View.GONE);
                holder.imageTimeView.setVisibility(View.GONE);
            } else {
                // The default image is shown first and the view is tagged with the requested cover
                // URL. A late callback for a row since rebound to another cover then fails the
                // startsWith checks below and is ignored.
                holder.coverImage.setImageResource(R.drawable.message_img_default);
                holder.coverImage.setTag(cover);
                ImageLoader.getInstance().loadImage(context, cover, thumbOptions, new com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener() {
                    @Override
                    public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {
                        try {
                            String tag = (String) holder.coverImage.getTag();
                            // The bitmap is applied only if it exists, is not recycled and its URL
                            // starts with the view's current tag; exceptions here are printed and
                            // swallowed.
                            if (bitmap != null && !bitmap.isRecycled() && url.startsWith(tag)) {
                                holder.coverImage.setImageBitmap(bitmap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String url, Object... objects) {
                        // On failure the default image is restored only when the failed URL still
                        // matches the view's tag.
                        if (url.startsWith((String) holder.coverImage.getTag()))
                            holder.coverImage.setImageResource(R.drawable.message_img_default);
                    }

                    @Override
                    public void onProgress(int loaded, int total) {

                    }

                    @Override
                    public void onExtend(Object... objects) {

                    }
                });
            }

        }
    }

    /**
     * 设置回复宝妈前面拼接的用户名
     */
    public void setReplyText(TextView view, final RelativesMessageModel model) {
        // Builds replyToName + " : " + content and colors a span that starts at index 2 and is
        // replyToName.length() + 1 characters long, then makes it clickable. When the reply target
        // is the current user, the name is blanked first, so the text starts with " : ". Nothing
        // is changed when the view is null or the content is empty.
        String replyToName = model.getReplyToName();
        String content = model.getContent();
        if (view != null && StringUtils.isNotEmpty(content)) {
            if (FrameworkProxy.getInstance().getUserId() == model.getReplyTo()) {
                replyToName = "";
            }
            SpannableString modelStr = new SpannableString("" + replyToName + " : " + content);

            ForegroundColorSpan twoPersonColorSpan = new ForegroundColorSpan(0xFF5A79A6);
            ClickableSpan clickspan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // Raising the flag before navigating makes ReplyClickListener skip its row
                    // action once for this tap.
                    suppressClick = true;
                    openFollowerDetail(model.getReplyTo(), babyId);
                }
            };
            modelStr.setSpan(twoPersonColorSpan, 2, 2 + replyToName.length() + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            modelStr.setSpan(clickspan, 2, 2 + replyToName.length() + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what delivers taps to the ClickableSpan; a highlight color of
            // 0 means a pressed span shows no highlight.
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setHighlightColor(0);
            view.setText(modelStr);
            // 回复到 TextView 点击处理
            view.setOnClickListener(new ReplyClickListener(this, model));
        }
    }

    /**
     * New listeners are created on every bind, so each captures the model of the row currently
     * being bound.
     */
    private void bindClicks(RelativesMessageViewHolder holder, final RelativesMessageModel model) {
        // 头像点击处理
        holder.headImage.setOnClickListener(new AvatarClickListener(this, model));
        // 昵称点击处理
        holder.nameText.setOnClickListener(new NameClickListener(this, model));
    }

    /**
     * 是否消除第一次点击
     * 回复和昵称或点击，都会触发item点击事件
     */
    boolean suppressClick;

    /**
     * 去妈妈详情
     */
    void openFollowerDetail(int userId, int baby_id) {
        // user_id 用户id  baby_id 宝宝id
        HashMap<String, Object> params = new HashMap<>();
        // Both ids are sent as strings under baby_id and user_id.
        params.put("baby_id", "" + baby_id);
        params.put("user_id", "" + userId);
        UiInterpreter.getInstance().open("", "/baby/follower_detail", params);
    }

    /**
     * 判断目标位置的类型 管理者入口  or 普通的item
     *
     * @return 1→管理者入口   or  2→普通的item
     */
    @Override
    public int getDataItemViewType(int pos) {
        // Any position can be a header, not only the first: an item is a header whenever
        // getUnAudit() is above 0 and isCan() is true.
        RelativesMessageModel item = (RelativesMessageModel) data.get(pos);
        if (item.getUnAudit() > 0 && item.isCan()) {
            // 如果有未审核宝宝→管理者入口
            return TYPE_HEAD;
        } else {
            // 其他情况都是普通的item
            return TYPE_ITEM;
        }
    }

    @Override
    protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The header holder gets a null item listener, so only message rows reach handleItemAction
        // through a row tap.
        if (viewType == TYPE_HEAD) {
            View convertView = SkinManager2.getInstance(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_baby_relatives_message_item_head, parent, false);
            return new RelativesMessageViewHolder(convertView, null);
        }
        View convertView = SkinManager2.getInstance(parent.getContext()).getLayoutInflater().inflate(R.layout.layout_baby_relatives_message_item, parent, false);
        return new RelativesMessageViewHolder(convertView, new BaseViewHold.ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                RelativesMessageModel model = (RelativesMessageModel) getItem(pos);
                handleItemAction(model);
            }

            @Override
            public void onItemLongClick(View v, int pos) {

            }
        });
    }

    /**
     * A non-empty hint always wins: it is shown and nothing else happens, whatever the action or
     * deleted state. Otherwise a follow message (action 1) opens the follower detail, and other
     * actions open the model's uri when it is not empty. Exceptions thrown inside are caught and
     * printed rather than propagated.
     */
    void handleItemAction(RelativesMessageModel model) {
        // action 消息操作类型 1关注 2图文 3视频 4评论 5回复 6更新资料
        try {
            // 限制有提示语直接提示语，不去跳转
            if (StringUtils.isNotEmpty(model.getHint())) {
                ToastUtils.show(AppContext.getContext(), model.getHint());
                return;
            }
            int action = model.getAction();
            String uri = model.getUri();

            if (action == 1) {
                openFollowerDetail(model.getUserId(), this.babyId);
            } else if (StringUtils.isNotEmpty(uri)) {
                UiInterpreter.getInstance().open(uri);
                //上报到达详情点击事件
                String uri_path = Uri.parse(uri).getPath();

                String event_key;
                // Only the record detail path, compared without regard to case, is reported to
                // EventTracker; other paths are opened without tracking.
                if (uri_path.equalsIgnoreCase("/seeyoubaby/record/detail")) {
                    event_key = "";
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("source", "");

                    EventTracker.trackEventMap(context, event_key, (Map) map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
