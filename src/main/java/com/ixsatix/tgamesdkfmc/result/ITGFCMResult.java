/*
 * Listener that receives each notification message flattened into a string map.
 */
package com.ixsatix.tgamesdkfmc.result;

import java.util.Map;

public interface ITGFCMResult {
	void getMessage(Map<String, String> remoteMessage);
}
