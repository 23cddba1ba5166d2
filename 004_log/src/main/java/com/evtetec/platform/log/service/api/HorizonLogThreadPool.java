/*
 * Drains the shared log queue: each second a scheduled tick submits OperatorLogExecuter tasks, and
 * each task takes at most one queued entry and saves it.
 */
package com.evtetec.platform.log.service.api;

import com.evtetec.profile.AppConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
@Configurable
@EnableScheduling
public class HorizonLogThreadPool implements InitializingBean {

	private ExecutorService executor = null;

	private int len = 0;

	/**
	 * The cron has a seconds field; with log.execute.len set to 5, up to 5 entries drain per
	 * second.
	 */
	@Scheduled(cron = "*/1 * *  * * * ")
	public void reportCurrentByCron() {
		int doLen = len;
		// A non-positive len falls back to configuration; with no key set, nothing is submitted.
		if (doLen <= 0) {
			Integer len = AppConfig.getInteger("configuration", "log.execute.len");
			if (len!= null) {
				doLen = len;
			}
		}
		for (int i = 0; i < doLen; i++) {
			executor.execute(new OperatorLogExecuter());
		}
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// DiscardPolicy drops rejected tasks silently.
		executor = new ThreadPoolExecutor(2, 30, 300, TimeUnit.SECONDS,
				new LinkedBlockingDeque<Runnable>(),
				new ThreadPoolExecutor.DiscardPolicy());
	}

}
