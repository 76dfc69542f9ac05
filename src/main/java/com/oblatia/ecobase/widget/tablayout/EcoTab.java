package com.oblatia.ecobase.widget.tablayout;

/**
 * One tab of an EcoTabLayout: its title, its type and, once added, its position in the layout. A
 * tab with arrows shows its icons (the plain one, then the first and second of a tab tapped once
 * and again, as a price sort up and down); a check tab (setChecked) is ticked on and off by taps
 * instead of being selected.
 */
public class EcoTab {

    private final int type;
    private String title;
    int position;
    boolean arrowEnabled;
    IconConfig icons;
    /** Null for a tab that is selected; the ticked state of a check tab. */
    Boolean checked;
    /** How often the selected tab was tapped again: even shows the first icon, odd the second. */
    int reselected;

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

    /** The icons of a tab: plain, first and second. */
    public static class IconConfig {
        final int normal;
        final int first;
        final int second;

        public IconConfig(int normal, int first, int second) {
            this.normal = normal;
            this.first = first;
            this.second = second;
        }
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

        public Builder setArrowEnabled(boolean arrowEnabled) {
            tab.arrowEnabled = arrowEnabled;
            return this;
        }

        public Builder setIcons(IconConfig icons) {
            tab.icons = icons;
            return this;
        }

        public Builder setChecked(boolean checked) {
            tab.checked = checked;
            return this;
        }

        public EcoTab build() {
            return tab;
        }
    }
}
