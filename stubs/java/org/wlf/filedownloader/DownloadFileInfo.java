// Stand-in for FileDownloader's DownloadFileInfo (not served by any registry this project reaches): one download's file name, path and the bytes downloaded so far.
package org.wlf.filedownloader;

import java.io.File;

public class DownloadFileInfo {

    final String url;
    final String fileDir;
    final String fileName;
    volatile long downloadedSize;

    DownloadFileInfo(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return fileDir + File.separator + fileName;
    }
}
