package com.oblatia.pregnancy.data.chunyu;

import java.io.Serializable;

/**
 * The doctor who answers a question: name, title, clinic (a number the controller turns into a label), hospital and portrait image.
 */
public class ChunYuChatDoctorDO implements Serializable {

    private String name;
    private String title;
    private String clinic;
    private String hospital;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClinic() {
        return clinic;
    }

    public void setClinic(String clinic) {
        this.clinic = clinic;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
