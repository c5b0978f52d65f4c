import java.awt.Image;
import java.awt.image.ImageObserver;

class Laser extends Weapon 
{
	public Laser(Image im, int dir, int affil, int dam, int x, int y, int w, int h, ImageObserver observer)
	{
		super(im, dir, affil, dam, x, y, w, h, observer);
		type = LASER;
	}

// MOVE
// Returns: True if moving it didn't put it off the screen 
	public boolean move()
	{
		boolean cont = true;
		// Upward shots move 7 px per call and downward ones 9; only UP and DOWN move.
		if( direction == Ship.UP )
		{
			y -= 7;
			if( y < 0 )
				cont = false;
		}
		if( direction == Ship.DOWN )
		{
			y += 9;
			if( y > height )
				cont = false;
		}
		return cont;
    }
}
