/*
 * Stand-in for the framework's start-up runner: once the application is ready it creates the
 * @HInit classes under com.evtetec and calls start() in getSort() order (a failure is logged and
 * the next one runs); at shutdown it calls destory(), tolerating UnsupportedOperationException.
 */
package com.evtetec.core.init;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

@Component
public class HInitRunner {

    private static final Logger LOG = LoggerFactory.getLogger(HInitRunner.class);

    private final List<HorizonInitAble> inits = new ArrayList<>();

    @EventListener(ApplicationReadyEvent.class)
    public void start() {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(HInit.class));
        for (BeanDefinition definition : scanner.findCandidateComponents("com.evtetec")) {
            try {
                Class<?> type = ClassUtils.forName(definition.getBeanClassName(), getClass().getClassLoader());
                inits.add((HorizonInitAble) type.getDeclaredConstructor().newInstance());
            } catch (Exception | LinkageError e) {
                LOG.error("HInit class {} could not be created", definition.getBeanClassName(), e);
            }
        }
        inits.sort(Comparator.comparingInt(HorizonInitAble::getSort));
        for (HorizonInitAble init : inits) {
            try {
                init.start();
            } catch (Exception e) {
                LOG.error("HInit {} failed to start", init.getClass().getName(), e);
            }
        }
    }

    @EventListener(ContextClosedEvent.class)
    public void stop() {
        for (HorizonInitAble init : inits) {
            try {
                init.destory();
            } catch (UnsupportedOperationException e) {
                // this initialiser has nothing to undo
            } catch (Exception e) {
                LOG.warn("HInit {} failed to stop", init.getClass().getName(), e);
            }
        }
        inits.clear();
    }
}
