/*
 * Returns a directory under the app's external files directory, creating it if needed. That is the
 * Enum_Dir.DIR_root folder itself, or the folder of any other Enum_Dir value nested inside it.
 */
package com.sd;

import com.utils.SharePreferenceUtil;

import java.io.File;

/**
 * 应用外部存储目录：altetix/ 及其子目录
 */
public class SDCardUtils {

    public static File getDirFile(Enum_Dir dir) throws CustomExce {
        File base = SharePreferenceUtil.mContext.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable, so this fails early
        // with CustomExce.
        if (base == null) {
            throw new CustomExce("外部存储不可用");
        }
        File file = new File(base, Enum_Dir.DIR_root.value());
        if (dir != Enum_Dir.DIR_root) {
            file = new File(file, dir.value());
        }
        // An existing directory passes at once; otherwise a failed mkdirs, for example because a
        // plain file already has that name, raises CustomExce.
        if (!file.isDirectory() && !file.mkdirs()) {
            throw new CustomExce("无法创建目录：" + file.getAbsolutePath());
        }
        return file;
    }
}
