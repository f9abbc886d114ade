/*
 * Stand-in for GalleryFinal's FunctionConfig (the library is not served by any registry): the
 * options the app sets. Android's own picker and camera offer no editing, so they are only kept.
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    final boolean enableCamera;

    private FunctionConfig(Builder builder) {
        enableCamera = builder.enableCamera;
    }

    public static class Builder {
        private boolean enableCamera;

        public Builder setEnableCamera(boolean enableCamera) {
            this.enableCamera = enableCamera;
            return this;
        }

        public Builder setEnableEdit(boolean enableEdit) {
            return this;
        }

        public Builder setEnableRotate(boolean enableRotate) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
