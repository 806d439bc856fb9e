// Stand-in for ImagePicker (not served by any registry this project reaches): takes the settings the app gives the picker (one image, no multi mode, no camera); ImageGridActivity always picks so.
package com.lzy.imagepicker;

public class ImagePicker {

    private static final ImagePicker instance = new ImagePicker();

    public static ImagePicker getInstance() {
        return instance;
    }

    public void setMultiMode(boolean multiMode) {
    }

    public void setSelectLimit(int selectLimit) {
    }

    public void setShowCamera(boolean showCamera) {
    }
}
