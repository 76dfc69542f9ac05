/*
 * Uploads one local file in parts and returns its URL, or null, with the reason in lastMessage
 * where one is set. uploadFile builds a PreUploadRequest and reuses an uploadId stored under
 * fileKey, or asks the manager for a new session. It then reads each part not already recorded and
 * submits one task per part to the manager. The tasks report into a synchronized map keyed by part
 * index, and the calling thread polls that map until every part has a result. If all parts succeed
 * it sends a FileCommitRequest to merge them. Otherwise, or if the merge returns nothing, it
 * stores the uploadId and the parts uploaded in this call so a later call can resume.
 */
package com.oblatia.framework.imageuploader.oblatia;

import android.os.Looper;

import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.imageuploader.ImageUploader2;
import com.oblatia.framework.util.FileUtil2;
import com.oblatia.framework.util.Md5Util;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 文件的分片上传管理
 */
public class OblatiaFileUploader {

    private String logTag = "OblatiaImageUploader";
    /**
     * All network calls, task submission and the per-fileKey resume records go through this one
     * manager.
     */
    private OblatiaManager manager;
    private int retryCount = 0;// 重试次数
    /**
     * Counts retries after the first attempt, so a part gets at most four uploadPart calls.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Cleared at the start of each uploadFile call and set on the failure paths that record a
     * reason.
     */
    private String lastMessage = "";

    public OblatiaFileUploader(ProtocolParams params) {
        manager = new OblatiaManager(params);
    }

    /**
     * 上一次上传失败的原因
     */
    public String getLastMessage() {
        return lastMessage;
    }

    /**
     * 上传文件：注:该方法必须在子线程中操作
     *
     * @param filePath 文件绝对路径
     * @param type     文件类型
     * @return 文件url，失败返回null
     */

