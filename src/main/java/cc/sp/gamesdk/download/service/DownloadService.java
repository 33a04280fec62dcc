/*
 * Runs file downloads in a bound Service: a client binds, gets this instance through
 * DownloadBinder and calls download with a URL and its listeners. Each download runs as a
 * DownloadTask on a shared thread pool. The task creates a FileDownloader, registers it under its
 * URL, and forwards progress to whatever listener is mapped to that URL at the time. Both maps are
 * shared between callers and pool threads, and an entry in the downloader map is what marks a URL
 * as in progress.
 */
package cc.sp.gamesdk.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cc.sp.gamesdk.download.DownloadProgressListener;
import cc.sp.gamesdk.download.FileDownloader;
import cc.sp.gamesdk.util.CommonUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**文件下载服务,服务在下载任务执行完毕后Android系统在内存不足的时候可能还是会把Service回收*/
public class DownloadService extends Service {

	public static final String TAG="DownloadService";

	/**未下载完成的文件对应的下载器映射*/
	private Map<String, FileDownloader> mFileDownloadMap;
	/**同一个下载文件对应的不同进度回调映射*/
	private Map<String, DownloadProgressListener> mDownloadSizeCallbackMap;

	public DownloadService() {//主线程与线程池共用,用同步映射
		mFileDownloadMap= Collections.synchronizedMap(new HashMap<String, FileDownloader>());
		mDownloadSizeCallbackMap = Collections.synchronizedMap(new HashMap<String, DownloadProgressListener>());
	}


	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, but every binder returns this same service instance.
		return new DownloadBinder();
	}

	public class DownloadBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	/**下载*/
	public void download(final String downloadUrl, DownloadProgressListener progressListener, OnStartDownLoadListener startDownLoadListener) {
		// The downloader only enters the map once its task runs, so two quick calls can both queue
		// tasks. The later call's listener replaces the earlier one, and putIfAbsent in the task
		// lets only one of them download.
		FileDownloader fileDownloader = mFileDownloadMap.get(downloadUrl);
		if (fileDownloader == null){
			mDownloadSizeCallbackMap.put(downloadUrl, progressListener);
			DownloadTask task = new DownloadTask(downloadUrl, startDownLoadListener);
			ThreadPoolManager.getInstance().execute(task);
		}
	}


	/**停止下载*/
	public void stopDownload(String downloadUrl) {
		FileDownloader fileDownloader = mFileDownloadMap.get(downloadUrl);
		if(fileDownloader != null){
			fileDownloader.exit();//停止下载
			// Removing the entry lets a later download call for this URL start a new task.
			mFileDownloadMap.remove(downloadUrl);
		}
	}

	public void setDownloadProgressListener(String downloadUrl , DownloadProgressListener progressListener){
		if(mDownloadSizeCallbackMap!= null){
			// An existing listener is kept, so to replace one, call removeDownloadProgressListener
			// first. Listeners stay mapped after a download ends.
			if(!mDownloadSizeCallbackMap.containsKey(downloadUrl)){
				mDownloadSizeCallbackMap.put(downloadUrl, progressListener);
			}
		}
	}

	public void removeDownloadProgressListener(String downloadUrl){
		if(mDownloadSizeCallbackMap != null){
			if(mDownloadSizeCallbackMap.containsKey(downloadUrl)){
				mDownloadSizeCallbackMap.remove(downloadUrl);
			}
		}
	}

	private class DownloadTask implements Runnable {

		private String url;
		private OnStartDownLoadListener startListener;
		public DownloadTask(String url, OnStartDownLoadListener startListener) {
			this.url = url;
			this.startListener = startListener;
		}

		@Override
		public void run() {
			File saveDir = CommonUtil.createDir("CSSDK2.0");
			// If the directory cannot be created, the task ends with no start, progress or failure
			// callback.
			if (saveDir != null) {
				// 初始化一个downloader下载器
				FileDownloader fileDownloader = new FileDownloader(getApplicationContext(), url, saveDir, 3);// 设置线程池数量
				if(mFileDownloadMap.putIfAbsent(url, fileDownloader) == null){//尚未创建下载器,添加到下载任务映射
					if(startListener!=null){
						// This runs on the pool thread, not on the thread that called download.
						startListener.onStartDownload();
					}
					try {
						//开始下载
						fileDownloader.download(new DownloadProgressListener() {
							@Override
							public void onDownloadSize(int fileSize, int downloadSize) {
								// The listener is looked up on every progress event, so setting or
								// removing one mid-download takes effect at the next update.
								DownloadProgressListener progressListener=mDownloadSizeCallbackMap.get(url);
								if(progressListener!=null){
									progressListener.onDownloadSize(fileSize, downloadSize);
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						DownloadProgressListener progressListener=mDownloadSizeCallbackMap.get(url);
						if(progressListener!=null){
							progressListener.onDownloadFailed(e);
						}
					} finally {
						// The two-argument remove drops the entry only if it still holds this
						// downloader, so a newer downloader registered after stopDownload is left
						// in place.
						mFileDownloadMap.remove(url, fileDownloader);//下载结束,同一url可重新下载
					}
				}
			}
		}
	}

	public interface OnStartDownLoadListener{
		public void onStartDownload();
	}

}
