package com.dvidearts.dvjava;

import java.awt.Image;
import java.io.File;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Loads images from the classpath resources, or from the file system when fromFile is set.
 */
public class dvImage
{
	/**
	 * Returns the image, or null (after printing the name) when it cannot be read.
	 */
	public static Image createImage(String name, boolean fromFile)
	{
		try
		{
			if(fromFile)
			{
				return ImageIO.read(new File(name.startsWith("/") ? name.substring(1) : name));
			}
			InputStream in = dvImage.class.getResourceAsStream(name);
			if(in == null)
			{
				System.out.println("missing image " + name);
				return null;
			}
			try
			{
				return ImageIO.read(in);
			}
			finally
			{
				in.close();
			}
		}
		catch(Exception e)
		{
			System.out.println("could not load image " + name);
			return null;
		}
	}
}
