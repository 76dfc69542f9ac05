/*
 * Every field is private behind a getter and a setter, so the record is read and written only
 * through them. compareTo adds the one behaviour, an order by shootTime alone. Upload progress is
 * held in two independent fields, isUpload and needUploadState, and the photo in three addresses:
 * localImageUrl, remoteIamgeUrl and qiniuUrl.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.annotation.Id;
import java.io.Serializable;

/** One ovulation test paper of the user: its photo (local and uploaded), shooting time, degree and the read result; stored locally by userId and id until uploaded. */
public class OvulatePaperDO implements Serializable, Comparable<OvulatePaperDO> {
    @Id
    private int id;
    private long userId;
    private int degree;
    private int lh;
    /**
     * The only field compareTo reads; two papers with the same shootTime sort as equal, whatever
     * else differs.
     */
    private long shootTime;
    private long tempTime;
    private String localImageUrl;
    private String remoteIamgeUrl;
    private String qiniuUrl;
    /**
     * Independent of needUploadState; setting one does not change the other.
     */
    private boolean isUpload;
    private int needUploadState;
    private String result;
    private String resultLeft;
    /**
     * An int kept beside the text results result and resultLeft; nothing here derives one from the
     * others.
     */
    private int resultType;
    private int tempResult;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getLh() {
        return lh;
    }

    public void setLh(int lh) {
        this.lh = lh;
    }

    public long getShootTime() {
        return shootTime;
    }

    public void setShootTime(long shootTime) {
        this.shootTime = shootTime;
    }

    public long getTempTime() {
        return tempTime;
    }

    public void setTempTime(long tempTime) {
        this.tempTime = tempTime;
    }

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        this.localImageUrl = localImageUrl;
    }

    public String getRemoteIamgeUrl() {
        return remoteIamgeUrl;
    }

    public void setRemoteIamgeUrl(String remoteIamgeUrl) {
        this.remoteIamgeUrl = remoteIamgeUrl;
    }

    public String getQiniuUrl() {
        return qiniuUrl;
    }

    public void setQiniuUrl(String qiniuUrl) {
        this.qiniuUrl = qiniuUrl;
    }

    public boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public int getNeedUploadState() {
        return needUploadState;
    }

    public void setNeedUploadState(int needUploadState) {
        this.needUploadState = needUploadState;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultLeft() {
        return resultLeft;
    }

    public void setResultLeft(String resultLeft) {
        this.resultLeft = resultLeft;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getTempResult() {
        return tempResult;
    }

    public void setTempResult(int tempResult) {
        this.tempResult = tempResult;
    }

    /** Papers sort by shooting time, the earliest first. */
    @Override
    public int compareTo(OvulatePaperDO other) {
        // Compares with < and == rather than subtracting, since the difference of two longs would
        // not fit the int result. Example: 1000 against 2000 gives -1, 2000 against 1000 gives 1,
        // and equal times give 0. A null other throws NullPointerException.
        return shootTime < other.shootTime ? -1 : shootTime == other.shootTime ? 0 : 1;
    }
}
