/*
 * Runs the whole applet through Host, which builds, inits and starts it in a frame. Tests drive it
 * as a player would, through key presses and releases, or set its state flags directly by
 * reflection. Each test gets a fresh applet that is closed afterwards. Anything the game's loop
 * thread must do is awaited with Host.waitUntil, while effects of key handlers are checked at
 * once. Screens are told apart by one sampled pixel colour from paint. Shop purchases are made by
 * flying the ship into a box and answering the confirm dialog.
 */
import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs that live in XvsTie, on a real applet started as its host starts it; needs a display.
 */
public class XvsTieTest
{
	private Host host;
	
	@Before
	public void startApplet() throws Exception
	{
		host = new Host();
	}
	
	@After
	public void stopApplet()
	{
		host.close();
	}
	
	private void enter()
	{
		host.release(KeyEvent.VK_ENTER);
	}
	
	private Ship ship() throws Exception
	{
		return host.player().getShip();
	}
	
	private int levelInt(String name) throws Exception
	{
		return (Integer)Host.get(host.level(), name);
	}
	
	private int playerShots(String array, String count) throws Exception
	{
		// Counts only REBEL shots among the live entries, since enemy shots share these arrays.
		Weapon[] shots = (Weapon[])Host.get(host.level(), array);
		int mine = 0;
		for(int i = 0; i < levelInt(count); i++)
			if(shots[i] != null && shots[i].getAffil() == Ship.REBEL)
				mine++;
		return mine;
	}
	
	private void killAll() throws Exception
	{
		Ship[] enemies = (Ship[])Host.get(host.level(), "enemies");
		for(int i = 0; i < levelInt("total"); i++)
			enemies[i].getHit(10000);
	}
	
	/** Puts the ship's centre (the point the shop tests) at x and its top at y. */
	private void fly(int x, int y) throws Exception
	{
		ship().changePos(x-20, y);
	}
	
	private void shop(String screen) throws Exception
	{
		// Skips the title and opens the shop; a screen flag such as weapon or enhance goes
		// straight to that page.
		host.set("title", false);
		host.set("buy", true);
		if(screen != null)
			host.set(screen, true);
	}
	
	private void waitFlag(String flag) throws Exception
	{
		Host.waitUntil(flag, () -> host.is(flag));
	}
	
	/** Flies into a box, checks the confirm dialog and its cost, then answers with key. */
	private void buy(int x, int cost, int key) throws Exception
	{
		// y 50 is the row of boxes at the top of a shop screen; x picks the box.
		fly(x, 50);
		waitFlag("confirm");
		assertEquals(cost, host.get("cost"));
		// The confirm dialog's colour at 110, 110.
		assertEquals(0x3050a0, host.pixel(110, 110));
		host.release(key);
		assertFalse(host.is("confirm"));
		// After an answer, the game puts the ship back at its start height.
		Host.waitUntil("the ship back at the start", () -> ship().getY() == 330);
	}
	
	private void refused(int x, String dialog, int colour) throws Exception
	{
		fly(x, 50);
		waitFlag(dialog);
		assertEquals(colour, host.pixel(110, 110));
		enter();
		assertFalse(host.is(dialog));
		// A refused dialog closed with Enter also leaves the ship at 330.
		assertEquals(330, ship().getY());
	}
	
	@Test
	public void startLoadsEverythingBuildsTwentyLevelsAndDestroyEndsTheLoop() throws Exception
	{
		// Images and clips load at start: the fighter is 40 wide, the Death Star 200 high, and
		// there are six sounds.
		assertEquals(40, ((Image)host.get("FIGHTER")).getWidth(null));
		assertEquals(200, ((Image)host.get("DEATH_STAR")).getHeight(null));
		assertEquals(6, host.clips.size());
		Level[] levels = (Level[])host.get("levels");
		for(int i = 0; i < 20; i++)
			assertNotNull(levels[i]);
		// Twenty levels are built, and slot 20 stays empty until the cow level.
		assertNull(levels[20]);
		assertEquals(15, host.player().getHealth());
		assertTrue(host.is("title"));
		assertEquals(0x101848, host.pixel(300, 200));
		
		Thread loop = (Thread)host.get("timer");
		assertTrue(loop.isAlive());
		// A second start must not leave two loops running: either the same thread is kept or the
		// new one is already dead.
		host.game.start();
		Thread second = (Thread)host.get("timer");
		assertTrue("one loop after a second start", second == loop || !second.isAlive());
		assertTrue(host.is("title"));
		host.game.destroy();
		// destroy ends the loop thread within 5 seconds.
		loop.join(5000);
		assertFalse(loop.isAlive());
	}
	