    public String uploadFile(String fileKey, String filePath, int type) {
        // Reset per call, so getRetryCount reports only this upload; the part tasks increment it
        // from pool threads while holding this instance's lock.
        retryCount = 0;
        RandomAccessFile br = null;
        try {
            lastMessage = "";
            // Main-thread calls are refused because the method blocks, on network calls and on the
            // 50 ms polling loop further down.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                lastMessage = "非法主线程调用,禁止上传";
                LogUtil.d(logTag, lastMessage);
                return null;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                lastMessage = "文件不存在,无法上传：" + filePath;
                LogUtil.d(logTag, lastMessage);
                return null;
            }
            LogUtil.d(logTag, "开始上传文件：" + filePath);

            // 分片上传
            PreUploadRequest preParam = new PreUploadRequest();
            preParam.setFileKey(fileKey);
            preParam.setType(type);
            // 设置分片大小
            long chunkSize = ImageUploader2.getChunkSize();
            if (chunkSize > 0) {
                preParam.setChunkSize(chunkSize);
                // Worked example: a 2500-byte file with a chunk size of 1000 gives 2500 / 1000 + 1
                // = 3 parts. When chunkSize is not positive, chunkCount keeps its default of 0 and
                // the part loop below does nothing.
                preParam.setChunkCount((int) (file.length() / chunkSize) + 1);
            }
            preParam.setFileSize(file.length());
            // This MD5 covers the whole file and is sent both when the session starts and in the
            // merge request.
            String md5 = Md5Util.getFileMd5(file);
            preParam.setMd5(md5);
            // A MIME type configured for the upload type takes precedence, and the file path is
            // consulted only when that lookup returns null.
            String mimename = ImageUploader2.getMimeType(type);
            if (mimename == null) {
                mimename = FileUtil2.getMimeType(filePath);
            }
            preParam.setMimeType(mimename);
            preParam.setTotalSize(file.length());
            preParam.setUploadMd5(md5);
            preParam.setUploadMimeType(mimename);
            // 判断是否之前上传失败过，如果失败过，则直接获取之前的参数，直接传送后面的，而不是重新获取这些参数
            String uploadId;
            // A non-empty value means an earlier call left this fileKey unfinished. The code then
            // reuses that session and skips startMultipartUpload entirely.
            String suploadId = manager.getString(fileKey);
            if (!StringUtils.isEmpty(suploadId)) {
                // 如果上一次已经获取uploadId 了，直接读取上次uploadid，继续上传
                uploadId = suploadId;
                LogUtil.d(logTag, "获取上次uploadId为：" + uploadId + " 继续上传");
            } else {
                UploadStatus status = manager.startMultipartUpload(preParam);
                if (status == null) {
                    LogUtil.d(logTag, "获取分片信息失败，无法上传：" + filePath);
                    return null;
                } else if (!StringUtils.isEmpty(status.getFileUrl())) {
                    // 最终返回文件url证明已经上传过了,直接返回
                    LogUtil.d(logTag, "该文件已经上传过，不必重新上传："
                            + status.getFileUrl());
                    // A non-empty fileUrl means the server already has this file, so no parts are
                    // read or sent.
                    return status.getFileUrl();
                }
                LogUtil.d(logTag, "从网络获取分片信息成功，开始分片上传，uploadid为："
                        + status.getUploadId() + "==》md5:" + md5);
                uploadId = status.getUploadId();
            }

            // 计算出切片数量
            int chunkCount = preParam.getChunkCount();
            // 保存上传是否成功
            /**
             * 保持分片的序号
             */
            final Map<Integer, Boolean> mapUploadRecoreds = Collections
                    .synchronizedMap(new HashMap<Integer, Boolean>());
            /**
             * 保存成功上传的分片数据，
             */
            final List<String> listUplaodFiles = Collections.synchronizedList(new ArrayList<String>());
            // Keys in mapUploadRecoreds are 0-based part indexes. The map reaching chunkCount
            // entries is the signal the wait loop below uses to stop. The map and list are
            // synchronized because the pool threads write to them.
            for (int i = 0; i < chunkCount; i++) {
                // Parts recorded by an earlier call are marked successful without being read or
                // sent again.
                if (manager.isPartUploaded(fileKey, i)) {
                    LogUtil.d(logTag, i + "分片 之前已上传成功，直接上传下一个,mapUploadRecoreds.count:" + mapUploadRecoreds.size());
                    mapUploadRecoreds.put(i, true);
                    continue;// 之前已经上传过的
                }

                //组装待上传的数据
                final Chunk chunk = new Chunk();
                chunk.setUploadId(uploadId);
                // The server-side part number is 1-based. The local records and markPartUploaded
                // use the 0-based index i.
                chunk.setPartNumber(i + 1);
                long _chunkSize = chunkSize;
                // Every part except the last uses the full chunkSize. In the 2500-byte example,
                // parts 0 and 1 start at offsets 0 and 1000 with 1000 bytes each. The last part
                // gets 2500 - 2 * 1000 = 500 bytes from offset 2000.
                if (i == chunkCount - 1) {
                    _chunkSize = file.length() - (chunkCount - 1) * chunkSize;
                }
                byte[] temdata = new byte[(int) _chunkSize];
                // A new reader is opened per part; the previous one is closed first, and the last one in finally.
                if (br != null) {
                    br.close();
                }
                br = new RandomAccessFile(filePath, "r");
                long start = i * chunkSize;
                br.seek(start);
                // readFully either fills the buffer or throws. An exception here leaves the loop
                // and is handled by the outer catch, which sets lastMessage.
                br.readFully(temdata, 0, (int) _chunkSize);
                chunk.setData(temdata);
                chunk.setSize(temdata.length);
                String md5str = Md5Util.getMd5(temdata);
                chunk.setMd5(md5str);
                chunk.setMimeType(mimename);
                LogUtil.i(logTag, i + "分片 start:" + start + "--" + (start + _chunkSize) + "==>" + "mimeType:"
                        + mimename + "==>" + "内容长度：" + temdata.length + "->md5:" + md5str);
                // 开始上传分片,并且判断，如果上传失败，就重试。

                final int partNumber = i;
                manager.submitTask(new Runnable() {

                    @Override
                    public void run() {
                        // The task runs on a manager pool thread, and several parts can be in
                        // flight at once.
                        boolean resPartUpload = manager.uploadPart(chunk);
                        if (!resPartUpload) {
                            // 上传请求失败，准备重试
                            for (int k = 0; k < MAX_RETRY_COUNT; k++) {
                                LogUtil.d(logTag, partNumber + "分片 上传失败,开始第" + k + "次重试");
                                synchronized (OblatiaFileUploader.this) {
                                    retryCount++;// 总的重试次数
                                }
                                resPartUpload = manager.uploadPart(chunk);
                                if (resPartUpload) {
                                    // 重试上传成功，缓存数据到内存
                                    if (!listUplaodFiles.contains("" + partNumber)) {
                                        listUplaodFiles.add("" + partNumber);
                                    }
                                    mapUploadRecoreds.put(partNumber, true);
                                    return;
                                } else {
                                    // A false result is recorded only after the last retry. This
                                    // gives every part exactly one map entry, and the wait loop
                                    // needs that to finish.
                                    if (k == MAX_RETRY_COUNT - 1) {
                                        // 已经是最后一次重试，仍然上传失败
                                        mapUploadRecoreds.put(partNumber, false);
                                        LogUtil.d(logTag, partNumber + "分片 最终上传失败,mapUploadRecoreds.count:" + mapUploadRecoreds.size());
                                        return;
                                    }
                                }
                            }
                        } else {
                            // 上传成功，存入缓存
                            if (!listUplaodFiles.contains("" + partNumber)) {
                                // The index is stored as a decimal string and turned back into an
                                // int with StringUtils.toInt when persisted.
                                listUplaodFiles.add("" + partNumber);
                            }
                            mapUploadRecoreds.put(partNumber, true);
                            LogUtil.i(logTag, partNumber + "分片 最终上传成功！！mapUploadRecoreds.count:" + mapUploadRecoreds.size());
                        }
                    }
                });
            }//for 循环结束
            //遍历所有上传结果
            boolean allResponse = false;
            LogUtil.i(logTag, "开始等待并发的分片上传结果");
            // The loop polls every 50 ms and leaves only once every part index has a result,
            // whether it succeeded or failed.
            while (true) {
                try {
                    Thread.sleep(50);
                    if (mapUploadRecoreds.size() == chunkCount) {
                        // 遍历是否，分片全部上传成功
                        Set<Map.Entry<Integer, Boolean>> set = mapUploadRecoreds
                                .entrySet();

                        // The loop breaks at the first failed entry. allResponse therefore ends
                        // true only if no entry is false.
                        for (Map.Entry<Integer, Boolean> entry : set) {
                            int key = entry.getKey();
                            boolean status = entry.getValue();
                            LogUtil.i(logTag, "分片：" + key + "结果：" + status);
                            allResponse = status;

                            if (!allResponse) {
                                break;// 如果有一个上传失败的
                            }
                        }
                        if (allResponse) {
                            LogUtil.i(logTag, "分片全部成功！");
                        } else {
                            LogUtil.d(logTag, "分片未全部成功，上传失败");
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The merge is requested only when every part, including any skipped as already
            // uploaded, reports true.
            if (allResponse) {
                // 分片全部上传成功，通知服务端合并文件，返回最终文件url
                FileCommitRequest param = new FileCommitRequest();
                param.setUploadId(uploadId);
                param.setType(type);
                param.setFileKey(fileKey);
                param.setFileSize(file.length());
                param.setMd5(md5);
                param.setMimeType(mimename);
                param.setTotalSize(file.length());
                param.setFileMd5(md5);
                param.setFileMimeType(mimename);
                // The returned content is used as the file URL, and an empty value is treated as a
                // failed merge.
                String content = manager.mergeParts(param);
                if (StringUtils.isEmpty(content)) {
                    // url为null，合并数据失败，需保存本次上传，以便下次继续上传
                    LogUtil.d(logTag, "上传文件失败：" + filePath);
                    // The same uploadId and the parts sent successfully in this call are saved, so
                    // a later call with this fileKey resumes rather than restarting.
                    manager.putString(fileKey, uploadId);
                    for (String file_prex : listUplaodFiles) {
                        manager.markPartUploaded(fileKey, StringUtils.toInt(file_prex));
                    }
                    // 清空暂存的成功数据
                    listUplaodFiles.clear();
                    this.lastMessage = "ecs文件上传失败";
                    LogUtil.d(logTag, lastMessage);
                } else {
                    LogUtil.i(logTag, "上传文件成功：" + filePath);
                    //上传成功，清除缓存
                    manager.putString(fileKey, "");
                    // 文件上传成功，清空之前存的值
                    manager.clearPrefixed(fileKey);
                }
                LogUtil.i(logTag, "最终上传结果：" + content);
                return content;
            } else {
                // 分片没有全部上传成功,缓存当前上传uploadid，下次上传过来，不用再走之前接口
                manager.putString(fileKey, uploadId);
                for (String file_prex : listUplaodFiles) {
                    manager.markPartUploaded(fileKey, StringUtils.
                            toInt(file_prex));
                }
                // 清空暂存的成功数据
                listUplaodFiles.clear();

                this.lastMessage = "分片上传失败,存储uploadid,等待下一次上传";
                LogUtil.d(logTag, lastMessage);
            }

        } catch (Exception e) {
            lastMessage = "uploadFileToOblaTiaDomain异常：" + e.getMessage();
            LogUtil.d(logTag, lastMessage);
        } finally {
            // 关闭数据流
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after a failed merge, failed parts or a caught exception.
        return null;
    }

    /**
     * 获取重试过的次数
     */
    public int getRetryCount() {
        // Counts only repeat attempts summed over all parts, not each part's first try.
        return retryCount;
    }
}
