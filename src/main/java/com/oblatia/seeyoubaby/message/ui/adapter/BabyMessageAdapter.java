package com.oblatia.seeyoubaby.message.ui.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavolix.pullrefresh.BaseDataAdapter;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.seeyoubaby.message.R;
import com.oblatia.seeyoubaby.message.model.BabyMessageModel;
import com.oblatia.seeyoubaby.message.ui.notify.BabyMessageController;
import com.oblatia.seeyoubaby.message.ui.notify.DontDisturbSettings;
import com.oblatia.seeyoubaby.message.db.BabyMessageTableHelper;
import com.oblatia.seeyoubaby.message.util.TimeUtils;

/**
 * The message tab's rows, one per theme: its icon, title, latest content, time and unread count.
 * A tap marks the theme read and opens it: the service notices open the notification list, any
 * other theme the route it carries.
 */
public class BabyMessageAdapter extends BaseDataAdapter<BabyMessageModel, HomeViewHolder> {

    /** Theme type of the service notices, folded into one row. */
    static final int THEME_TYPE_SERVICE = 10000;

    /** The notification list's route. */
    static final String NOTIFICATION_LIST_URI = "oblatia:///baby/notification/message";

    private final ImageOptions iconOptions = new ImageOptions();

    public BabyMessageAdapter() {
        iconOptions.placeholderResId = R.drawable.bbj_baby;
        iconOptions.errorResId = R.drawable.bbj_baby;
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baby_message, parent, false);
        return new HomeViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final HomeViewHolder holder, int position) {
        BabyMessageModel model = getItem(position);
        if (model == null) {
            return;
        }
        holder.titleText.setText(model.getThemeTitle());
        holder.contentText.setText(model.getThemeContent());
        holder.timeText.setText(model.getTime() > 0 ? TimeUtils.formatRelativeTime(model.getTime()) : "");
        int unread = model.getUnread();
        holder.redDot.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.redDot.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.notDisturbIcon.setVisibility(DontDisturbSettings.getInstance().isDndBaby(model.getThemeId()) ? View.VISIBLE : View.GONE);
        holder.headImage.setImageResource(R.drawable.bbj_baby);
        if (!TextUtils.isEmpty(model.getThemeIcon())) {
            ImageLoader.getInstance().loadImage(AppContext.getContext(), model.getThemeIcon(), iconOptions,
                    new com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener() {
                        @Override
                        public void onSuccess(ImageView imageView, Bitmap loadedImage, String imageUrl, Object... lastModifyTime) {
                            if (loadedImage != null) {
                                holder.headImage.setImageBitmap(loadedImage);
                            }
                        }

                        @Override
                        public void onFail(String imageUrl, Object... lastModifyTime) {
                        }

                        @Override
                        public void onProgress(int total, int progress) {
                        }

                        @Override
                        public void onExtend(Object... args) {
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        BabyMessageModel model = getItem(position);
        if (model == null) {
            return;
        }
        BabyMessageTableHelper.getInstance().updateMessageRead(model.getThemeId());
        if (model.getThemeType() == THEME_TYPE_SERVICE) {
            UiInterpreter.getInstance().open(NOTIFICATION_LIST_URI);
        } else if (!TextUtils.isEmpty(model.getThemeUri())) {
            BabyMessageController.getInstance().markMessageRead(model.getThemeUri());
            UiInterpreter.getInstance().open(model.getThemeUri());
        }
        super.onItemClick(view, position);
    }
}
