package com.dvidearts.dvjava;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a page in the desktop's browser where there is one.
 */
public class dvBrowserLaunch
{
	public static void openURL(String url)
	{
		try
		{
			if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				Desktop.getDesktop().browse(new URI(url));
			}
		}
		catch(Exception e)
		{
			System.out.println("could not open " + url);
		}
	}
}
