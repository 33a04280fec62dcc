package cc.sp.gamesdk.download;

/**下载进度回调*/
public interface DownloadProgressListener {
	/**fileSize 文件总大小, downloadSize 已下载大小*/
	public void onDownloadSize(int fileSize, int downloadSize);
	/**下载失败*/
	public default void onDownloadFailed(Exception e) {
	}
}
