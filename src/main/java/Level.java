import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

class Level
{
	private Ship[] enemies;
	/**
	 * Capacities are fixed; an add past them throws ArrayIndexOutOfBoundsException.
	 */
	private Laser[] lasers = new Laser[1000];
	private Bomb[] bombs = new Bomb[500];
	private Torpedo[] torps = new Torpedo[750];
	private Money[] dinero = new Money[100];

	private int[] x_hits = new int[1000];
	private int[] y_hits = new int[1000];

	private GregorianCalendar calendar;
	private int start_secs;
	private int start_mins;
	private int start_hours;
	private int end_secs;
	private int end_mins;
	private int end_hours;

	private int between = 10;	// pixels between ships
	private int rightmost_ship = 0;	// index of rightmost ship
	private int leftmost_ship = 0;

	// direction the enemies move in (switched when they reach an edge)
	private int direction = Ship.RIGHT;

	private int right;		// right edge
	private int total;		// total number of enemies
	private int total_lasers;	// total number of lasers
	private int total_bombs;	// total number of bombs
	private int total_torps;	// total number of torpedoes
	private int total_money;	// dropped money
	private int total_secs;

	private int curr_hit;

	private int width;
	private int height;

	private Random rand = new Random();

	private boolean paused = false;

// COSTRUTTORE
	public Level(Image[] im, Image[][] frames, int[][] i, int w, int h, ImageObserver obs)
	{
		// i[][0]	number of ships in the group
		// i[][1]	number of ships per row
		// i[][2] 	health
		// i[][3]	armor
		// i[][4]	laser power
		// i[][5]	laser count
		// i[][6]	bomb chance
		// i[][7]	torpedo chance
		// i[][8]	money chance
		for( int a=0; a<i.length; a++ )
			total += i[a][0];

		enemies = new Ship[total];
		int rightmost_x = 0;
		int leftmost_x = 10000;	// so he's gonna put the first ship at an index >= 0
		int curr_ship = 0;
		int start = 30;
		int startpos = 0;
		int x = 0;	// pointers to the positions to draw the ships
		int y = start;
		int nships;	// temp var
		int elle = 0;	// check to see if you have to change y

		for( int a=0; a<i.length; a++ )
		{
			// A row holds at most i[a][1] ships, fewer if the group is smaller, and rows are
			// centred on that count. E.g. w 400, image width 40, 5 ships, gap 10: startpos is
			// (400-200-40)/2 = 80.
			nships = i[a][1] > i[a][0] ? i[a][0] : i[a][1];
			startpos = (w-im[a].getWidth(obs)*nships-between*(nships-1))/2;
			x = startpos;
			for( int t=0; t<i[a][0]; t++ )
			{
				int[] stats = new int[10];
				stats[0] = x;
				stats[1] = y;
				stats[2] = Ship.EMPIRE;
				stats[3] = i[a][2];	// health
				stats[4] = i[a][3];	// armor
				stats[5] = i[a][4];	// laser power
				stats[6] = i[a][5];	// laser count
				stats[7] = i[a][6];	// bomb chance
				stats[8] = i[a][7];	// torpedo chance
				stats[9] = i[a][8];	// money chance
				enemies[curr_ship] = new Ship(im[a], frames[a], stats, obs, w, h);

				if( x + im[a].getWidth(obs) > rightmost_x )
				{
					rightmost_x = x + im[a].getWidth(obs);
					rightmost_ship = curr_ship;	// curr_ship is the index of the rightmost ship
				}
				if( x < leftmost_x )
				{
					leftmost_x = x;
					leftmost_ship = curr_ship;	// as before
				}
				x += im[a].getWidth(obs)+between;
				curr_ship++;
				// elle counts ships placed in the current row; when the row fills, the next ship
				// starts a new row below.
				if( ++elle >= i[a][1] )
				{
					x = (w-im[a].getWidth(obs)*nships-between*(nships-1))/2;
					y += im[a].getHeight(obs)+between;
					elle = 0;
				}
			}
			// A group that ends in a part row still takes that row: the next group starts below it.
			if( elle > 0 )
			{
				y += im[a].getHeight(obs)+between;
				elle = 0;
			}
		}

		right = w-1;
		total_lasers = 0;
		total_bombs = 0;
		total_torps = 0;
		total_money = 0;
		total_secs = 0;
		width = w;
		height = h;
	}

// START
// (we need to start a timer)
	public void start()
	{
		calendar = new GregorianCalendar();
		start_secs = calendar.get(Calendar.SECOND);
		start_mins = calendar.get(Calendar.MINUTE);
		start_hours = calendar.get(Calendar.HOUR);

		// empty variables for next level
		lasers = new Laser[1000];
		bombs = new Bomb[500];
		torps = new Torpedo[750];
		dinero = new Money[100];
		x_hits = new int[1000];
		y_hits = new int[1000];
	}

// ADVANCE
// Returns: true if all enemies are gone
	public boolean advance()
	{
		boolean a = false;
		// verifyEnemies packs survivors to the front, so slot 0 is null only once every enemy is
		// gone.
		if( enemies[0] == null )
			a = true;
		return a;
	}

// STILL MONEY
	public boolean stillMoney()
	{
		if( total_money > 0 )
			return true;
		return false;
	}

// PAUSE
	public void pause()
	{
		// Adds the time since start or the last unpause to total_secs; unpause restarts the clock,
		// so paused time is not counted.
		calendar = new GregorianCalendar();
		int secs = calendar.get(Calendar.SECOND);
		int mins = calendar.get(Calendar.MINUTE);
		int time = 0;

		// calculates the seconds
		if( calendar.get(Calendar.HOUR) == start_hours ) // same hour
		{
			if( mins == start_mins )	// same minute
				time = secs-start_secs;
			else	// same hour, next minute
			{
				time = secs + (60-start_secs);
				time += 60*(mins-(start_mins+1));
			}
		}
		else
		{
			// Next hour: e.g. start 10:58:50 and now 11:01:05 gives 5+10 = 15, plus 60*(1+60-59) =
			// 120, so 135 s.
			time = secs + (60-start_secs);
			time += 60*(mins + (60-(start_mins+1)));
		}
		total_secs += time;

		paused = true;
	}

// UNPAUSE
	public void unpause()
	{
		calendar = new GregorianCalendar();
		start_secs = calendar.get(Calendar.SECOND);
		start_mins = calendar.get(Calendar.MINUTE);
		start_hours = calendar.get(Calendar.HOUR);
		paused = false;
	}

// PAUSED
	public boolean paused()
	{
		return paused;
	}

// STOP
// (stops the timer and calculates the number of seconds it took the player to finish)
// There is a possible source of errors in the fact that, if the player starts at 11:59 PM and finishes at
// 00:01 AM, then the timer will calculate the minutes and not the hours.  You can't solve this without
// keeping a record of the day.
// Returns: The number of points
	public int stop()
	{
		calendar = new GregorianCalendar();
		end_secs = calendar.get(Calendar.SECOND);
		end_mins = calendar.get(Calendar.MINUTE);
		end_hours = calendar.get(Calendar.HOUR);
		int time = 0;

		// calculates the seconds
		if( end_hours == start_hours ) // same hour
		{
			if( end_mins == start_mins )	// same minute
				time = end_secs-start_secs;
			else	// same hour, next minute
			{
				time = end_secs + (60-start_secs);
				time += 60*(end_mins-(start_mins+1));
			}
		}
		else
		{
			time = end_secs + (60-start_secs);
			time += 60*(end_mins + (60-(start_mins+1)));
		}
		// Points halve every 200 seconds after 5: 5 s gives 3000, 205 s gives 1500 and 405 s gives
		// 750.
		total_secs += time;

		// now give the points
		return (int)(3000*Math.pow(2, -(double)(total_secs-5)/200));
	}

// ADD LASER
// (When you create (shoot from) a laser, you use this to add it to the array)
	public void addLaser(Laser l)
	{
		lasers[total_lasers] = l;
		total_lasers++;
	}

// ADD BOMB
	public void addBomb(Bomb b)
	{
		bombs[total_bombs] = b;
		total_bombs++;
	}

// ADD TORPEDO
	public void addTorpedo(Torpedo t)
	{
		torps[total_torps] = t;
		total_torps++;
	}

// ADD MONEY
	public void addMoney(Money m)
	{
		dinero[total_money] = m;
		total_money++;
	}

// MOVE LASERS
// (Also removes from the array the lasers that have gone off the screen)
	public void moveLasers()
	{
		int ndel = 0;
		for( int i=0; i<total_lasers; i++ )
		{
			// Off-screen lasers are nulled first and compacted after the loop, so indices stay
			// valid while iterating.
			if( !lasers[i].move() )
			{
				lasers[i] = null;
				ndel++;
			}
		}
		verifyLasers(ndel);
    }

// MOVE BOMBS
// (Moves the bombs that haven't exploded yet)
// Arguments:
// 	a - sound played when a bomb explodes
	public void moveBombs(AudioClip a)
	{
		// Bombs stay in the array after exploding; draw() removes them once the explosion
		// finishes.
		for( int i=0; i<total_bombs; i++ )
			if( !bombs[i].explodes() )
				bombs[i].move( a );
	}

// MOVE TORPS
	public void moveTorps()
	{
		int ndel = 0;
		for( int i=0; i<total_torps; i++ )
		{
			if( !torps[i].move() )
			{
				torps[i] = null;
				ndel++;
			}
		}
		verifyTorps(ndel);
    }

// MOVE ENEMIES
// (The enemies change direction when the outermost ship reaches an edge)
	public void moveEnemies()
	{
		if( total > 0 )
		{
			// The whole formation shares one direction: RIGHT is set at the left edge and LEFT
			// at the right. Edge ships are tracked by index and refreshed in verifyEnemies.
			if( enemies[leftmost_ship].getX()-1 < 0 )
				direction = Ship.RIGHT;
			if( enemies[rightmost_ship].getX()+enemies[rightmost_ship].getWidth()+1 > right )
				direction = Ship.LEFT;
		}
		for( int a=0; a<total; a++ )
			enemies[a].move(direction, 2);
	}

// MOVE MONEY
	public void moveMoney()
	{
		int ndel = 0;
		for( int i=0; i<total_money; i++ )
		{
			if( !dinero[i].move() )
			{
				dinero[i] = null;
				ndel++;
			}
		}
		verifyMoney(ndel);
	}

// TEST HITS
	public void testHits( Player p )
	{
		int ndel = 0;
		// Hit tests skip ships already exploding; ships whose explosion has finished are removed
		// only after all three tests.
		testLaserHits(p);
		testBombHits(p);
		testTorpHits(p);

		for( int a=0; a<total; a++ )
		{
			if( enemies[a].explodes() && enemies[a].advanceExplosion() )
			{
				enemies[a] = null;
				ndel++;
			}
		}
		verifyEnemies(ndel);
	}

// ENEMY FIRE
	public void enemyFire()
	{
		int rand_frequency;
		int hb;		// use this to know if there's the need to choose the type of shot
		int ht;
		byte bang;

		int calcoli;

		for( int a=0; a<total; a++ )
		{
			bang = Weapon.LASER;
			hb = 0;
			ht = 0;
			if( !enemies[a].explodes() )
			{
				// Firing odds per call are 1 in 100, or 1 in 60 for ships wider than 70 or with
				// 100+ health. Width exactly 200 gives 1 in 15, which overrides the rest.
				rand_frequency = 100;
				if( enemies[a].getWidth() > 70 || enemies[a].getHealth() >= 100 )
					rand_frequency = 60;
				if( enemies[a].getWidth() == 200 )
					rand_frequency = 15;
				if( Math.abs(rand.nextInt()) % rand_frequency == 0 )
				{
					if( enemies[a].bombChance() != 0 )
					{
						// bombChance is a percentage: 25 gives 1 in 4. It must stay within 1..100
						// so calcoli is at least 1; torpChance follows the same rule.
						calcoli = 100/enemies[a].bombChance();
						if( Math.abs(rand.nextInt()) % calcoli == 0 )
						{
							hb = 1;
							bang = Weapon.BOMB;
						}
					}
					if( enemies[a].torpChance() != 0 )
					{
						calcoli = 100/enemies[a].torpChance();
						if( Math.abs(rand.nextInt()) % calcoli == 0 )
						{
							ht = 1;
							bang = Weapon.TORPEDO;
						}
					}
					// If both rolls succeed, a coin flip picks bomb or torpedo; fire is still called
					// with LASER when neither roll succeeds.
					if( ht != 0 && hb != 0 )	// if he can shoot both, choose
					{
						bang = (byte)(Math.abs(rand.nextInt()) % 2 != 0 ? Weapon.TORPEDO : Weapon.BOMB);
					}
					enemies[a].fire( Ship.DOWN, bang, this );	// fai fuoco!
				}
			}
		}
	}

// TEST MONEY
	public void testMoney( Player p, AudioClip money )
	{
		boolean h1, h2;	// per vedere se ha colpito
		int ndel = 0;

		Ship s = p.getShip();
		for( int i=0; i<total_money; i++ )
		{
			h1 = false;
			h2 = false;
			// h1 is set when the money's top or bottom edge lies within the ship's vertical span;
			// h2 does the same horizontally.
			if( (dinero[i].getY() >= s.getY() && dinero[i].getY() <= s.getY()+s.getHeight()) ||
				(dinero[i].getY()+dinero[i].getHeight() <= s.getY()+s.getHeight() &&
				dinero[i].getY()+dinero[i].getHeight() >= s.getY()) )
				h1 = true;
			if( (dinero[i].getX() >= s.getX() && dinero[i].getX() <= s.getX()+s.getWidth()) ||
				(dinero[i].getX()+dinero[i].getWidth() <= s.getX()+s.getWidth() &&
				dinero[i].getX()+dinero[i].getWidth() >= s.getX()) )
				h2 = true;
			if( h1 && h2 )
			{
				p.addMoney(100);
				dinero[i] = null;
				ndel++;
				money.play();
			}
		}
		verifyMoney(ndel);
	}

// TEST BOMB HITS
	private void testBombHits( Player p )
	{
		Ship s = p.getShip();	// il player
		int radius, x, y;		// radius, x, y (center)
		int x1, y1;
		for( int i=0; i<total_bombs; i++ )
		{
			radius = bombs[i].getRadius();
			x = bombs[i].getX();
			y = bombs[i].getY();
			x1 = radius;
			y1 = 0;
			// Samples the ring every 3 px of x. The first loop runs x1 from radius down to -radius
			// with y1 >= 0, and the second runs back with y1 <= 0. Once x1 steps past the edge,
			// the sqrt argument is negative; the NaN casts to 0, but the loop ends before using
			// it.
			if( bombs[i].explodes() )
			{
				// first half of the circle
				while( x1 >= -radius )
				{
					// Each sampled point inside a ship deals the damage again, and this repeats on
					// every call while the bomb is exploding. REBEL hits enemies and EMPIRE hits
					// the player.
					if( bombs[i].getAffil() == Ship.REBEL )
					{
						for( int a=0; a<total; a++ )
							if( enemies[a] != null )
								if( !enemies[a].explodes() && testPoint(x+x1, y+y1, enemies[a]) )
									if( enemies[a].getHit(bombs[i].getDamage()) )
										dropMoneyTest(enemies[a]);
					}
					if( bombs[i].getAffil() == Ship.EMPIRE && s != null )
						if( !s.explodes() && testPoint(x+x1, y+y1, s) )
							s.getHit(bombs[i].getDamage());
					x1 -= 3;
					y1 = (int)Math.sqrt(radius*radius - x1*x1);
				}
				x1 = -radius;
				while( x1 <= radius )
				{
					// now the other half
					if( bombs[i].getAffil() == Ship.REBEL )
					{
						for( int a=0; a<total; a++ )
							if( enemies[a] != null )
								if( !enemies[a].explodes() && testPoint(x+x1,y+y1,enemies[a]) )
									if( enemies[a].getHit(bombs[i].getDamage()) )
										dropMoneyTest(enemies[a]);
					}
					if( bombs[i].getAffil() == Ship.EMPIRE && s != null )
						if( !s.explodes() && testPoint(x+x1, y+y1, s) )
							s.getHit(bombs[i].getDamage());
					x1 += 3;
					y1 = (int)-Math.sqrt(radius*radius - x1*x1);
				}
			}
		}
	}

// TEST TORP HITS
	private void testTorpHits( Player p )
	{
		Ship s = p.getShip();	// il player

		for( int i=0; i<total_torps; i++ )
		{
			// Torpedoes are not removed on a hit, so an overlapping torpedo deals damage on each
			// call.
			if( torps[i].getAffil() == Ship.REBEL )
			{
				for( int a=0; a<total; a++ )
					if( enemies[a] != null )
						if( !enemies[a].explodes() && testPoint(torps[i].getX(),torps[i].getY(), enemies[a]))
							if( enemies[a].getHit(torps[i].getDamage()) )
								dropMoneyTest(enemies[a]);
			}
			if( torps[i].getAffil() == Ship.EMPIRE && s != null )
				if( !s.explodes() && testPoint(torps[i].getX(), torps[i].getY(), s) )
					s.getHit(torps[i].getDamage());
		}
	}


// TEST LASER HITS
// (Checks to see if any of the enemies has been hit, and verifies the arrays to see if it needs to move
// something around)
// (Need to pass it the player's ship or it won't be able to hit him)
	private void testLaserHits( Player p )
	{
		int ndel = 0;	// number of lasers removed

		Ship s = p.getShip();	// the player
		int i1;				// indexes
		int i2;
		for( i1=0; i1<total_lasers; i1++ )
		{
			if( lasers[i1].getAffil() == Ship.REBEL )	// if the laser comes from the player
			{
				for( i2=0; i2<total; i2++ )
				{
					if( enemies[i2] != null && lasers[i1] != null && !enemies[i2].explodes() )
					{
						// testPoint will also record the hit position
						// just send it the position of the laser and of the ship
						if( testPoint(lasers[i1].getX(),lasers[i1].getY(),enemies[i2]) )
						{
							// getHit returns true if the enemy has died
							if( enemies[i2].getHit(lasers[i1].getDamage()) )
								dropMoneyTest(enemies[i2]);

							// The laser is spent; the null check above stops it from hitting a
							// second enemy.
							lasers[i1] = null;
							ndel++;
						}
					}
				}
			}
			if( lasers[i1] != null && lasers[i1].getAffil() == Ship.EMPIRE && s != null )
			{
				if( !s.explodes() && testPoint(lasers[i1].getX(),lasers[i1].getY(),s) )
				{
					s.getHit(lasers[i1].getDamage());	// attack!
					lasers[i1] = null;
					ndel++;
				}
			}
		}
		verifyLasers(ndel);
	}

// TEST POINT
// (Checks to see if a coordinate pair is inside the hitbox - rectangle - of a ship, and saves
// a log of the point where it has been hit)
// Returns: true in case of a hit
	private boolean testPoint( int x, int y, Ship s )
	{
		boolean b = false;
		// Bounds are inclusive, and every hit is also logged for draw().
		if( x >= s.getX() && x <= s.getX()+s.getWidth() )
			if( y >= s.getY() && y <= s.getY()+s.getHeight() )
			{
				b = true;
				addHit(x, y);
			}
		return b;
	}






// DROP MONEY TEST
// A ship has been destroyed, now maybe drop some money
	private void dropMoneyTest(Ship s)
	{
		int randMon;
		if( s.moneyChance() != 0 )
		{
			// Same percentage rule as enemyFire; the money drops at the ship's bottom-left corner.
			randMon = 100/s.moneyChance();
			if( Math.abs(rand.nextInt()) % randMon == 0 )	// if you drop
				addMoney(new Money(s.getX(), s.getY()+s.getHeight(), width, height));
		}
	}










// ADD HIT
// Saves in the array that at position (x,y) something has been hit!
	private void addHit(int x, int y)
	{
		// Holds 1000 markers; draw() shows and clears all of them each frame.
		x_hits[curr_hit] = x;
		y_hits[curr_hit] = y;
		curr_hit++;
	}

// VERIFY LASERS
// (Changes the array to includes only the existing lasers)
	private void verifyLasers( int n )
	{
		// n must equal the number of nulled slots. Survivors keep their order; slots past the new
		// total keep old references that are never read.
		int kept = 0;
		for( int i2=0; i2<total_lasers; i2++ )
		{
			if( lasers[i2] != null )
			{
				lasers[kept] = lasers[i2];
				kept++;
			}
		}
		total_lasers -= n;
	}

// VERIFY BOMBS
// (As above)
	private void verifyBombs( int n )
	{
		int kept = 0;
		for( int i2=0; i2<total_bombs; i2++ )
		{
			if( bombs[i2] != null )
			{
				bombs[kept] = bombs[i2];
				kept++;
			}
		}
		total_bombs -= n;
	}

// VERIFY TORPS
// (As above)
	private void verifyTorps( int n )
	{
		int kept = 0;
		for( int i2=0; i2<total_torps; i2++ )
		{
			if( torps[i2] != null )
			{
				torps[kept] = torps[i2];
				kept++;
			}
		}
		total_torps -= n;
	}

// VERIFY MONEY
// (As above)
	private void verifyMoney( int n )
	{
		int kept = 0;
		for( int i2=0; i2<total_money; i2++ )
		{
			if( dinero[i2] != null )
			{
				dinero[kept] = dinero[i2];
				kept++;
			}
		}
		total_money -= n;
	}

// VERIFY HITS
	private void verifyHits( int n )
	{
		int kept = 0;
		for( int i2=0; i2<curr_hit; i2++ )
		{
			// draw() sets drawn markers to -1, so every recorded hit is dropped after one frame.
			if( x_hits[i2] != -1 )
			{
				x_hits[kept] = x_hits[i2];
				y_hits[kept] = y_hits[i2];
				kept++;
			}
		}
		curr_hit -= n;
	}

// VERIFY ENEMIES
	private void verifyEnemies( int n )
	{
		int kept = 0;
		int rightmost_x = 0;
		int leftmost_x = 10000;
		for( int i2=0; i2<total; i2++ )
		{
			if( enemies[i2] != null )
			{
				enemies[kept] = enemies[i2];
				kept++;
			}
		}
		total -= n;
		// Compaction shifts indices, so the edge ships are found again.
		for( int a=0; a<total; a++ )
		{
			if( enemies[a].getX()+enemies[a].getWidth() > rightmost_x )
			{
				rightmost_x = enemies[a].getX()+enemies[a].getWidth();
				rightmost_ship = a;
			}
			if( enemies[a].getX() < leftmost_x )
			{
				leftmost_x = enemies[a].getX();
				leftmost_ship = a;
			}
		}
	}

// DRAW
// Also takes care of deleting the finished explosions and the drawn hits
	public void draw( Graphics g, Image gfx, ImageObserver i )
	{
		int ndel = 0;
		int hits = 0;

		for( int a=0; a<total; a++ )
			enemies[a].draw(g);

		for( int a=0; a<total_lasers; a++ )
			lasers[a].draw(g);

		for( int a=0; a<total_bombs; a++ )
		{
			if( !bombs[a].explodes() )
				bombs[a].draw(g);
			else
			{
				// Returns true once the explosion reaches full size, and the bomb is then removed.
				if( bombs[a].drawExplode(g) )
				{
					bombs[a] = null;
					ndel++;
				}
			}
		}

		for( int a=0; a<total_torps; a++ )
			torps[a].draw(g);

		// Hit markers are drawn once, then marked -1 for verifyHits.
		for( int a=0; a<curr_hit; a++ )
		{
			g.drawImage(gfx, x_hits[a], y_hits[a], i);
			x_hits[a] = -1;
			y_hits[a] = -1;
			hits++;
		}

		for( int a=0; a<total_money; a++ )
			dinero[a].draw(g);

		verifyBombs(ndel);
		verifyHits(hits);
	}
}
