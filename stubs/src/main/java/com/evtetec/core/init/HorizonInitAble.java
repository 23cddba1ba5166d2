/*
 * Stand-in for the framework's HorizonInitAble: a start-up hook run by HInitRunner in getSort() order.
 */
package com.evtetec.core.init;

public interface HorizonInitAble {

    void start();

    void destory();

    int getSort();
}
