package com.quavolix.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a topic (subject) page's category list: a news item (type 2) or a circle topic
 * (type 1), with what its row shows and where a tap leads. ordinal keys the next page.
 */
public class SubjectItemInfoModel implements Serializable {
    public int id;
    /** 1 a circle topic, 2 a news item. */
    public int type;
    public int news_type;
    /** A topic row's layout: 2 text, 3 small cover, 4 three images, 5 video. */
    public int item_type;
    public String title;
    public String redirect_url;
    public List<String> images;
    public int image_count;
    public int show_style;
    public int is_video;
    public String video_thumb;
    public String video_time;
    /** A video cover's shape: 0 tall, 1 wide. */
    public int image_type;
    public String author;
    public int author_type;
    public int user_id;
    public Publisher publisher;
    public String circle_name;
    public int total_review;
    public int review_count;
    public int has_praise;
    public int praise_num;
    public long ordinal;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getNews_type() {
        return news_type;
    }

    public void setNews_type(int news_type) {
        this.news_type = news_type;
    }

    public int getItemType() {
        return item_type;
    }

    public String getTitle() {
        return title;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getImage_count() {
        return image_count;
    }

    public int getShow_style() {
        return show_style;
    }

    public int getIs_video() {
        return is_video;
    }

    public String getVideo_thumb() {
        return video_thumb;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getAuthor() {
        return author;
    }

    public int getAuthor_type() {
        return author_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public int getTotal_review() {
        return total_review;
    }

    public int getReview_count() {
        return review_count;
    }

    public long getOrdinal() {
        return ordinal;
    }

    /** Who posted a topic item. */
    public static class Publisher implements Serializable {
        public String screen_name;
        public Avatar user_avatar;
        public int isvip;
        public String new_expert_icon;
        public String baby_info;

        public String getScreen_name() {
            return screen_name;
        }

        public Avatar getUser_avatar() {
            return user_avatar;
        }
    }

    public static class Avatar implements Serializable {
        public String large;
    }
}
