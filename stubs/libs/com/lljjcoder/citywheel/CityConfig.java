// Stand-in for citypickerview's CityConfig (not served by any registry): only the members the app calls.
package com.lljjcoder.citywheel;

/**
 * Picker settings. Title and button colours are used; the cyclic, line and shadow settings belong
 * to wheels, which this picker does not have.
 */
public class CityConfig {
    final String title;
    final String confirmTextColor;
    final String cancelTextColor;
    final String titleBackgroundColor;

    public enum WheelType {
        PRO, PRO_CITY, PRO_CITY_DIS
    }

    private CityConfig(Builder b) {
        title = b.title;
        confirmTextColor = b.confirmTextColor;
        cancelTextColor = b.cancelTextColor;
        titleBackgroundColor = b.titleBackgroundColor;
    }

    public String getTitle() {
        return title;
    }

    public String getConfirmTextColor() {
        return confirmTextColor;
    }

    public String getCancelTextColor() {
        return cancelTextColor;
    }

    public String getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public static class Builder {
        private String title = "选择地区";
        private String confirmTextColor = "#0000FF";
        private String cancelTextColor = "#000000";
        private String titleBackgroundColor = "#E9E9E9";

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder confirTextColor(String color) {
            confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            cancelTextColor = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            titleBackgroundColor = color;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) { return this; }
        public Builder cityCyclic(boolean cyclic) { return this; }
        public Builder districtCyclic(boolean cyclic) { return this; }
        public Builder setLineColor(String color) { return this; }
        public Builder drawShadows(boolean draw) { return this; }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
