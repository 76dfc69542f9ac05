package com.oblatia.pregnancy.data;

/**
 * One lesson of the home's expert classroom: a paid course (type 1: price, sales, bought or not)
 * or a doctor's live video (type 2: state 1 booking, 2 live, 3 replay, and the bookings).
 */
public class HomeExpertClassroomItemDO extends IHomeData {
    public static final int TYPE_VIDEO = 2;

    private long id;
    private int type;
    private String url;
    private String title;
    private String app_img;
    private String author;
    private String author_title;
    private double price;
    private double original_price;
    private int sales;
    private int is_buy;
    private String activity_title;
    private String doctor_icon;
    private String doctor_name;
    private String doctor_title;
    private int status;
    private int is_reservation_join;
    private int reservation_join_num;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getApp_img() {
        return app_img;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthor_title() {
        return author_title;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginal_price() {
        return original_price;
    }

    public int getSales() {
        return sales;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public String getDoctor_icon() {
        return doctor_icon;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getDoctor_title() {
        return doctor_title;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_reservation_join() {
        return is_reservation_join;
    }

    public void setIs_reservation_join(int is_reservation_join) {
        this.is_reservation_join = is_reservation_join;
    }

    public int getReservation_join_num() {
        return reservation_join_num;
    }
}
