/*
 * Extends DevKBI with an empty quit hook for subclasses to override.
 */
package com.obtafen.base;

public class IQuit extends DevKBI {

	public void quit()
	{}
}
