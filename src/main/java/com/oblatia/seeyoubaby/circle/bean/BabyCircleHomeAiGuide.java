/*
 * Stores the AI prompt settings for the circle home page as a LitePal-persisted row. The prompt's
 * title and button text sit beside three counters: how many times it may be closed, the upload
 * days and the recognition days.
 */
package com.oblatia.seeyoubaby.circle.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The fields are public and also have getter and setter pairs. LitePal maps each one to a column,
 * so renaming a field changes the stored schema.
 */
public class BabyCircleHomeAiGuide extends LitePalSupport {

    public String title;//提示title

    public String button;//提示按钮

    public int max_close_num;//可关闭次数

    public int upload_days;//上传天数

    public int recognition_days;//识别天数

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public int getMax_close_num() {
        return max_close_num;
    }

    public void setMax_close_num(int max_close_num) {
        this.max_close_num = max_close_num;
    }

    public int getUpload_days() {
        return upload_days;
    }

    public void setUpload_days(int upload_days) {
        this.upload_days = upload_days;
    }

    public int getRecognition_days() {
        return recognition_days;
    }

    public void setRecognition_days(int recognition_days) {
        this.recognition_days = recognition_days;
    }

    /**
     * Prints every persisted field for logging.
     */
    @Override
    public String toString() {
        return "BabyCircleHomeAiGuide{" +
                "title='" + title + '\'' +
                ", button='" + button + '\'' +
                ", max_close_num=" + max_close_num +
                ", upload_days=" + upload_days +
                ", recognition_days=" + recognition_days +
                '}';
    }
}
