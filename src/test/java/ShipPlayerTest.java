/*
 * Checks Ship damage and Player lives, respawn and movement limits directly, using a blank 40 by
 * 40 image for the ship and for each of four explosion frames.
 */
import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The rules Ship and Player keep for hits, lives and flying.
 */
public class ShipPlayerTest
{
	private final Image image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
	private final Image[] frames = {image, image, image, image};
	
	private Ship ship(int affiliation, int armor)
	{
		// Slot 2 holds the affiliation, slot 3 the starting health of 10 and slot 4 the armor.
		int[] stats = {0, 0, affiliation, 10, armor, 1, 1, 0, 0, 0};
		return new Ship(image, frames, stats, null, 600, 400);
	}
	
	@Test
	public void armorTakesFromEachHitButEmpireShipsAlwaysLoseOne()
	{
		Ship empire = ship(Ship.EMPIRE, 2), rebel = ship(Ship.REBEL, 2);
		// An empire ship loses 1 per hit whatever the damage, so hits of 3 and 1 leave 8 of 10.
		assertFalse(empire.getHit(3));
		assertFalse(empire.getHit(1));
		assertEquals(8, empire.getHealth());
		// A rebel ship loses the damage minus its armor of 2: hits of 1 and -5 cost nothing, 3
		// costs 1, and 20 empties it and sets explodes.
		rebel.getHit(1);
		rebel.getHit(-5);
		assertEquals(10, rebel.getHealth());
		rebel.getHit(3);
		assertEquals(9, rebel.getHealth());
		assertFalse(rebel.explodes());
		assertTrue(rebel.getHit(20));
		assertEquals(0, rebel.getHealth());
		assertTrue(rebel.explodes());
	}
	
	@Test
	public void aDestructionCostsOneLifeAndTheSecondEndsTheGame()
	{
		Player p = new Player(image, frames, null, 600, 400);
		p.buyArmor(1);
		p.getShip().changePos(100, 300);
		p.getShip().getHit(100);
		// A second die during the same destruction does not cost another life.
		assertFalse(p.die());
		assertFalse(p.die());
		assertEquals(1, p.getLives());
		Ship old = p.getShip();
		for(int i = 0; i < 4; i++)
		{
			// The old ship stays through four checks while its explosion plays. The fifth check
			// brings a new ship at 280, 330 with full health of 15 and the armor bought before.
			p.checkShip(null);
			assertSame(old, p.getShip());
		}
		p.checkShip(null);
		assertNotSame(old, p.getShip());
		assertEquals(15, p.getHealth());
		assertEquals(1, p.getShip().getArmor());
		assertEquals(280, p.getShip().getX());
		assertEquals(330, p.getShip().getY());
		assertFalse(p.die());
		p.getShip().getHit(100);
		assertTrue(p.die());
	}
	
	@Test
	public void thePlayerKeepsInsideTheAreaAndEnginesRaiseTheStep()
	{
		Player p = new Player(image, frames, null, 600, 400);
		Ship s = p.getShip();
		// One step right moves 8 from the start at x 280. After many steps the ship rests at x 552
		// and y 354 in the band below 300.
		p.move(Ship.RIGHT, 300);
		assertEquals(288, s.getX());
		for(int i = 0; i < 100; i++)
		{
			p.move(Ship.DOWN, 300);
			p.move(Ship.RIGHT, 300);
		}
		assertEquals(354, s.getY());
		assertEquals(552, s.getX());
		// Engines raise the step to 12, so one left step goes from 552 to 540; the ship then stops
		// at y 306 and x 12.
		p.buyEngines();
		p.move(Ship.LEFT, 300);
		assertEquals(540, s.getX());
		for(int i = 0; i < 100; i++)
		{
			p.move(Ship.UP, 300);
			p.move(Ship.LEFT, 300);
		}
		assertEquals(306, s.getY());
		assertEquals(12, s.getX());
	}
}
