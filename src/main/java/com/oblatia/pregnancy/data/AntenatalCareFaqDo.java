package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** One common question about an antenatal check, its answer and the page that tells more. */
public class AntenatalCareFaqDo implements Serializable {
    private String faq_title;
    private String faq_answer;
    private String url;

    public String getFaq_title() {
        return faq_title;
    }

    public void setFaq_title(String faq_title) {
        this.faq_title = faq_title;
    }

    public String getFaq_answer() {
        return faq_answer;
    }

    public void setFaq_answer(String faq_answer) {
        this.faq_answer = faq_answer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
