/*
 * Keeps the player's score, money, lives, ammunition and upgrade flags, and wraps one Ship that
 * does the drawing, firing and damage. Player limits movement to the screen, spends torpedoes and
 * bombs, and copies bought stats into the ship. When the ship's health reaches zero, die() takes
 * one life only while take_life is set. checkShip() then steps the explosion on each call and,
 * once it ends, builds a new ship at the start point with the current stats and sets take_life
 * again. die() has to see the ship at zero health before checkShip() replaces it, or no life is
 * lost.
 */
import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

class Player 
{
	private int score, money, lives, curr_wep;  //score + admin
	private int power, armor;
	private int speed, bombs, torps;            //ship speed & weaps
	private int max_health;
	private int num_lasers;
	private int width, height;
	/**
	 * Index 0 is double shot, 1 is rapid fire and 2 is power lasers, as set by the buy methods.
	 */
	private boolean[] wep_upgrades = new boolean[5];
	/**
	 * Only indices 2 and 3 (armor levels) and 4 (engines) are set here.
	 */
	private boolean[] ship_upgrades = new boolean[5];
	/**
	 * Makes sure one destroyed ship costs exactly one life, however often die() is called.
	 */
	private boolean take_life;
	
	private Image image;
	public static final int SHIP = 0;
	public static final int WEAPON = 1;
	
	private Ship xwing;
	
	public Player(Image ship, Image[] explosion, ImageObserver observer, int width, int height)
	{
		score = money = 0;
		
		// The layout of stats matches what Ship's constructor reads; entries 7 to 9 stay 0, so the
		// player's ship has no bomb, torpedo or money chance.
		lives = 2;
		power = 1;
		armor = 0;
		speed = 8;
		
		bombs = 0;
		torps = 2;
		
		max_health = 15;
		
		num_lasers = 1;
		take_life = true;
		
		int[] stats = new int[10];

		stats[0] = 280; //x
		stats[1] = 330; //y
		stats[2] = Ship.REBEL;
		stats[3] = max_health;  //health
		stats[4] = armor;       //armor
		stats[5] = power;       //power
		stats[6] = num_lasers;  //lazer count
		
		xwing = new Ship(ship, explosion, stats, observer, width, height);
		this.width = width; this.height = height;
		this.image = ship;
	}
	
	public void move(int dir, int boundary)
	{
		if(dir == Ship.UP)
		{
			// The ship stops short of the boundary by up to speed pixels. For example, with
			// boundary 200 and speed 8, it only moves while y > 208, so it can end anywhere from
			// 201 to 208.
			if(xwing.getY() > boundary+speed)
				xwing.move(dir, speed);
		}
		if(dir == Ship.DOWN)
		{
			// Here height is the screen height, not the ship's, so the ship's bottom edge stays
			// more than speed+1 pixels inside the screen.
			if(xwing.getY() + xwing.getHeight() < height-speed-1)
				xwing.move(dir, speed);
		}
		if(dir == Ship.LEFT)
		{
			if(xwing.getX() > speed)
				xwing.move(dir, speed);
		}
		if(dir == Ship.RIGHT)
		{
			if(xwing.getX() + xwing.getWidth() < width-speed-1)
				xwing.move(dir, speed);
		}
	}
	
	public void draw(Graphics g)
	{
		if(xwing != null)
			xwing.draw(g);
	}
	
	public void fire(Level level, int wep, AudioClip weapSound)
	{
		// Lasers are unlimited, but torpedoes and bombs need stock, and the sound plays only when
		// a shot is actually fired.
		if(wep == Weapon.TORPEDO && torps > 0)
		{
			xwing.fire(Ship.UP, wep, level);
			torps--;
			weapSound.play();
		}
		else if(wep == Weapon.BOMB && bombs > 0)
		{
			xwing.fire(Ship.UP, wep, level);
			bombs--;
			weapSound.play();
		}
		else if(wep == Weapon.LASER)
		{
			xwing.fire(Ship.UP, wep, level);
			weapSound.play();
		}
	}
	
	public void checkShip(ImageObserver observer)
	{
		if(xwing != null && xwing.explodes())
		{
			// advanceExplosion() returns true only after the last frame has been shown. The new
			// ship reuses the same explosion frames and the player's current upgraded stats.
			if(xwing.advanceExplosion())
			{
				int[] stats = new int[10];

				stats[0] = 280; //x
				stats[1] = 330; //y
				stats[2] = Ship.REBEL;
				stats[3] = max_health;  //health
				stats[4] = armor;       //armor
				stats[5] = power;       //power
				stats[6] = num_lasers;  //lazer count
				
				xwing = new Ship(image, xwing.getExp(), stats, observer, width, height);
				take_life = true;
			}
		}
	}
	
	public int addScore(int add)
	{
		score += add;
		// Returns the amount added, not the new total.
		return add;
	}
	
	public void addMoney(int add)
	{
		money += add;
	}
	
	public boolean spendMoney(int spend)
	{
		// Money is only taken off when the player can afford it. For example, with 100 money,
		// spending 150 returns false and leaves the 100.
		boolean afford = spend <= money;
		if(afford)
			money -= spend;
		return afford;
	}
	
	public void buyTorps(int num)
	{
		torps += num;
	}
	
	public void buyBombs(int num)
	{
		bombs += num;
	}
	
	public void buyDoubleShot()
	{
		wep_upgrades[0] = true;
		num_lasers = 2;
		xwing.changeNumLasers(num_lasers);
	}
	
	public void buyRapidFire()
	{
		wep_upgrades[1] = true;
	}
	
	public void buyPowerLasers()
	{
		power = 3;
		wep_upgrades[2] = true;
		xwing.changeDamage(power);
	}
	
	public void buyShields()
	{
		// Only adds one point of health and does not cap it at max_health.
		xwing.setShields(xwing.getHealth()+1);
	}
	
	public void buyFullShields()
	{
		xwing.setShields(max_health);
	}
	
	public void buyArmor(int heft)
	{
		armor = heft;
		// Level 1 sets only flag 2, and level 2 sets flags 2 and 3; any other value changes the
		// armor but sets no flag.
		if(armor == 1)
			ship_upgrades[2] = true;
		if(armor == 2)
		{
			ship_upgrades[2] = true;
			ship_upgrades[3] = true;
		}
		xwing.changeArmor(armor);
	}
	
	public void buyEngines()
	{
		// Speed is kept only in Player, so it carries over when the ship is rebuilt.
		speed = 12;
		ship_upgrades[4] = true;
	}
	
	public boolean die()
	{
		if(xwing.getHealth() <= 0 && take_life)
		{
			lives--;
			take_life = false;
		}
		return lives <= 0;
	}
	
	public Ship getShip()
	{
		return xwing;
	}
	
	public int getHealth()
	{
		int health = 0;
		if(xwing != null)
			health = xwing.getHealth();
		return health;
	}
	
	public int getMaxHealth()
	{
		return max_health;
	}
	
	public boolean haveUpgrade(int type, int upgrade)
	{
		// An unknown type returns true. upgrade must be in the range 0 to 4.
		boolean have = true;
		if(type == Player.SHIP)
			have = ship_upgrades[upgrade];
		if(type == Player.WEAPON)
			have = wep_upgrades[upgrade];
		return have;
	}
	
	public int getLives()
	{
		return lives;
	}
	
	public int getBombs()
	{
		return bombs;
	}
	
	public int getTorps()
	{
		return torps;
	}
	
	public int getMoney()
	{
		return money;
	}
	
	public int getScore()
	{
		return score;
	}
}
