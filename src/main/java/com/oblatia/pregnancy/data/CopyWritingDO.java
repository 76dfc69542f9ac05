/*
 * Wraps one title-and-content pair in a static nested bean, so the bean can be created without an
 * outer instance. Neither class implements Serializable, unlike the other data holders in this
 * package.
 */
package com.oblatia.pregnancy.data;

/**
 * The tools' copywriting texts; taboo_disclaimer is the can-eat page's disclaimer that
 * CopywritingDialog shows.
 */
public class CopyWritingDO {
    /**
     * This is null until set, so callers must check it before reading its title or content.
     */
    private CopyWritingBean taboo_disclaimer;

    public CopyWritingBean getTaboo_disclaimer() {
        return taboo_disclaimer;
    }

    public void setTaboo_disclaimer(CopyWritingBean taboo_disclaimer) {
        this.taboo_disclaimer = taboo_disclaimer;
    }

    public static class CopyWritingBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
