/*
 * Runnable that keeps one TWSwapFileBean and, when run, passes that same reference to
 * SwapFileUtil.swapComForLocal.
 */
package com.symelio.twcswap.swapfile;

class SwapComForLocalThread implements Runnable{

	private TWSwapFileBean swapBean;
	
	
	public SwapComForLocalThread(TWSwapFileBean swapBean) {
		super();
		this.swapBean = swapBean;
	}


	@Override
	public void run() {
		
		SwapFileUtil.swapComForLocal(swapBean);
	}

}
