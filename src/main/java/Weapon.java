/*
 * Base class for projectiles, holding their side, direction, damage, position, play-area size and
 * image size. Subclasses set type and put the motion in move(). Here width and height are the play
 * area and w and h are the image, the opposite of Ship's naming.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

abstract class Weapon
{
	protected int direction, affiliation, x, y,
				  	width, height, w, h, damage, type;
	protected ImageObserver observer;
	protected Image image;
	
	public static final int LASER = 0;
	public static final int BOMB = 1;
	public static final int TORPEDO = 2;
	
	public Weapon(Image image, int dir, int affil, int dam, int x, int y, int w, int h, ImageObserver observer)
	{
		this.image = image;
		direction = dir;
		affiliation = affil;
		damage = dam;
		this.x = x;
		this.y = y;
		width = w;
		height = h;
		this.observer = observer;
		this.w = this.image.getWidth(this.observer);
		this.h = this.image.getHeight(this.observer);
	}
	
	public void draw(Graphics g)
	{
		// Ship spawns downward lasers and torpedoes at y+height+20, so drawing them 20 pixels
		// higher puts the image at the ship's bottom edge. Every image is centred on x.
		if((type == LASER || type == TORPEDO) && direction == Ship.DOWN)
			g.drawImage(image, x-w/2, y-20, observer);
		else
			g.drawImage(image, x-w/2, y, observer);
	}
	
	public abstract boolean move();

	public int getDamage()
	{
		return damage;
	}
	
	public int getAffil()
	{
		return affiliation;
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
