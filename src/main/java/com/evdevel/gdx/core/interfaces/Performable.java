/*
 * Command object applied to each notice listener in turn by TimerListener.update.
 */
package com.evdevel.gdx.core.interfaces;

/**
 * 对每个通知监听执行的命令
 */
public interface Performable {
	public void execute(NoticeListener observer);
}
