import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

class Money
{
	/**
	 * As in Weapon, height holds the play area and w and h the image size.
	 */
	private int x, y, height, w, h;
	
	private static Image image;
	private static ImageObserver observer;
	
	public Money(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.height = height;
		w = image.getWidth(observer);
		h = image.getHeight(observer);
	}
	
	public static void setImages(Image money, ImageObserver obs)
	{
		image = money;
		observer = obs;
	}
	
	public void draw(Graphics g)
	{
		g.drawImage(image, x, y, observer);
	}
	
	/**
	 * Falls 3 pixels per call; returns false once y passes height.
	 */
	public boolean move()
	{
		boolean on = true;
		
		y += 3;
		if(y > height)
			on = false;
		
		return on;
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return y;
	}
	
	public int getWidth()
	{
		return w;
	}
	
	public int getHeight()
	{
		return h;
	}
}
