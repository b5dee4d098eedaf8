// Stand-in for PictureSelector's media types (the served builds need AndroidX).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public static int ofVideo() {
        return TYPE_VIDEO;
    }
}