	@Test
	public void hOnTheTitleShowsHelp() throws Exception
	{
		host.release(KeyEvent.VK_H);
		assertTrue(host.is("help"));
		assertEquals(0x183018, host.pixel(300, 200));
	}
	
	@Test
	public void enterStartsLevelOneWithThirtyFightersInThreeRows() throws Exception
	{
		host.release(KeyEvent.VK_H);
		enter();
		assertTrue(host.is("game"));
		assertFalse(host.is("title") || host.is("help"));
		// Entering a level sets its calendar field.
		assertNotNull(Host.get(host.level(), "calendar"));
		Ship[] enemies = (Ship[])Host.get(host.level(), "enemies");
		// 30 fighters, ten to a row, at y 30, 80 and 130.
		assertEquals(30, enemies.length);
		assertEquals(30, enemies[0].getY());
		assertEquals(80, enemies[10].getY());
		assertEquals(130, enemies[29].getY());
		Player p = host.player();
		assertEquals(15, p.getHealth());
		assertEquals(2, p.getLives());
		assertEquals(0, p.getBombs());
		assertEquals(2, p.getTorps());
		assertEquals(0, p.getMoney());
	}
	
	@Test
	public void arrowsFlyInTheBandBelow300InALevelAndAnywhereInTheShop() throws Exception
	{
		enter();
		host.press(KeyEvent.VK_UP);
		// Holding up in a level stops at 306, the top of the band below 300, and the ship stays
		// there.
		Host.waitUntil("the ship at the band's top", () -> ship().getY() == 306);
		Thread.sleep(200);
		assertEquals(306, ship().getY());
		host.release(KeyEvent.VK_UP);
		
		// Leaves the level and opens the shop, where the ship can rise to y 2 and go left to x 8.
		host.set("game", false);
		shop(null);
		host.press(KeyEvent.VK_UP);
		Host.waitUntil("the ship at the screen's top", () -> ship().getY() == 2);
		host.release(KeyEvent.VK_UP);
		host.press(KeyEvent.VK_LEFT);
		Host.waitUntil("the ship at the left edge", () -> ship().getX() == 8);
	}
	
	@Test
	public void spaceZAndXFireOnlyWhatThePlayerHas() throws Exception
	{
		enter();
		Player p = host.player();
		// Each release of space fires one shot. Z without bombs fires nothing, and X uses one of
		// the two starting torpedoes.
		host.release(KeyEvent.VK_SPACE);
		assertEquals(1, playerShots("lasers", "total_lasers"));
		host.release(KeyEvent.VK_Z);
		assertEquals(0, levelInt("total_bombs"));
		host.release(KeyEvent.VK_X);
		assertEquals(1, p.getTorps());
		assertEquals(1, playerShots("torps", "total_torps"));
		p.buyBombs(1);
		host.release(KeyEvent.VK_Z);
		assertEquals(0, p.getBombs());
		assertEquals(1, levelInt("total_bombs"));
		
		p.buyRapidFire();
		// With rapid fire, holding space keeps firing from the loop until four lasers are out.
		// Releasing it clears the presses entry at index 4.
		host.press(KeyEvent.VK_SPACE);
		Host.waitUntil("rapid fire", () -> playerShots("lasers", "total_lasers") >= 4);
		host.release(KeyEvent.VK_SPACE);
		assertFalse(((boolean[])host.get("presses"))[4]);
	}
	
	@Test
	public void theShipComesBackWithItsUpgradesAndTheLastLifeEndsTheGame() throws Exception
	{
		enter();
		host.player().buyDoubleShot();
		// The first destruction costs a life. The loop then brings back a new ship at 280 with
		// full health that still carries the double shot.
		ship().getHit(100);
		Host.waitUntil("a new ship", () -> host.player().getLives() == 1 && !ship().explodes());
		assertEquals(15, host.player().getHealth());
		assertEquals(280, ship().getX());
		assertEquals(2, Host.get(ship(), "num_lasers"));
		
		ship().getHit(100);
		// Losing the last ship sets game_over and leaves the level.
		waitFlag("game_over");
		assertFalse(host.is("game"));
		assertEquals(0x400808, host.pixel(100, 100));
	}
	
