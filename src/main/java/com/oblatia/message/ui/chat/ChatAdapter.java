/*
 * Renders one chat session's message list, picking a right, left or hint row for each message and
 * filling its text, image, time, tips and send-status views. Rows for the user's own images that
 * are still uploading are registered in imageHolders under their local path, so
 * updateUploadProgress, driven by upload callbacks, can find the row to update. imageLoadedMap
 * remembers which image URLs finished loading, so a recycled row shows the right state.
 * showResendDialog marks a message as sending, sends it again and routes its upload progress back
 * through updateUploadProgress.
 */
package com.oblatia.message.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.listener.ChatCallback;
import com.oblatia.app.common.util.DateUtils2;
import com.oblatia.app.common.util.ListIconSizes;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.imageuploader.ImageUploader2;
import com.oblatia.framework.imageuploader.UploadListener;
import com.oblatia.framework.imageuploader.model.UploadOptions;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.ui.dialog.XiuActionDialog;
import com.oblatia.message.helper.ImageUrlHelper;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loader.ImageLoadCallbacks;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
	private static final String TAG = "ChatAdapter";
	private static final int VIEW_TYPE_RIGHT = 0; //右边的聊天内容
	private static final int VIEW_TYPE_LEFT = 1;//左边的聊天内容
	private static final int VIEW_TYPE_HINT = 2;//提示语的聊天内容
	private static final int VIEW_TYPE_EXTRA = 3;
	/**
	 * Maps an own image message's image_local_url to the holder showing it while the upload is
	 * pending. Entries leave when the upload ends or fails, or when the row is rebound as
	 * finished.
	 */
	private HashMap<String, ViewHolder> imageHolders = new HashMap<String, ViewHolder>();
	/**
	 * Records per image URL whether the last load succeeded (true) or failed (false); getView
	 * reads it to show 100 rather than 0 on a rebound row.
	 */
	private HashMap<String ,Boolean> imageLoadedMap = new HashMap<String, Boolean>();
	private ChatController sender;
	List<ChatModel> messages;
	private String sessionId;
	private int imageMaxWidth;
	private String currentUserId;
	Activity activity;
	/**
	 * Taken at construction and appended as a query to the other party's avatar URL, so each new
	 * adapter requests a new URL.
	 */
	private String avatarVersion = "";
	private String myAvatarUrl;
	private int avatarSize;

	public ChatAdapter(Activity activity,ChatController sendor,String sessionId,List<ChatModel> messages) {
		this.activity = activity;
		this.messages = messages;
		this.sender = sendor;
		this.sessionId = sessionId;
		// Kept as a String so it can be compared with msg_to and msg_from.
		currentUserId = MessageController.getInstance().getUserIdOrVirtual() + "";
		avatarVersion = System.currentTimeMillis()+"";
		// For example, a 1080-pixel-wide screen caps image messages at 360 pixels.
		imageMaxWidth = DensityUtil.getScreenWidth(activity
				.getApplicationContext()) / 3;
		myAvatarUrl = MessageController.getInstance().getPhotoUrl();
		avatarSize = ListIconSizes.getListIconHeight40(activity);
	}

	/**
	 * 清理缓存
	 */
	public void clearCache() {
		// Afterwards no pending upload row is tracked, so updateUploadProgress ignores every path
		// until getView registers it again.
		imageHolders.clear();
		imageLoadedMap.clear();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when messages are inserted or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the three values getItemViewType returns, or a recycled view could arrive
		// with a holder of the wrong layout.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Hint-only items take the hint layout. Otherwise a message addressed to the current user
		// goes left and every other message goes right; for example, currentUserId "5" and msg_to
		// "5" give VIEW_TYPE_LEFT.
		ChatModel item = messages.get(position);
		if (!item.isOnlyShowHint) {
			if (currentUserId.equals(item.msg_to)) {
				return VIEW_TYPE_LEFT;
			} else {
				return VIEW_TYPE_RIGHT;
			}
		} else {
			return VIEW_TYPE_HINT;
		}
	}

	@SuppressLint("ResourceAsColor") 
	class ViewHolder {
		LoaderImageView avatarView; // 头像
		CustomUrlTextView contentView; // 文本内容
		RelativeLayout bubbleLayout; // 气泡
		RelativeLayout imageContainer; // 图片容器
		LinearLayout progressLayout; //上传进度条容器
		LinearLayout imageGrid; //图片呈现区
		TextView timeView; // 时间view
		CustomUrlTextView tipsView; // tips
		private TextView hintView; // 提示语
		ProgressBar sendProgressBar; // 发送进度
		TextView imageProgressText; //图片上传进度
		ProgressBar imageProgressBar; //图片上传进度条
		TextView errorView; // 重新发送按钮
		/**
		 * Hint rows bind only hintView and leave every other field null. Only right rows bind
		 * sendProgressBar and errorView, which is why later code touches those two only for
		 * VIEW_TYPE_RIGHT.
		 */
		public void bindViews(View view, int type) {
			if (type == VIEW_TYPE_HINT) {
				hintView = ((TextView) view.findViewById(R.id.tvMsgHint));
			} else {
				this.avatarView = ((LoaderImageView) view
						.findViewById(R.id.ivAvatar));
				this.contentView = ((CustomUrlTextView) view
						.findViewById(R.id.tvMsgContent));
				this.bubbleLayout = (RelativeLayout) view.findViewById(R.id.rlMsgContent);
				this.imageContainer = (RelativeLayout) view.findViewById(R.id.rlImageContainer);
			    this.imageGrid = (LinearLayout) view.findViewById(R.id.llImageContainer);
			    this.imageProgressText = (TextView) view.findViewById(R.id.tvImageSendProgress);
			    this.imageProgressBar = (ProgressBar) view.findViewById(R.id.pbImageSend);
			    this.progressLayout = (LinearLayout) view.findViewById(R.id.llProgress);
			    this.timeView = (TextView) view.findViewById(R.id.tvMsgTime);
				this.tipsView = (CustomUrlTextView)view.findViewById(R.id.tvMsgTips);
				if (type == VIEW_TYPE_LEFT) {
					SkinManager.getInstance().setTextColor(contentView, R.color.black_a);
					SkinManager.getInstance().setDrawable(bubbleLayout, R.drawable.tata_message_bg_bubble_left);
				} else {
					this.sendProgressBar = (ProgressBar) view
							.findViewById(R.id.pbSend);
					this.errorView = (TextView) view.findViewById(R.id.tvError);
					SkinManager.getInstance().setTextColor(contentView, R.color.white_a);
					contentView.setUrlColor(R.color.red_b);
					SkinManager.getInstance().setDrawable(bubbleLayout, R.drawable.tata_message_bg_bubble_right);
				}
				SkinManager.getInstance().setDrawable(imageProgressText, R.drawable.apk_chat_timebg);
				SkinManager.getInstance().setTextColor(imageProgressText, R.color.white_a);
				SkinManager.getInstance().setTextColor(timeView, R.color.white_a);
				SkinManager.getInstance().setTextColor(tipsView, R.color.white_a);
				SkinManager.getInstance().setDrawable(timeView, R.drawable.apk_chat_timebg);
				SkinManager.getInstance().setDrawable(tipsView, R.drawable.apk_chat_timebg);
			}
		}
	}

	/**
	 * 加载头像
	 */
	private void loadAvatar(String avatarUrl, ViewHolder holder) {
		ImageOptions options = new ImageOptions();
		options.width = com.oblatia.message.R.drawable.apk_mine_photo;
		options.height = R.drawable.apk_mine_photo;
		options.radius = 0;
		options.borderWidth = 0;
		options.progressive = true;
		options.placeholderResId = avatarSize;
		options.errorResId = avatarSize;
		ImageLoader.getInstance().displayImage(activity, holder.avatarView, avatarUrl, options, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		// A holder is built and stored as the tag only when there is no view to recycle. The list
		// recycles views by view type, so a reused view's tag holds a holder for the same layout.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case VIEW_TYPE_RIGHT:
				convertView = ViewFactory.from(activity).getLayoutInflater().inflate(
						R.layout.layout_chat_item_right, parent, false);
				
				break;
			case VIEW_TYPE_LEFT:
				convertView = ViewFactory.from(activity).getLayoutInflater().inflate(
						R.layout.layout_chat_item_left, parent, false);
				break;
			case VIEW_TYPE_HINT:
				convertView = ViewFactory.from(activity).getLayoutInflater().inflate(
						R.layout.layout_chat_item_hint, parent, false);
				break;
			default:
				convertView = ViewFactory.from(activity).getLayoutInflater().inflate(
						R.layout.layout_chat_item_left, parent, false);
				break;
			}
			holder.bindViews(convertView, type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reapplied on every bind so a recycled bubble gets its type's skin and loses the black
		// background that loadImageMessage sets for images.
		applyBubbleBackground(holder, type);
		final ChatModel model = messages.get(position);
		// The literal "session_id" is a placeholder, replaced here with this adapter's session id.
		if(model.session_id.equals("session_id")){
			model.session_id = sessionId;
		}
		if (getItemViewType(position) == VIEW_TYPE_HINT) {
			holder.hintView.setText(model.promotion);
		} else {
			if (model.isShowTime) {
				// msg_time is a string parsed as epoch milliseconds.
				holder.timeView
						.setText(DateUtils2.formatTime(new java.util.Date(StringUtils
								.toLong(model.msg_time))));
				holder.timeView.setVisibility(View.VISIBLE);
			} else {
				holder.timeView.setVisibility(View.GONE);
			}
			if (StringUtils.isEmpty(model.promotion)) {
				holder.tipsView.setVisibility(View.GONE);
			} else {
				holder.tipsView.setVisibility(View.VISIBLE);
				holder.tipsView.setTipText(model.promotion);
			}
			if (getItemViewType(position) == VIEW_TYPE_RIGHT) {
				loadAvatar(myAvatarUrl, holder);
				
				// A text message still sending (isSend 0) shows the spinner and isSend 2 shows the
				// resend view. Any other state hides both, with INVISIBLE keeping the error view's
				// space.
				if(model.media_type == 1 && model.isSend == 0){
					holder.sendProgressBar.setVisibility(View.VISIBLE);
					holder.errorView.setVisibility(View.GONE);
				}else{
					if (model.isSend == 2) {
						holder.sendProgressBar.setVisibility(View.GONE);
						holder.errorView.setVisibility(View.VISIBLE);
					} else {
						holder.sendProgressBar.setVisibility(View.GONE);
						holder.errorView.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				String avatar = model.from_avatar;
				// An avatar value without "http" is expanded by ImageUploader2.getFullUrl before
				// the version query is appended.
				String avatarMarkUrl = model.from_avatar.contains("http")?avatar+"?"+avatarVersion:ImageUploader2.getFullUrl(model.from_avatar);
				loadAvatar(avatarMarkUrl + "?" + this.avatarVersion,holder);
			}
			// Type 2 messages are loaded as images and type 1 as text; any other type shows the
			// image container and hides the text.
			switch (model.media_type) {
			case 2:
				holder.imageProgressBar.setVisibility(View.VISIBLE);
				// The user's own images come from image_local_url and others from url, so for own
				// images the display URL equals the imageHolders key.
				String url = "";
				//自己发送的图片
				if(model.msg_from.equals(currentUserId)){
					url = model.image_local_url;
				}else{
					url = model.url;
				}
				LogUtil.log(TAG, "child count:"+holder.imageGrid.getChildCount());
				LogUtil.log(TAG, "isSend: "+model.isSend);
				//将进度与（图片）未发送的消息相关联,如果失败或者成功，则认作图片已发送，无需保存至缓存图片列表
				try {
					String key = model.image_local_url;
					// Incoming images and own images whose send has ended (isSend 1 or 2) take
					// their state from imageLoadedMap and leave imageHolders. Own images still
					// uploading register this holder under their local path and start at 0.
					if(getItemViewType(position) == VIEW_TYPE_LEFT || model.isSend == 1 || model.isSend == 2){
						//获取图片的下载状态
						if(imageLoadedMap.containsKey(url) && imageLoadedMap.get(url)){
							updateImageProgress(holder, url, 100);
						}else{
							updateImageProgress(holder, url, 0);
						}
						
						if(StringUtils.isNotEmpty(key) && imageHolders.containsKey(key)){
							imageHolders.remove(key);
						}
					}else{
						if(StringUtils.isNotEmpty(key)){
							imageHolders.put(model.image_local_url, holder);
						}
						updateImageProgress(holder,url,0);
					}
					// An exception anywhere in this block is printed, and the row keeps whatever
					// state it already had.
					loadImageMessage(holder,model,url,position);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 1:
				holder.imageContainer.setVisibility(View.GONE);
				holder.contentView.setVisibility(View.VISIBLE);
				if(model.msg_from.equals("10000")){					
					holder.contentView.setSystemText(model.content);	
				}else {
					holder.contentView.setContentText(model.content, MessageController.getInstance().isParseShuoshuoUrl());
				}
				break;
			default:		
				holder.contentView.setVisibility(View.GONE);
				holder.imageContainer.setVisibility(View.VISIBLE);
				break;
			}
			// The tag holds the bound message's local path ("" when there is none), so
			// updateUploadProgress can tell whether a recycled holder still shows that upload.
			holder.imageProgressText.setTag( model.image_local_url == null?"":model.image_local_url);
			// Listeners are rebuilt on every bind so they capture this position's model, not the
			// one a recycled row showed before.
			bindListeners(holder, model, position);
		}
		return convertView;
	}

	/**
	 * 设置气泡背景，支持皮肤切换
	 */
	private void applyBubbleBackground(ViewHolder holder, int type) {
		if(type == VIEW_TYPE_RIGHT){
			SkinManager.getInstance().setDrawable(holder.bubbleLayout, R.drawable.tata_message_bg_bubble_right);
		}else{
			SkinManager.getInstance().setDrawable(holder.bubbleLayout, R.drawable.tata_message_bg_bubble_left);
		}
	}
	
	/**
	 * 加载图片message
	 */
	private void loadImageMessage(final ViewHolder holder,final ChatModel model ,String urls,int position) {	
		// Image bubbles get a plain black background, which applyBubbleBackground replaces on the
		// next bind.
		holder.bubbleLayout.setBackgroundResource(R.color.black_f);
		holder.contentView.setVisibility(View.GONE);
		holder.imageContainer.setVisibility(View.VISIBLE);
		
		LogUtil.log(TAG, "图片地址为："+urls);
		LinearLayout imageLayout = holder.imageGrid;
		// Loads the image into imageGrid at no more than imageMaxWidth and attaches an
		// ImagePreviewClickListener for this position; the callbacks record the outcome in
		// imageLoadedMap and update the progress views.
		ViewUtilController.getInstance().loadImageInto(activity, imageLayout, urls, imageMaxWidth, false, new ImagePreviewClickListener(this, position),null, new ImageLoadCallbacks.ImageLoadListener() {
			
			@Override
			public void onSuccess(ImageView container,Bitmap bitmap, String url, Object... extWatches) {
				imageLoadedMap.put(url, true);
				updateImageProgress(holder, url, 100);
			}
			
			@Override
			public void onProgress(int progress, int max) {
							
			}
			
			@Override
			public void onFail(String url,Object... extWatches) {
				//发送方加载失败时，按文件名换用其他地址重新加载
				if(model.msg_from.equals(currentUserId)){
					// When the user's own image fails, it is reloaded from its file name. A URL on
					// the chat picture host is retried with buildImageUrl(filename, false), and a
					// URL not on the sc host with buildImageUrl(filename, true). A URL already on
					// the sc host is marked failed. Each retry calls loadImageMessage again with
					// the same holder.
					String filename = fileNameFromUrl(model.image_local_url);
					if(url.contains(ImageUrlHelper.getChatPicHost())){
						loadImageMessage(holder, model, ImageUrlHelper.buildImageUrl(filename,false), position);
					}else if(!url.contains(ImageUrlHelper.getScHost())){
						loadImageMessage(holder, model, ImageUrlHelper.buildImageUrl(filename,true), position);
					}else{
						imageLoadedMap.put(model.image_local_url, false);
						updateImageProgress(holder, "", -404);
					}
				}else{
					//非发送方加载失败
					imageLoadedMap.put(url, false);
					// -404 is the failure value that updateImageProgress handles separately.
					updateImageProgress(holder, "", -404);
				}
			}

			@Override
			public void onExtend(Object... extWatches) {

			}
		});
	}

	/**
	 * 更新图片发送的进度条和进度数值
	 */
	private void updateImageProgress(ViewHolder holder,String url ,int progress){
		// -404 shows the failure state with empty text. Values 0 to 99 show the progress layout,
		// with a percent only for rows tracked in imageHolders. Any other value, such as 100 or
		// -1, hides the layout unless the row is still tracked.
		if(progress == -404){
			holder.progressLayout.setVisibility(View.VISIBLE);
			holder.imageProgressBar.setVisibility(View.GONE);
			holder.imageProgressText.setVisibility(View.VISIBLE);
			holder.imageProgressText.setText("");
		}else if(progress >= 0 && progress < 100){
			String imageLocalUrl = url;
			if(StringUtils.isNotEmpty(imageLocalUrl) && imageHolders.containsKey(imageLocalUrl)){
				holder.progressLayout.setVisibility(View.VISIBLE);
				holder.imageProgressText.setVisibility(View.VISIBLE);
				holder.imageProgressText.setText(progress+"%");
			}else{
				holder.progressLayout.setVisibility(View.VISIBLE);
				holder.imageProgressText.setVisibility(View.GONE);
			}	
		}else{
			
			String imageLocalUrl = url;
			// A tracked row is left untouched, so a finished image load does not hide upload
			// progress still arriving through updateUploadProgress.
			if(StringUtils.isNotEmpty(imageLocalUrl) && imageHolders.containsKey(imageLocalUrl)){
				
			}else{
				holder.progressLayout.setVisibility(View.GONE);
				holder.imageProgressText.setVisibility(View.VISIBLE);
			}	
		}
	}
	
	/**
	 * 发送方发送图片进度更新
	 */
	public void updateUploadProgress(String path,int progress){
		// Takes a local image path and a percent, where -1 means failure. For example, (path, 45)
		// shows "45%" on the tracked row, and (path, -1) hides progress, shows the resend view and
		// stops tracking. Paths not in imageHolders, such as those of text messages, are ignored.
		try {
			//过滤非图片消息
			if(StringUtils.isNotEmpty(path) && imageHolders.containsKey(path)){
				ViewHolder holder = imageHolders.get(path);
				String lastUrl = (String) holder.imageProgressText.getTag();
				//失败或成功需要移除缓存中的图片
				if(progress == -1 || progress >= 100){
					// Both -1 and 100 or more end tracking, so later calls for the same path do
					// nothing.
					holder.progressLayout.setVisibility(View.GONE);
					if(progress == -1){
						holder.errorView.setVisibility(View.VISIBLE);
					}
					imageHolders.remove(path);
				}else{ //更新进度
					// The holder may have been recycled to another message since it was
					// registered; comparing its tag with path keeps one upload's percent off
					// another row.
					if(lastUrl.equals(path)){  
						holder.progressLayout.setVisibility(View.VISIBLE);
						holder.imageProgressText.setText(progress+"%");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindListeners(ViewHolder holder, final ChatModel model,
			int position) {
		// Only right rows have an errorView.
		if (getItemViewType(position) == VIEW_TYPE_RIGHT) {
			holder.errorView.setOnClickListener(new ResendClickListener(this,model));
		}
		holder.contentView
				.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						showMessageMenu(
								model,
								v,
								false);
						// Returning false reports the long press as not consumed.
						return false;
					}
				});
		holder.avatarView.setOnClickListener(new AvatarClickListener(this,model));
	}

	/**
	 * 显示重发对话框
	 */
	void showResendDialog(Context ctx,final ChatModel chatModel){
	    // ctx must be an Activity because of this cast.
	    final ConfirmDialog dialog = new ConfirmDialog((Activity)ctx, R.string.prompt, R.string.resend_tip);
	    dialog.setButtonOkText(R.string.resend);
	    dialog.setButtonCancleText("");
	    dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
			// On OK the status is set to 0 first, so the row shows as sending before the upload
			// starts; that callback redraws the list.
			@Override
			public void onOk() {
				//首先修改消息的发送状态为发送中
				sender.updateSendStatus(sessionId,chatModel,0, new ChatCallback() {
					@Override
					public void onNitifation(Object result) {
						notifyDataSetChanged();
					}
				});
				sender.sendMediaMessage(sessionId, chatModel,new ChatCallback() {
					
					@Override
					public void onNitifation(Object result) {
						ChatModel resultModel = (ChatModel) result;
						// Only a result with isSend 2 is applied here: the original model is
						// marked failed and the list is redrawn.
						if(resultModel != null && resultModel.isSend == 2){
							chatModel.isSend = 2;
							notifyDataSetChanged();
						}
					}
				}, new UploadListener() {

					@Override
					public void onSuccess(UploadOptions options) {
						// getLegacyToken is the path key under which ChatController keeps pending
						// models. Checking containsModel and removing the key afterwards makes any
						// later callback for the same path do nothing.
						String path = options.getLegacyToken();
						LogUtil.log(TAG, "chat sn send upLoadSuccess:"+chatModel.sn+":path:"+path);
						if (ChatController.getInstance().containsModel(path)) {
							// The value from getContentType becomes the message url before the
							// chat message itself is sent.
							chatModel.url = options.getContentType();
							ChatController.getInstance().sendChatModel(chatModel, (ResultCallback) null);
							ChatController.getInstance().removeModel(path);
						}
					}

					@Override
					public void onFail(UploadOptions options) {
						final String path = options.getLegacyToken();
						if (ChatController.getInstance().containsModel(path)) {
							ChatModel msg = ChatController.getInstance().getModel(path);
							LogUtil.log(TAG, "chat sn send upLoadFail:"+msg.sn+";path:"+path);
							// The model is marked failed (2), and the row's progress is cleared on
							// the UI thread, since updateUploadProgress changes views.
							sender.updateSendStatus(sessionId,msg,2,null);
							activity.runOnUiThread(new Runnable() {	
								@Override
								public void run() {
									updateUploadProgress(path,-1);
								}
							});
							ChatController.getInstance().removeModel(path);	
						}
					}

					@Override
				public void onProcess(final String path, final int progress) {
						LogUtil.log(TAG, "file upload progress:" + progress+";filePath:"+path);
						// The callback from notifyImageUploadProgress posts to the UI thread
						// before updating the row, since updateUploadProgress changes views.
						sender.notifyImageUploadProgress(messages,path,progress,new ChatCallback() {
							
							@Override
							public void onNitifation(Object result) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										updateUploadProgress(path,progress);
									}
								});
							}
						});
				}
		
				});
			}

			@Override
			public void onCancle() {
				//点击取消事件
			}		
		});
	    dialog.show();
	}
	
	//显示消息的长按菜单
	private void showMessageMenu(final ChatModel model,View anchorView,boolean isFromUser) {
		try {
			XiuActionDialog actionDialog = new XiuActionDialog(activity, anchorView, true, true, true, isFromUser,new XiuActionDialog.ActionListener() {
				
				@Override
				public void onAction(int actionType) {
					// Only action 1, copying the message content to the clipboard, is handled;
					// other action types do nothing. Exceptions from the copy or from building the
					// dialog are printed, not rethrown.
					switch (actionType) {
				     	case 1:
							try {
								StringUtils.copyToClipboard(activity.getApplicationContext(), model.content);							
							} catch (Exception exp) {
								exp.printStackTrace();
							}
				     		break;
					}
				}
			});
			actionDialog.show();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
	
	/**
	 * 打开图片预览 ,负责把此adapter的messages的图片url取出放入到预览界面
	 * ,把点击的position传入预览界面作为显示的position
	 */
	void openImagePreview(List<ChatModel> messages, int position) {
		// Collects the URL of each image message in list order, choosing the local or remote URL
		// the same way getView does. The first loop stops at position, so currentPosition is the
		// index of the last image at or before the tap. For example, images at 0, 2 and 3 with
		// position 2 give three URLs and currentPosition 1; with no image up to position it is -1.
		List<String> urls = new ArrayList<String>();
		List<PreviewImageModel> photoItems = new ArrayList<PreviewImageModel>();
		//向前遍历，构建图片地址urls
		for (int i = 0; i <= position; i++) {
			ChatModel chatModel = messages.get(i);
			if (chatModel.media_type == 2) {
				if(chatModel.msg_from.equals(currentUserId)){
					urls.add(chatModel.image_local_url);
				}else{
					urls.add(chatModel.url);
				}
			}
		}
		int currentPosition = urls.size() - 1;
		//向后遍历，追加图片地址到 urls 结尾处
		for (int i = position + 1; i < messages.size(); i++) {
			ChatModel model = messages.get(i);
			if (model.media_type == 2){
				if(model.msg_from.equals(currentUserId)){
					urls.add(model.image_local_url);
				}else{
					urls.add(model.url);
				}
			}
		}
		for(String url : urls){
			PreviewImageModel item = new PreviewImageModel();
			item.isLocal = false;
			item.url = url;
			photoItems.add(item);
		}
		PreviewImageActivity.enterActivity(activity,true,true,1,photoItems,currentPosition,null);
	}

	/**
	 * 根据图片url生成文件名称
	 */
	private String fileNameFromUrl(String url) {
		// Returns the text after the last "/". For example, "a/b/c.jpg" gives "c.jpg", and empty
		// input gives "". Because split drops trailing empty strings, "a/b/" gives "b".
		String filepath = "";
		if (StringUtils.isNotEmpty(url)) {
			String[] paths = url.split("/");
			filepath = paths[paths.length - 1];
		}
		return filepath;
	}
}
