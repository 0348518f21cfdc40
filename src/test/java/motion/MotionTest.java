package motion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.GameTest;

import org.junit.Before;
import org.junit.Test;

/** Motion's rules on a real .bin: enemy/e0/enemy0.bin (8-frame attack 2 with its blow on frames 3-5, 12-frame knockout moving 10 px a frame). */
public class MotionTest extends GameTest {
	Motion m;

	@Before
	public void load() throws Exception {
		app.launch(); // the assets come through the game's context
		m = new Motion("/enemy/e0/enemy0.bin", 100, 500);
	}

	void update(int n) {
		for (int i = 0; i < n; i++) {
			m.update(100, 500);
		}
	}

	@Test
	public void playsOneFrameATickLoopsAndEndsTheUpdateAfterTheLastFrame() {
		update(3); // safe before any setId
		assertFalse(m.isStart);
		assertFalse(m.isEnd());
		assertNull(m.collied[1]);
		m.setId(2, 1);
		assertEquals(8, m.getCountFrame());
		// Frames count from 0, so seven updates reach frame 7, the last of 8. The eighth update
		// ends the play.
		update(7);
		assertEquals(7, m.getCurrentFrame());
		assertFalse(m.isEnd());
		update(1);
		assertTrue(m.isEnd());
		assertFalse(m.isStart);
		assertEquals(7, m.getCurrentFrame()); // stays on the last frame
		m.setId(2, 3);
		// A second argument of 3 plays it three times: 3 x 8 = 24 updates, ending on the 24th.
		update(23);
		assertFalse(m.isEnd());
		update(1);
		assertTrue(m.isEnd());
		m.setId(0, -1);
		// -1 never ends: even after 100 updates the play is not over.
		update(100);
		assertFalse(m.isEnd());
		update(2);
		m.setId(0, -1); // the same id starts again
		assertEquals(0, m.getCurrentFrame());
		update(2);
		m.keepId(0); // keepId goes on
		assertEquals(2, m.getCurrentFrame());
		m.keepId(1);
		assertEquals(1, m.getId());
		assertEquals(0, m.getCurrentFrame());
	}

	@Test
	public void attackBoxShowsOnItsFramesOnlyAndMirrorsWithTheWay() {
		m.setId(2, 1);
		// Two updates reach frame 2, before the blow; the third reaches frame 3, where the attack
		// box appears.
		update(2);
		assertNull(m.collied[1]);
		assertArrayEquals(new int[] { -45, -140, 90, 140 }, m.collied[0]);
		update(1);
		assertArrayEquals(new int[] { -140, -110, 140, 60 }, m.collied[1]); // in front: to the left as drawn
		m.setWay((byte) 1);
		// Mirroring maps x to -(x + width): -(-140 + 140) = 0.
		assertArrayEquals(new int[] { 0, -110, 140, 60 }, m.collied[1]);
		assertEquals(3, m.getCurrentFrame()); // turning does not restart
		update(3);
		assertNull(m.collied[1]);
		assertTrue(m.collied[0] != null);
	}

	@Test
	public void movesItsOwnAnchorWhileControlXYIsOff() {
		assertTrue(m.getControlXY());
		m.setControlXY(false);
		m.setOffsetVxVy(-3, 0);
		m.setId(6, 1);
		// The arguments are ignored while controlXY is off.
		m.update(999, 999);
		assertEquals(107, m.getSpriteDrawX()); // +10 of the frame, -3 of the offset
		assertEquals(500, m.getSpriteDrawY());
		m.setWay((byte) 1);
		m.update(999, 999);
		// After turning, the frame's 10 px go the other way but the offset does not: 107 - 10 - 3
		// = 94.
		assertEquals(94, m.getSpriteDrawX());
		m.setControlXY(true);
		m.update(300, 400);
		assertEquals(300, m.getSpriteDrawX());
		assertEquals(400, m.getSpriteDrawY());
	}
}
