/*
 * Drives a single doctor-consultation chat. It loads the conversation from the server or from a
 * local cache, turns it into a flat list of display items, sends text and image questions, and
 * keeps local state such as failed sends and voice read flags. Network work runs through
 * submitNetworkTask, and results reach the screen only as EventBus events (ChatLoadEvent,
 * SendResultEvent), never as return values. Both load paths end in dispatchChatData, which resets
 * and then advances lastShownTime to decide which items show a timestamp, saves the parsed chat as
 * cache, and merges in locally stored failed sends.
 */
package com.oblatia.pregnancy.plugin.controller.chunyu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.download.ApkDownloadManager;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.util.StorageUtils;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.chunyu.ChunYuAskImageDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuAskTxtDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatAskDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatBaseDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatCacheDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatDoctorDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatErrDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatReplyDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatReplyDetailDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatVoiceReadedDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuNoticeDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuReplyImageDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuReplyTxtDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuReplyVoiceDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuResultDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuChatManager;
import com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuMainManager;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答聊天
 */
public class ChunYuChatControlller extends ChunYuBaseController {
	/**
	 * Gap of 300000 ms; a message shows a timestamp only when it comes more than this long after
	 * the last message that showed one.
	 */
	public final int closeWindowMs = 5 * 60 * 1000;// 5分钟
	/**
	 * Shared state of shouldShowTime; dispatchChatData resets it to 0 at the start of every load,
	 * so the first item judged in a list shows its time whenever its timestamp is above 300000.
	 */
	public long lastShownTime = 0;// 记录最后展示时间，用来在消息之间插入一条时间
	
	/**
	 * Dagger Lazy: the manager is created on the first get() and the same instance is returned
	 * afterwards.
	 */
	@Inject
	Lazy<ChunYuChatManager> manager;
	@Inject
	Lazy<ChunYuMainManager> chunYuMainManager;

	@Inject
	public ChunYuChatControlller() {

	}

