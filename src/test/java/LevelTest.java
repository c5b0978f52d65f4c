/*
 * Exercises Level together with Player, Ship, the weapon classes and Money outside the applet. It
 * calls the steps the run loop calls, but one at a time, so each effect can be checked. Images are
 * blank BufferedImages and sounds are Host.Clip wrappers around null, so nothing is heard but
 * plays are still counted. Level's private counters and arrays are read by reflection through
 * Host.get. Each test builds its own Level after images has reset the shared static images and
 * made a fresh player.
 */
import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

/**
 * Level with Player, Ship, the weapons and Money as the game loop joins them, one tick at a time.
 */
public class LevelTest
{
	/**
	 * 40 by 40, the width the formation checks add to an x to get a right edge.
	 */
	private final Image ship = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
	private final Image[] frames = new Image[4];
	/**
	 * One explosion frame set for the single enemy type; the explosion test walks through its four
	 * frames.
	 */
	private final Image[][] exp = {frames};
	private final Host.Clip shot = new Host.Clip(null);
	private final Host.Clip boom = new Host.Clip(null);
	private final Host.Clip cash = new Host.Clip(null);
	private final BufferedImage screen = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
	private Player player;
	
	@Before
	public void images()
	{
		for(int i = 0; i < 4; i++)
			frames[i] = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		// Ship and Money keep their images and sounds in static fields, so they are set again
		// before every test.
		Ship.setWeapImages(new BufferedImage(3, 20, 1), new BufferedImage(3, 20, 1),
						   new BufferedImage(20, 10, 1), new BufferedImage(20, 10, 1),
						   new BufferedImage(7, 20, 1), new BufferedImage(7, 20, 1));
		Ship.setWeapSounds(shot, shot, shot);
		Money.setImages(new BufferedImage(30, 30, 1), null);
		// A new player for each test, so money, bombs and lives never carry over.
		player = new Player(ship, frames, null, 600, 400);
	}
	
	/** One row of n ships with the stats XvsTie gives an enemy type. */
	private Level level(int n, int hp, int bomb, int torp, int money)
	{
		// Slots 6 to 8 carry the bomb chance, the torpedo chance and the money value given as
		// parameters; the other slots are fixed for every test.
		int[][] rows = {{n, n, hp, 0, 1, 1, bomb, torp, money}};
		Level level = new Level(new Image[] {ship}, exp, rows, 600, 400, null);
		// start begins the level's clock, which the clock test reads back.
		level.start();
		return level;
	}
	
	private static int count(Level level, String total) throws Exception
	{
		return (Integer)Host.get(level, total);
	}
	
	private static Ship enemy(Level level, int i) throws Exception
	{
		return ((Ship[])Host.get(level, "enemies"))[i];
	}
	
	/** The run loop's order, then a paint. */
	private void tick(Level level)
	{
		// Collisions and pickups are tested on the positions left by the previous tick, then
		// everything moves, then the frame is drawn.
		level.testHits(player);
		level.testMoney(player, cash);
		level.moveEnemies();
		level.moveLasers();
		level.moveBombs(boom);
		level.moveTorps();
		level.moveMoney();
		level.draw(screen.getGraphics(), ship, null);
	}
	
	/** Flies under the target and fires at it until it is hit. */
	private void shootUntilHit(Level level, Ship target, int weapon) throws Exception
	{
		int health = target.getHealth();
		// Puts the ship under the target at y 330, the player's start height, so the shot rises
		// straight into it.
		player.getShip().changePos(target.getX(), 330);
		player.fire(level, weapon, shot);
		// Only hits and the player's shots advance, and enemies stay still so the target cannot
		// slide away. The cap of 100 rounds ends the loop on a miss and leaves the assert to fail.
		for(int i = 0; i < 100 && target.getHealth() == health; i++)
		{
			level.testHits(player);
			level.moveLasers();
			level.moveTorps();
		}
		assertTrue(target.getHealth() < health);
	}
	
