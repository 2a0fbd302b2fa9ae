/*
 * Tracks, for each cache key, a list of value maps that hold that key, alongside a shared value
 * map. clear(key) removes the key from every map in its list and then drops the list. submit calls
 * clear with the task's id. A Task is a unit of work that runs with Params and is identified by a
 * random UUID unless an id is given.
 */
package com.bradavia.request;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class Request2 {
	private HashMap<String, Object> sharedValues = new HashMap<String, Object>();
	private HashMap<String, List<HashMap<String, Object>>> listeners = new HashMap<String, List<HashMap<String, Object>>>();
	
	
	private void runTask(final Task task, final Params params) {
		try {
			task.run(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void submit(Task task) {
		this.clear(task.getId());
	}
	
	public void submitWithOptions(Task task, boolean keepAlways, String... callbackKeys) {
	}

	public void deliver(Params params) {
	}
	
	
	public void clear(String cacheKey) {
		// A key with no list skips the loop, so only the final remove runs.
		List<HashMap<String, Object>> maps = listeners.get(cacheKey);
		if (maps != null) {
			for(HashMap<String, Object> map : maps) {
				map.remove(cacheKey);
				
			}
		}
		listeners.remove(cacheKey);
	}
	
	public static abstract class Task {

		private String id;
		
		public Task() {
			id = UUID.randomUUID().toString();
		}
		
		public Task(String id) {
			this.id = id;
		}
		
		public abstract void run(Params params);
		
		public String getId() {
			return id;
		}
	}
	
}
