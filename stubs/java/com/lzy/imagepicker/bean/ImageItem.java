// Stand-in for ImagePicker's ImageItem (not served by any registry this project reaches): one picked image, by its file path.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String path;
}
