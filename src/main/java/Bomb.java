/*
 * Models a bomb that moves 3 px per move(AudioClip) call until it crosses its burst line, then
 * stays put with explode set. After that, explodes() reports true and each drawExplode call paints
 * eleven white rings and widens radius by 10 until it reaches 95.
 */
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

class Bomb extends Weapon 
{
	private boolean explode = false;
	private int radius = 5;
	private int exp_position = 5;

	public Bomb(Image im, int dir, int affil, int dam, int x, int y, int w, int h, ImageObserver observer)
	{
		super(im, dir, affil, dam, x, y, w, h, observer);
		type = BOMB;
	}

	/**
	 * Always reports the bomb as in play; only move(AudioClip) moves it.
	 */
	public boolean move() 
	{
		return true;
	}

	/**
	 * Returns false once the bomb has exploded. Upward bombs (UP) burst above y 100; downward bombs
	 * (DOWN) burst below height-100, e.g. 300 when height is 400. The sound plays only once, because
	 * explode is set first.
	 */
	public boolean move( AudioClip a )
	{
		int bottom = direction == Ship.DOWN ? height : 0;
		int boom = Math.abs(bottom-100);
		// After the burst y no longer changes, so the explosion stays centred where it began.
		if( !explode )
		{
			if( direction == Ship.UP )
			{
				y -= 3;
				if( y < boom )
				{
					explode = true;
					a.play();
				}
			}
			if( direction == Ship.DOWN )
			{
				y += 3;
				if( y > boom )
				{
					explode = true;
					a.play();
				}
			}
		}
		return !explode;
    }

	public boolean explodes()
	{
		return explode;
	}

	public boolean drawExplode( Graphics g )
	{
		g.setColor(Color.white);

		// Rings sit 1 px apart from radius to radius+10, drawing a band 11 px wide.
		g.drawOval( x-radius, y-radius, 2*radius, 2*radius );
		g.drawOval( x-(radius+1), y-(radius+1), 2*(radius+1), 2*(radius+1) );
		g.drawOval( x-(radius+2), y-(radius+2), 2*(radius+2), 2*(radius+2) );
		g.drawOval( x-(radius+3), y-(radius+3), 2*(radius+3), 2*(radius+3) );
		g.drawOval( x-(radius+4), y-(radius+4), 2*(radius+4), 2*(radius+4) );
		g.drawOval( x-(radius+5), y-(radius+5), 2*(radius+5), 2*(radius+5) );
		g.drawOval( x-(radius+6), y-(radius+6), 2*(radius+6), 2*(radius+6) );
		g.drawOval( x-(radius+7), y-(radius+7), 2*(radius+7), 2*(radius+7) );
		g.drawOval( x-(radius+8), y-(radius+8), 2*(radius+8), 2*(radius+8) );
		g.drawOval( x-(radius+9), y-(radius+9), 2*(radius+9), 2*(radius+9) );
		g.drawOval( x-(radius+10), y-(radius+10), 2*(radius+10), 2*(radius+10) );

		// Radius starts at 5 and steps 15, 25, ... 95, so the ninth call returns true to end the
		// explosion.
		radius += 10;
		if( radius >= 95 )
			return true;
		return false;
	}

	public int getRadius()
	{
		return radius+10;	// outer ring drawn by drawExplode
	}
}
