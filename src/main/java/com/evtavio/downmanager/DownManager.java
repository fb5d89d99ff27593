/*
 * Starts and pauses file downloads through xUtils as a single shared instance. download registers
 * the entry in MyApplication.downMap under infoName plus courseName and sends a GET that saves
 * into the entry's folder. It then stores the request's cancel handle in
 * MyApplication.downloadInfoMap under courseName, and pause looks up that same handle. The
 * transfer callbacks change the entry's state, percent and sizes and put it back into downMap.
 * They then post list refreshes to the UI thread for whichever adapters have been set, skipping
 * any that are null.
 */
package com.evtavio.downmanager;

import android.util.Log;

import com.evtavio.adapter.DownNodeAdapter;
import com.evtavio.adapter.DownloadCourseAdapter;
import com.evtavio.application.MyApplication;
import com.evtavio.utils.CommonUtil;
import com.evtavio.utils.Filehelper;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownManager{
	/**
	 * Every request is handed this one pool of two threads, so at most two downloads transfer
	 * together and later ones wait for a free thread.
	 */
	private PriorityExecutor executor=new PriorityExecutor(2,true);
	
	  public static final int STATE_DOWNLOADING = 1;
	  public static final int STATE_PAUSE = 2;
	  public static final int STATE_WAITING = 3;
	  public static final int STATE_FINISH = 4;
	  public static final int STATE_ERROR = 5;
	  
	  /**
	   * 应该适配器进行更新
	   */
	private DownNodeAdapter downNodeAdapter;//小节的适配器
	private DownloadCourseAdapter downloadCourseAdapter;//全部下载课程的适配器
	private static DownManager mInstance = new DownManager();
	  public static DownManager getInstance() {
		    return mInstance;
	  }
	  private DownManager() {

	  }

	/**
	 * 添加下载
	 * @param downloadInfo 下载文件信息
	 */
	public void download(final DownFileInfo downloadInfo) {

		// A repeat call on an entry that is already waiting skips the state change and the
		// refresh, but it still sends a new request.
		if(downloadInfo.getState()!=STATE_WAITING){
			downloadInfo.setState(DownManager.STATE_WAITING);
			CommonUtil.runOnUIThread(new Runnable() {

				@Override
				public void run() {
					if(getAdapter()!=null){
						downNodeAdapter.notifyDataSetChanged();
					}
				}
			});
		}
		/**
		 *第一步:将下载类将加入风map
		 */
		MyApplication.downMap.put(downloadInfo.getInfoName()+downloadInfo.getCourseName(),downloadInfo);
		// By this point the entry is in downMap, so lists that read the map see it as waiting
		// before any byte arrives.
		final RequestParams params=new RequestParams(downloadInfo.getDownloadUrl());

		/**
		 * 判断文件扩展名
		 */
		String extensionName=Filehelper.getInstance().getExtensionName(downloadInfo.getDownloadUrl());
		Log.e("extensionName",extensionName);
		// Saves to sdPath/courseName.extension; e.g. sdPath rootPath/Math, courseName n12 and an
		// extension of mp4 give rootPath/Math/n12.mp4.
		params.setSaveFilePath(downloadInfo.getSdPath()+"/"+downloadInfo.getCourseName()+"."+extensionName);
		params.setAutoRename(true);
		// Auto resume lets a paused entry continue from the partly written file when download is
		// called again for it.
		params.setAutoResume(true);
		params.setCancelFast(true);
		params.setExecutor(executor);
		Callback.Cancelable cancelable=x.http().get(params,new Callback.ProgressCallback<File>() {

			@Override
			public void onSuccess(File result) {
				// A finished entry is set to 100 percent, and both the section list and the course
				// list are refreshed, whereas progress reports refresh only the section list.
				downloadInfo.setState(STATE_FINISH);
				downloadInfo.setProgress(100);
				MyApplication.downMap.put(downloadInfo.getInfoName()+downloadInfo.getCourseName(),downloadInfo);

				CommonUtil.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if(getAdapter()!=null){
							downNodeAdapter.notifyDataSetChanged();
						}
					}
				});

				CommonUtil.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if(getDownCourseAdapter()!=null){
							downloadCourseAdapter.notifyDataSetChanged();
						}
					}
				});
				Log.e("onSuccess",downloadInfo.getCourseName());
				Log.e("onSuccess",result.getName());

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("onError",ex.toString());
				// An error changes only the state and keeps the last percent and sizes, so the row
				// still shows how far the transfer got.
				downloadInfo.setState(STATE_ERROR);
				MyApplication.downMap.put(downloadInfo.getInfoName()+downloadInfo.getCourseName(),downloadInfo);
				CommonUtil.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if(getAdapter()!=null){
							downNodeAdapter.notifyDataSetChanged();
						}
						if(getDownCourseAdapter()!=null){
							downloadCourseAdapter.notifyDataSetChanged();
						}
					}
				});
			}

			@Override
			public void onCancelled(CancelledException cex) {
				Log.e("onCancelled","onCancelled");
				// Cancellation comes from pause(), a newer request for the course or a forced
				// logout, so the entry goes back to paused and is stored again for a later resume.
				downloadInfo.setState(STATE_PAUSE);
				MyApplication.downMap.put(downloadInfo.getInfoName()+downloadInfo.getCourseName(),downloadInfo);
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onWaiting() {

			}

			@Override
			public void onStarted() {
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

				// Each progress report sets the state to downloading, which also moves a waiting
				// entry on once the library starts the transfer.
				downloadInfo.setState(STATE_DOWNLOADING);
				// Example: 512 of 2048 bytes gives 25. With no content length (total 0 or less) the
				// progress stays 0.
				downloadInfo.setProgress(total > 0 ? (int) (current*100f/total) : 0);
				String S_current=Filehelper.getInstance().convertFileSize(current);
				String S_total=Filehelper.getInstance().convertFileSize(total);
				Log.e("convertFileSize",S_current+"--//"+S_total);
				downloadInfo.setCurrentLength(S_current);
				downloadInfo.setSize(S_total);

				MyApplication.downMap.put(downloadInfo.getInfoName()+downloadInfo.getCourseName(),downloadInfo);

				Log.e("onLoading",""+downloadInfo.getProgress());

				CommonUtil.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if(getAdapter()!=null) {
							downNodeAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		});
		// The newest request's handle replaces the one before, so pause stops the transfer that
		// runs; a replaced request that still runs (a double tap) is cancelled.
		Callback.Cancelable earlier=MyApplication.downloadInfoMap.put(downloadInfo.getCourseName(),cancelable);
		Log.e("downloadInfoMap","put");
		if(earlier!=null){
			earlier.cancel();
		}
	}
	
	/**
	 * 暂停下载
	 *
	 */
	public void pause(DownFileInfo downloadInfo) {
		// Cancelling makes the library call onCancelled, which sets the entry back to paused. With
		// no stored handle, nothing is cancelled and the entry's state is left as it was.
		Callback.Cancelable  netCall=MyApplication.downloadInfoMap.get(downloadInfo.getCourseName());
		if(netCall!=null){
			netCall.cancel();
		}

		MyApplication.downloadInfoMap.remove(downloadInfo.getCourseName());
	}

	/**
	 * The singleton keeps this adapter until it is replaced; passing null stops refreshes for that
	 * list.
	 */
	public void setAdapter(DownNodeAdapter adapter){
		this.downNodeAdapter=adapter;
	}
     public DownNodeAdapter getAdapter(){
		return downNodeAdapter;

	}

	/**
	 * 下载课程的适配器赋值
	 */
	public void setDownCourseAdapter(DownloadCourseAdapter downCourseAdapter){
		this.downloadCourseAdapter=downCourseAdapter;
	}
	public DownloadCourseAdapter getDownCourseAdapter(){
		return downloadCourseAdapter;

	}

}
