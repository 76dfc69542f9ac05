/*
 * A serializable, read-only recommendation record holding a title, a label and an image path.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class IndicatorRecommendEntity implements Serializable {
    private String title;
    private String label;
    private String image_path;

    public String getImage_path() {
        return image_path;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }
}
