/*
 * Uploads a batch of images to cloud storage through the upload SDK's UploadManager. uploadFile
 * runs a TaskUtil task. Its onExcute step first checks that every item carries a token; if any
 * item lacks one, it fetches tokens for all named items in a single server request and writes them
 * into the items. The Boolean result reaches onFinish, which starts one upload per named item or,
 * after a failed token fetch, reports a failure for each item with a path. Progress and per-file
 * results go to the ImageUploadListener, and handleUploadImageResult turns each SDK response into
 * an UploadResult.
 */
package com.oblatia.framework.imageuploader.qiniu;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.imageuploader.ImageUploadListener;
import com.oblatia.framework.imageuploader.result.UploadResult;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpProtocol;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.taskold.TaskUtil;
import com.oblatia.sdk.core.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 七牛上传处理类
 * 
 */
public class QiniuManager {
	private static final String TAG = "QiniuManager";
	/**
	 * Needed for the token request; fillPicToken returns false when it is null.
	 */
	private HttpProtocol protocol;// 通信接口
	/**
	 * Created in the constructor and re-created in uploadFileReally if it is ever null.
	 */
	private UploadManager mUploadManager;
	private Context mContext;

	public QiniuManager(Context context, HttpProtocol protocol) {
		super();
		this.mContext = context;
		this.protocol = protocol;
		mUploadManager = new UploadManager();
	}

	/**
	 * 上传图片
	 * 
	 * @param listUploadImage
	 *            数据
	 * @param listener
	 *            上传回调
	 */
	public void uploadFile(final List<UnUploadPicModel> listUploadImage, final ImageUploadListener listener) {

		TaskUtil.submit(mContext, "", new TaskUtil.Task() {

			@Override
			public Object onExcute() {
				Logger.i(TAG, "开始获取token");
				// One missing token triggers a refetch for every named item, overwriting tokens
				// they already had.
				if (!hasToken(listUploadImage)) {// 先获取token
					if (fillPicToken(listUploadImage)) {
						return true;
					} else {
						return false;
					}
				}
				return true;
			}

			@Override
			public void onFinish(final Object result) {
				// onExcute only ever returns a Boolean, so this cast holds.
				if ((Boolean) result) {// 获取图片的token成功
					Logger.i(TAG, "获取token成功,开始上传图片");
					for (int i = 0; i < listUploadImage.size(); i++) {
						Logger.i(TAG,
								"上传文件名:" + listUploadImage.get(i).strFileName + "-->文件状态:"
										+ listUploadImage.get(i).status + "-->文件路径:"
										+ listUploadImage.get(i).strFilePathName);
						// Items without a file name are skipped, matching fillPicToken, which
						// gives them no token.
						if (!TextUtils.isEmpty(listUploadImage.get(i).strFileName)) {
							uploadFileReally(listUploadImage.get(i), listener);
						}
					}
				} else {
					Logger.i(TAG, "获取token失败");
					for (int i = 0; i < listUploadImage.size(); i++) {
						// Each item with a path gets its own onFail carrying error code "0".
						if (!TextUtils.isEmpty(listUploadImage.get(i).strFilePathName)) {
							if (listener != null) {
								UploadResult uploadResult = new UploadResult();
								uploadResult.setSuccess(false);
								uploadResult.setFilePath(listUploadImage.get(i).strFilePathName);
								uploadResult.setErrorMessage("获取token失败");
								uploadResult.setErrorCode("0");
								listener.onFail(uploadResult);
							}
						}
					}

				}
			}
		});
	}

