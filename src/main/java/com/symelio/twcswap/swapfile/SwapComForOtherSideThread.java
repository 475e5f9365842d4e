/*
 * Runnable that keeps one TWSwapFileBean and, when run, passes that same reference to
 * SwapFileUtil.swapComForOtherSide, returning nothing.
 */
package com.symelio.twcswap.swapfile;

class SwapComForOtherSideThread implements Runnable{

	private TWSwapFileBean swapBean;
	
	
	public SwapComForOtherSideThread(TWSwapFileBean swapBean) {
		super();
		this.swapBean = swapBean;
	}


	@Override
	public void run() {
		SwapFileUtil.swapComForOtherSide(swapBean);
		
	}

}
