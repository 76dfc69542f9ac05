/*
 * Binds message models to list rows for the given activity. getView inflates a row or reuses a
 * recycled one, caches its views in a ViewHolder kept as the row's tag, then fills time, title,
 * content, action area, avatar, either up to three square album thumbnails or one gif image, and a
 * click listener. Because rows are recycled, each bind step sets the visibilities it depends on
 * instead of trusting the row's earlier state. Image sizes come from contentWidth, computed once
 * in the constructor.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.DateUtils2;
import com.oblatia.app.common.util.ListIconSizes;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.message.R;
import com.oblatia.message.helper.MessageStatistics;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.MessageAlbumImageItem;
import com.oblatia.message.ui.msg.youma.YoumaController;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class XiaoyouziAdapter extends BaseAdapter {

    /**
     * Package-private because ItemClickListener reads it to pass the activity to the controller on
     * click.
     */
    Activity activity;
    /**
     * The caller's list is kept by reference, so getCount and getItem reflect later changes made
     * to it.
     */
    private List<MessageAdapterModel> models;
    private int contentWidth;// 动态的内容宽度
    private boolean loading = false;

    public XiaoyouziAdapter(Activity activity, List<MessageAdapterModel> models) {
        super();
        this.activity = activity;
        this.models = models;
        // 86 dp of horizontal insets around the row content, converted to pixels; at a density of
        // 3 that is about 258 px.
        int margin = DensityUtil.dip2px(activity.getApplicationContext(), 16 + 18 + 12 + 40);
        // For example a 1080 px wide screen at density 3 leaves about 822 px, the width used for
        // album and gif images.
        contentWidth = (DensityUtil.getScreenWidth(activity.getApplicationContext()) - margin);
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row has its views looked up once and stored in the tag; a recycled row takes its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = SkinManager2.getSkinSupport(activity).getInflater().inflate(R.layout.adapter_xiaoyouzi_item, parent, false);
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageAdapterModel model = models.get(position);

        // Runs on every bind, so a row scrolled out of view and back is reported again.
        MessageStatistics.gaVisibility(model.getUri());

        String date = DateUtils2.formatTime(DateUtils2.toDate(DateUtils2.parseTime(model.getUpdated_date())));
        holder.timeView.setText(date);

        // Falls back to msg_title when title is blank.
        String title = StringUtils.isBlank(model.getTitle()) ? model.getMsg_title() : model.getTitle();
        holder.titleView.setText(title);

        holder.contentView.setText(model.getContent());
        bindAction(model, holder);
        bindAvatar(model, holder);

        // getImages() is dereferenced outside any try, so it must return a list; one or more
        // images show the album instead of the gif.
        if (model.getImages().size() != 0) {
            holder.albumContainer.setVisibility(View.VISIBLE);
            holder.gifImage.setVisibility(View.GONE);
            bindAlbumImages(model, holder);
        } else {
            holder.albumContainer.setVisibility(View.GONE);
            holder.gifImage.setVisibility(View.VISIBLE);
            bindGifImage(model, holder);
        }

        // A fresh listener is set on every bind so a recycled row clicks through to its current
        // model.
        bindClickListener(model, holder);
        return convertView;
    }

    /**
     * Shows the model's first one, two or three images as square thumbnails in a container one
     * thumbnail tall.
     */
    private void bindAlbumImages(MessageAdapterModel model, ViewHolder holder){
        try {
            List<MessageAlbumImageItem> items = model.getImages();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.albumContainer.getLayoutParams();
            layoutParams.width = contentWidth;
            int size = contentWidth ;

            // Reset first because a recycled row may still show the icon; only a single image
            // whose type is 1 turns it back on.
            holder.videoIcon.setVisibility(View.GONE);
            if(items.size() == 1){
                // 一张图
                holder.albumImageTwo.setVisibility(View.GONE);
                holder.albumImageThree.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(items.get(0).getType()==1?View.VISIBLE:View.GONE);
            } else if(items.size() == 2){
                // 两张图
                holder.albumImageTwo.setVisibility(View.VISIBLE);
                holder.albumImageThree.setVisibility(View.GONE);

                // Two thumbnails share the width minus a 2 dp gap: with contentWidth 822 and 6 px
                // for the gap, each side is 408 px.
                size = (contentWidth - DensityUtil.dip2px(activity, 2f))/2;

                MessageAlbumImageItem imgTwo = items.get(1);
                loadImage(imgTwo.getUrl(),holder.albumImageTwo, size);
            } else{
                // 三张图
                holder.albumImageTwo.setVisibility(View.VISIBLE);
                holder.albumImageThree.setVisibility(View.VISIBLE);

                // Any count of three or more lands here and only the first three images are shown;
                // the width minus two 2 dp gaps is split three ways, so 822 - 12 = 810 gives 270
                // px.
                size = (contentWidth - DensityUtil.dip2px(activity, 4f))/3;

                loadImage(items.get(1).getUrl(),holder.albumImageTwo, size);

                loadImage(items.get(2).getUrl(),holder.albumImageThree, size);
            }

            layoutParams.height = size;
            holder.albumContainer.setLayoutParams(layoutParams);

            // The first image is loaded only after its side is known, for every count of images.
            loadImage(items.get(0).getUrl(),holder.albumImageOne, size);
        } catch (Exception e) {
            // Any failure, such as a layout params cast or a loadImage error, is printed and
            // leaves the row partly bound.
            e.printStackTrace();
        }
    }

    /**
     * Sizes the view to a size by size square through its layout params and asks the image loader
     * to show the URL in it.
     */
    private void loadImage(String url, LoaderImageView imageView, int size){
        ImageOptions options = new ImageOptions();
        options.width = 0;
        options.height = 0;
        options.radius = 0;
        options.borderWidth = R.color.black_f;
        options.progressive = false;
        // A .gif anywhere in the URL, not only at its end, turns on animation; a null url throws
        // here and is caught by bindAlbumImages.
        if(url.contains(".gif")) {
            options.animated = true;
        }
        options.placeholderResId = size;
        options.errorResId = size;

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = size;
        params.width = size;
        imageView.setLayoutParams(params);

            ImageLoader.getInstance().display(activity,
                    imageView,
                    url,
                    options,
                    null);
    }

    private void bindGifImage(MessageAdapterModel model, ViewHolder holder) {
        YoumaController.getInstance().loadImage(activity.getApplicationContext(), model.getImage(), holder.gifImage, contentWidth);
    }

    /**
     * 设置头像
     *
     * @param model
     * @param holder
     */
    private void bindAvatar(final MessageAdapterModel model, final ViewHolder holder) {
        // An empty publisher avatar URL is replaced by a fixed default image before loading; any
        // exception is printed.
        try {
            String url = model.getPushlisherAvatar();
            if(StringUtils.isEmpty(url)){
                url = "http://sc.seeyouyima.com/original//data/5836b91332e85_114_114.png";
            }
            ImageOptions options = new ImageOptions();
            options.width = R.drawable.apk_news_remindmeetyou;
            options.height = R.drawable.apk_quavolix_three;
            options.radius = 0;
            options.borderWidth = 0;
            options.progressive = true;
            options.errorResId = ListIconSizes.getListIconHeight40(activity.getApplicationContext());
            options.placeholderResId = ListIconSizes.getListIconHeight40(activity.getApplicationContext());
            ImageLoader.getInstance().display(activity.getApplicationContext(),
                    holder.avatar,
                    url,
                    options,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置item点击事件
     *
     * @param model
     * @param holder
     */
    private void bindClickListener(final MessageAdapterModel model, final ViewHolder holder){
        try {
            // The listener holds this adapter, the model and the holder, which handleClick uses to
            // reach the activity and hide views.
            holder.container.setOnClickListener(new ItemClickListener(this,model,holder));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAction(final MessageAdapterModel model, final ViewHolder holder){
        try {
            int uri_type = model.getUri_type();
            String uriTitle = model.getUrl_title();
            // Type 0 returns before the VISIBLE calls below: it sets url_title as the action text
            // when present and otherwise hides the divider and action area.
            if(uri_type ==0){
                if(StringUtils.isNotEmpty(uriTitle)){
                    holder.actionText.setText(uriTitle);
                }else{
                    holder.dividerLine.setVisibility(View.GONE);
                    holder.actionLayout.setVisibility(View.GONE);
                }
                return;
            }
            // Shown first for every other type, since the row may be recycled from one where they
            // were hidden; 100000 and 100001 hide them again.
            holder.dividerLine.setVisibility(View.VISIBLE);
            holder.actionLayout.setVisibility(View.VISIBLE);
            // Most types just set a fixed action text; only 6 and 16 carry a label, asking the
            // user to edit their profile, and type 20 prefers url_title.
            if(uri_type ==1){
                holder.actionText.setText("");
            }else if(uri_type ==2){
                holder.actionText.setText("");
            }else if(uri_type ==3 || uri_type ==9 || uri_type ==10 || uri_type ==11 || uri_type ==12 || uri_type ==4 || uri_type ==7 || uri_type ==8 || uri_type ==19){
                holder.actionText.setText("");
            }else if(uri_type ==5 ||uri_type ==15){
                holder.actionText.setText("");
            }else if(uri_type ==6 ||uri_type ==16){
                holder.actionText.setText("修改我的资料");
            }else if(uri_type ==50) {
                holder.actionText.setText("");
            }else if(uri_type ==51){
                holder.actionText.setText("");
            }else if(uri_type ==52){
                holder.actionText.setText("");
            }else if(uri_type ==100000){
                holder.dividerLine.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
            }else if(uri_type ==100001){
                holder.dividerLine.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
            }else if(uri_type ==PeriodConstants.TYPE_XIAOYOUZI){
                holder.actionText.setText("");
            }else if(uri_type ==17){
                holder.actionText.setText("");
            }else if(uri_type ==20){
                if(StringUtils.isNotEmpty(uriTitle)){
                    holder.actionText.setText(uriTitle);
                }else{
                    holder.actionText.setText("");
                }
            }else {
                holder.actionText.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter; findViews casts each
     * lookup, so the layout must supply these view types under these ids.
     */
    public  class ViewHolder {

        public LinearLayout container;
        public LoaderImageView avatar;
        public TextView timeView;// 时间
        public TextView titleView;// 标题
        public TextView contentView;// 内容
        public LinearLayout actionLayout;// 操作布局
        public View dividerLine;//分割线
        public TextView actionText;// 操作文本
        public LoaderImageView gifImage;// gif图片

        public LoaderImageView albumImageOne;// 相册图1
        public LoaderImageView albumImageTwo;// 相册图2
        public LoaderImageView albumImageThree;// 相册图3
        public LinearLayout albumContainer;//相册图容器
        public RelativeLayout albumContainerOne;//一张图背景衬底
        public ImageView videoIcon; // 视频标识

        private void findViews(View view) {
            container = (LinearLayout) view.findViewById(R.id.linearContainer);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            contentView = (TextView) view.findViewById(R.id.tvContent);
            avatar = (LoaderImageView) view.findViewById(R.id.ivHeadPic);
            actionLayout = (LinearLayout) view.findViewById(R.id.linearAction);
            dividerLine = view.findViewById(R.id.line);
            actionText = (TextView) view.findViewById(R.id.tvAction);
            gifImage = (LoaderImageView) view.findViewById(R.id.ivReminderGif);

            albumImageOne = (LoaderImageView) view.findViewById(R.id.album_img_one);
            albumImageTwo = (LoaderImageView) view.findViewById(R.id.album_img_two);
            albumImageThree = (LoaderImageView) view.findViewById(R.id.album_img_three);
            albumContainer = (LinearLayout) view.findViewById(R.id.album_img_contain);
            albumContainerOne = (RelativeLayout) view.findViewById(R.id.rl_album_img_contain_one);
            videoIcon = (ImageView) view.findViewById(R.id.video_icon_one);
        }
    }

}