	/**
	 * 上传文件真正实现
	 * 
	 * @param model
	 * @param listener
	 */
	private void uploadFileReally(final UnUploadPicModel model,
			final ImageUploadListener listener) {
		// Exceptions thrown while starting the upload are reported as onFail with the exception
		// message and code "0".
		try {
			if (mUploadManager == null) {
				mUploadManager = new UploadManager();
			}
			String strFileName = model.strFileName;
			String strToken = model.strToken;
			// Uploads the local path under the file name as storage key, authorised by the item's
			// token; the options carry only the progress handler.
			mUploadManager.put(model.getStrFilePathName(), strFileName, strToken, new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info, JSONObject response) {
							handleUploadImageResult(key, info, response, model, listener);
						}
					}, new UploadOptions(null, null, false, new UpProgressHandler() {
						@Override
						public void progress(String key, double percent) {
							// The SDK reports a fraction from 0 to 1, which is scaled to a whole
							// percent: 0.456 becomes 45. Zero-progress reports are not forwarded.
							if (listener != null && percent != 0) {
								listener.onProcess(model.strFilePathName, (int) (percent * 100));
							}
						}
					}, null));
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				UploadResult uploadResult = new UploadResult();
				uploadResult.setSuccess(false);
				uploadResult.setFilePath(model.strFilePathName);
				uploadResult.setErrorMessage(e.getMessage());
				uploadResult.setErrorCode("0");
				listener.onFail(uploadResult);
			}
		}
	}

	// 返回值都会在此处拦截之后再处理
	/**
	 * 处理图片上传的结果
	 * 
	 * @param key
	 *            七牛的key
	 * @param info
	 * @param response
	 * @param model
	 *            源文件
	 * @param listener
	 */
	private void handleUploadImageResult(String key, ResponseInfo info,
			JSONObject response, final UnUploadPicModel model, final ImageUploadListener listener) {
		try {
			Logger.d(TAG, key + ",\r\n " + info + ",\r\n " + response);
			// A null info gives code 0 and an empty message; a non-OK info passes on its status
			// code and error. On success only the file path is reported.
			if (info == null || (info != null && !info.isOK())) {
				int status = info == null ? 0 : info.statusCode;
				String error = info == null ? "" : info.error;
				if (listener != null) {
					UploadResult uploadResult = new UploadResult();
					uploadResult.setSuccess(false);
					uploadResult.setFilePath(model.strFilePathName);
					uploadResult.setErrorMessage(error);
					uploadResult.setErrorCode(status + "");
					listener.onFail(uploadResult);
				}
			} else {
				Logger.i(TAG, "上传图片成功：" + model.strFilePathName + "-->statusCode:" + info.statusCode);
				if (listener != null) {
					UploadResult uploadResult = new UploadResult();
					uploadResult.setSuccess(true);
					uploadResult.setFilePath(model.strFilePathName);
					listener.onSuccess(uploadResult);
				}
			}
		} catch (Exception e) {
			// Exceptions thrown by listener callbacks are caught here and only printed.
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否含有token
	 */
	private boolean hasToken(final List<UnUploadPicModel> listUploadImage) {
		// A null list counts as lacking tokens. An empty list returns true, because no item lacks
		// one. An unnamed item always fails the check, since it never receives a token.
		if (listUploadImage == null) {
			return false;
		}
		if (listUploadImage != null && listUploadImage.size() > 0) {
			for (UnUploadPicModel record : listUploadImage) {
				if (TextUtils.isEmpty(record.strToken)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 请求token
	 */
	private boolean fillPicToken(final List<UnUploadPicModel> listUploadImage) {
		try {
			Logger.i(TAG, "填充token");
			// 文件名
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < listUploadImage.size(); i++) {
				if (!TextUtils.isEmpty(listUploadImage.get(i).strFileName)) {
					builder.append(listUploadImage.get(i).strFileName).append(",");
				}
			}
			if (protocol != null) {
				try {
					StringBuilder sb = new StringBuilder();
					sb.append(API.QINIU_TOKEN_GET.getUrl()).append("?scope=").append(URLEncoder.encode(builder.toString(), "UTF-8"));
					String url = sb.toString();
					HttpHelper protocolHelper = new HttpHelper();
					HttpResult result = protocolHelper.request(url, 0, protocol, null);
					// Only a failed response returns false here. A success with no body or with an
					// empty array still returns true, leaving the items' tokens unchanged.
					if (result.isSuccess()) {
						if (result.getResult() != null) {
							JSONArray mJsonObject = new JSONArray(result.getResult().toString());
							if (mJsonObject.length() > 0) {
								// Tokens are assigned by position, so the response order must
								// match the list order. The names sent skip empty file names, and
								// so does indexing here; a response longer than the named items
								// throws and makes this method return false.
								int j = 0;
								for (int i = 0; i < mJsonObject.length(); i++) {
									while (TextUtils.isEmpty(listUploadImage.get(j).strFileName)) {
										j++;
									}
									Logger.i(TAG, i + "获取token成功");
									listUploadImage.get(j++).strToken = mJsonObject.getString(i);

								}
							}
						}
					} else {
						return false;
					}
					return true;
				} catch (HttpException e) {
					e.printStackTrace();
					return false;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}

			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}
}
