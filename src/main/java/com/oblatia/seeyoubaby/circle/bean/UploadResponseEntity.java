package com.oblatia.seeyoubaby.circle.bean;

/**
 * What a finished video upload hands its caller (as JSON): the uploaded video's link and its
 * cover's.
 */
public class UploadResponseEntity {
    public String videoUrl;
    public String videoCover;
}
