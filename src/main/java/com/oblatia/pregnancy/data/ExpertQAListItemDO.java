/*
 * One answered question in the expert Q&A list: the question's id and text, the answering doctor,
 * a view count, an audio reply given by URL and length, a play state, a text reply and a question
 * id. HomeDataAskAnswerDO holds a list of these, and ExpertQASearchResultModel.ListBean reuses the
 * nested DoctorInfo. Every field has a getter and a setter, so a screen can change play_state or
 * exposure on the item in place.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class ExpertQAListItemDO implements Serializable {
    /**
     * exposure starts false and changes only through setExposure; the flag does nothing by itself
     * here.
     */
    private boolean exposure;
    /**
     * id is a String while question_id is an int; they are separate fields and nothing here keeps
     * them in step.
     */
    private String id;
    private DoctorInfo doctor_info;
    private String title;
    private String description;
    private int view_num;
    /**
     * audio_len is a long with no unit fixed here. It is independent of audio_url, so a length can
     * be set with no URL and the other way round.
     */
    private long audio_len;
    private String audio_url;
    /**
     * play_state is an int with no named values in this class; it starts at 0 and changes only
     * through setPlay_state.
     */
    private int play_state;
    private String reply_content;
    private int question_id;

    public long getAudio_len() {
        return audio_len;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getDescription() {
        return description;
    }

    public DoctorInfo getDoctor_info() {
        return doctor_info;
    }

    public String getId() {
        return id;
    }

    public int getPlay_state() {
        return play_state;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getTitle() {
        return title;
    }

    public int getView_num() {
        return view_num;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDoctor_info(DoctorInfo doctor_info) {
        this.doctor_info = doctor_info;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public void setAudio_len(long audio_len) {
        this.audio_len = audio_len;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setPlay_state(int play_state) {
        this.play_state = play_state;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    /** The answering doctor: the picture, name, hospital, department and title shown with the answer. */
    public static class DoctorInfo implements Serializable {
        private String avatar;
        private String name;
        private String hospital;
        private String department;
        private String job_title;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getHospital() {
            return hospital;
        }

        public String getDepartment() {
            return department;
        }

        public String getJob_title() {
            return job_title;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setJob_title(String job_title) {
            this.job_title = job_title;
        }
    }
}
