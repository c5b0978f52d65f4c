import java.awt.Image;
import java.awt.image.ImageObserver;

class Laser extends Weapon 
{
	public Laser(Image im, int x, int y, int dir, int p, int d, int w, int h, ImageObserver i)
	{
		super(im, x, y, dir, p, d, w, h, i);
		type = 0;
	}

// MOVE
// Returns: True if moving it didn't put it off the screen 
	public boolean move()
	{
		boolean cont = true;
		// Upward shots move 7 px per call and downward ones 9; only directions 0 and 1 move.
		if( direction == 0 )
		{
			y -= 7;
			if( y < 0 )
				cont = false;
		}
		if( direction == 1 )
		{
			y += 9;
			if( y > height )
				cont = false;
		}
		return cont;
    }
}
