/*
 * Holds one process-wide cached thread pool, and execute hands tasks to it; JHttpClient runs each
 * request there. Idle threads are reused, and new ones are made on demand.
 */
package cc.sp.gamesdk.download.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**后台任务线程池(缓存线程池),下载与网络请求共用*/
public class ThreadPoolManager {

	private static ThreadPoolManager mInstance = new ThreadPoolManager();
	private ExecutorService mExecutor = Executors.newCachedThreadPool();

	private ThreadPoolManager() {
	}

	public static ThreadPoolManager getInstance() {
		return mInstance;
	}

	/**在线程池中执行任务*/
	public void execute(Runnable task) {
		mExecutor.execute(task);
	}
}
