/*
 * Sets up process-wide state once at app start: the stored-user preferences, page tracking, the
 * image loader, and four display option sets that adapters pass to ImageLoader. The static option
 * fields stay null until onCreate has run, so they may only be read after the application has
 * started.
 */
package com.dorlavo.beiligong;

import android.app.Application;

import com.dorlavo.beiligong.business.LocalBusiness;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

import unnamed.BaseImageDownloader;
import unnamed.FlushingImageDownloader;
import unnamed.PageManager;
import unnamed.RoundedBitmapDisplayer;
import unnamed.SimpleBitmapDisplayer;

public class MyApplication extends Application {
	/** a user's round head picture */
	public static DisplayImageOptions headPic;
	/** a group's cover */
	public static DisplayImageOptions qunConver;
	/** an activity's cover */
	public static DisplayImageOptions hotactivity;
	/** a post's author picture */
	public static DisplayImageOptions gerenImg;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run first, because every LocalBusiness method reads the preferences that init
		// opens.
		LocalBusiness.init(this);
		PageManager.init(this);
		// ImageLoader must be set up before any adapter calls displayImage. Downloads go through
		// the flushing downloader, which wraps the base one.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new FlushingImageDownloader(new BaseImageDownloader(this))).build());
		// Only the head picture uses the rounded displayer. The other three option sets differ
		// only in their placeholder.
		headPic = options(R.drawable.default_user_icon, new RoundedBitmapDisplayer(360));
		qunConver = options(R.drawable.default_pic, new SimpleBitmapDisplayer());
		hotactivity = options(R.drawable.default_pic, new SimpleBitmapDisplayer());
		gerenImg = options(R.drawable.default_user_icon, new SimpleBitmapDisplayer());
	}

	/**
	 * Uses one placeholder for all three cases: still loading, empty URI and failed load. Loaded
	 * bitmaps are kept in the memory cache.
	 */
	private static DisplayImageOptions options(int defaultPic, BitmapDisplayer displayer) {
		return new DisplayImageOptions.Builder().showStubImage(defaultPic).showImageForEmptyUri(defaultPic)
				.showImageOnFail(defaultPic).cacheInMemory().displayer(displayer).build();
	}
}
