/*
 * A mutable pair of an image reference and a text content, both null until set. It is
 * Serializable, so it can pass through Java serialization.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class ExpectantPackageInfoDO implements Serializable {
    private String image;
    private String content;

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
