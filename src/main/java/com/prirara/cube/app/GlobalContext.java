/*
 * Application subclass that exposes itself as a static singleton and configures the logger once at
 * startup.
 */
package com.prirara.cube.app;

import android.support.multidex.MultiDexApplication;

import com.prirara.cube.utils.AppUtils;
import com.prirara.cube.utils.logger.LogLevel;
import com.prirara.cube.utils.logger.LoggerBuilder;

public class GlobalContext extends MultiDexApplication {

	private static GlobalContext instance = null;

	/**
	 * Returns null until onCreate has run.
	 */
	public static GlobalContext getInstance() {
		return instance;
	}

	private void initLogger() {
		// Uses the app tag, three stack frames per entry, no thread info, and the full log level.
		LoggerBuilder
				.init(AppUtils.getTag())
				.methodCount(3)
				.hideThreadInfo().logLevel(LogLevel.FULL);
	}


	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initLogger();
	}
}
