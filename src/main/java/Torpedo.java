/*
 * A torpedo moves 10 pixels per step, up or down, and move() returns false once it leaves the top
 * or passes the play-area height.
 */
import java.awt.Image;
import java.awt.image.ImageObserver;

class Torpedo extends Weapon
{
	
	public Torpedo(Image torp, int dir, int affil, int dam, int x, int y, int w, int h, ImageObserver observer)
	{
		super(torp, dir, affil, dam, x, y, w, h, observer);
		type = TORPEDO;
	}
	
	public boolean move()
	{
		boolean on = true;
		
		if(direction == Ship.UP)
		{
			y -= 10;
			if(y < 0)
				on = false;
		}
		if(direction == Ship.DOWN)
		{
			y += 10;
			if(y > height)
				on = false;
		}
		
		return on;
	}
}
