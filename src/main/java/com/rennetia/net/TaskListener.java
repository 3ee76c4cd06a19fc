/*
 * Callbacks a task makes on the UI thread: start, then finished or cancelled.
 */
package com.rennetia.net;

public interface TaskListener {
	
	public void onTaskStart(TaskType type);
	
	public void onTaskFinished(TaskType type, Object result, boolean cached);
	
	public void onTaskCancelled(TaskType type);
}
