/*
 * Stand-in for the OpenFeint game network SDK: the game's name and credentials. With no server
 * to show them to, only the name is kept.
 */
package com.openfeint.api;

import java.util.Map;

public class OpenFeintSettings {

	final String name;

	public OpenFeintSettings(String name, String key, String secret, String id, Map<String, Object> settings) {
		this.name = name;
	}
}
