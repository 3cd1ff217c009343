package com.lorvelix.utils.download;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.text.TextUtils;

import com.lorvelix.utils.AppNotFoundException;
import com.lorvelix.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

/**
 * Single worker thread that starts queued DownloadHandlers, at most five active at once; one
 * handler serves every task with the same URL.
 */
public class UrlDownloadManager extends Thread 
{
	private static volatile UrlDownloadManager instance;
	private OkHttpClient client;
	private Boolean running = false;

	private TaskQueue queue = new TaskQueue();
	private List<DownloadHandler> activeHandlers = new ArrayList<DownloadHandler>();
	private List<DownloadHandler> idleHandlers = new ArrayList<DownloadHandler>();

	public static UrlDownloadManager getInstance() {
		if (instance == null) {
			synchronized (UrlDownloadManager.class) {
				if (instance == null)
					instance = new UrlDownloadManager();
			}
		}
		return instance;
	}

	private UrlDownloadManager() {
		initClient();
	}

	private void initClient() {

		OkHttpClient.Builder builder = new OkHttpClient.Builder();

		builder.retryOnConnectionFailure(true).connectTimeout(20*1000, TimeUnit.MILLISECONDS).readTimeout(30 * 1000, TimeUnit.MILLISECONDS).writeTimeout(30 * 1000, TimeUnit.MILLISECONDS);

		this.client = builder.build();
	}

	/**
	 * running is only ever set true, so once started the loop keeps taking handlers.
	 */
	private void startThread() {
		this.running = Boolean.valueOf(true);
		super.start();
	}

	public DownloadTask download(String url, String filePath, DownloadListener listener) 
	{
		if (listener == null) {
			throw new AppNotFoundException("Callback Must be Not NULL!");
		}
		if (TextUtils.isEmpty(url)) {
			throw new AppNotFoundException("URL Must be Not NULL!");
		}
		DownloadTask task = new DownloadTask();
		
		task.setUrl(url);
		
		if(filePath == null){
			task.setFile(new File(FileUtils.getDirectory(18) + DownloadHandler.hashFileName(url)));
		}else{
			task.setFile(new File(filePath));
		}
		
		task.setListener(listener);
		
		addTask(task);
		
		return task;
	}

	public synchronized void addTask(DownloadTask task) {
		// The limit of 20 counts handlers (queued, active and idle), not tasks; when full the task
		// is dropped and only its listener hears of it.
		if (taskCount() >= 20) 
		{
			if (task.getListener()== null || task.getListener().get() == null) 
			{
				return;
			}
			task.getListener().get().onError(task.getUrl(), "任务列表已满");
		}
		else {
			// A task for a URL already being handled joins that handler, so one transfer feeds all
			// of its tasks. Idle handlers are checked last; joining one pauses the new task at
			// once.
			DownloadHandler handler = findHandler(task.getUrl());
			if (handler == null) 
			{
				for (int i = 0; i < this.idleHandlers.size(); i++) 
				{
					handler = this.idleHandlers.get(i);
					
					if (handler.getUrl().equals(task.getUrl())) 
					{
						break;
					}
					// Reset so the loop ends with null when no idle handler matches.
					handler = null;
				}
			}
			
			if (handler != null) 
			{
				handler.addTask(task);
			} 
			else 
			{
				DownloadHandler h = new DownloadHandler(task.getUrl());
				h.addTask(task);
				
				// The preset temp file replaces the default one and its header is re-read.
				if(task.getTempFile() != null){
					h.setTempFile(task.getTempFile());
				}
				this.queue.offer(h);
				
				// A Thread may be started only once; isAlive guards the first start.
				if (!isAlive()) {
					startThread();
				}
			}
		}
	}

