/*
 * Stand-in for the framework's SpringContextHolder: static access to the application context
 * (beans by type or name, events). Being a BeanFactoryPostProcessor it gets the context before
 * any ordinary bean is created.
 */
package com.evtetec.core.common.service;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class SpringContextHolder implements ApplicationContextAware, BeanFactoryPostProcessor {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
    }

    public static ApplicationContext getApplicationContext() {
        return context;
    }

    public static <T> T getBean(Class<T> type) {
        return context.getBean(type);
    }

    /**
     * The bean of that name, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getBean(String name) {
        return context.containsBean(name) ? (T) context.getBean(name) : null;
    }

    /**
     * Delivers the event in this thread to every listener of its class.
     */
    public static void publishEvent(Object event) {
        context.publishEvent(event);
    }
}
