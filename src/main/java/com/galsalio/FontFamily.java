/*
 * Pairs a font name with its default Typeface; both are fixed at construction and only read
 * afterwards.
 */
package com.galsalio;

import android.graphics.Typeface;

/**
 * 一个命名的字体
 */
public class FontFamily {
    private String name;
    private Typeface defaultTypeface;

    public FontFamily(String name, Typeface defaultTypeface) {
        this.name = name;
        this.defaultTypeface = defaultTypeface;
    }

    public String getName() {
        return name;
    }

    public Typeface getDefaultTypeface() {
        return defaultTypeface;
    }
}
