package com.oblatia.framework.share.sdk.media;

/**
 * A WeChat mini program page to share: the program's original id, the page path, the program
 * type (release, test, preview) and whether its thumbnail may be up to 128K.
 */
public class MiniProgramMedia extends ShareMediaObject {

    private String userName;
    private String path;
    private int miniProgramType;
    private boolean largeThumb;

    public void setMiniProgramId(String miniProgramId) {
        this.userName = miniProgramId;
    }

    public void setMiniProgramPath(String path) {
        this.path = path;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public void setImageLimit128k(boolean largeThumb) {
        this.largeThumb = largeThumb;
    }

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public boolean isLargeThumb() {
        return largeThumb;
    }
}