	public synchronized void pauseTask(DownloadTask task) {
		for (int i = 0; i < this.activeHandlers.size(); i++) {
			DownloadHandler handler = this.activeHandlers.get(i);
			if ((handler != null) && (handler.getUrl().equals(task.getUrl()))) 
			{
				handler.pause(task);
				// Once no unpaused task remains, the handler is cancelled so its transfer stops at
				// the next chunk, and it waits as idle for resumeTask.
				if (0 >= handler.getTasks().size()) 
				{
					handler.setCancelled(true);
					this.activeHandlers.remove(handler);
					this.idleHandlers.add(handler);
				}
			}
		}
	}

	public synchronized void resumeTask(DownloadTask task) {
		// An idle handler goes back to the queue and restarts from its temp file's saved length.
		for (int i = 0; i < this.idleHandlers.size(); i++) {
			DownloadHandler handler = this.idleHandlers.get(i);
			if ((handler != null) && (handler.getUrl().equals(task.getUrl()))) {
				this.idleHandlers.remove(handler);
				this.queue.offer(handler);
				handler.resume(task);
				return;
			}
		}
		// Otherwise the handler must still be active or queued; resuming an unknown URL throws.
		DownloadHandler handler = findHandler(task.getUrl());
		if (handler != null) {
			handler.resume(task);
		} else {
			throw new AppNotFoundException(
					new StringBuilder().append("No DownloadHandler witch URL equal ")
					.append(task.getUrl()).toString());
		}
	}

	synchronized void removeHandler(DownloadHandler handler) {
		this.activeHandlers.remove(handler);
	}

	private int taskCount() {
		return this.queue.size() + this.activeHandlers.size() + this.idleHandlers.size();
	}

	private DownloadHandler findHandler(String url) {
		//从活动列表中找
		for (int i = 0; i < this.activeHandlers.size(); i++) 
		{
			DownloadHandler handler = this.activeHandlers.get(i);
			
			if (handler.getUrl().equals(url)) {
				return handler;
			}
		}
		
		//从任务队列中找
		for (int i = 0; i < this.queue.size(); i++) {
			DownloadHandler handler = this.queue.getHandler(i);
			
			if (handler.getUrl().equals(url)) {
				return handler;
			}
		}
		
		return null;
	}

	@Override
	public void run() {
		while (this.running.booleanValue()) {
			// Blocks until fewer than five handlers are active and one is queued.
			DownloadHandler handler = this.queue.take();
			
			if (handler != null) {
				synchronized (this) {
					this.activeHandlers.add(handler);
				}
				// start must run first: it reads the temp file and builds the Range header that
				// getRequest returns. If the file is already complete it marks the handler
				// cancelled, so the response is ignored.
				handler.start();
				Request request;
				if (handler.getRequest() != null) 
				{
					request = new Request.Builder().url(handler.getUrl())
									.headers(handler.getRequest()).build();
				}else{
					request = new Request.Builder().url(handler.getUrl()).build();
				}
				
				this.client.newCall(request).enqueue(handler);
				
				// onStart fires only after the request is handed to the client, on the handler's
				// thread as the other callbacks do.
				handler.post(new Runnable() {
					@Override
					public void run() {
						for (DownloadTask task : handler.getTasks()) 
						{
							if ((task.getListener() != null) && (task.getListener().get() != null)) {
								task.getListener().get().onStart(task.getUrl());
							}
						}
					}
				});
			}
		}
	}

	private class TaskQueue 
	{
		private Queue<DownloadHandler> queue = new LinkedList<DownloadHandler>();

		TaskQueue() {
			
		}

		void offer(DownloadHandler task) {
			this.queue.offer(task);
		}

		DownloadHandler take() {
			while (true) {
				// Polls once a second; an interrupt is logged and the wait goes on.
				synchronized (UrlDownloadManager.this) {
					if (UrlDownloadManager.this.activeHandlers.size() < 5) {
						
						DownloadHandler t = this.queue.poll();
						
						if (t != null) {
							return t;
						}
					}
				}
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public DownloadHandler getHandler(int i) {
			if (i >= size()) {
				return null;
			}
			return (DownloadHandler)((LinkedList)this.queue).get(i);
		}

		public int size() {
			return this.queue.size();
		}
	}
}