	@Test
	public void theFormationStartsEachGroupOnANewRowSlidesAndTurnsAtBothEdges() throws Exception
	{
		// The first group has 3 ships, two to a row, so ship 2 starts a second row at y 80. The
		// next group starts a fresh row at 130, even though that second row holds only one ship.
		int[][] groups = {{3, 2, 2, 0, 1, 1, 0, 0, 0}, {2, 2, 2, 0, 1, 1, 0, 0, 0}};
		Level rows = new Level(new Image[] {ship, ship}, new Image[][] {frames, frames}, groups, 600, 400, null);
		assertEquals(80, enemy(rows, 2).getY());
		assertEquals(130, enemy(rows, 3).getY());
		assertEquals(130, enemy(rows, 4).getY());
		
		Level level = level(10, 2, 0, 0, 0);
		// Ship 0 moves 2 pixels per call; any other change in x counts as a turn and flips the
		// expected step.
		int turns = 0, last = enemy(level, 0).getX(), step = 2;
		for(int i = 0; i < 600; i++)
		{
			level.moveEnemies();
			int x = enemy(level, 0).getX();
			if(x-last != step)
			{
				turns++;
				step = -step;
			}
			assertEquals(step, x-last);
			// The left edge may reach -1, and ship 9's right edge (x plus 40) stays within 600.
			assertTrue(x >= -1 && enemy(level, 9).getX()+40 <= 600);
			last = x;
		}
		// At least two turns means the formation bounced off both edges.
		assertTrue(turns >= 2);
	}
	
	@Test
	public void enemiesFireByTheirChances() throws Exception
	{
		// Pairs of bomb and torpedo chances, each 0 or 100, covering all four mixes.
		int[][] chances = {{0, 0}, {100, 0}, {0, 100}, {100, 100}};
		for(int[] c : chances)
		{
			Level level = level(1, 100, c[0], c[1], 0);
			for(int i = 0; i < 3000; i++)
				level.enemyFire();
			// Lasers are expected only when both chances are 0; any nonzero chance means no laser
			// in 3000 calls. Each special weapon appears exactly when its own chance is nonzero.
			assertEquals(c[0] == 0 && c[1] == 0, count(level, "total_lasers") > 0);
			assertEquals(c[0] != 0, count(level, "total_bombs") > 0);
			assertEquals(c[1] != 0, count(level, "total_torps") > 0);
		}
	}
	
	@Test
	public void shotsDamageTheShipExplodesInFourFramesAndMayDropMoney() throws Exception
	{
		// Health 2, so exactly two laser hits destroy the ship.
		Level level = level(1, 2, 0, 0, 100);
		Ship target = enemy(level, 0);
		shootUntilHit(level, target, Weapon.LASER);
		assertEquals(1, target.getHealth());
		// The laser that hit is removed and curr_hit records the hit.
		assertEquals(0, count(level, "total_lasers"));
		assertEquals(1, count(level, "curr_hit"));
		shootUntilHit(level, target, Weapon.LASER);
		assertTrue(target.explodes());
		assertTrue(level.stillMoney());
		// The exploding ship shows frames 0, 1 and 2 in turn, one frame per testHits call, and is
		// still counted after three calls; the next call removes it.
		for(int i = 1; i < 4; i++)
		{
			assertSame(frames[i-1], Host.get(target, "image"));
			level.testHits(player);
		}
		assertEquals(1, count(level, "total"));
		level.testHits(player);
		assertEquals(0, count(level, "total"));
		// advance returns true once no enemies remain.
		assertTrue(level.advance());
	}
	
	@Test
	public void bombsBurstAt100AndTheBlastAndTorpedoesHurtShips() throws Exception
	{
		// 1000 health, so the blast can hurt the ship without destroying it.
		Level level = level(1, 1000, 0, 0, 0);
		Ship target = enemy(level, 0);
		player.buyBombs(1);
		player.fire(level, Weapon.BOMB, shot);
		Bomb bomb = ((Bomb[])Host.get(level, "bombs"))[0];
		while(!bomb.explodes())
			level.moveBombs(boom);
		// A player bomb bursts on its way up once it passes y 100, here somewhere between 97 and
		// 99.
		assertTrue(bomb.getY() < 100 && bomb.getY() >= 97);
		int draws = 0;
		while(count(level, "total_bombs") > 0)
		{
			tick(level);
			draws++;
		}
		// The blast lasts nine ticks, and the boom clip plays once.
		assertEquals(9, draws);
		assertEquals(1, boom.plays);
		int health = target.getHealth();
		assertTrue(health < 1000);
		
		shootUntilHit(level, target, Weapon.TORPEDO);
		// A torpedo hit takes exactly 5 health.
		assertEquals(health-5, target.getHealth());
		
		target.fire(Ship.DOWN, Weapon.BOMB, level);
		bomb = ((Bomb[])Host.get(level, "bombs"))[0];
		while(!bomb.explodes())
			level.moveBombs(boom);
		// An enemy bomb fired downward bursts just below y 300, the top of the player's band.
		assertTrue(bomb.getY() > 300 && bomb.getY() <= 303);
	}
	
