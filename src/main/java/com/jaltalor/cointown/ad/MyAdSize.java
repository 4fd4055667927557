/*
 * Ad slot dimensions held as a fixed width and height pair, with shared presets and value equality
 * so that a size can be matched against a preset.
 */
package com.jaltalor.cointown.ad;

public class MyAdSize {

    /**
     * Negative markers that the presets below use in place of a measured width or height.
     */
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public static MyAdSize BIGBANNER = new MyAdSize(320, 90);
    public static MyAdSize SMALLBANNER = new MyAdSize(320, 50);
    public static MyAdSize NATIVESIZE =  new MyAdSize(FULL_WIDTH, AUTO_HEIGHT);
    public static MyAdSize SMARTBANNER =  new MyAdSize(FULL_WIDTH, 50);
    public static MyAdSize MEDIUMRECTANGLE =  new MyAdSize(320, 150);
    public static MyAdSize RESULT_NATIVE_SIZE =  new MyAdSize(FULL_WIDTH, 151);
    public static MyAdSize SUP_RESULT_NATIVE_SIZE =  new MyAdSize(FULL_WIDTH, 152);
    public final int width;
    public final int height;

    public MyAdSize(int w, int h) {
        width = w;
        height = h;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;

        if (!(obj instanceof MyAdSize))
            return false;

        MyAdSize other = (MyAdSize) obj;

        // Equality looks at both dimensions only, so new MyAdSize(320, 50) equals SMALLBANNER,
        // while RESULT_NATIVE_SIZE and SUP_RESULT_NATIVE_SIZE differ by their heights of 151 and
        // 152.
        if (this.width != other.width || this.height != other.height)
            return false;

        return true;
    }
}
