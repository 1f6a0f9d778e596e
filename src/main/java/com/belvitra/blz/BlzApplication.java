/*
 * Application start-up that runs the parent setup first, then initializes TCAgent statistics with
 * logging off and uncaught-exception reporting on.
 */
package com.belvitra.blz;

import com.tendcloud.tenddata.TCAgent;

import io.dcloud.application.DCloudApplication;

/**
 * 做统计
 * 
 */
public class BlzApplication extends DCloudApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		TCAgent.LOG_ON = false;
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);
	}

}
