/*
 * Shows one rich-text image or video thumbnail backed by a RichImageItem that this view shares
 * with its ImageClickListener. initViews inflates the layout, caps the image height and prepares
 * an image watcher whose long press can delete the item. It also wires the tap handler. loadImage
 * then reads the bitmap bounds and loads the picture with Glide. The item also holds the crop
 * range that updateCrop changes and the addresses that toImgTag and toVideoTag write into HTML
 * tags.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.RichImageItem;
import com.oblatia.seeyoubaby.circle.controller.compress.UriFileCopier;
import com.oblatia.seeyoubaby.common.widget.BabyDialog;
import com.oblatia.seeyoubaby.common.widget.likewechat.ImageWatcher;
import com.oblatia.seeyoubaby.common.widget.likewechat.ImageWatcherHelper;
import com.oblatia.seeyoubaby.common.widget.likewechat.ImageWatcherLoader;

import java.util.HashMap;

public class SubImageView extends RelativeLayout {

  private final static int SMALL_SIZE = 90;
  private final static int LARGE_SIZE = 120;
  private ImageView playIcon;
  private LinearLayout imageContainer;
  /*图片宽度*/
  private int imageWidth;
  /*图片高度*/
  private int imageHeight;
  /**
   * imageView and imageWatcher are package-visible so that ImageClickListener can pass the view to
   * the video player and open the watcher.
   */
  ImageView imageView;
  ImageWatcherHelper imageWatcher;
  //选中状态
  private Boolean selected = false;

  /*封装到Item里面*/
  RichImageItem item;

  private OnImageDeleteListener deleteListener;

  public interface OnImageDeleteListener {
    void onDelete();
  }

  public void setDeleteListener(OnImageDeleteListener deleteListener) {
    this.deleteListener = deleteListener;
  }

  /**
   * Each constructor stores item before initViews, and the context must be a FragmentActivity
   * because the watcher setup casts it.
   */
  public SubImageView(Context context, RichImageItem item) {
    super(context);
    this.item = item;
    initViews();
  }

  public SubImageView(Context context, AttributeSet attrs, int defStyleAttr, RichImageItem item) {
    super(context, attrs, defStyleAttr);
    this.item = item;
    initViews();
  }

  public SubImageView(Context context, AttributeSet attrs, RichImageItem item) {
    super(context, attrs);
    this.item = item;
    initViews();
  }

  private void initViews() {
    ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.bbj_rich_sub_image, this);

    imageView = (ImageView) this.findViewById(R.id.iv_image);
    // Caps the height at screen width / 9 * 16 in integer math; for example, 1080 gives 1920.
    imageView.setMaxHeight(DensityUtil.getScreenWidth(getContext()) / 9 * 16);
    imageContainer = (LinearLayout) this.findViewById(R.id.rl_image);
    playIcon = (ImageView) this.findViewById(R.id.ic_player);
    // Each view builds its own watcher from the hosting activity; it shows loading progress and
    // closes on tap.
    imageWatcher = ImageWatcherHelper.with((FragmentActivity) this.getContext(), new ImageWatcherLoader())
        .setTopPadding(0)
        .setShowProgress(true)
        .setTapToClose(true)
        .setOnImageLongClickListener(new ImageWatcher.OnImageLongClickListener() {
          @Override
          public void onLongPress(int position) {
            // A long press asks for confirmation; on confirm, the delete listener runs and the
            // watcher closes, and both happen only when a listener is set.
            new BabyDialog.BabyDialogBuilder(getContext())
                .setContent("确定删除图片吗？")
                .setListener(new BabyDialog.BabyDialogListener() {
                  @Override
                  public void onConfirm() {
                    if (deleteListener != null) {
                      deleteListener.onDelete();
                      imageWatcher.dismiss();
                    }
                  }

                  @Override
                  public void onCancel() {
                  }
                }).build().show();
          }
        });
    // The listener reads item when the tap happens, so later changes to item apply.
    imageView.setOnClickListener(new ImageClickListener(this));

  }

  /**
   * true draws the skinned frame background; false clears the background with resource 0.
   */
  public void setHighlighted(boolean isCrop) {
    if (isCrop) {
      SkinManager.getInstance().setDrawableBackground(imageContainer, R.drawable.bbj_publish_topic_image_bg);
    } else {
      imageContainer.setBackgroundResource(0);
    }
  }

  public void loadImage() {
    // An empty path leaves the play icon and the image untouched.
    if (StringUtils.isEmpty(item.path)) {
      return;
    }
    if (item.isVideo) {
      playIcon.setVisibility(VISIBLE);
    } else {
      playIcon.setVisibility(GONE);
    }
    //设置inJustDecodeBounds 为ture 获取图片宽高
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(
        UriFileCopier.INSTANCE.getFilePathFromUri(getContext(), Uri.parse(item.path)), options);
    imageWidth = options.outWidth;
    imageHeight = options.outHeight;
    // Glide loads the original path, caches on disk and shows the default colour drawable while
    // loading and on error.
    com.bumptech.glide.Glide.with(getContext())
        .load(item.path)
        .placeholder(com.oblatia.seeyoubaby.common.R.drawable.bbj_ic_default_color)
        .error(com.oblatia.seeyoubaby.common.R.drawable.bbj_ic_default_color)
        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
        .fitCenter()
        .into(imageView);
  }


  public Boolean getSelected() {
    return selected;
  }

  public void setSelected(Boolean selected) {
    this.selected = selected;
  }

  public String getPath() {
    return item.path;
  }

  public String getVideoPath() {
    return item.videoPath;
  }

  public boolean isVideo() {
    return item.isVideo;
  }

  public boolean isNetworkImage() {
    return item.isNetWork;
  }

  public long getCropStartTime() {
    return item.cropStartTime;
  }

  public long getCropEndTime() {
    return item.cropEndTime;
  }

  /**
   * A crop applies only to a local video whose videoPath equals originPath, and item.videoPath
   * must be non-null there; the return value tells whether it was applied.
   */
  public boolean updateCrop(String originPath, long cropStartTime, long cropEndTime) {
    if (item.isVideo && !item.isNetWork &&
        item.videoPath.equals(originPath)) {
      item.cropStartTime = cropStartTime;
      item.cropEndTime = cropEndTime;
      return true;
    }

    return false;
  }

  /**
   * img转换成html格式
   */
  public String toImgTag(HashMap<String, String> imgResult) {
    // Looks up the uploaded address by local path; when it is absent, a network item keeps its own
    // path and a local item gets a fixed host prefix plus its file name.
    String result = imgResult.get(item.path);
    if (StringUtils.isEmpty(result)) {
      if (item.isNetWork) {
        result = item.path;
      } else {
        result = "http://" + "static.example/" + StringUtil.extractFileName(item.path);
      }
    }

    // Produces, for example, <img src="u" />, which RichTextUtil.imageRegex matches.
    return "<img src=" + "\"" + result + "\"" + " />";
  }

  /**
   * 视频标签
   */
  public String toVideoTag(String videoResult, String posterResult) {
    // 未传入地址时，网络视频使用自身地址，本地视频为空
    if (videoResult == null || posterResult == null) {
      // Either value being null replaces both, so a single supplied address is discarded.
      if (item.isNetWork) {
        videoResult = item.videoPath;
        posterResult = item.path;
      } else {
        videoResult = "";
        posterResult = "";
      }
    }

    // Produces, for example, <video src="v" poster="p"></video>, which RichTextUtil.videoRegex
    // matches.
    return "<video src=" + "\"" + videoResult + "\"" + " poster=" + "\"" + posterResult + "\"" + "></video>";
  }
}
