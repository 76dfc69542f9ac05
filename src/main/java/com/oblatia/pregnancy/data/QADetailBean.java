package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** A question's detail page: its id, title, the answer's summary and the page's share link. */
public class QADetailBean implements Serializable {
    public int question_id;
    public String title;
    public String description;
    public String share_url;
}
