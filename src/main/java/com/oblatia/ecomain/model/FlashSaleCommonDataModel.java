package com.oblatia.ecomain.model;

import com.oblatia.ecobase.model.HeadPicModel;

import java.io.Serializable;
import java.util.List;

/**
 * The flash sale page's frame (FlashSaleMainFragment): its title (head_image or head_title), the
 * rows of head pictures, the server's time (current_time, seconds) and the sessions of the time axis.
 */
public class FlashSaleCommonDataModel implements Serializable {
    public String head_title;
    public String head_image;
    public long current_time;
    public List<List<HeadPicModel>> multiple_banner_list;
    public List<DateListBean> date_list;

    /**
     * A session: its id, its status (1 sold out, 2 selling, 3 waiting) and its start and end
     * (seconds).
     */
    public static class DateListBean implements Serializable {
        public int id;
        public int status;
        public long start_time;
        public long end_time;
    }
}
