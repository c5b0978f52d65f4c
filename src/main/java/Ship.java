/*
 * Models one craft on either side, holding its position, health, armor, weapon stats and explosion
 * animation. The constructor chooses laser, bomb and torpedo images from static fields, so
 * setWeapImages() must run before any ship is built. Likewise, setWeapSounds() must run before an
 * EMPIRE ship fires. fire() makes projectiles and hands them to the Level. getHit() lowers health
 * and, at zero, sets the explode flag, which advanceExplosion() then plays through frame by frame.
 */
import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

class Ship
{
	private int health, affiliation, armor;
	/**
	 * w and h are the play-area size handed on to projectiles; width and height are this ship's
	 * image size.
	 */
	private int w, h;
	private int x, y, width, height;
	private int num_lasers, laser_power,
				bomb_chance, torpedo_chance, money_chance;
	private int curr_exp = 0;
	private boolean explode = false;
	
	private Image image, laser, bomb, torp;          //laser, bomb, torpedo
	private Image[] explosion;
	private ImageObserver observer;
	
	private static Image red, green,
						 bomb1, bomb2,
						 torp_up, torp_down;
	private static AudioClip laser_s, bomb_s, torpedo_s;
	
	public static final int EMPIRE = 0;
	public static final int REBEL = 1;
	
	public static final int UP = 0;
	public static final int DOWN = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;
	
	public Ship(Image image, Image[] explosion, int[] stats, ImageObserver observer, int w, int h)
	{
		this.image = image;
		// The size comes from the image through the observer, so it needs an image that has
		// finished loading.
		this.width = this.image.getWidth(observer);
		this.height = this.image.getHeight(observer);
		this.explosion = explosion;
		this.observer = observer;
		
		// stats holds, in order: x, y, affiliation, health, armor, laser power, laser count, bomb
		// chance, torpedo chance and money chance.
		x = stats[0];
		y = stats[1];
		affiliation = stats[2];
		health = stats[3];
		armor = stats[4];
		laser_power = stats[5];
		num_lasers = stats[6];
		bomb_chance = stats[7];
		torpedo_chance = stats[8];
		money_chance = stats[9];
		
		laser = affiliation != EMPIRE ? red : green;
		bomb = affiliation != EMPIRE ? bomb1 : bomb2;
		torp = affiliation != EMPIRE ? torp_up : torp_down;
		
		this.w = w; this.h = h;
	}
	
	public static void setWeapImages(Image laser1, Image laser2,
									  Image bomb1, Image bomb2,
									  Image torp1, Image torp2)
	{
		red = laser1;
		green = laser2;
		Ship.bomb1 = bomb1;
		Ship.bomb2 = bomb2;
		torp_up = torp1;
		torp_down = torp2;
	}
	
	public static void setWeapSounds(AudioClip laser, AudioClip bomb, AudioClip torpedo)
	{
		laser_s = laser;
		bomb_s = bomb;
		torpedo_s = torpedo;
	}
	
	public int bombChance()
	{
		return bomb_chance;
	}
	
	public int torpChance()
	{
		return torpedo_chance;
	}
	
	public int moneyChance()
	{
		return money_chance;
	}
	
	public void draw(Graphics g)
	{
		g.drawImage(image, x, y, observer);
	}
	
	public void move(int dir, int speed)
	{
		if(dir == UP)    y -= speed;
		if(dir == DOWN)  y += speed;
		if(dir == RIGHT) x += speed;
		if(dir == LEFT)  x -= speed;
	}
	
	public void fire(int dir, int wep, Level level)
	{
		int base, start = 0, ystart = 0, bspace = 10;
		
		if(wep == Weapon.LASER)
		{
			// Lasers are spaced evenly across the ship. For example, with width 60 and 2 lasers,
			// base is 20, so shots start at x+20 and x+40.
			base = width/(num_lasers+1);
			start = x+base;
			
			if(dir == UP)   ystart = y-20;
			if(dir == DOWN) ystart = y+height+20;
			
			for(int i = 0; i < num_lasers; i++)
			{
				level.addLaser(new Laser(laser, dir, affiliation, laser_power, start, ystart, w, h, observer));
				start += base;
			}
			if(affiliation == EMPIRE)
				laser_s.play();
		}
		
		if(wep == Weapon.BOMB)
		{
			start = x+width/2;
			
			if(dir == UP)   ystart = y-bspace;
			if(dir == DOWN) ystart = y+height;
			
			level.addBomb(new Bomb(bomb, dir, affiliation, laser_power, start, ystart, w, h, observer));
			if(affiliation == EMPIRE)
				bomb_s.play();
		}
		
		if(wep == Weapon.TORPEDO)
		{
			start = x+width/2;
			
			if(dir == UP)   ystart = y-20;
			if(dir == DOWN) ystart = y+height+20;
			
			// Torpedo damage is always 5 and does not depend on laser_power.
			level.addTorpedo(new Torpedo(torp, dir, affiliation, 5, start, ystart, w, h, observer));
			if(affiliation == EMPIRE)
				torpedo_s.play();
		}
	}
	
	public void changePos(int x, int y)
	{
		this.x = x; this.y = y;
	}
	
	public void changeNumLasers(int num)
	{
		num_lasers = num;
	}
	
	public void changeDamage(int power)
	{
		laser_power = power;
	}
	
	public void changeArmor(int armor)
	{
		this.armor = armor;
	}
	
	public void setShields(int amount)
	{
		health = amount;
	}
	
	public boolean getHit(int damage)
	{
		boolean dies = false;
		int old = health;
		
		// EMPIRE ships always lose at least 1 health, while others can lose 0. For example, with
		// damage 1 and armor 2, an EMPIRE ship loses 1 and a REBEL ship loses nothing.
		if(affiliation == EMPIRE)
			health -= damage-armor<=0 ? 1 : damage-armor;
		else
			health -= damage-armor<=0 ? 0 : damage-armor;
		
		// Stops negative damage from healing the ship.
		if(health > old) health = old;
		
		if(health <= 0)
		{
			health = 0;
			explode = true;
			dies = true;
		}
		
		return dies;
	}
	
	public boolean explodes()
	{
		return explode;
	}
	
	public boolean advanceExplosion()
	{
		// With 3 frames, calls 1 to 3 show each frame and the 4th call returns true.
		if(curr_exp < explosion.length)
			image = explosion[curr_exp];
		return ++curr_exp > explosion.length;
	}
	
	public int getHealth()
	{
		return health;
	}
	
	public int getArmor()
	{
		return armor;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return y;
	}
	
	public Image[] getExp()
	{
		return explosion;
	}
}
