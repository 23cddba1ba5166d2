/*
 * Stand-in for the task scheduler: runs every AbstractEntityTaskAdapter of the project (found on
 * the classpath) once a day, at 2:00 (e.g. AutoArchivingExecuterTask, which archives expired logs).
 */
package com.evtetec.task.adapter;

import com.evtetec.core.HorizonCore;
import com.evtetec.third.ThirdAdapterFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;

@Configuration
@EnableScheduling
public class TaskRunner {

    private static final Logger LOGGER = LoggerFactory.getLogger(TaskRunner.class);

    @Scheduled(cron = "0 0 2 * * *")
    public void runTasks() {
        try {
            for (AbstractEntityTaskAdapter task : ThirdAdapterFactory.newInstances(AbstractEntityTaskAdapter.class)) {
                LOGGER.info("task {}: {}", task.getClass().getSimpleName(), task.execute() ? "done" : "failed");
            }
        } finally {
            // tasks switch tenants; the thread keeps none between runs
            HorizonCore.ThreadContext.clear();
        }
    }
}
