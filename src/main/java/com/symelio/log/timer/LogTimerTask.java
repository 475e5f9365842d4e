/*
 * Base for periodic logging jobs that schedule themselves when start is called.
 */
package com.symelio.log.timer;

import java.util.TimerTask;

/**
 * 定时任务启动后不会停止
 */
abstract public class LogTimerTask extends TimerTask {
	public abstract void start();
}
