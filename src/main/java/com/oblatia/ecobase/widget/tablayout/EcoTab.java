package com.oblatia.ecobase.widget.tablayout;

/**
 * One tab of an EcoTabLayout: its title, its type and, once added, its position in the layout.
 */
public class EcoTab {

    private final int type;
    private String title;
    int position;

    private EcoTab(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public static class Builder {
        private final EcoTab tab;

        public Builder(int type) {
            tab = new EcoTab(type);
        }

        public Builder setTitle(String title) {
            tab.title = title;
            return this;
        }

        public EcoTab build() {
            return tab;
        }
    }
}