	@Test
	public void enterAndLostFocusPauseTheLevelAndItsClock() throws Exception
	{
		enter();
		// A second Enter in a level pauses both the game and the level's clock.
		enter();
		assertTrue(host.is("pause"));
		assertTrue(host.level().paused());
		BufferedImage shot = host.screen();
		int white = 0;
		// Counts white pixels in the middle area where the PAUSE text is drawn.
		for(int x = 200; x < 400; x++)
			for(int y = 170; y < 215; y++)
				if((shot.getRGB(x, y) & 0xffffff) == 0xffffff)
					white++;
		assertTrue("PAUSE is drawn", white > 50);
		
		enter();
		assertFalse(host.is("pause"));
		assertFalse(host.level().paused());
		
		// Losing focus also pauses; the event is sent straight to each of the applet's focus
		// listeners.
		for(FocusListener l : host.game.getFocusListeners())
			l.focusLost(new FocusEvent(host.game, FocusEvent.FOCUS_LOST));
		assertTrue(host.is("pause"));
		assertTrue(host.level().paused());
	}
	
	@Test
	public void aClearedLevelAddsTheTimeBonusShowsTheScoreAndEnterOpensTheShop() throws Exception
	{
		enter();
		killAll();
		waitFlag("score");
		int bonus = (Integer)host.get("time_bonus");
		// Clearing level one almost at once gives a time bonus a little above 3000, which becomes
		// the whole score. curr moves on, and the cleared level's slot is set to null.
		assertTrue("bonus " + bonus, bonus > 3000 && bonus <= 3052);
		assertEquals(bonus, host.player().getScore());
		assertEquals(1, host.get("curr"));
		assertNull(((Level[])host.get("levels"))[0]);
		assertEquals(0x301018, host.pixel(100, 100));
		
		// Enter on the score screen opens the shop.
		enter();
		assertTrue(host.is("buy"));
		assertEquals(0x302810, host.pixel(300, 200));
	}
	
	@Test
	public void theShopBoxesOpenBothScreensGoBackAndStartTheNextLevel() throws Exception
	{
		shop(null);
		// The box at 50, 50 opens enhance and the box at 400, 50 opens weapon. 550, 350 goes back
		// from either page, and from the main shop it starts the next level.
		fly(50, 50);
		waitFlag("enhance");
		assertEquals(0x281030, host.pixel(300, 200));
		fly(550, 350);
		Host.waitUntil("back", () -> !host.is("enhance"));
		fly(400, 50);
		waitFlag("weapon");
		assertEquals(0x102830, host.pixel(300, 200));
		fly(550, 350);
		Host.waitUntil("back", () -> !host.is("weapon"));
		fly(550, 350);
		waitFlag("game");
		assertFalse(host.is("buy"));
		assertNotNull(Host.get(host.level(), "calendar"));
	}
	
	@Test
	public void theWeaponScreenSellsByItsPricesWithItsDialogs() throws Exception
	{
		shop("weapon");
		Player p = host.player();
		// With no money, the first weapon box shows not_enough instead of confirm.
		refused(50, "not_enough", 0xa03030);
		p.addMoney(10000);
		// Prices of the five weapon boxes, placed 120 pixels apart from x 50; answering N buys
		// nothing.
		int[] costs = {1500, 2000, 1250, 500, 500};
		for(int i = 0; i < 5; i++)
			buy(50+120*i, costs[i], KeyEvent.VK_N);
		assertEquals(10000, p.getMoney());
		
		// Buying the first box gives the double shot, and a second try shows already_have.
		buy(50, 1500, KeyEvent.VK_Y);
		assertTrue(p.haveUpgrade(Player.WEAPON, 0));
		assertEquals(2, Host.get(ship(), "num_lasers"));
		refused(50, "already_have", 0x308040);
		// Two bomb buys take bombs from 0 to 2, and one torpedo buy takes torpedoes from 2 to 4.
		// 10000 minus 1500 and three times 500 leaves 7000.
		buy(410, 500, KeyEvent.VK_Y);
		buy(410, 500, KeyEvent.VK_Y);
		buy(530, 500, KeyEvent.VK_Y);
		assertEquals(2, p.getBombs());
		assertEquals(4, p.getTorps());
		assertEquals(7000, p.getMoney());
	}
	