	/**
	 * Creates the folder when it is missing so downloads have a target, and returns the absolute
	 * path either way.
	 */
	public String getVoiceDir(Context mContext) {
		File file = StorageUtils.getInstance(mContext).getFolder("voice");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	/**
	 * 下载语音文件
	 * 
	 * @param mContext
	 * @param voices
	 */
	public void downloadVoices(final Context mContext,
			final List<ChunYuReplyVoiceDO> voices) {
		// Runs as a network task; a null or empty list does nothing. Each voice becomes its own
		// download, tagged with the voice id and saved into the voice folder. Progress is
		// broadcast instead of shown as a notification, and the file is downloaded again even when
		// it already exists.
		submitNetworkTask("getVoiceLeght", new HttpTaskBase() {

			@Override
			public void run() {
				if (voices != null && voices.size() > 0) {
					for (ChunYuReplyVoiceDO replyVoiceDO : voices) {
						DownloadConfig config = new DownloadConfig();
						config.object = replyVoiceDO.getId();
						config.url = replyVoiceDO.getContent();
						config.dirPath = getVoiceDir(mContext);
						config.isBrocastProgress = true;
						config.isShowNotificationProgress = false;
						config.isForceReDownload = true;
						config.installApkAfterDownload = false;
						ApkDownloadManager.getInstance().download(mContext, config);
					}
				}

			}
		});
	}

	/**
	 * 关闭提问
	 * 
	 * @param ask
	 */
	public void closeAsk(final ChunYuChatAskDO ask) {
		submitNetworkTask("commitCloseAsk", new HttpTaskBase() {

			@Override
			public void run() {
				// The result is only parsed and logged; nothing is posted, so callers get no
				// signal of success or failure.
				HttpResult httpResult = manager.get().closeProblem(
						getHttpHelper(), ask.getId());
				if (httpResult != null) {
					if (httpResult.isSuccess()) {
						// 如果发送成功
						ResultV2DO result = JSON.parseObject(httpResult
								.getResult().toString(), ResultV2DO.class);
						if (result.getCode() == 0) {
							ChunYuResultDO do1 = JSON.parseObject(
									result.getData(), ChunYuResultDO.class);
							LogUtil.log("commitCloseAsk",do1.toString());
						}
					}
				}
			}
		});
	}


	/**
	 * 读取聊天数据
	 * 
	 * @param mContext
	 * @param problemId
	 */
	public void loadChat(final Context mContext, final String problemId) {
		submitNetworkTask("getData", new HttpTaskBase() {

			@Override
			public void run() {
				HttpResult httpResult = manager.get().getProblemDetail(getHttpHelper(),
						problemId);
				ChunYuChatDO data = null;
				if (httpResult != null && httpResult.isSuccess()) {
					ResultV2DO result = JSON.parseObject(httpResult
							.getResult().toString(), ResultV2DO.class);
					if (result.getCode() == 0) {
						try {
							JSONObject object = new JSONObject(result.getData());
							String doctor = object.getString("doctor");
							// When the server sends the doctor as an empty JSON array or object,
							// only content and problem are mapped, so the doctor stays null.
							// Otherwise the whole payload is mapped onto ChunYuChatDO.
							if ("[]".equals(doctor) || "{}".equals(doctor)) {
								data = new ChunYuChatDO();
								data.setContent(JSON.parseArray(
										object.getString("content"),
										ChunYuChatReplyDO.class));
								data.setProblem(JSON.parseObject(
										object.getString("problem"),
										ChunYuChatAskDO.class));
							} else {
								data = JSON.parseObject(result.getData(),
										ChunYuChatDO.class);
							}
						} catch (JSONException e) {
							// On a parse failure data stays null, and dispatchChatData turns that
							// into an event with an empty item list.
							e.printStackTrace();
						}

					}
				}
				// Called even when the request failed, so listeners always receive a
				// ChatLoadEvent.
				dispatchChatData(mContext,data);
			}
		});
	}

	/**
	 * 获取缓存
	 * @param mContext
	 * @param problemId
	 */
	public void loadCachedChat(final Context mContext, final String problemId){
		submitNetworkTask("getCacheData", new HttpTaskBase() {

			@Override
			public void run() {
				// The cache is keyed by problem and user, and dispatchChatData writes it on every
				// load that has a problem.
				ChunYuChatCacheDO cached = manager.get().getChatCache(problemId,getUserId());
				ChunYuChatDO data = null;
				if (cached != null && !TextUtils.isEmpty(cached.getData())) {
					data = JSON.parseObject(cached.getData(),
							ChunYuChatDO.class);
				}
				dispatchChatData(mContext,data);
			}
		});
	}

	/**
	 * 提交文字提问
	 * 
	 * @param mContext
	 * @param problemId
	 * @param ask
	 */
	public void commitTextAsk(final Context mContext,
			final String problemId, final ChunYuAskTxtDO ask) {
		submitNetworkTask("commitAskForTxt", new HttpTaskBase() {

			@Override
			public void run() {
				// The null check runs inside the task, so a null ask just ends the task and no
				// event is posted.
				if (ask == null) {
					return;
				}
				List<ChunYuChatReplyDetailDO> askList = new ArrayList<ChunYuChatReplyDetailDO>();
				ChunYuChatReplyDetailDO replyDetail = new ChunYuChatReplyDetailDO();
				replyDetail.setType("text");
				replyDetail.setText(ask.getContent());
				askList.add(replyDetail);
				// result stays null unless a request is made and answered. recordTextAskResult
				// runs before the event is posted, so the ask already carries any new temp id when
				// listeners see it.
				ChunYuResultDO result = null;
				
				// Offline, no request is made and the ask is recorded as failed.
				if(NetworkUtils.isNetworkAvailable(mContext)){//如果有网络，才做发送提问的操作
				result = sendChatReplies(getHttpHelper(), problemId,
						askList);
				}
				// 记录
				recordTextAskResult(result, problemId, ask);
				// 发送完成
				EventBus.getDefault().post(new SendResultEvent(ask, result));
			}
		});
	}

	/**
	 * 提交图片提问
	 * 
	 * @param mContext
	 * @param problemId
	 * @param imageList
	 */
	public void commitImageAsk(final Context mContext,
			final String problemId, final List<ChunYuAskImageDO> imageList) {
		submitNetworkTask("commitAskForImage", new HttpTaskBase() {

			@Override
			public void run() {
				// A null or empty list ends the task without posting an event.
				if (imageList == null || imageList.isEmpty())
					return;
				ChunYuResultDO result = null;
				if(NetworkUtils.isNetworkAvailable(mContext)){//如果有网络，才做发送提问的操作
				// Must run before the reply list is built. uploadAskImages replaces each image's
				// local path with the remote URL, and that URL is what gets sent and what
				// recordImageAskResult saves for a failed send.
				uploadAskImages(imageList);
				List<ChunYuChatReplyDetailDO> askList = new ArrayList<ChunYuChatReplyDetailDO>();
				for (ChunYuAskImageDO image : imageList) {
					ChunYuChatReplyDetailDO replyDetail = new ChunYuChatReplyDetailDO();
					replyDetail.setType("image");
					replyDetail.setFile(image.getImageUrl());
					askList.add(replyDetail);
				}
				result = sendChatReplies(getHttpHelper(), problemId,
						askList);
				}
				// Runs whether or not the network was available; a null result records every image
				// as failed.
				recordImageAskResult(result, problemId, imageList);
				EventBus.getDefault().post(new SendResultEvent(imageList, result));
			}
		});
	}

	/**
	 * Posted after every text or image send that gets past the input checks. Only one of txtAsk
	 * and imageAsks is set, depending on the constructor used. A null result means nothing was
	 * sent or the request failed.
	 */
	public class SendResultEvent {
		// 发送文字提问结果
		public ChunYuAskTxtDO txtAsk;
		// 图片提问结果
		public List<ChunYuAskImageDO> imageAsks;
		public ChunYuResultDO result;

		public SendResultEvent(List<ChunYuAskImageDO> imageList,
				ChunYuResultDO result) {
			super();
			this.result = result;
			this.imageAsks = imageList;
		}

		public SendResultEvent(ChunYuAskTxtDO txt, ChunYuResultDO result) {
			super();
			this.result = result;
			this.txtAsk = txt;
		}
	}

	/**
	 * Runs after each text send. A resend is recognised by its temp id: the old failure record is
	 * deleted first. A new record is written only if this attempt also failed, meaning a null
	 * result or a non-zero error.
	 */
	private void recordTextAskResult(ChunYuResultDO result, String problemId,
			ChunYuAskTxtDO ask) {
		if (ask != null && !TextUtils.isEmpty(ask.getTempId())) {
			// 对于之前发送失败的提问进行删除
			ChunYuChatErrDO err = new ChunYuChatErrDO();
			err.setId(ask.getTempId());
			err.setUserId(getUserId());
			err.setProblemId(problemId);
			manager.get().deleteError(err);
		}
		if (result == null || result.getError() != 0) {
			ChunYuChatErrDO err = new ChunYuChatErrDO();
			int rad = new Random().nextInt(100);
			long currentTimeMillis = System.currentTimeMillis();
			// The temp id is joined by StringUtils.concat from the send time in ms, an underscore
			// and a number from 0 to 99. It is written back on the ask so the next resend can
			// delete this record.
			String tempId = StringUtils.concat(currentTimeMillis, "_", rad);
			err.setId(tempId);
			err.setUserId(getUserId());
			err.setSendTime(currentTimeMillis);
			err.setProblemId(problemId);
			err.setContent(ask.getContent());
			ask.setTempId(tempId);
			manager.get().saveError(err);
		}
	}

	/**
	 * Image counterpart of recordTextAskResult. Images that carry a temp id have their old failure
	 * records removed in one batch. On failure every image in the list gets a new record with its
	 * own id, and all of them share one send time.
	 */
	private void recordImageAskResult(ChunYuResultDO result, String problemId,
			List<ChunYuAskImageDO> imageList) {
		long userId = getUserId();
		List<ChunYuChatErrDO> delList = new ArrayList<ChunYuChatErrDO>();
		for (ChunYuAskImageDO image : imageList) {
			if (TextUtils.isEmpty(image.getTempId()))
				continue;
			ChunYuChatErrDO err = null;
			err = new ChunYuChatErrDO();
			err.setId(image.getTempId());
			err.setUserId(userId);
			err.setProblemId(problemId);
			delList.add(err);
		}
		// Skips the delete call when no image was a resend.
		if (delList.size() > 0) {
			manager.get().deleteErrors(delList);
		}
		if (result == null || result.getError() != 0) {
			List<ChunYuChatErrDO> addList = new ArrayList<ChunYuChatErrDO>();
			long currentTimeMillis = System.currentTimeMillis();
			Random rand = new Random();
			for (ChunYuAskImageDO image : imageList) {
				ChunYuChatErrDO err = new ChunYuChatErrDO();
				int random = rand.nextInt(100);
				String strId = StringUtils.concat(currentTimeMillis, "_",
						random);
				err.setId(strId);
				err.setUserId(userId);
				err.setSendTime(currentTimeMillis);
				err.setProblemId(problemId);
				err.setImage(image.getImageUrl());
				addList.add(err);
				image.setTempId(strId);
			}
			manager.get().saveErrors(addList);
		}
	}

	/**
	 * 上传问题图片
	 * 
	 * @param imageList
	 */
	private void uploadAskImages(List<ChunYuAskImageDO> imageList) {
		// For each image the file name is the text after the last '/', e.g. "/sdcard/a/b.jpg"
		// gives "b.jpg"; a path without '/' is used whole. The local path stays on the upload
		// model, while the ask's imageUrl is overwritten with a remote address built from that
		// name.
		List<UnUploadPicModel> imageModelList = new ArrayList<UnUploadPicModel>();
		for (ChunYuAskImageDO imageUrlDO : imageList) {
			String chatImageUrl = imageUrlDO.getImageUrl();
			int idx = chatImageUrl.lastIndexOf("/");
			// 取出图片名称
			String strFileName = chatImageUrl.substring(idx + 1);
			UnUploadPicModel imageModel = new UnUploadPicModel();
			imageModel.strFileName = strFileName;
			imageModel.strFilePathName = chatImageUrl;
			imageUrlDO.setImageUrl(StringUtils.concat("http://images.example/",strFileName));
			imageModelList.add(imageModel);
		}
		// The upload uses compression and the QINIU uploader type with no callback, so this method
		// does not observe whether the upload finished.
		UploadParams params = UploadParams.newBuilder().setCompressEnabled(true)
				.setUploaderType(ImageupLoaderType.QINIU.value()).build();
		ImageUploader.getInstance().uploadFiles(imageModelList, params, null);
	}

	/**
	 * 向服务器发送consultId和reply_list发起提问
	 * @param httpHelper 
	 * 
	 * @param replyList
	 * @return
	 */
	public ChunYuResultDO sendChatReplies(HttpHelper httpHelper, String consultId,
			List<ChunYuChatReplyDetailDO> replyList) {
		// Returns null when there is no HTTP result or it failed. A server code of 0 yields the
		// parsed data. Any other code yields a result whose error holds that code and whose
		// error_msg holds the server message. Callers treat null or a non-zero error as a failed
		// send.
		HttpResult httpResult = manager.get().createProblemContent(httpHelper,
				consultId, replyList);
		ChunYuResultDO rsultDO = null;
		if (httpResult != null) {
			if (httpResult.isSuccess()) {
				// 如果发送成功
				ResultV2DO result = JSON.parseObject(httpResult.getResult()
						.toString(), ResultV2DO.class);
				if (result.getCode() == 0) {// 发送成功
					EventTracker.onEvent(PregnancyToolApp.getContext(),"");
					rsultDO = JSON.parseObject(result.getData(),
							ChunYuResultDO.class);
				} else {
					rsultDO = new ChunYuResultDO();
					rsultDO.setError(result.getCode());
					rsultDO.setError_msg(result.getMessage());
				}
			}
		}
		return rsultDO;
	}

	/**
	 * 统一数据处理
	 * 
	 * @param mContext
	 * @param data
	 */
	private void dispatchChatData(Context mContext,ChunYuChatDO data) {

		// The list is built in order: the conversation notice, then the ask or reply items of each
		// reply, with the doctor notice before the first doctor reply, then failed local sends
		// merged by time. unreadyVoices collects voice replies that have no stored length.
		List<ChunYuChatBaseDO> items = new ArrayList<ChunYuChatBaseDO>();
		List<ChunYuReplyVoiceDO> unreadyVoices = new ArrayList<ChunYuReplyVoiceDO>();
		ChunYuChatDoctorDO doctor = null;
		ChunYuChatAskDO ask = null;
		boolean hasVoiceReplies = false;
		// Reset so timestamps are decided afresh for this list; shouldShowTime advances it as
		// items are built in order.
		lastShownTime = 0;

		if (data != null) {
			// 会话开始的提示
			items.add(getRequester());
			if (data.getDoctor() != null)
				doctor = data.getDoctor();
			if (data.getProblem() != null) {
				ask = data.getProblem();
				// The whole parsed chat is cached, so loadCachedChat can later rebuild the same
				// list without the network.
				ChunYuChatCacheDO cached = new ChunYuChatCacheDO();
				cached.setData(JSON.toJSONString(data));
				cached.setUserId(getUserId());
				cached.setProblemId(ask
						.getId());

				manager.get()
						.saveChatCache(cached);
			}
			List<ChunYuChatReplyDO> contents = data.getContent();
			if (contents != null && contents.size() > 0) {
				// Loaded once per dispatch from local storage and keyed by voice id.
				Map<Integer, ChunYuChatVoiceReadedDO> readedVoiceMap = getReadedVoiceMap();
				boolean hasAddDoctorNotice = false;
				for (int i = 0, size = contents.size(); i < size; i++) {
					ChunYuChatReplyDO reply = contents.get(i);
					String type = reply.getType();
					String contentRaw = reply.getContent();
					long createdTime = reply.getCreated_time_ms();
					int replyId = reply.getId();
					// Replies with empty content produce no items; if such a reply is the first
					// one, no countdown notice is added either.
					if (TextUtils.isEmpty(contentRaw))
						continue;
					List<ChunYuChatReplyDetailDO> contentDetails = JSON.parseArray(contentRaw, ChunYuChatReplyDetailDO.class);
					if ("".equals(type)) {
						ChunYuChatBaseDO base = null;
						for (int j = 0, len = contentDetails.size(); j < len; j++) {
							base = buildAskItem(createdTime,contentDetails.get(j));
							if (base != null) {
								// Only the first detail of a reply can show a timestamp; the other
								// details of the same reply never do.
								if (j == 0) {
									if (shouldShowTime(reply.getCreated_time_ms())) {
										base.setShowTime(true);
									}else{
										base.setShowTime(false);
									}
								} else {
									base.setShowTime(false);
								}
								items.add(base);
							}
						}
						if (i == 0 && "".equals(ask.getStatus())) {// 第一条提问时显示等待的分钟数
							// Minutes left of a 6-minute wait since the first ask, truncated.
							// Created 150000 ms ago gives (360000 - 150000) / 60000 = 3. Once more
							// than 5 minutes have passed the value is 0 or below, and
							// buildCountdownNotice switches to the hold-on text.
							long wait_time = (6 * 60 * 1000 - (Calendar
									.getInstance().getTimeInMillis() - reply
									.getCreated_time_ms())) / (1000 * 60);
							ChunYuNoticeDO noticeDO = buildCountdownNotice(mContext,wait_time);
							noticeDO.setCountdown(wait_time);
							items.add(noticeDO);
						}

					} else if ("".equals(type)) {
						ChunYuChatBaseDO base = null;
						for (int j = 0, len = contentDetails.size(); j < len; j++) {
							base = buildReplyItem(createdTime, contentDetails.get(j),replyId);
							if (base == null)
								continue;

							// Voice state comes from local storage. A stored read flag marks the
							// voice read and a stored non-zero length is applied. A voice with no
							// stored length, or no record at all, is added to unreadyVoices.
							if (base instanceof ChunYuReplyVoiceDO) {
								ChunYuReplyVoiceDO voiceReply = (ChunYuReplyVoiceDO) base;
								if (readedVoiceMap.containsKey(voiceReply
										.getId())) {
									ChunYuChatVoiceReadedDO readed = readedVoiceMap
											.get(voiceReply.getId());
									if (readed.getIsReaded()) {
										voiceReply.setReaded(true);
									}
									if (readed.getVoiceLeght() != 0) {
										voiceReply.setVoiceLeght(readed
												.getVoiceLeght());
									} else {
										unreadyVoices.add(voiceReply);
									}
								} else {
									unreadyVoices.add(voiceReply);
								}
							}
							// 只在第一条回复前插入医生信息
							if (!hasAddDoctorNotice) {
								// The doctor notice goes directly before the first reply item
								// built in the whole chat, once only. The flag is set even when
								// there is no doctor, so later replies never add one.
								if (data.getDoctor() != null) {
									items.add(buildDoctorNotice(data.getDoctor()));
								}
								hasAddDoctorNotice = true;
							}
							if (j == 0) {
								if (shouldShowTime(reply.getCreated_time_ms())) {
									base.setShowTime(true);
								}else{
									base.setShowTime(false);
								}
							} else {
								base.setShowTime(false);
							}
							// Reply items use the doctor's image as their icon when a doctor is
							// present.
							if(data.getDoctor()!=null){
								base.setIconUrl(data.getDoctor().getImage());
							}
							items.add(base);
						}
						// Set once this reply branch has been entered, even if none of its details
						// built an item.
						hasVoiceReplies = true;
					}
				}

				// 如果没有回复，插入医生信息
				if (!hasVoiceReplies && items.size() >= 2 && data.getDoctor()!=null) {
					// When no reply branch was entered, the doctor notice is placed at index 2,
					// right after the conversation notice and the first ask item.
					items.add(2,buildDoctorNotice(data.getDoctor()));
				}
				// 插入发送失败的文字和图片信息
				insertUnsentErrors(items, ask.getId());
			}
		}

		// Posted in every case. When data is null, items and unreadyVoices are empty and ask and
		// doctor are null.
		EventBus.getDefault().post(
				new ChatLoadEvent(ask, doctor, items, unreadyVoices,
						hasVoiceReplies));
	}

	/**
	 * 插入发送失败的文字和图片消息
	 */
	private void insertUnsentErrors(List<ChunYuChatBaseDO> rawList,
			String problemId) {
		// Returns early on a missing problem id or an empty list.
		if (TextUtils.isEmpty(problemId) || rawList == null || rawList.isEmpty()) {
			return;
		}
		List<ChunYuChatErrDO> errorList = manager.get()
				.getErrorList(getUserId(), problemId);
		if (errorList == null || errorList.isEmpty()) {
			return;
		}
		// Scanning a fixed-size snapshot keeps newly inserted unsent items out of the search.
		// Positions are looked up in the live list, because earlier insertions shift the indexes.
		List<ChunYuChatBaseDO> tmpList = new ArrayList<ChunYuChatBaseDO>();
		tmpList.addAll(rawList);
		int listSize = tmpList.size();
		for (ChunYuChatErrDO err : errorList) {
			int position = -1;
			for (int i = 0; i < listSize; i++) {
				ChunYuChatBaseDO item = tmpList.get(i);
				// The first existing item sent later than the failure decides the spot. The unsent
				// item goes in at one less than that item's current index, or at 0 when that item
				// is first. With no later item, it is appended at the end.
				if (err.getSendTime() < item.getTime()) {
					position = rawList.indexOf(item);
					if (position >= 0) {
						ChunYuChatBaseDO unsentItem = buildUnsentItem(err,
								position, rawList);
						if (unsentItem != null) {
							rawList.add(position == 0 ? position : position - 1,
									unsentItem);
						}
					}
					break;
				}
			}
			if (position == -1) {
				ChunYuChatBaseDO unsentItem = buildUnsentItem(err,
						rawList.size(), rawList);
				if (unsentItem != null)
					rawList.add(unsentItem);
			}
		}

	}

	/**
	 * Rebuilds an ask item for a failed send with status 2 and its temp id, so a resend can delete
	 * the stored record. Text wins over image, and a record with neither returns null.
	 * shouldShowTime runs here after the list is built, so the timestamp is judged against the
	 * list's last shown time rather than against neighbouring items.
	 */
	public ChunYuChatBaseDO buildUnsentItem(ChunYuChatErrDO item, int position, List<ChunYuChatBaseDO> items) {
		if (!TextUtils.isEmpty(item.getContent())) {
			ChunYuAskTxtDO itemDO = new ChunYuAskTxtDO();
			itemDO.setContent(item.getContent());
			itemDO.setStatus(2);
			itemDO.setTempId(item.getId());
			itemDO.setTime(item.getSendTime());
			itemDO.setShowTime(shouldShowTime(itemDO.getTime()));
			return itemDO;
		} else if (!TextUtils.isEmpty(item.getImage())) {
			ChunYuAskImageDO itemDO = new ChunYuAskImageDO();
			itemDO.setImageUrl(item.getImage());
			itemDO.setStatus(2);
			itemDO.setTempId(item.getId());
			itemDO.setTime(item.getSendTime());
			itemDO.setShowTime(shouldShowTime(itemDO.getTime()));
			return itemDO;
		}
		return null;
	}

	/**
	 * Decides and records in one step, so the call order matters. Example with the 300000 ms gap,
	 * starting from 0: a message at 400000 is shown and becomes the last; one at 600000 is only
	 * 200000 later and is not shown; one at 750000 is 350000 after 400000 and is shown.
	 */
	private boolean shouldShowTime(long current){
		if(current - lastShownTime - closeWindowMs > 0){
			lastShownTime = current;
			return true;
		}
		return false;
	}

	/**
	 * Maps one reply detail by its type; unknown types and null details give null, which the
	 * caller skips. Audio items take the reply's id, so every audio detail of one reply shares the
	 * id used for read state and length.
	 */
	private ChunYuChatBaseDO buildReplyItem(long time,
			ChunYuChatReplyDetailDO src,int replyId) {
		if (src == null)
			return null;
		if ("text".equals(src.getType())) {
			ChunYuReplyTxtDO itemDO = new ChunYuReplyTxtDO();
			itemDO.setContent(src.getText());
			itemDO.setTime(time);
			return itemDO;
		} else if ("image".equals(src.getType())) {
			ChunYuReplyImageDO itemDO = new ChunYuReplyImageDO();
			itemDO.setImageUrl(src.getFile());
			itemDO.setTime(time);
			return itemDO;
		} else if ("audio".equals(src.getType())) {
			ChunYuReplyVoiceDO itemDO = new ChunYuReplyVoiceDO();
			itemDO.setTime(time);
			itemDO.setId(replyId);
			itemDO.setContent(src.getFile());
			return itemDO;
		}
		return null;
	}

	/**
	 * For images, a non-empty old_file replaces file on the source detail itself before it is used
	 * as the image URL.
	 */
	public ChunYuChatBaseDO buildAskItem(long time,
			ChunYuChatReplyDetailDO src) {
		if (src == null)
			return null;
		if ("text".equals(src.getType())) {
			ChunYuAskTxtDO itemDO = new ChunYuAskTxtDO();
			itemDO.setContent(src.getText());
			itemDO.setTime(time);
			return itemDO;
		} else if ("image".equals(src.getType())) {
			ChunYuAskImageDO itemDO = new ChunYuAskImageDO();
			if (!TextUtils.isEmpty(src.getOld_file())) {
				src.setFile(src.getOld_file());
			}
			itemDO.setImageUrl(src.getFile());
			itemDO.setTime(time);
			return itemDO;
		}
		return null;
	}

	/**
	 * 提问最初始的notice
	 * @return
	 */
	public ChunYuNoticeDO getRequester(){
		ChunYuNoticeDO noticeItem = new ChunYuNoticeDO();
		noticeItem.setContent(PregnancyToolApp.getContext().getString(R.string.chunyu_conversation_notice));
		return noticeItem;
	}

	/**
	 * 医生Notice 
	 * 
	 * @param doctorDO
	 * @return
	 */
	public ChunYuNoticeDO buildDoctorNotice(ChunYuChatDoctorDO doctorDO) {
		ChunYuNoticeDO noticeDO = new ChunYuNoticeDO();
		if (!TextUtils.isEmpty(doctorDO.getHospital())) {
			noticeDO.setTitle(doctorDO.getHospital());
		}
		// The parts that are present are joined with '-' in the order clinic status text, title,
		// name, and the trailing '-' is then removed: title "A" and name "B" give "A-B". The
		// hospital becomes the notice title only when it is non-empty.
		StringBuilder builder = new StringBuilder();
		String attend = doctorDO.getClinic();
		String title = doctorDO.getTitle();
		String name = doctorDO.getName();
		// attend doctor
		if (!TextUtils.isEmpty(attend)) {
			// The clinic must parse as an integer; any other value is printed and left out of the
			// text.
			try {
				int iAttend = Integer.valueOf(attend);
				String chunyu_reply_from = getStatusText(iAttend);
				if (!TextUtils.isEmpty(chunyu_reply_from)) {
					builder.append(chunyu_reply_from);
					builder.append("-");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// title
		if (!TextUtils.isEmpty(title)) {
			builder.append(title);
			builder.append("-");
		}
		// name
		if (!TextUtils.isEmpty(name)) {
			builder.append(name);
			builder.append("-");
		}

		int index = builder.lastIndexOf("-");
		if (index > 0) {
			builder.deleteCharAt(index);
		}
		if (builder.length() > 0) {
			builder.append("");
		}
		noticeDO.setContent(builder.toString());
		return noticeDO;
	}

	public ChunYuChatBaseDO buildNoDoctorNotice() {
		ChunYuNoticeDO noticeDO = new ChunYuNoticeDO();
		// 没有获取医生信息的提示语
		int chunyu_chat_close_ask_notice_for_no_doctor = R.string.chunyu_chat_close_ask_notice_for_no_doctor;
		noticeDO.setContent(PregnancyToolApp.getContext().getString(chunyu_chat_close_ask_notice_for_no_doctor));
		return noticeDO;
	}

	public ChunYuChatBaseDO buildNoReplyNotice() {
		ChunYuNoticeDO noticeDO = new ChunYuNoticeDO();
		// 没有医生回复时关闭会话的提示语
		int chunyu_chat_close_ask_notice_for_no_reply = R.string.chunyu_chat_close_ask_notice_for_no_reply;
		noticeDO.setContent(PregnancyToolApp.getContext().getString(chunyu_chat_close_ask_notice_for_no_reply));
		return noticeDO;
	}

	public ChunYuChatBaseDO buildCloseNotice(int replyCount) {
		ChunYuNoticeDO noticeDO = new ChunYuNoticeDO();
		// 关闭聊天的提示语
		int chunyu_chat_close_ask_notice = R.string.chunyu_chat_close_ask_notice;
		// From 20 replies on, the alternate close text is used.
		if (replyCount >= 20) {
			chunyu_chat_close_ask_notice = R.string.chunyu_chat_close_ask_notice_20_count;
		}
		noticeDO.setContent(PregnancyToolApp.getContext().getString(chunyu_chat_close_ask_notice));
		return noticeDO;
	}
	public ChunYuChatBaseDO buildRefundNotice(){
		ChunYuNoticeDO noticeDO = new ChunYuNoticeDO();
		noticeDO.setContent(PregnancyToolApp.getContext().getString(R.string.chunyu_chat_refund_notice));
		return noticeDO;
	}

	public ChunYuChatBaseDO buildAutoReply(Context mContext, String doctor) {
		ChunYuReplyTxtDO itemDO = new ChunYuReplyTxtDO();
		// 自动回复
		itemDO.setShowTime(true);
		// Always shows its time and is stamped with the current time; the doctor name fills both
		// format arguments.
		itemDO.setTime(Calendar.getInstance().getTimeInMillis());
		itemDO.setContent(mContext.getString(R.string.chunyu_auto_reply, doctor,doctor));
		return itemDO;
	}

	public ChunYuChatBaseDO buildProblemErrReply(Context mContext,
			long sendTime) {
		ChunYuReplyTxtDO itemDO = new ChunYuReplyTxtDO();
		// Compares now with the given send time directly rather than through shouldShowTime, so
		// lastShownTime is unchanged. The time shows when more than 300000 ms have passed since
		// sendTime.
		long current = Calendar.getInstance().getTimeInMillis();
		itemDO.setTime(current);
		itemDO.setShowTime(current - sendTime - closeWindowMs> 0);
		itemDO.setContent(mContext.getString(R.string.chunyu_probelm_err));
		return itemDO;
	}

	public ChunYuNoticeDO buildCountdownNotice(Context mContext,long waitTime) {
		ChunYuNoticeDO noticeDO = new ChunYuNoticeDO();
		// Non-positive wait times, including negative ones after the 6-minute mark, get the
		// hold-on text instead of a count.
		if(waitTime > 0){
			noticeDO.setContent(mContext.getString(R.string.chunyu_chat_count_down_notice,waitTime));
		}else{
			noticeDO.setContent(mContext.getString(R.string.chunyu_chat_hold_on_doctor_notice));	
		}
		return noticeDO;
	}
	/**
	 * 记录已读的语音
	 * 
	 * @param voiceId
	 */
	public void markVoiceReaded(int voiceId) {
		// Stores only the read flag for this user and voice id, the same id that buildReplyItem
		// gives voice items; dispatchChatData reads it back through getReadedVoiceMap.
		ChunYuChatVoiceReadedDO readedDO = new ChunYuChatVoiceReadedDO();
		readedDO.setUserId(getUserId());
		readedDO.setId(voiceId);
		readedDO.setReaded(true);
		manager.get().saveVoiceReadState(readedDO);
	}

	/**
	 * 保存语音播放长度
	 * 
	 * @param voiceId
	 * @param voiceLength
	 */
	public void saveVoiceLength(int voiceId, int voiceLength) {
		// dispatchChatData applies the stored length on the next load; a stored length of 0 keeps
		// the voice in unreadyVoices.
		ChunYuChatVoiceReadedDO readedDO = new ChunYuChatVoiceReadedDO();
		readedDO.setUserId(getUserId());
		readedDO.setId(voiceId);
		readedDO.setVoiceLeght(voiceLength);
		manager.get().saveVoiceLength(readedDO);
	}

	/**
	 * 获取已经读取的voiceMap
	 * 
	 * @return
	 */
	public Map<Integer, ChunYuChatVoiceReadedDO> getReadedVoiceMap() {
		List<ChunYuChatVoiceReadedDO> readedVoices = manager.get()
				.getVoiceReadedList(getUserId());
		// Keyed by voice id; if the store returns two records with the same id, the later one
		// wins.
		Map<Integer, ChunYuChatVoiceReadedDO> readedVoiceMap = new HashMap<Integer, ChunYuChatVoiceReadedDO>();
		if (readedVoices != null && !readedVoices.isEmpty()) {
			for (ChunYuChatVoiceReadedDO voice : readedVoices) {
				readedVoiceMap.put(voice.getId(), voice);
			}
		}
		return readedVoiceMap;
	}

	/**
	 * show chat image
	 * 
	 * @param mContext
	 * @param imageLayout
	 * @param imageName
	 * @param defaultImageWidht
	 * @param showBigImage
	 * @param onClick
	 * @param onLongLlick
	 * @param listener
	 */
	public void showChatImage(final Context mContext,
			final LinearLayout imageLayout,
			final String imageName,final int defaultImageWidht, final boolean showBigImage,
			final View.OnClickListener onClick,
			final View.OnLongClickListener onLongLlick,
			final com.oblatia.sdk.common.image.fresco.FrescoImageLoader.ImageLoadListener listener) {
		try {
			if (TextUtils.isEmpty(imageName)) {
				return;
			}
			// Any previous view is removed first, so repeated calls on one layout show a single
			// image.
			imageLayout.removeAllViews();

			imageLayout.setVisibility(View.VISIBLE);
			LoaderImageView mPIV = new LoaderImageView(mContext);
			LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.FILL_PARENT);//先定义一个很大的高宽，后期会设定合理的图片大小
			int[] widthHeight = null;
			if(imageName.contains("") || imageName.contains("www.chunyuyisheng.com/")){
				widthHeight = parseImageSize(imageName);
			}else{
			// other default image
			widthHeight = UrlParamUtils.getImageWidthHeight(imageName);
			}
			// When no size can be derived, a 100 dp square is used.
			if (widthHeight == null) {
				int defaultSquare = DensityUtil.dip2px(mContext, 100);
				widthHeight = new int[]{defaultSquare, defaultSquare};
			}
			if (widthHeight.length == 2) {
				int width1 = widthHeight[0];
				int height1 = widthHeight[1];
				LogUtil.log("获取图片宽高为："+widthHeight[0]+"<-->"+widthHeight[1]+"   defaultImageWidht: "+defaultImageWidht);
				// Big mode scales to width defaultImageWidht and keeps the aspect ratio: 400x300
				// with 200 gives 200x150. Otherwise an image larger than that square is shrunk so
				// its longer side equals it (300x600 with 200 gives 100x200), and smaller images
				// keep their own size.
				if(showBigImage){
					params.width = defaultImageWidht;
					params.height = height1 * defaultImageWidht / width1;
				}else{
					if (width1 > defaultImageWidht || height1 > defaultImageWidht) {
						if (width1 >= height1){
							params.width = defaultImageWidht;
							params.height = (int) (height1 * defaultImageWidht / width1 );
						}else{
							params.height = defaultImageWidht;
							params.width = (int) (width1 * defaultImageWidht / height1);
						}
					} else {
						params.width = width1;
						params.height = height1;
					}
				}
				// Limits are then applied. Images wider than 2500 get a height of at least three
				// quarters of defaultImageWidht, images taller than 2500 get at least that width,
				// and both sides are at least 50.
				if(params.width > 2500 && params.height<3*defaultImageWidht/4){
					params.height = 3*defaultImageWidht/4;
				}
				if(params.width<50){
					params.width = 50;
				}
				if(height1>2500 && params.width<3*defaultImageWidht/4){
					params.width = 3*defaultImageWidht/4;
				}
				if(params.height<50){
					params.height = 50;
				}
			}
			imageLayout.addView(mPIV,params);
			ImageOptions YMImageOption = new ImageOptions();
			YMImageOption.errorResId = params.width;
			YMImageOption.placeholderResId = params.height;
			YMImageOption.animated = true;
			YMImageOption.fadeDuration = 8;
			YMImageOption.width = R.color.black_f;
			ImageLoader.getInstance().displayImage(mContext, mPIV, imageName,YMImageOption, listener);
			if(onClick!=null){
				mPIV.setOnClickListener(onClick);
			}
			if(onLongLlick!=null){
				mPIV.setOnLongClickListener(onLongLlick);
			}
		} catch (Exception e) {
			// Any failure here, such as a zero parsed width in the divisions above, is printed and
			// leaves the cleared layout without a new image view.
			e.printStackTrace();
		}

	}

	/**
	 * Reads width and height from underscore-separated numbers. Everything up to the first
	 * underscore is dropped unless the name starts with one, each remaining piece is cut at its
	 * first '.', and the first two pieces that parse as integers are returned. "pic_640_480.jpg"
	 * gives {640, 480}; with fewer than two numbers the result is null.
	 */
	public static int[] parseImageSize(String image) {
		try {
			if (image != null) {
				// 从文件名中以下划线分隔的数字里取出宽高
				int center = image.indexOf("_");
				if (center > 0) {
					image = image.substring(center + 1);
				}
				String[] items = image.split("_");
				if (items.length >= 2) {
					List<Integer> whList = new ArrayList<Integer>();
					for (String item : items) {
						item = item.replace("", "");
						item = item.replace("", "");
						int dotIndex = item.indexOf(".");
						if (dotIndex > 0) {
							item = item.substring(0, dotIndex);
						}
						try {
							int value = Integer.parseInt(item);
							whList.add(value);
						} catch (Exception e) {
						}
					}
					if (whList.size() >= 2) {
						return new int[] { whList.get(0), whList.get(1) };
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Codes without a case keep the initial value of msg; buildDoctorNotice adds the result only
	 * when it is non-empty.
	 */
	public String getStatusText(int code) {
		  String msg="";
      switch (code) {
          case 1:
              msg = "";
              break;
          case 3:
              msg = "";
              break;
          case 2:
              msg = "";
              break;
          case 4:
              msg = "";
              break;
          case 8:
              msg = "";
              break;
          case 9:
              msg = "";
              break;
          case 6:
              msg = "";
              break;
          case 7:
              msg = "";
              break;
          case 17:
              msg = "";
              break;
          case 21:
              msg = "";
              break;
          case 16:
              msg = "";
              break;
          case 11:
              msg = "";
              break;
          case 12:
              msg = "";
              break;
          case 13:
              msg = "";
              break;
          case 14:
              msg = "";
              break;
          case 15:
              msg = "";
              break;
      }
	  return msg;
}

	/**
	 * Posted once per dispatchChatData. It carries the built item list, the voices still needing a
	 * length, and whether any reply branch was seen.
	 */
	public class ChatLoadEvent {
		public boolean hasVoiceReplies = false;
		public List<ChunYuChatBaseDO> items;
		public ChunYuChatDoctorDO doctor;
		public ChunYuChatAskDO ask;
		public List<ChunYuReplyVoiceDO> unreadyVoices;

		public ChatLoadEvent(ChunYuChatAskDO ask, ChunYuChatDoctorDO doctor,
				List<ChunYuChatBaseDO> items,
				List<ChunYuReplyVoiceDO> unreadyVoices, boolean hasVoiceReplies) {
			super();
			this.items = items;
			this.doctor = doctor;
			this.ask = ask;
			this.unreadyVoices = unreadyVoices;
			this.hasVoiceReplies = hasVoiceReplies;
		}
	}
}