	@Test
	public void fallingMoneyPaysOnTouchAndIsLostOffTheScreen() throws Exception
	{
		// Two ships with 1 health each, so one laser kills a ship and each kill drops money.
		Level level = level(2, 1, 0, 0, 100);
		shootUntilHit(level, enemy(level, 1), Weapon.LASER);
		for(int i = 0; i < 200 && level.stillMoney(); i++)
			tick(level);
		// The ship still sits under the dead enemy, so the falling money lands on it and pays 100
		// with one cash sound.
		assertEquals(100, player.getMoney());
		assertEquals(1, cash.plays);
		
		shootUntilHit(level, enemy(level, 0), Weapon.LASER);
		// Moved to x 500 so the second coin misses, falls out below the area and is lost; money
		// stays 100.
		player.getShip().changePos(500, 330);
		assertTrue(level.stillMoney());
		for(int i = 0; i < 200 && level.stillMoney(); i++)
			tick(level);
		assertFalse(level.stillMoney());
		assertEquals(100, player.getMoney());
	}
	
	@Test
	public void lasersOffTheScreenAreRemovedInOrder() throws Exception
	{
		// No enemies, so lasers can leave only by flying off the screen.
		Level level = level(0, 1, 0, 0, 0);
		for(int i = 0; i < 3; i++)
		{
			player.fire(level, Weapon.LASER, shot);
			// Ten moves between shots keep the three lasers apart, so the first one fired leaves
			// first.
			for(int t = 0; t < 10; t++)
				level.moveLasers();
		}
		Laser[] lasers = (Laser[])Host.get(level, "lasers");
		Laser second = lasers[1], third = lasers[2];
		while(count(level, "total_lasers") == 3)
			level.moveLasers();
		assertEquals(2, count(level, "total_lasers"));
		// Removal shifts the remaining lasers down one slot and keeps their order.
		assertSame(second, lasers[0]);
		assertSame(third, lasers[1]);
	}
	
	@Test
	public void theFormationFindsItsNewEdgeShipAfterALoss() throws Exception
	{
		Level level = level(2, 1, 0, 0, 0);
		Ship left = enemy(level, 0);
		// Destroys the rightmost ship; five testHits calls play its explosion and drop it from the
		// count.
		enemy(level, 1).getHit(1);
		for(int i = 0; i < 5; i++)
			level.testHits(player);
		assertEquals(1, count(level, "total"));
		int max = 0;
		for(int i = 0; i < 400; i++)
		{
			level.moveEnemies();
			max = Math.max(max, left.getX()+40);
		}
		// The formation now turns when the left ship's right edge reaches 598 to 600, not at the
		// lost ship's edge.
		assertTrue(max >= 598 && max <= 600);
	}
	
	@Test
	public void theClockHalvesTheBonusEvery200SecondsAndSkipsPausedTime() throws Exception
	{
		Level level = level(1, 1, 0, 0, 0);
		// 205 seconds is just past the first 200-second halving; the test expects a bonus from
		// 1494 to 1500.
		Host.set(level, "total_secs", 205);
		int bonus = level.stop();
		assertTrue("bonus " + bonus, bonus <= 1500 && bonus >= 1494);
		
		level = level(1, 1, 0, 0, 0);
		// Moving start_secs back by 10 stands for ten seconds of play. A pause followed at once by
		// unpause must add nothing, so the total lands between 10 and 12.
		Host.set(level, "start_secs", (Integer)Host.get(level, "start_secs")-10);
		level.pause();
		level.unpause();
		level.stop();
		int secs = count(level, "total_secs");
		assertTrue("seconds " + secs, secs >= 10 && secs <= 12);
	}
}