	@Test
	public void theEnhanceScreenSellsShieldsArmorAndEngines() throws Exception
	{
		shop("enhance");
		Player p = host.player();
		p.addMoney(10000);
		// At full health, the first two enhance boxes are refused.
		refused(50, "already_have", 0x308040);
		refused(170, "already_have", 0x308040);
		
		// 5 damage leaves 10 of 15; box 50 restores 1 for 100, and box 170 fills health to 15 for
		// 600.
		ship().getHit(5);
		buy(50, 100, KeyEvent.VK_Y);
		assertEquals(11, p.getHealth());
		buy(170, 600, KeyEvent.VK_Y);
		assertEquals(15, p.getHealth());
		// Armor comes in two steps: box 290 gives level 1 for 750, then box 410 gives level 2 for
		// 1750, after which box 290 is refused. Engines at 530 raise speed to 12; 10000 minus 3700
		// leaves 6300.
		buy(290, 750, KeyEvent.VK_Y);
		assertEquals(1, ship().getArmor());
		buy(410, 1750, KeyEvent.VK_Y);
		assertEquals(2, ship().getArmor());
		refused(290, "already_have", 0x308040);
		buy(530, 500, KeyEvent.VK_Y);
		assertEquals(12, Host.get(p, "speed"));
		assertEquals(6300, p.getMoney());
	}
	
	@Test
	public void levelTwentyCountsTheTimeTwiceAddsTheBonusesAndEnterGoesToTheTitle() throws Exception
	{
		// Setting curr to 19 makes Enter start level twenty, the last one.
		host.set("curr", 19);
		enter();
		host.player().addMoney(1000);
		killAll();
		waitFlag("end_score");
		Player p = host.player();
		int time = (Integer)host.get("time_bonus");
		// The time bonus is about twice level one's. 1000 money yields 1250, and health yields 225
		// per point; all of it adds to the score.
		assertTrue("bonus " + time, time > 6000 && time <= 6104);
		assertEquals(10000, host.get("life_bonus"));
		assertEquals(1250, host.get("money_bonus"));
		assertEquals(p.getHealth()*225, host.get("health_bonus"));
		assertEquals(time+10000+1250+p.getHealth()*225, p.getScore());
		assertNull(((Level[])host.get("levels"))[20]);
		assertEquals(0x083838, host.pixel(500, 50));
		
		enter();
		assertTrue(host.is("title"));
		// Enter from the final score goes to the title with a new player.
		assertNotSame(p, host.player());
	}
	
	@Test
	public void a65950ScoreOpensTheCowLevelAfterFourMessages() throws Exception
	{
		host.set("curr", 19);
		enter();
		// A high enough score turns the end of level twenty into four cow messages, each advanced
		// by Enter.
		host.player().addScore(70000);
		killAll();
		waitFlag("cow_message_1");
		assertFalse(host.is("end_score"));
		for(int i = 2; i <= 4; i++)
		{
			enter();
			assertTrue(host.is("cow_message_" + i));
			assertFalse(host.is("game"));
		}
		enter();
		assertTrue(host.is("game"));
		assertEquals(20, host.get("curr"));
		// The cow level has 19 ships and swaps Ship's static laser image and sound for the cow
		// ones.
		assertEquals(4+5+10, levelInt("total"));
		assertSame(host.get("COWLASER"), Host.get(Ship.class, "green"));
		assertSame(host.clips.get("moo.au"), Host.get(Ship.class, "laser_s"));
		
		int before = host.player().getScore();
		killAll();
		waitFlag("end_score");
		int time = (Integer)host.get("time_bonus");
		// The time bonus is divisible by 3 and above 9000, about three times level one's.
		assertEquals(0, time % 3);
		assertTrue("bonus " + time, time > 9000);
		assertEquals(before+time, host.player().getScore());
	}
	
	@Test
	public void enterOnGameOverStartsAFreshGame() throws Exception
	{
		enter();
		Player old = host.player();
		Level first = host.level();
		old.addMoney(500);
		// Forces the game-over screen directly; Enter then resets to the title with a new player,
		// curr 0 and a rebuilt first level of 30 ships.
		host.set("game", false);
		host.set("game_over", true);
		enter();
		assertTrue(host.is("title"));
		assertFalse(host.is("game_over"));
		assertNotSame(old, host.player());
		assertEquals(0, host.player().getMoney());
		assertEquals(0, host.get("curr"));
		assertNotSame(first, host.level());
		assertEquals(30, levelInt("total"));
	}
}
