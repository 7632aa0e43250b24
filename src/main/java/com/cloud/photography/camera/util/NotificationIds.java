/*
 * Gives each serial number one stable positive int from a shared instance, numbering new serials
 * 1, 2, 3 in order of first request.
 */
package com.cloud.photography.camera.util;

import java.util.HashMap;
import java.util.Map;

public class NotificationIds {
	private static NotificationIds instance = new NotificationIds(); 
	
	private final Map<String, Integer> map = new HashMap<String, Integer>();
	private int counter;
	
	public static NotificationIds getInstance() {
		return instance;
	}
	
	public int getUniqueIdentifier(String serialNumber) {
		Integer result = map.get(serialNumber);
		if (result != null) {
			return result;
		}
		
		counter++;
		map.put(serialNumber, counter);
		return counter;
	}
}
