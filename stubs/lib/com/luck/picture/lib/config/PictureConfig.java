// Stand-in for PictureSelector's selection modes (the served builds need AndroidX).
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
