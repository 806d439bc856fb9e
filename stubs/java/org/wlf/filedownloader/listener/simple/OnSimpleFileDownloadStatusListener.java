// Stand-in for FileDownloader's OnSimpleFileDownloadStatusListener (not served by any registry this project reaches): the base of the app's status listener, which overrides every method.
package org.wlf.filedownloader.listener.simple;

import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public abstract class OnSimpleFileDownloadStatusListener implements OnFileDownloadStatusListener {
}
