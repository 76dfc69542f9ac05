/*
 * Turns the serialized WebViewDO in the launching intent into a BaseShareInfo, then either shows a
 * share-channel dialog or starts a direct share to one platform, picked by the numeric type field.
 * Outcomes flow back through one ShareListener, which sends a JSON string like
 * {"type":2,"success":1} to the top web view over the JS bridge under "share/do" and to
 * ShareResultManager, then closes the page. The finish override reports a cancellation for
 * lastShareType unless a success, failure or copy-link path has already cleared
 * shouldNotifyOnFinish. waitingForShareResult and callbackReceived let onResume close the page
 * when a platform app returns without an activity result.
 */
package com.oblatia.framework.share.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.app.common.share.ShareApi;
import com.oblatia.app.common.share.ShareConfig;
import com.oblatia.app.common.share.ShareResultManager;
import com.oblatia.app.common.share.protocol.ShareFuncStub;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.DirectShareTask;
import com.oblatia.framework.share.controller.ShareController;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;
import com.oblatia.framework.share.sdk.ShareConstants;
import com.oblatia.framework.share.sdk.PlatformConfig;
import com.oblatia.framework.share.sdk.utils.Logger;
import com.oblatia.framework.share.sdk.weixin.WeixinHandler;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.interceptor.HostConfig;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.framework.ui.widgets.dialog.date.ListPickerDialog;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.mountain.ApiResponse;
import com.oblatia.sdk.common.http.mountain.HttpRequest;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TranscultShareActivity extends VelmefenActivity {

	/**
	 * Intent extra key under which the caller puts the serialized WebViewDO; readShareData reads
	 * it.
	 */
	private static final String SHARE_DATA_KEY = "share_data";
	private static final String TAG = "TranscultShareActivity";

	/**
	 * Stays null when the extra is missing or of another type; startShare then closes the page at
	 * once.
	 */
	private WebViewDO shareData;

	/**
	 * Set only by the direct-share cases 1 to 6 of startShare; it is left null for dialog,
	 * mini-program and unknown types.
	 */
	private DirectShareTask directShareTask = null; // 执行分享的对象

	private ShareListener shareListener;
	/**
	 * Written only by the chooser of the fuller dialog, so the cancellation reported by finish
	 * carries 0 on every other path.
	 */
	private int lastShareType;

	/**
	 * Set when the user picks a channel in either dialog; onResume then arms a delayed self-close
	 * check.
	 */
	private boolean waitingForShareResult = false;

	/**
	 * Set by onActivityResult; onResume's delayed check closes the page only while this is still
	 * false.
	 */
	private boolean callbackReceived = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs first because applyNoStatusBar reads shareData; window feature and flags are set
		// ahead of super.onCreate since Android rejects requestFeature once content has been
		// added.
		readShareData();
		// 设置全屏属性
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A null shareData throws inside and is caught, so the window keeps its normal status bar.
		applyNoStatusBar();
		super.onCreate(savedInstanceState);
		StatusBarManager.getInstance().init(this);
		StatusBarManager.getInstance().setStatusBarColor(this,
				getResources().getColor(R.color.transparent));
		// DONUT is API level 4, so on current devices this always replaces the enter animation
		// with the no-op one.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			overridePendingTransition(R.anim.activity_animation_none,
					R.anim.activity_animation_none);
		}
		setupParentClickAndStatusBar();
		startShare();
		// Called right after startShare, so unless the door switch or the flavor check returns
		// early the page closes just after the share starts, and finish reports a cancellation.
		finishIfNotFamilyApp();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Android delivers onActivityResult before onResume, so if the platform app returned a
		// result callbackReceived is already true; 500 ms later the page closes only when no
		// result came and it is not already closing or destroyed.
		if (waitingForShareResult) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						if (!callbackReceived && !isFinishing() && !isDestroyed()) {
							LogUtil.d(TAG, "SDK分享没有回调，现在进行销毁 onActivityResult ");
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 500);
		}
	}

	/**
	 * 非本系App时直接关闭页面
	 */
	private void finishIfNotFamilyApp() {
		try {
			// When the "disableShareOpt" door switch is on, the page stays open whatever the app
			// flavor; an exception here is swallowed and likewise leaves it open.
			if (DoorConfig.getStatus(AppContext.getContext(), "disableShareOpt")) {
				return;
			}
			if (isOtherAppFlavor()) {
				return;
			}
			LogUtil.log(TAG, "非星禾系App,finish");
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when any one of the ten CommonConfig flavor checks holds; finishIfNotFamilyApp then
	 * keeps the page open.
	 */
	private boolean isOtherAppFlavor() {
		return CommonConfig.isMainApp() || CommonConfig.isLiteApp() || CommonConfig.isToolApp() || CommonConfig.isGlobalApp() || CommonConfig.isPartnerApp()
				|| CommonConfig.isCoopApp()
				|| CommonConfig.isJointApp()
				|| CommonConfig.isReaderApp()
				|| CommonConfig.isMallApp()
				|| CommonConfig.isNewsApp();
	}

	private void applyNoStatusBar() {
		try {
			if (shareData.isNoStatusBar()) {
				// The inherited mNoSetStatusColor flag is set together with FLAG_FULLSCREEN when
				// the caller asks for no status bar.
				mNoSetStatusColor = true;
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		// Flags are reset after super.finish, so a delayed onResume check that is still pending
		// sees isFinishing() true and does nothing.
		super.finish();
		waitingForShareResult = false;
		callbackReceived = false;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			overridePendingTransition(R.anim.activity_animation_none,
					R.anim.activity_animation_none);
		}

		// 当返回到上一层时，相当于分享取消
		if (shouldNotifyOnFinish) {
			// Cleared before reporting, so a second call to finish sends no second cancellation;
			// with lastShareType 0 both the result manager and the bridge receive
			// {"type":0,"success":0}.
			shouldNotifyOnFinish = false;
			ShareResultManager.getInstance()
					.notifyResult(buildResultJson(lastShareType, false));
			String data = buildResultJson(lastShareType, false);
			OblaTiaJSBridgeUtil.getInstance().dispatchWait(
					ProtocolUIManager.getInstance().getTopWebView(),
					"share/do", data);
		}
	}

	private void readShareData() {
		try {
			// A missing extra yields null, and a ClassCastException from a value of another type
			// is caught, leaving shareData null.
			shareData = (WebViewDO) getIntent().getSerializableExtra(
					SHARE_DATA_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setupParentClickAndStatusBar() {

		// Tapping the backdrop closes the page, which finish treats as a cancellation.
		getParentView().setOnClickListener(new ParentClickListener(this));

		// isWhite switches the status bar to a white background with black text.
		if (shareData != null && shareData.isWhite()) { // 白色导航，黑色文字

			StatusBarManager.getInstance().setStatusBarColors(this,
					SkinManager.getInstance().getColor(R.color.white_a),
					SkinManager.getInstance().getColor(R.color.all_black));
		}
	}

	/**
	 * Stays true until a listener result or the copy-link action reports an outcome itself; while
	 * true, finish sends a cancellation report.
	 */
	private boolean shouldNotifyOnFinish = true;

	private void startShare() {
		try {
			// Both flags are reset here before any dialog or direct share can set them.
			waitingForShareResult = false;
			callbackReceived = false;
			// titleBarCommon is inherited; it is hidden so only the share UI shows over the
			// transparent window.
			titleBarCommon.setVisibility(View.GONE);
			if (shareData == null) {
				finish();
				return;
			}

			final BaseShareInfo si = new BaseShareInfo();
			si.setTitle(shareData.getTitle());
			si.setContent(shareData.getContent());
			si.setFrom(getResources().getString(R.string.app_name));

			si.setTopTitle("");
			si.setMiniProgramId(shareData.getMinProgramUserName());
			si.setMiniProgramPath(shareData.getMinProgramPath());
			si.setMiniProgramType(shareData.getMiniProgramType());
			ShareImage shareImage = new ShareImage();
			shareImage.setImageUrl(shareData.getImage_url());
			si.setUrl(shareData.getUrl());
			si.setCurrentUrl(shareData.getCurrentWebViewUrl());
			si.setShareMediaInfo(shareImage);
			si.setLocation(shareData.getLocation());
			si.setShowDynamic(shareData.isShowDynamic());
			si.setUri(shareData.getUri());
			// Only the value 1 enables showing the image, and the save button below likewise; any
			// other integer disables it.
			si.setShowImage(shareData.getShowImage() == 1);
			si.setShowSaveButton(shareData.getShowSaveButton() == 1);
			si.setImageUrl(shareData.getImage_url());
			si.setShareMediaType(shareData.getMediaType());
			si.setShowCopyUrl(shareData.isShowCopylinks());
			si.setShowRefreshUrl(shareData.isShowRefreshUrl());
			si.setShowReport(shareData.isShowRefreshUrl());
			si.setReportMsgs(shareData.getReportMsgs());
			si.setShowCollectTip(shareData.isShowCollectTip());
			si.setShowCollectTipStatus(shareData.isShowCollectTipStatus());
			si.setShowReportError(shareData.isShowReportError());
			si.setShowReportErrorTitle(shareData.getShowReportErrorTitle());
			si.setShowReportErrorTypeId(shareData.getShowReportErrorTypeID());

			ShareController.init(
					this, si);

			SocialService.getInstance().prepare(this);
			// The parsed type selects the switch branch: 0 shows a dialog, 1 to 6 share directly,
			// and any other value starts nothing, leaving the page open until tapped.
			int type = StringUtils.parseInt(shareData.getType());

			// 小程序分享
			if (si.getShareMediaType() == 3
					&& StringUtils.isNotEmpty(si.getMiniProgramId())
					&& StringUtils.isNotEmpty(si.getMiniProgramPath())) {

				// Media type 3 with both mini-program id and path non-empty bypasses the type
				// switch, shares through WeChat directly and closes; finish then reports a
				// cancellation because no listener ran.
				WeixinHandler weixinController = new WeixinHandler();
				weixinController.initialize(getApplicationContext(), PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN));
				weixinController.shareMiniProgram(si.getMiniProgramId(), si.getMiniProgramPath(), si.getMiniProgramType());
				finish();
				return;
			}

			// One listener serves the dialogs, the direct-share task and saveImageAndNotify.
			shareListener = new ShareListener() {
				@Override
				public void onStart(ShareType sharetype) {
				}

				@Override
				public void onSuccess(ShareType sharetype) {
					// Cleared before finish so finish does not add a cancellation after this
					// success report.
					shouldNotifyOnFinish = false;
					int shareType = sharetype.getShareType();
					String data = buildResultJson(shareType, true);
					// Before the result reports, a WebViewEvent with code 101 and the shared URL
					// goes out on the default EventBus.
					de.greenrobot.event.EventBus.getDefault().post(new WebViewEvent(101, shareData.getUrl(), ""));
					OblaTiaJSBridgeUtil.getInstance().dispatchWait(
							ProtocolUIManager.getInstance().getTopWebView(),
							"share/do", data);
					Logger.log(TAG, data);
					ShareResultManager.getInstance()
							.notifyResult(data);
					finish();
				}

				@Override
				public void onFailed(ShareType sharetype, int result, String errorMessage) {
					shouldNotifyOnFinish = false;
					int shareType = sharetype.getShareType();
					String data = buildResultJson(shareType, false);
					OblaTiaJSBridgeUtil.getInstance().dispatchWait(
							ProtocolUIManager.getInstance().getTopWebView(),
							"share/do", data);
					ShareResultManager.getInstance()
							.notifyResult(data);
					finish();
				}

				@Override
				public void onEditViewDisappear(ShareType sharetype) {
					// The flag is not cleared here, so closing after the edit view disappears is
					// reported by finish as a cancellation.
					finish();
				}
			};
			switch (type) {
				case 0: {
					// 所有渠道分享
					ShareConstants.isFromShareDialog = true;
					ShareListDialog dialog;
					// isUseMoreShareDialog selects the fuller dialog, whose chooser also handles
					// copy link, refresh, report, favorite tip, error feedback and save; the other
					// chooser handles only the Weibo tag, talk publishing and save.
					if (shareData.isUseMoreShareDialog()) {
						dialog = ShareWithMoreListDialog
								.newBuilder()
								.setShareInfo(si)
								.setActivity(this)
								.setShareChooser(new ShareChooser() {

									@Override
									public BaseShareInfo onChoose(ShareType type,
									                              BaseShareInfo info) {
										// Runs on every pick: it marks the wait, sends a click
										// event such as {"type":3,"click":1}, then performs the
										// type-specific action; the returned info is what the
										// dialog goes on to share.
										waitingForShareResult = true;
										dispatchClickResult(type.getShareType());
										lastShareType = type.getShareType();
										// When the config asks for it, Sina shares get a fixed
										// account tag appended to their content.
										if (ShareConfig.shouldAppendWeiboTag()) {
											if (type == ShareType.SINA) {
												info.setContent(info.getContent()
														+ "@示例账号");
											}
										}
										// Talk publishing needs a uri; with showImage 1 the image
										// is saved first and the publish page opens only after the
										// save succeeds, otherwise it opens at once.
										if (type == ShareType.SHARE_TALK) {
											if (info.getUri() != null) {
												if (shareData.getShowImage() == 1) {
													saveImageForPublish(info);
												} else {
                                                    UiInterpreter.getInstance().open(buildShareUri());
												}
											}
										}
										// Only a successful clipboard copy counts; it is reported
										// as type 7 with success before the page closes.
										if (type == ShareType.COPY_URL && StringUtils.copyToClipboard(context, info.getUrl())) {
											ToastUtils.showRes(context, R.string.copy_already);
                                            try{
                                                shouldNotifyOnFinish = false;
												// The literal 7 serves as the copy-link type in both
												// the result-manager and bridge reports.
												ShareResultManager.getInstance().notifyResult(buildResultJson(7, true));
                                                String data = buildResultJson(7, true);
                                                OblaTiaJSBridgeUtil.getInstance().dispatchWait(
                                                        ProtocolUIManager.getInstance().getTopWebView(),
                                                        "share/do", data);
                                             }catch(Exception e){e.printStackTrace();}

                                            finish();
										}

										if (type == ShareType.REFRESH_URL) {
											// Sends a WebViewEvent with code 12 and the page URL,
											// then closes; the flag is still set, so finish also
											// reports a cancellation.
											de.greenrobot.event.EventBus.getDefault()
													.post(new WebViewEvent(12, shareData.getUrl(), ""));
											finish();
										}

										// The page stays open while the report-reason picker is
										// shown.
										if (type == ShareType.REPORT_URL) {
											//超链接举报
											reportContent(info);
										}
										// Both favorite-tip states send the same
										// "tips/collectClick" listener event with an empty
										// payload, then close.
										if (type == ShareType.FAVORITE_TIP || type == ShareType.FAVORITED_TIP) {
											//收藏提示
											OblaTiaJSBridgeUtil.getInstance().dispatchListener(
													ProtocolUIManager.getInstance().getTopWebView(),
													"tips/collectClick", "");
											finish();
                                        }

										if (type == ShareType.REPORT_ERROR) {
											// Opens feedback through the ShareFuncStub proxy with
											// the configured error type id and title, then closes.
											ProtocolInterpreter.getDefault().create(ShareFuncStub.class).openFeedBackActivity(info.getShowReportErrorTypeId(),info.getShowReportErrorTitle());
											finish();
                                        }
										if (type == ShareType.SAVE_IMAGE) {
											// The page stays open; after a successful save the
											// listener's onSuccess reports SAVE_IMAGE and closes
											// it.
											saveImageAndNotify(info);
										}
										return info;
									}
								}).setShareListener(shareListener).buildMoreDialog();
					} else {
						dialog = ShareWithCopyUrlListDialog
								.newBuilder()
								.setShareInfo(si)
								.setActivity(this)
								.setShareChooser(new ShareChooser() {

									@Override
									public BaseShareInfo onChoose(ShareType type,
									                              BaseShareInfo info) {
										// This chooser never sets lastShareType, so a later
										// cancellation from this dialog reports type 0.
										waitingForShareResult = true;
										dispatchClickResult(type.getShareType());
										if (ShareConfig.shouldAppendWeiboTag()) {
											if (type == ShareType.SINA) {
												info.setContent(info.getContent() + "@示例账号");
											}
										}
										if (type == ShareType.SHARE_TALK) {
											if (info.getUri() != null) {
												if (shareData.getShowImage() == 1) {
													saveImageForPublish(info);
												} else {
                                                    UiInterpreter.getInstance().open(buildShareUri());
												}
											}
                                        }
										if (type == ShareType.SAVE_IMAGE) {
											saveImageAndNotify(info);
										}
										return info;
									}
								}).setShareListener(shareListener).build();
					}
					// Both the dialog's system cancel and its own cancel callback close the page,
					// reporting a cancellation.
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface arg0) {
							finish();
						}
					});
					dialog.setCallback(new ShareListDialog.ShareCallback() {

						@Override
						public void onCancel() {
							finish();
						}
					});
					SocialService.getInstance().showShareDialog(dialog);
					break;
				}
				case 1: {
					// 直接分享到新浪微博
					if (ShareConfig.shouldAppendWeiboTag()) {
						// Direct Sina share appends the same account tag as the dialog path when
						// the config asks for it.
						si.setContent(si.getContent() + "@示例账号");
					}
					directShareTask = SocialService.getInstance().directShare(this,
							ShareType.SINA, si);
				}
				break;
				case 2: {
					// 直接分享给微信好友
					if (SocialService.getInstance().getWechatInstalled(this.getApplicationContext())) {
						directShareTask = SocialService.getInstance().directShare(this,
								ShareType.WX_FRIENDS, si);
					} else {
						ToastUtils.show(this.getApplicationContext(), "未安装微信");
						finish();
					}
				}
				break;
				case 3: {
					// 直接分享到微信朋友圈
					if (SocialService.getInstance().getWechatInstalled(this.getApplicationContext())) {
						directShareTask = SocialService.getInstance().directShare(this,
								ShareType.WX_CIRCLES, si);
					} else {
						ToastUtils.show(this.getApplicationContext(), "未安装微信");
						finish();
					}
				}
				break;
				case 4: {
					// 直接分享到QQ空间
					directShareTask = SocialService.getInstance().directShare(this,
							ShareType.QQ_ZONE, si);
				}
				break;
				case 5: {
					// 直接分享给QQ好友
					directShareTask = SocialService.getInstance().directShare(this,
							ShareType.QQ_FRIENDS, si);
				}
				break;
				case 6: {
					// 直接分享到手机短信
					directShareTask = SocialService.getInstance().directShare(this,
							ShareType.SMS, si);
				}
				break;
				default:
					break;
			}
			// Direct-share tasks get the listener here; the dialogs received it through their
			// builders instead.
			if (directShareTask != null)
				directShareTask.setShareListener(shareListener);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while building or starting the share closes the page, reported as a
			// cancellation.
			finish();
		}
	}

	private String buildShareUri() {
		// Callers check that the uri is non-null. Only uris containing "/publish/dynamic/tools"
		// are rewritten; others are returned unchanged.
		String uri = shareData.getUri();

		if (shareData.getUri().contains("/publish/dynamic/tools")) {
			// Each field becomes URL-safe Base64 of its UTF-8 bytes without line breaks, or ""
			// when empty; a title of "Hi" (bytes 0x48 0x69) encodes to "SGk=". If encoding throws,
			// the unmodified uri is returned.
			try {
				String title = TextUtils.isEmpty(shareData.getTitle()) ? ""
						: new String(Base64.encode(
						shareData.getTitle().getBytes("UTF-8"),
						Base64.URL_SAFE | Base64.NO_WRAP));
				String content = TextUtils.isEmpty(shareData.getContent()) ? ""
						: new String(Base64.encode(
						shareData.getContent().getBytes("UTF-8"),
						Base64.URL_SAFE | Base64.NO_WRAP));
				String image_url = TextUtils.isEmpty(shareData.getImage_url()) ? ""
						: new String(Base64.encode(
						shareData.getImage_url().getBytes("UTF-8"),
						Base64.URL_SAFE | Base64.NO_WRAP));
				String url = TextUtils.isEmpty(shareData.getUrl()) ? ""
						: new String(Base64.encode(shareData.getUrl().getBytes(
						"UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP));
				// Positional placeholders add code=6 and the four encoded fields as query
				// parameters after the original uri.
				uri = String
						.format("%1$s?code=6&title=%2$s&content=%3$s&image_url=%4$s&url=%5$s",
								shareData.getUri(), title, content, image_url,
								url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return uri;
	}

	/**
	 * Loads the share image, writes it to the camera folder on a TaskRunner task, then toasts; on
	 * success it reports SAVE_IMAGE through the shared listener, which closes the page.
	 */
	private void saveImageAndNotify(BaseShareInfo info) {
		ImageOptions imageOptions = new ImageOptions();
		imageOptions.errorResId = info.getImage_width();
		imageOptions.placeholderResId = info.getImage_height();
		ImageLoader.getInstance().loadUrl(this,
				shareData.getImage_url(), imageOptions, new com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener() {
					@Override
					public void onSuccess(ImageView imageView, final Bitmap bitmap,
					                      final String imageUrl, final Object... objects) {
						TaskRunner.execute(AppContext.getContext(),
								new TaskRunner.TaskCallback() {

									@Override
									public Object onExcute() {
										// onFinish reports success only when saveBitmapToCamera
										// returned true.
										return saveBitmapToCamera(imageUrl, bitmap);
									}

									@Override
									public void onFinish(Object result) {
										// Boolean.TRUE.equals also treats a null or non-Boolean
										// result as failure.
										if (!Boolean.TRUE.equals(result)) {
											ToastUtils.show(AppContext.getContext(),
													"图片保存失败，请重试");
											return;
										}
										ToastUtils.show(
												AppContext.getContext(), "图片保存成功");
										if (shareListener != null) {
											shareListener.onSuccess(ShareType.SAVE_IMAGE);
										}
									}
								});
					}

					@Override
					public void onProgress(int current, int total) {
					}

					@Override
					public void onFail(String url, Object... objects) {
						// A load failure only toasts; the page stays open and no result is
						// reported.
						ToastUtils.show(AppContext.getContext(),
								"图片保存失败，请重试");
					}

					@Override
					public void onExtend(Object... objects) {
					}
				});
	}

	/**
	 * Same load-and-save sequence as saveImageAndNotify, but success opens the publish uri instead
	 * of reporting a result, and each failure path also dismisses the progress dialog.
	 */
	private void saveImageForPublish(BaseShareInfo info) {
		ImageOptions imageOptions = new ImageOptions();
		imageOptions.errorResId = info.getImage_width();
		imageOptions.placeholderResId = info.getImage_height();
		ImageLoader.getInstance().loadUrl(this,
				shareData.getImage_url(), imageOptions, new com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener() {
					@Override
					public void onSuccess(ImageView imageView, final Bitmap bitmap,
					                      final String imageUrl, final Object... objects) {
						TaskRunner.execute(AppContext.getContext(),
								new TaskRunner.TaskCallback() {

									@Override
									public Object onExcute() {
										return saveBitmapToCamera(imageUrl, bitmap);
									}

									@Override
									public void onFinish(Object result) {
										if (!Boolean.TRUE.equals(result)) {
											ProgressDialogManager.dismiss2(TranscultShareActivity.this);
											ToastUtils.show(AppContext.getContext(),
													"图片保存失败，请重试");
											return;
										}
										UiInterpreter.getInstance().open(buildShareUri());
										ToastUtils.show(
												AppContext.getContext(), "图片保存成功，可发布分享");
									}
								});
					}

					@Override
					public void onProgress(int current, int total) {
					}

					@Override
					public void onFail(String url, Object... objects) {
						ProgressDialogManager.dismiss2(TranscultShareActivity.this);
						ToastUtils.show(AppContext.getContext(),
								"图片保存失败，请重试");
					}

					@Override
					public void onExtend(Object... objects) {
					}
				});
	}

	/**
	 * Writes into DCIM/Camera under external storage, creating only that last directory if it is
	 * missing. The file name is the current time in milliseconds with a .png or .jpg extension,
	 * and the result is bitmap.compress's return value; an IOException yields false.
	 */
	private boolean saveBitmapToCamera(String url, Bitmap bitmap) {
		boolean isSuccess = false;
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/DCIM/Camera/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		try {
			// Takes the text after the last dot, upper-cased; with no dot, lastIndexOf gives -1 so
			// the whole URL is used. "a/b.png?x=1" gives "PNG?X=1", which contains PNG and selects
			// PNG output.
			final String format = url.substring(url.lastIndexOf(".") + 1)
					.toUpperCase();
			CompressFormat compressFormat = null;
			String fileName = null;
			if (format.contains("PNG")) {
				fileName = System.currentTimeMillis() + ".png";
				compressFormat = CompressFormat.PNG;
			} else {
				fileName = System.currentTimeMillis() + ".jpg";
				compressFormat = CompressFormat.JPEG;
			}
			File saveFile = new File(file, fileName);
			FileOutputStream out = new FileOutputStream(saveFile);
			// Quality 100 is the maximum for JPEG; PNG is lossless and ignores it.
			isSuccess = bitmap.compress(compressFormat, 100, out);
			out.flush();
			out.close();
			Uri uri = Uri.fromFile(saveFile);
			// The media-scanner broadcast makes the new file show up in the gallery.
			context.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)); // 广播通知相册存了一张新照片
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		if (isSuccess) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		// Any touch not consumed by a child view closes the page.
		finish();
		return super.onTouchEvent(event);
	};

	/**
	 * Reports a channel click before any result, e.g. content 3 gives {"type":3,"click":1} on
	 * "share/do".
	 */
	private void dispatchClickResult(int content) {
		try {
			JSONObject object = new JSONObject();
			object.put("type", content);
			object.put("click", 1);
			OblaTiaJSBridgeUtil.getInstance().dispatchWait(
					ProtocolUIManager.getInstance().getTopWebView(),
					"share/do", object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// After destruction a WebViewEvent with code 102 and "share/do" is posted on the
			// default EventBus; any failure is only logged.
			de.greenrobot.event.EventBus.getDefault().post(new WebViewEvent(102, "share/do", "", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Produces e.g. {"type":5,"success":0}; an empty string is returned only if building the JSON
	 * throws.
	 */
	private String buildResultJson(int type, boolean success) {
		try {
			JSONObject object = new JSONObject();
			object.put("type", type);
			object.put("success", success ? 1 : 0);
			return object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Set before forwarding, so onResume's delayed check sees that a result arrived.
		callbackReceived = true;
		SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		// New intents are forwarded to SocialService.
		SocialService.getInstance().onNewIntent(intent);
	}

	private void reportContent(final BaseShareInfo shareInfo) {
		// A null info or an empty reason array shows nothing.
		if (shareInfo == null || shareInfo.getReportMsgs().length == 0) {
			return;
		}
		List<DialogItem> dataList = new ArrayList<>();
		for (String item :
				shareInfo.getReportMsgs()) {
			// Each report message becomes one picker item in order, so its list position maps to a
			// reason id.
			DialogItem information = new DialogItem();
			information.title = item;
			dataList.add(information);
		}
		final ListPickerDialog dialog = new ListPickerDialog(this, dataList);
		dialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {

			@Override
			public void onItemSelected(final int position, String str) {
				dialog.hideDialog();
				if (shareData == null) return;
				// Position -1 means no item was chosen and sends nothing.
				if (position == -1) return;
				// The URL is read on the calling thread before the task is submitted, so the task
				// uses that value.
				final String reportUrl = shareData.mCurrentWebViewUrl;
				TaskManager.getInstance().submit("task-thirdurl-report", new Runnable() {
					@Override
					public void run() {
						Map<String, Object> map = new HashMap<>();
						// Reason ids are 1-based: the first item, position 0, sends reason_id 1.
						map.put("reason_id", position + 1);
						map.put("url", reportUrl);
						// A POST to /third_web_report on the host resolved from THIRD_WEB_REPORT,
						// carrying the reason id and URL as a text body.
						HttpRequest request = MountainClient.createInstance(
								HostConfig
										.resolve(ShareApi.THIRD_WEB_REPORT.getUrl()), null).newBuilder().method("POST")
								.path((Object) "/third_web_report")
								.body(new TextBodyParams(map).getBody());
						try {
							ApiResponse response = request.newCall().execute();
							// A null or unsuccessful response toasts a failure; exceptions are
							// only logged, with no toast.
							if (response != null) {
								if (response.isSuccessful()) {
									ToastUtils.show(AppContext.getContext(), "举报成功，我们将尽快核实处理");
								} else {
									ToastUtils.show(AppContext.getContext(), "举报失败");
								}
							} else {
								ToastUtils.show(AppContext.getContext(), "举报失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
		});
		dialog.setTitle("选择举报类型");
		dialog.show();
	}
}
