/*
 * Plain holder for a question's hospital type, text and picture list, with getters and setters and
 * no checks.
 */
package com.oblatia.pregnancy.data.chunyu;

import java.io.Serializable;
import java.util.List;

/**
 * A question before it is paid for: the hospital type, the text and its pictures.
 */
public class ChunYuCheckAskDO implements Serializable {

    /**
     * A string, the same type as ChunYuHospitalDO's id.
     */
    private String hospital_type_id;
    private String problem;
    /**
     * A list of strings, the shape ChunYuPublicCacheDO.getImageUrlList returns; null until set.
     */
    private List<String> problem_image;

    public String getHospital_type_id() {
        return hospital_type_id;
    }

    public void setHospital_type_id(String hospital_type_id) {
        this.hospital_type_id = hospital_type_id;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public List<String> getProblem_image() {
        return problem_image;
    }

    public void setProblem_image(List<String> problem_image) {
        this.problem_image = problem_image;
    }
}
