/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.evtetec.platform.org.service;

public interface IDeptViewService {

}
