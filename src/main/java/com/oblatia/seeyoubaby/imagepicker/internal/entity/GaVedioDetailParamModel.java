package com.oblatia.seeyoubaby.imagepicker.internal.entity;

/**
 * What a video's play report carries (VideoPlayStatistics.reportVideoPlay, from BabyFullVideoView): the video's
 * topic and subject, its duration text, how the play started (start_type) and ended (end_type, 1 complete), the
 * played positions at start and end, and where it was shown from.
 */
public class GaVedioDetailParamModel {
    public int topic_id;
    public int subject_id;
    public String duration;
    public int type;
    public int entrance;
    public int start_type;
    public int end_type;
    public long end_duration;
    public long star_duration;
    public String al_source;
    public String algorithm;
    public int community_type;
}
