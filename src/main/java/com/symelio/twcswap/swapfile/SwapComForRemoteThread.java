/*
 * Runnable that keeps one TWSwapFileBean and, when run, passes that same reference to
 * SwapFileUtil.swapComForRemote, returning nothing.
 */
package com.symelio.twcswap.swapfile;

class SwapComForRemoteThread implements Runnable{

	private TWSwapFileBean swapBean;
	
	
	public SwapComForRemoteThread(TWSwapFileBean swapBean) {
		super();
		this.swapBean = swapBean;
	}


	@Override
	public void run() {
		
		SwapFileUtil.swapComForRemote(swapBean);
		
	}
	
	
	

}
