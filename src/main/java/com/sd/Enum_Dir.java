/*
 * Folder-name constants for subdirectories; toString and value both return the stored name, such
 * as "img" for DIR_img.
 */
package com.sd;

/**
 * 定义一个可枚举文件夹对象，子目录常量
 */
public enum Enum_Dir {

    DIR_root("altetix"), DIR_img("img"), DIR_apk("apk");

    private String value;

    private Enum_Dir(String _value) {
        this.value = _value;
    }

    public String toString() {
        return String.valueOf(this.value);
    }

    public String value() {
        return this.value;
    }

}
