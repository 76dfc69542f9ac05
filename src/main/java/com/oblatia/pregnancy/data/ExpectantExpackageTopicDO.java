/*
 * Describes a community topic shown on the hospital-bag pages: its title, image list, Publisher,
 * praise and review counts, redirect link, review date and author's user id. Publisher nests the
 * publisher's screen name, baby info and a UserAvatar with one small image. Every field is a plain
 * get/set value; getTimeString adds no logic of its own, returning reviewed_date unchanged.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class ExpectantExpackageTopicDO implements Serializable {
    private String title;
    /**
     * Null when unset, and may be empty; check both before showing the first image.
     */
    private List<String> images;
    /**
     * Null when unset, so getPublisher().getScreen_name() on such a topic throws
     * NullPointerException.
     */
    private Publisher publisher;
    /**
     * Both counts are ints, 0 on a fresh object.
     */
    private int praise_num;
    private int total_review;
    private String redirect_url;
    /**
     * Kept as text; nothing here parses it, so the shown format is whatever was stored.
     */
    private String reviewed_date;
    private long user_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getTotal_review() {
        return total_review;
    }

    public void setTotal_review(int total_review) {
        this.total_review = total_review;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getReviewed_date() {
        return reviewed_date;
    }

    public void setReviewed_date(String reviewed_date) {
        this.reviewed_date = reviewed_date;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /** The time shown on the topic: the date of its last review, as the server gives it. */
    public String getTimeString() {
        // No parsing or formatting, so a null reviewed_date comes back as null.
        return reviewed_date;
    }

    /** Who published the topic. */
    public static class Publisher implements Serializable {
        private String screen_name;
        private String baby_info;
        /**
         * Null when unset, like publisher, so chained reads check each step.
         */
        private UserAvatar user_avatar;

        public String getScreen_name() {
            return screen_name;
        }

        public void setScreen_name(String screen_name) {
            this.screen_name = screen_name;
        }

        public String getBaby_info() {
            return baby_info;
        }

        public void setBaby_info(String baby_info) {
            this.baby_info = baby_info;
        }

        public UserAvatar getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(UserAvatar user_avatar) {
            this.user_avatar = user_avatar;
        }

        /** The publisher's avatar image. */
        public static class UserAvatar implements Serializable {
            private String small;

            public String getSmall() {
                return small;
            }

            public void setSmall(String small) {
                this.small = small;
            }
        }
    }
}
