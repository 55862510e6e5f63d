/*
 * Drives FW through MicroEmulator's headless runner and checks M's static page and offset fields
 * after simulated key holds and menu choices. until polls a check and fails the test on timeout.
 * hold presses a game-action key on the canvas until a check holds. choose hands a command to FW
 * as the phone would. Each test starts from the state the one before left.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Runs FW as a phone starts it, in MicroEmulator's headless runner. M's fields are static and one
// MIDlet runs per JVM, so the jobs run in name order on the same MIDlet, Exit last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MTest {
	
	/**
	 * Labels in the order getCommands keeps them, each followed by a comma as menu() builds it;
	 * this is the menu while nothing scrolls.
	 */
	static final String MENU = "Exit,Restart,AutoScroll(Page),AutoScroll(Line),";
	
	interface Check {
		boolean ok() throws Exception;
	}
	
	/**
	 * The check runs before any sleep, so a condition already true returns at once; the assert
	 * fails only when the deadline has passed and the check is still false.
	 */
	static void until(String what, long ms, Check c) throws Exception {
		for (long end = System.currentTimeMillis() + ms; !c.ok(); Thread.sleep(5))
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
	}
	
	// The labels of the commands on FW.CD, as the phone holds them
	static String menu() throws Exception {
		// getCommands is not public on Displayable, so reflection with setAccessible reaches it.
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		String s = "";
		for (Object c : (java.util.Vector<?>) m.invoke(FW.CD))
			s += ((Command) c).getLabel() + ",";
		return s;
	}
	
	// Holds the key of a game action until the check holds, then 300 ms more, and lets it go
	static void hold(int action, String what, Check c) throws Exception {
		int key = FW.CD.getKeyCode(action);
		FW.CD.keyPressed(key);
		until(what, 30000, c);
		Thread.sleep(300);
		FW.CD.keyReleased(key);
		Thread.sleep(100);
	}
	
	static void choose(Command c) {
		FW.fw.commandAction(c, FW.CD);
	}
	
	/**
	 * True while any thread's stack holds a frame of class M, meaning M's loop still runs.
	 */
	static boolean looping() {
		for (StackTraceElement[] s : Thread.getAllStackTraces().values())
			for (StackTraceElement e : s)
				if (e.getClassName().equals("M")) return true;
		return false;
	}
	
	@BeforeClass
	public static void start() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "FW"});
		// Tests may act only once CD is set and the full menu is on it.
		until("the menu", 10000, () -> FW.CD != null && menu().equals(MENU));
	}
	
	@Test
	public void a_start() throws Exception {
		assertTrue(looping());
		assertEquals(1, M.blok);
		assertEquals(0, M.y);
		// For a 240-wide screen, x starts at 240 / 2 - 64 = 56.
		assertEquals(FW.CD.getWidth() / 2 - 64, M.x);
	}
	
	@Test
	public void b_scroll() throws Exception {
		// Holding DOWN stops at page 6, y -960; holding UP returns to page 1, y 0.
		hold(Canvas.DOWN, "the end of page 6", () -> M.blok == 6 && M.y == -960);
		assertEquals(6, M.blok);
		assertEquals(-960, M.y);
		hold(Canvas.UP, "the top of page 1", () -> M.blok == 1 && M.y == 0);
		assertEquals(1, M.blok);
		assertEquals(0, M.y);
	}
	
	@Test
	public void c_restart() throws Exception {
		hold(Canvas.DOWN, "page 2", () -> M.blok == 2);
		choose(M.startcmd);
		until("page 1 at the top", 2000, () -> M.blok == 1 && M.y == 0);
	}
	
	@Test
	public void d_autoLine() throws Exception {
		int y = M.y;
		choose(M.autolinecmd);
		until("Stop alone", 2000, () -> menu().equals("Stop,"));
		// Each line step lowers y by 20, and only Stop is offered while scrolling.
		until("a first line", 2000, () -> M.y == y - 20);
		until("a second line", 4000, () -> M.y == y - 40);
		choose(M.stopcmd);
		until("the menu back", 4000, () -> menu().equals(MENU));
		assertEquals(y - 40, M.y);
	}
	
	@Test
	public void e_autoPage() throws Exception {
		int y = M.y;
		choose(M.autocmd);
		until("Stop alone", 2000, () -> menu().equals("Stop,"));
		// A page step lowers y by the screen height less 21, so a 320-high screen gives 299.
		until("a page step", 2000, () -> M.y == y - (FW.CD.getHeight() - 21));
		choose(M.stopcmd);
		until("the menu back", 2000, () -> menu().equals(MENU));
	}
	
	@Test
	public void f_autoEnd() throws Exception {
		hold(Canvas.DOWN, "the end of page 6", () -> M.blok == 6 && M.y == -960);
		choose(M.autolinecmd);
		until("Stop alone", 2000, () -> menu().equals("Stop,"));
		// At the last page's end, line scrolling stops by itself and leaves blok and y unchanged.
		until("the menu back by itself", 5000, () -> menu().equals(MENU));
		assertEquals(6, M.blok);
		assertEquals(-960, M.y);
	}
	
	@Test
	public void z_exit() throws Exception {
		choose(M.exitcmd);
		until("the end of the loop", 2000, () -> !looping());
		until("the MIDlet destroyed", 2000, () -> MIDletBridge.getMIDletContext(FW.fw) == null);
	}
}
