// Stand-in for FileDownloader's OnDownloadFileChangeListener (not served by any registry this project reaches): told on the main thread when a download's file record changes (this stand-in reports its downloaded size).
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnDownloadFileChangeListener {

    void onDownloadFileCreated(DownloadFileInfo downloadFileInfo);

    void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type);

    void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo);

    enum Type {
        DOWNLOADED_SIZE
    }
}
