/*
 * Describes one image whose upload has not finished, as a database row: its path, name, status,
 * token, time added and extra parameters, reached through plain getters and setters.
 */
package com.oblatia.framework.imageuploader.qiniu;

import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.Unique;

import java.util.HashMap;

/**
 * 未上传完的图片，任务列表
 */
public class UnUploadPicModel {

	/**
	 * Row key for the database layer, mapped to the column named columnId; it is protected, so
	 * other classes use getColumnId/setColumnId.
	 */
	@Id(column = "columnId")
	protected int columnId;
	/**
	 * Marked unique for the database layer, which makes the file path the identity of a pending
	 * task.
	 */
	@Unique
	public String strFilePathName = "";// 图片路径
	public String strFileName = "";// 文件名称
	public int status = 0;// 上传状态
	public String strToken = "";// token标识
	public long time;// 入库时间
	public HashMap<String, Object> extraQueryParams;// 额外参数

	public int getColumnId() {
		return columnId;
	}

	public String getStrFilePathName() {
		return strFilePathName;
	}

	public String getStrFileName() {
		return strFileName;
	}

	public int getStatus() {
		return status;
	}

	public String getStrToken() {
		return strToken;
	}

	public void setStrToken(String strToken) {
		this.strToken = strToken;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public void setStrFilePathName(String strFilePathName) {
		this.strFilePathName = strFilePathName;
	}

	public void setStrFileName(String strFileName) {
		this.strFileName = strFileName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Has no setter and no initializer, so the map is null until code assigns the public field;
	 * callers must check for null.
	 */
	public HashMap<String, Object> getExtraQueryParams() {
		return extraQueryParams;
	}

}
