/*
 * Plain data holder pairing a display title with an integer resource identifier.
 */
package com.lanlevio.object;

public class OptionMenu {
	public  String title;
	public  int resource;
}
