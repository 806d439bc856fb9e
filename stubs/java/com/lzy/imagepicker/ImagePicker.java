// Stand-in for ImagePicker (not served by any registry this project reaches): one instance holding the settings the app gives the picker; ImageGridActivity picks a single image, as those settings ask.
package com.lzy.imagepicker;

public class ImagePicker {

    private static ImagePicker instance;

    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean showCamera = true;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }
}
