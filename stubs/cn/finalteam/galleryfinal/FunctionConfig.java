/*
 * Stand-in for GalleryFinal's FunctionConfig (the library is not served by any registry): the
 * options the app sets. Android's own picker and camera offer no such options, so they are dropped.
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    public static class Builder {

        public Builder setEnableCamera(boolean enableCamera) {
            return this;
        }

        public Builder setEnableEdit(boolean enableEdit) {
            return this;
        }

        public Builder setEnableRotate(boolean enableRotate) {
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}
