/*
 * Chat list adapter for ChunYuChatBaseDO messages, where each message's type selects both the
 * layout inflated for a new row and the binder that fills it. Types 0, 1 and 2 bind a doctor icon,
 * types 3 and 5 bind a send status, and type 6 binds a notice title and text. Binders find
 * children through ViewHolder.get and may register adapter-wide child click listeners, which the
 * base getView attaches after getItemView returns. Image, voice and send-error clicks are reported
 * to the OnChatItemActionListener given to setListener.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.imageuploader.ImageUploader2;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.chunyu.ChunYuAskImageDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuAskTxtDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatBaseDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuNoticeDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuReplyImageDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuReplyTxtDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuReplyVoiceDO;
import com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuChatControlller;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.core.DensityUtil;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class ChunYuChatAdapter extends ChunYuBaseAdapter {

	/**
	 * Callbacks receive the list position; onVoiceClick also gets the voice model, which has
	 * already been marked read.
	 */
	public interface OnChatItemActionListener {
		public void onVoiceClick(ChunYuReplyVoiceDO model, int position);

		public void onResendClick(int position);

		public void onImageClick(int position);
	}

	ChunYuChatControlller controller;
	ImageOptions loadingOptions;
	ImageOptions imageOptions;
	int imageMaxWidth;
	/**
	 * May stay null; every callback site checks it before calling.
	 */
	OnChatItemActionListener listener;

	public void setListener(OnChatItemActionListener listener) {
		this.listener = listener;
	}

	public ChunYuChatAdapter(Context context, ChunYuChatControlller controller, List<ChunYuChatBaseDO> items) {
		super(context, items);
		this.controller = controller;
		initOptions();
	}

	private void initOptions() {
		imageOptions = new ImageOptions();
		int img_id = R.color.black_f;
		imageOptions.height = imageOptions.width = img_id;
		imageOptions.fadeDuration = 4;

		loadingOptions = new ImageOptions();
		int heroProgress = R.drawable.default_loading;
		loadingOptions.height = loadingOptions.width = heroProgress;
		loadingOptions.placeholderResId = loadingOptions.errorResId = DensityUtil.dip2px(context, 40.0F);
		loadingOptions.progressive = true;
		// Images are capped at a third of the screen width; for example, a 1080 px wide screen
		// gives 360, and integer division drops any remainder.
		this.imageMaxWidth = (DensityUtil.getScreenWidth(context.getApplicationContext()) / 3);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ChunYuChatBaseDO model = (ChunYuChatBaseDO) this.items.get(position);
		// Recycled rows are reused without checking their type. This works only because
		// getItemViewType reports the message type, so the list hands back only a row inflated for
		// that same type.
		if (convertView == null) {
			convertView = createItemView(model);
		}
		bindItem(convertView, model, position);
		return convertView;
	}

	private void bindItem(View view, ChunYuChatBaseDO model, int position) {
		// Each binder also checks the model's class, so a model of an unexpected class leaves the
		// row unbound; type 4 and any value not listed bind nothing.
		switch (model.getMsgType()) {
			case 0:
				bindReplyImage(view,model, position);
				break;
			case 1:
				bindReplyVoice(view,model);
				break;
			case 2:
				bindReplyText(view, model);
				break;
			case 3:
				bindAskImage(view, model, position);
				break;
			case 5:
				bindAskText(view, model);
				break;
			case 6:
				bindNotice(view, model);
		}
	}

	private View createItemView( ChunYuChatBaseDO model) {
		int viewId = 0;
		// These cases must match bindItem's cases; only types 0, 1, 2, 3, 5 and 6 get a layout id.
		switch (model.getMsgType()) {
			case 0:
				viewId = R.layout.chunyu_reply_image;
				break;
			case 1:
				viewId = R.layout.chunyu_reply_voice;
				break;
			case 2:
				viewId = R.layout.chunyu_reply_txt;
				break;
			case 3:
				viewId = R.layout.chunyu_ask_image;
				break;
			case 5:
				viewId = R.layout.chunyu_ask_txt;
				break;
			case 6:
				viewId = R.layout.chunyu_notice;
		}
		return this.inflater.inflate(viewId, null);
	}

	private void bindNotice(final View view, ChunYuChatBaseDO model) {
		if (model instanceof ChunYuNoticeDO) {
			final ChunYuNoticeDO chunYuModel = (ChunYuNoticeDO) model;
			TextView tvContent = ViewHolder.get(view, R.id.tvContent);
			tvContent.setText(chunYuModel.getContent());
			TextView tvTitle = ViewHolder.get(view, R.id.tvTitle);
			// A null or empty title hides the title view, and a non-empty one makes it visible
			// again, since a recycled row may have hidden it.
			if (TextUtils.isEmpty(chunYuModel.getTitle())) {
				tvTitle.setVisibility(View.GONE);
			} else {
				tvTitle.setText(chunYuModel.getTitle());
				tvTitle.setVisibility(View.VISIBLE);
			}
		}
	}

	private void bindAskImage( final View view,  ChunYuChatBaseDO model, final int position) {
		if (model instanceof ChunYuAskImageDO) {
			final ChunYuAskImageDO chunYuModel = (ChunYuAskImageDO) model;
			final LinearLayout layout = (LinearLayout) ViewHolder.get(view, R.id.llImageContainer);
			loadChatImage(layout, chunYuModel.getImageUrl(), position);
			bindSendStatus(view, chunYuModel.getStatus());
			bindTime(view, chunYuModel.getTime(), chunYuModel.isShowTime());
		}
	}

	private void bindAskText(View view, ChunYuChatBaseDO model) {
		if (model instanceof ChunYuAskTxtDO) {
			ChunYuAskTxtDO chunYuModel = (ChunYuAskTxtDO) model;
			TextView tvContent = ViewHolder.get(view, R.id.tvContent);
			tvContent.setText(Html.fromHtml(chunYuModel.getContent()));
			bindSendStatus(view, chunYuModel.getStatus());
			bindTime(view, chunYuModel.getTime(), chunYuModel.isShowTime());
		}
	}

	private void bindReplyImage(final View view, final ChunYuChatBaseDO model, final int position) {
		if (model instanceof ChunYuReplyImageDO) {
			final ChunYuReplyImageDO chunYuModel = (ChunYuReplyImageDO) model;
			final LinearLayout layout = (LinearLayout) ViewHolder.get(view, R.id.llImageContainer);
			loadChatImage(layout, chunYuModel.getImageUrl(), position);
			bindTime(view, chunYuModel.getTime(), chunYuModel.isShowTime());
			bindDoctorIcon(view, chunYuModel.getIconUrl());
		}
	}
	/**
	 * 如果图片存在本地，使用本地的绝对路径
	 */
	public String getLocalImagePath(String rik) {
		// The cache key is the text after the last slash; for example, "a/b/photo.jpg" gives
		// "photo.jpg". With no slash, lastIndexOf returns -1, so the whole string is the key. When
		// the cached file exists, its absolute path is returned; otherwise the input comes back
		// unchanged.
		String key = rik.substring(rik.lastIndexOf("/") + 1);
		String localCachePath = ImageUploader2.getCachePath(context, key);
		File cache_file = new File(localCachePath);
		if (cache_file.exists()) {
			return cache_file.getAbsolutePath();
		} else {
			return rik;
		}
	}

	private void loadChatImage(LinearLayout layout, String imageUrl, final int position) {
		String localPath = getLocalImagePath(imageUrl);
		// Both asked and replied images come through here with the local path when one exists. The
		// click listener is a ChunYuChatAdapter$1 for this position, and the load listener does
		// nothing on success, failure or progress.
		controller.showChatImage(context, layout, localPath, imageMaxWidth, false,
				new ChunYuChatAdapter$1(this, position), null,
				new ImageLoadListener() {
			@Override
			public void onExtend(Object... args) {
			}

			@Override
			public void onFail(String url, Object... args) {
			}

			@Override
			public void onProgress(int current, int total) {
			}

			@Override
			public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... args) {
			}
		});
	}


	private void bindReplyText(View view, ChunYuChatBaseDO model) {

		if (model instanceof ChunYuReplyTxtDO) {
			ChunYuReplyTxtDO chunYuModel = (ChunYuReplyTxtDO) model;
			TextView tvContent = ViewHolder.get(view, R.id.tvReplyContent);
			// Html.fromHtml renders markup in the reply text rather than showing the tags.
			tvContent.setText(Html.fromHtml(chunYuModel.getContent()));
			bindTime(view, chunYuModel.getTime(), chunYuModel.isShowTime());
			bindDoctorIcon(view, chunYuModel.getIconUrl());
		}
	}

	private void bindReplyVoice(View view, ChunYuChatBaseDO model) {
		if (model instanceof ChunYuReplyVoiceDO) {
			final ChunYuReplyVoiceDO chunYuModel = (ChunYuReplyVoiceDO) model;
			// This listener is stored adapter-wide under llVoiceContainer, so the model is looked
			// up from the clicked row's position.
			setChildClickListener(R.id.llVoiceContainer, new ChildClickListener() {
				@Override
                public void onChildClick(View conterView, View parentView, final Integer position, final Object model) {
					ChunYuReplyVoiceDO clickedModel = (ChunYuReplyVoiceDO) items.get(position);
					// Marked read before the callback, so the red point is hidden the next time
					// the row binds.
					clickedModel.setReaded(true);
					if (listener != null) {
						listener.onVoiceClick(clickedModel, position);
					}
				}
			});
			bindVoiceLength(view,(long)chunYuModel.getVoiceLeght());
			View vRedPoint = ViewHolder.get(view, R.id.vRedPoint);
			// Unread messages show the red point; the explicit GONE branch clears it on a recycled
			// row that showed it.
			if (chunYuModel.getReaded()) {
				vRedPoint.setVisibility(View.GONE);
			} else {
				vRedPoint.setVisibility(View.VISIBLE);
			}
			bindTime(view, chunYuModel.getTime(), chunYuModel.isShowTime());
			bindDoctorIcon(view, chunYuModel.getIconUrl());
		}
	}

	private void bindVoiceLength(View view, long voiceLength) {
		TextView tvTime = ViewHolder.get(view, R.id.tvVoiceTime);
		// A zero length hides the seconds label; for example, 12 shows "12s".
		if (voiceLength == 0) {
			tvTime.setVisibility(View.GONE);
		} else {
			tvTime.setVisibility(View.VISIBLE);
			tvTime.setText(voiceLength + "s");
		}

		LinearLayout llVoiceContainer = (LinearLayout) ViewHolder.get(view, R.id.llVoiceContainer);
		ViewGroup.LayoutParams lp = llVoiceContainer.getLayoutParams();
		// Bubble width steps with the length in seconds: up to 2 gives 70 dp, 3 to 5 gives 100, 6
		// to 10 gives 140, 11 to 60 gives 190, and above 60 gives 240. For example, 4 s gives 100
		// dp, and zero or negative values fall in the first step.
		if (voiceLength <= 2) {
			lp.width = DensityUtil.dip2px(context, 70.0F);
		} else if (voiceLength <= 5) {
			lp.width = DensityUtil.dip2px(context, 100.0F);
		} else if (voiceLength <= 10) {
			lp.width = DensityUtil.dip2px(context, 140.0F);
		} else if (voiceLength <= 60) {
			lp.width = DensityUtil.dip2px(context, 190.0F);
		} else {
			lp.width = DensityUtil.dip2px(context, 240.0F);
		}
		llVoiceContainer.setLayoutParams(lp);
	}

	private void bindDoctorIcon(View view, String iconUrl) {
		LoaderImageView ivDocIcon = (LoaderImageView) ViewHolder.get(view, R.id.ivDocIcon);
		// A null or empty URL uses the bundled doctor drawable instead of loading an image.
		if (TextUtils.isEmpty(iconUrl)) {
			ivDocIcon.setImageResource(R.drawable.tools_img_doctor);
		} else {
			ImageLoader.getInstance().displayImage(context, ivDocIcon, iconUrl, loadingOptions, null);
		}
	}

	private void bindSendStatus(View view, int sendStatus) {
		ProgressBar pbSending = (ProgressBar) ViewHolder.get(view, R.id.progressBar);
		ImageView ivSendError = (ImageView) ViewHolder.get(view, R.id.iVSendError);
		// Status 0 hides both indicators, 1 shows the progress bar, and every other value shows
		// the error icon.
		if (sendStatus == 0) {
			pbSending.setVisibility(View.GONE);
			ivSendError.setVisibility(View.GONE);
		} else if (sendStatus == 1) {
			pbSending.setVisibility(View.VISIBLE);
			ivSendError.setVisibility(View.GONE);
		} else {
			pbSending.setVisibility(View.GONE);
			ivSendError.setVisibility(View.VISIBLE);
		}
		// Re-registered on every bind, replacing the previous entry. It applies to any row that
		// has the error icon and passes that row's position to onResendClick.
		setChildClickListener(R.id.iVSendError, new ChildClickListener() {
			@Override
            public void onChildClick(View conterView, View parentView, final Integer position, final Object model) {
				if (listener != null) {
					listener.onResendClick(position);
				}
			}
		});
	}

	private void bindTime(View view, long time, boolean showTime) {
		TextView textTime = ViewHolder.get(view, R.id.tvTime);
		if (!showTime) {
			textTime.setVisibility(View.GONE);
		} else {
			textTime.setVisibility(View.VISIBLE);

			Calendar now = Calendar.getInstance();
			Calendar chat = Calendar.getInstance();
			chat.setTimeInMillis(time);
			String text = "";
			// The style-2 text is trimmed according to how far the message is from the device
			// clock. A different year keeps the full string, and a different month in this year
			// drops the first 5 characters. Within this month, the same day keeps the text from
			// index 11 on, while any other day drops the first 5. For example, a message from
			// earlier today uses substring(11).
			if (now.get(Calendar.YEAR) != chat.get(Calendar.YEAR)) {
				text = DateUtils2.formatByStyle(chat, 2);
			} else if (now.get(Calendar.MONTH) != chat.get(Calendar.MONTH)) {
				text = DateUtils2.formatByStyle(chat, 2).substring(5);
			} else {
				if (now.get(Calendar.DAY_OF_MONTH) == chat.get(Calendar.DAY_OF_MONTH)) {
					text = DateUtils2.formatByStyle(chat, 2).substring(11);
				} else {
					text = DateUtils2.formatByStyle(chat, 2).substring(5);
				}
			}
			textTime.setText(text);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the raw message type, which must stay below getViewTypeCount for row recycling
		// to work.
		return ((ChunYuChatBaseDO) items.get(position)).getMsgType();
	}

	@Override
	public int getViewTypeCount() {
		// Seven covers types 0 through 6, although type 4 has no layout.
		return 7;
	}
}
