import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// The MIDlet a phone starts: it runs the canvas M on its own thread and hands M the chosen commands.
public class FW extends MIDlet implements CommandListener {
	
	public static FW fw;
	public static M CD;
	// The last command chosen; M's loop reads and clears it.
	public static volatile Command LC;
	
	public void startApp() {
		fw = this;
		CD = M.T = new M();
		// The off-screen image and its Graphics are set before M's thread starts, so the loop has
		// them from its first pass.
		M.I = Image.createImage(CD.getWidth(), CD.getHeight());
		M.G = M.I.getGraphics();
		CD.setCommandListener(this);
		Display.getDisplay(this).setCurrent(CD);
		new Thread(CD).start();
	}
	
	public void pauseApp() {
	}
	
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
	
	public void commandAction(Command c, Displayable d) {
		// This only records the choice for M's loop, so a second choice made before the loop reads
		// it replaces the first.
		LC = c;
	}
}
