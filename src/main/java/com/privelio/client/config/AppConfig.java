package com.privelio.client.config;

import android.os.Environment;

/**
 * 应用配置常量
 */
public class AppConfig {

    /**
     * 应用文件存放目录（外部存储上本应用自己的 files 目录，录音等文件放在其下）
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/com.privelio.client/files";
}
