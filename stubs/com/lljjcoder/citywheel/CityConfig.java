/*
 * Part of the region-picker replacement (com.lljjcoder, a library no registry serves): the
 * picker's look and its starting choice, set through a builder (cyclic columns and shadows are
 * taken and not drawn by the plain lists).
 */
package com.lljjcoder.citywheel;

public class CityConfig {

    /** Which levels the picker shows: province only, province and city, or all three. */
    public enum WheelType {
        PRO, PRO_CITY, PRO_CITY_DIS
    }

    public String title = "";
    public int titleTextSize = 18;
    public String titleTextColor = "#333333";
    public String titleBackgroundColor = "#ffffff";
    public String confirmTextColor = "#333333";
    public String confirmText = "确定";
    public int confirmTextSize = 16;
    public String cancelTextColor = "#333333";
    public String cancelText = "取消";
    public int cancelTextSize = 16;
    public WheelType wheelType = WheelType.PRO_CITY_DIS;
    public boolean showBackground = true;
    public int visibleItemsCount = 5;
    public String province = "";
    public String city = "";
    public String district = "";
    public int customItemLayout;
    public int customItemTextViewId;
    public String lineColor = "#e5e5e5";
    public int lineHeigh = 1;
    public boolean showGAT = true;

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleTextSize(int size) {
            config.titleTextSize = size;
            return this;
        }

        public Builder titleTextColor(String color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            config.titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            config.confirmTextColor = color;
            return this;
        }

        public Builder confirmText(String text) {
            config.confirmText = text;
            return this;
        }

        public Builder confirmTextSize(int size) {
            config.confirmTextSize = size;
            return this;
        }

        public Builder cancelTextColor(String color) {
            config.cancelTextColor = color;
            return this;
        }

        public Builder cancelText(String text) {
            config.cancelText = text;
            return this;
        }

        public Builder cancelTextSize(int size) {
            config.cancelTextSize = size;
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            config.wheelType = type;
            return this;
        }

        public Builder showBackground(boolean show) {
            config.showBackground = show;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            config.visibleItemsCount = count;
            return this;
        }

        public Builder province(String name) {
            config.province = name;
            return this;
        }

        public Builder city(String name) {
            config.city = name;
            return this;
        }

        public Builder district(String name) {
            config.district = name;
            return this;
        }

        /**
         * The argument is ignored here, so province, city and district rows never loop; the
         * library's builder keeps each of these three cyclic flags and sets its wheel to loop from
         * it.
         */
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder setCustomItemLayout(int layoutRes) {
            config.customItemLayout = layoutRes;
            return this;
        }

        public Builder setCustomItemTextViewId(int idRes) {
            config.customItemTextViewId = idRes;
            return this;
        }

        /**
         * The argument is ignored and nothing is stored, while the library's builder keeps it and
         * has its wheels draw shadows over the top and bottom rows.
         */
        public Builder drawShadows(boolean draw) {
            return this;
        }

        public Builder setLineColor(String color) {
            config.lineColor = color;
            return this;
        }

        public Builder setLineHeigh(int height) {
            config.lineHeigh = height;
            return this;
        }

        public Builder setShowGAT(boolean show) {
            config.showGAT = show;
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}
