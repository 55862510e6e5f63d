import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class M extends Canvas implements Runnable {
	
	public static Image I;
	public static Graphics G;
	  
	public void paint(Graphics gfx) {
		// The buffer is drawn from the top left corner.
		gfx.drawImage(I,0,0,Graphics.TOP | Graphics.LEFT);
	}
	
	public void run() {
		try{
			// Any exception from R, such as a missing page image, ends the thread here.
			R();
		} catch (Exception e) {
			}
	}
	
	public static Command exitcmd, clicked, startcmd, autocmd, stopcmd, clicked1, autolinecmd;
	/**
	 * KP holds the key currently down, or 0 once it is released. The loop reads it each pass, so a
	 * held key keeps scrolling.
	 */
	public static int KC, KP, keycode, y, x, i, blok, com, ok, exitauto;
	public static Image blok1;
	public static Random RNG;
	public static M T;
	public static int[] IC;
	  
	public void keyPressed(int keyCode) {
		KC = keyCode;
		KP = keyCode;
	}
	  
	public void keyReleased(int keyCode) {
		KP = 0;
	}
	
	// Loads the next or previous page image once the scroll position passes the edge of the current one
	public static void turnpage() throws Exception {
		// The checks run in order, so at most one page change happens per call. After a forward
		// change y is 0, which fails every later test. Any overshoot past -1400 is dropped when y
		// is reset.
		if (y < -1400 & blok == 1) {
		blok1 = Image.createImage("/2.png");
		y = 0;
		blok = 2; }
		
		if (y < -1400 & blok == 2) {
		blok1 = Image.createImage("/3.png");
		y = 0;
		blok = 3; }
		  
		if (y < -1400 & blok == 3) {
		blok1 = Image.createImage("/4.png");
		y = 0;
		blok = 4; }
		  
		if (y < -1400 & blok == 4) {
		blok1 = Image.createImage("/5.png");
		y = 0;
		blok = 5; }
		  
		if (y < -1400 & blok == 5) {
		blok1 = Image.createImage("/6.png");
		y = 0;
		blok = 6; }
		  
		// Going back sets y to -1400, not below it, so the forward test y < -1400 fails and the
		// page does not flip straight back.
		if (y > 0 & blok == 2) {
		blok1 = Image.createImage("/1.png");
		y = -1400;
		blok = 1; }
		  
		if (y > 0 & blok == 3) {
		blok1 = Image.createImage("/2.png");
		y = -1400;
		blok = 2; }
		  
		if (y > 0 & blok == 4) {
		blok1 = Image.createImage("/3.png");
		y = -1400;
		blok = 3; }
		  
		if (y > 0 & blok == 5) {
		blok1 = Image.createImage("/4.png");
		y = -1400;
		blok = 4; }
		  
		if (y > 0 & blok == 6) {
		blok1 = Image.createImage("/5.png");
		y = -1400;
		blok = 5; }
	}
	
	public static void R()
	    throws Exception
	  {
	    RNG = new Random();
	    IC = new int[25];
	    KC = 0;
	    KP = 0;
	    x = 0;
	    y = 0;
	    i = 0;
	    blok = 0;
	    com = 0;
	    ok = 0;
	    exitauto = 0;
	    keycode = 0;
	    // Placeholder images and commands give every field a value before the first removeCommand
	    // call and before any identity comparison.
	    blok1 = Image.createImage(1, 1);
	    exitcmd = new Command(new String(), Command.SCREEN, 1);
	    clicked = new Command(new String(), Command.SCREEN, 1);
	    startcmd = new Command(new String(), Command.SCREEN, 1);
	    autocmd = new Command(new String(), Command.SCREEN, 1);
	    stopcmd = new Command(new String(), Command.SCREEN, 1);
	    clicked1 = new Command(new String(), Command.SCREEN, 1);
	    autolinecmd = new Command(new String(), Command.SCREEN, 1);
	    blok = 1;
	    y = 0;
	    // The image's left edge sits 64 pixels left of the screen centre. For example, a width of
	    // 240 gives x = 56.
	    x = I.getWidth() / 2 - 64;
	    blok1 = Image.createImage("/1.png");
	    T.repaint();
	    T.serviceRepaints();
	    // com = 1 makes the first pass, and each pass after an auto scroll, rebuild the menu
	    // commands. The command objects are new each time, so the == checks below match only the
	    // current ones.
	    com = 1;
	    do
	    {
	      // Restore the main menu commands (after start or after an auto scroll has ended)
	      if (com == 1)
	      {
	        FW.CD.removeCommand(stopcmd);
	        exitcmd = new Command("Exit", Command.EXIT, 1);
	        startcmd = new Command("Restart", Command.SCREEN, 1);
	        autocmd = new Command("AutoScroll(Page)", Command.SCREEN, 1);
	        autolinecmd = new Command("AutoScroll(Line)", Command.SCREEN, 1);
	        FW.CD.addCommand(exitcmd);
	        FW.CD.addCommand(startcmd);
	        FW.CD.addCommand(autocmd);
	        FW.CD.addCommand(autolinecmd);
	        com = 0;
	      }
	      keycode = KP;
	      // With no key held, 0 is used in place of getGameAction, and 0 matches neither UP nor
	      // DOWN.
	      if ((keycode != 0 ? T.getGameAction(keycode) : 0) == UP)
	      {
	        y++;
	        // Page 1 cannot scroll above its top. Page 6 stops at -960 rather than reaching the
	        // -1400 page edge.
	        if ((y >= 0) & (blok == 1)) {
	          y = 0;
	        }
	      }
	      if ((keycode != 0 ? T.getGameAction(keycode) : 0) == DOWN)
	      {
	        y--;
	        if ((y <= -960) & (blok == 6)) {
	          y = -960;
	        }
	      }
	      // FW.LC is read and then set to null, so each chosen command is handled on one pass
	      // only.
	      clicked = FW.LC;
	      FW.LC = null;
	      if (clicked == startcmd)
	      {
	        y = 0;
	        blok1 = Image.createImage("/1.png");
	        blok = 1;
	      }
	      turnpage();
	      G.setColor(255, 255, 255);
	      G.fillRect(0, 0, I.getWidth(), I.getHeight());
	      G.drawImage(blok1, x, y, Graphics.TOP | Graphics.LEFT);
	      T.repaint();
	      T.serviceRepaints();
	      if (clicked == autolinecmd)
	      {
	        com = 0;
	        exitauto = 0;
	        do
	        {
	          if (com == 0)
	          {
	            FW.CD.removeCommand(exitcmd);
	            FW.CD.removeCommand(startcmd);
	            FW.CD.removeCommand(autocmd);
	            FW.CD.removeCommand(autolinecmd);
	            stopcmd = new Command("Stop", Command.SCREEN, 1);
	            FW.CD.addCommand(stopcmd);
	            com = 1;
	          }
	          // Line mode moves 20 pixels per step.
	          y -= 20;
	          if ((y <= -960) & (blok == 6))
	          {
	            y = -960;
	            exitauto = 1;
	          }
	          turnpage();
	          // Wait between steps while watching for the stop command
	          i = 1;
	          // The wait starts with i at 1 and exits at 22, which is 21 sleeps, about 2.1 s. A
	          // Stop command is checked every 100 ms.
	          do
	          {
	            ok = 0;
	            clicked1 = FW.LC;
	            FW.LC = null;
	            Thread.sleep(100L);
	            i++;
	            if ((i >= 22) | (clicked1 == stopcmd)) {
	              ok = 1;
	            }
	          } while (ok != 1);
	          G.setColor(255, 255, 255);
	          G.fillRect(0, 0, I.getWidth(), I.getHeight());
	          G.drawImage(blok1, x, y, Graphics.TOP | Graphics.LEFT);
	          T.repaint();
	          T.serviceRepaints();
	          // The loop ends after the final redraw, either on Stop or once page 6 reaches -960.
	          if ((clicked1 == stopcmd) | (exitauto == 1)) {
	            exitauto = 2;
	          }
	        } while (exitauto != 2);
	      }
	      if (clicked == autocmd)
	      {
	        com = 0;
	        exitauto = 0;
	        do
	        {
	          if (com == 0)
	          {
	            FW.CD.removeCommand(exitcmd);
	            FW.CD.removeCommand(startcmd);
	            FW.CD.removeCommand(autocmd);
	            FW.CD.removeCommand(autolinecmd);
	            stopcmd = new Command("Stop", Command.SCREEN, 1);
	            FW.CD.addCommand(stopcmd);
	            com = 1;
	          }
	          // Page mode moves one screen height less 21 pixels, so some lines stay in view. For
	          // example, a height of 320 moves 299 pixels.
	          y -= (I.getHeight() - 21);
	          if ((y <= -960) & (blok == 6))
	          {
	            y = -960;
	            exitauto = 1;
	          }
	          turnpage();
	          // Wait between pages while watching for the stop command
	          i = 1;
	          do
	          {
	            ok = 0;
	            clicked1 = FW.LC;
	            FW.LC = null;
	            Thread.sleep(100L);
	            // Reaching 360 from 1 takes 180 sleeps (about 18 s) when the height is over 170.
	            // Otherwise it takes 120 sleeps (about 12 s).
	            if (I.getHeight() > 170) {
	              i += 2;
	            } else {
	              i += 3;
	            }
	            if ((i >= 360) | (clicked1 == stopcmd)) {
	              ok = 1;
	            }
	          } while (ok != 1);
	          G.setColor(255, 255, 255);
	          G.fillRect(0, 0, I.getWidth(), I.getHeight());
	          G.drawImage(blok1, x, y, Graphics.TOP | Graphics.LEFT);
	          T.repaint();
	          T.serviceRepaints();
	          if ((clicked1 == stopcmd) | (exitauto == 1)) {
	            exitauto = 2;
	          }
	        } while (exitauto != 2);
	      }
	    } while (clicked != exitcmd);
	    // Reached only once the Exit command has been chosen.
	    FW.fw.destroyApp(true);
	  }
}
