/*
 * An @HInit initializer with sort value 30 whose start and destory hooks do nothing.
 */
package com.evtetec.platform.commons.init;

import com.evtetec.core.init.HInit;
import com.evtetec.core.init.HorizonInitAble;

@HInit 
public class HorizonFactoryInit implements HorizonInitAble {

	@Override
	public void start(){
		
	}
	
	@Override
	public void destory(){
		
	}

	@Override
	public int getSort() {
		return 30;
	}
}
