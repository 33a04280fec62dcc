/*
 * Downloads one URL into a file in parallel. download first asks the server for the size with a
 * HEAD request and presizes the file. It then splits the byte range among DownloadThread workers,
 * which each fetch their part with a Range request and write it at their own offset. Workers add
 * to the shared progress count through append, and a worker's failure is stored in mError and
 * thrown once all workers have joined; exit stops every worker's read loop.
 */
package cc.sp.gamesdk.download;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**多线程下载器:文件分成threadNum段,每个线程以HTTP Range请求下载一段,写入文件的对应位置*/
public class FileDownloader {

	private String mDownloadUrl;
	/**保存的文件,文件名取url路径的最后一段*/
	private File mSaveFile;
	private int mThreadNum;
	private int mFileSize;
	private int mDownloadSize;
	private volatile boolean mExit;
	private Exception mError;
	private DownloadProgressListener mListener;

	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) {
		mDownloadUrl = downloadUrl;
		// The file name is the URL's last path segment, so two URLs that end the same way write to
		// the same file.
		mSaveFile = new File(saveDir, Uri.parse(downloadUrl).getLastPathSegment());
		mThreadNum = threadNum;
	}

	/**下载文件,直到下载完成或停止才返回,下载失败时抛出异常*/
	public void download(DownloadProgressListener listener) throws Exception {
		mListener = listener;
		HttpURLConnection conn = (HttpURLConnection) new URL(mDownloadUrl).openConnection();
		conn.setRequestMethod("HEAD");//只取文件大小
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("server response code " + conn.getResponseCode());
		}
		mFileSize = conn.getContentLength();
		conn.disconnect();
		RandomAccessFile file = new RandomAccessFile(mSaveFile, "rw");
		// Sizing the file up front lets each worker seek to its offset before the bytes in front
		// of it are written.
		file.setLength(mFileSize);
		file.close();
		// This is ceiling division: a 10-byte file on 3 threads gives a block of 4 and ranges 0-3,
		// 4-7 and 8-9, with the last one clipped by Math.min.
		int block = (mFileSize + mThreadNum - 1) / mThreadNum;//每个线程下载的长度
		Thread[] threads = new Thread[mThreadNum];
		for (int i = 0; i < mThreadNum; i++) {
			threads[i] = new DownloadThread(i * block, Math.min(mFileSize, (i + 1) * block) - 1);
			threads[i].start();
		}
		for (Thread thread : threads) {
			// Waits for every worker, so download returns only after all parts have ended, whether
			// by finishing, failing or exit.
			thread.join();
		}
		if (mError != null) {
			throw mError;
		}
	}

	/**停止下载*/
	public void exit() {
		mExit = true;
	}

	/**累计已下载的大小并回调进度*/
	private synchronized void append(int size) {
		mDownloadSize += size;
		mListener.onDownloadSize(mFileSize, mDownloadSize);
	}

	/**下载 start 到 end(含)之间的字节*/
	private class DownloadThread extends Thread {
		private int start;
		private int end;

		public DownloadThread(int start, int end) {
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(mDownloadUrl).openConnection();
				conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("server response code " + conn.getResponseCode());
				}
				InputStream in = conn.getInputStream();
				RandomAccessFile file = new RandomAccessFile(mSaveFile, "rw");
				file.seek(start);
				byte[] buffer = new byte[1024];
				int len;
				while (!mExit && (len = in.read(buffer)) != -1) {
					file.write(buffer, 0, len);
					append(len);
				}
				file.close();
				in.close();
			} catch (Exception e) {
				mError = e;
			}
		}
	}
}
