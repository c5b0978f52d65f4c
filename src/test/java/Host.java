/*
 * Runs an XvsTie applet inside a Frame for the tests, with Host serving as both its AppletStub and
 * AppletContext. The constructor sets the stub before init and start, so the applet's loading
 * already reaches getCodeBase, getImage and getAudioClip; each audio clip is wrapped in a Clip and
 * kept by file name. Tests then drive the running game in four ways: synthetic key events,
 * reflective reads and writes of its private fields, renders of its paint into an image on the
 * event thread, and polls of its state through waitUntil.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The host's part for the tests: a window, a code base on the folder the build fills with the
 * placeholder files, and sounds that count their plays.
 */
class Host implements AppletStub, AppletContext
{
	/**
	 * Counts every play call, even when the wrapped sound is null, so tests can tell how often the
	 * game played it; loop and stop do nothing.
	 */
	static class Clip implements AudioClip
	{
		private final AudioClip sound;
		/**
		 * Volatile because the game's own thread increments it while the test thread reads it.
		 */
		volatile int plays;
		
		Clip(AudioClip sound)
		{
			this.sound = sound;
		}
		
		public void play()
		{
			plays++;
			if(sound != null)
				sound.play();
		}
		
		public void loop() {}
		
		public void stop() {}
	}
	
	final XvsTie game = new XvsTie();
	/**
	 * Filled by getAudioClip under the clip's file name, for example moo.au, so a later load of
	 * the same name replaces the entry.
	 */
	final Map<String, Clip> clips = new HashMap<>();
	private final Frame frame = new Frame();
	private final URL base;
	
	Host() throws Exception
	{
		// The applet.dir system property can point the code base elsewhere; the one folder URL
		// serves as both code and document base.
		base = new File(System.getProperty("applet.dir", "target/applet")).toURI().toURL();
		// The stub must be set before init, since the applet's loading goes through this host.
		game.setStub(this);
		frame.add(game);
		frame.pack();
		game.init();
		game.start();
	}
	
	void close()
	{
		game.destroy();
		frame.dispose();
	}
	
	void press(int key)
	{
		// Calls the listener method directly on the caller's thread rather than posting to the
		// event queue, so assertions right after it see the handler's changes.
		game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
	}
	
	void release(int key)
	{
		game.keyReleased(new KeyEvent(game, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
	}
	
	Object get(String name) throws Exception
	{
		return get(game, name);
	}
	
	boolean is(String name) throws Exception
	{
		// Unboxes the value, so it suits only boolean fields.
		return (Boolean)get(name);
	}
	
	void set(String name, Object value) throws Exception
	{
		set(game, name, value);
	}
	
	Player player() throws Exception
	{
		return (Player)get("player");
	}
	
	Level level() throws Exception
	{
		// The current level is the entry of the levels array that curr indexes.
		return ((Level[])get("levels"))[(Integer)get("curr")];
	}
	
	/**
	 * What paint draws, painted on the event thread where the host's own paints run, so that the
	 * two never draw into the back buffer at once.
	 */
	BufferedImage screen() throws Exception
	{
		// 600 by 400, the play area size the tests pass everywhere.
		BufferedImage shot = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		// invokeAndWait blocks until paint has returned, so the image is complete when it is
		// handed back.
		EventQueue.invokeAndWait(() -> game.paint(shot.getGraphics()));
		return shot;
	}
	
	/** The colour that paint puts at x, y. */
	int pixel(int x, int y) throws Exception
	{
		// The mask drops the alpha byte so the result compares directly with 0xRRGGBB constants.
		return screen().getRGB(x, y) & 0xffffff;
	}
	
	static Object get(Object o, String name) throws Exception
	{
		// A Class argument selects a static field of that class, read with a null receiver;
		// anything else reads an instance field. getDeclaredField sees only the class itself, so
		// fields declared in a superclass are not found.
		return field(o instanceof Class ? (Class<?>)o : o.getClass(), name).get(o instanceof Class ? null : o);
	}
	
	static void set(Object o, String name, Object value) throws Exception
	{
		// Unlike get, this takes only instances, not classes.
		field(o.getClass(), name).set(o, value);
	}
	
	private static Field field(Class<?> c, String name) throws Exception
	{
		Field f = c.getDeclaredField(name);
		// setAccessible lets private fields be read and written.
		f.setAccessible(true);
		return f;
	}
	
	interface Check
	{
		boolean test() throws Exception;
	}
	
	/** Bounded polling: the loop ticks every 50 ms. */
	static void waitUntil(String what, Check done) throws Exception
	{
		// Gives up after 20 seconds, checking every 10 ms, and throws an AssertionError naming
		// what was awaited.
		long end = System.currentTimeMillis() + 20000;
		while(!done.test())
		{
			if(System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(10);
		}
	}
	
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	/**
	 * No applet parameters are supplied.
	 */
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}
	
	public AudioClip getAudioClip(URL url)
	{
		// Applet.newAudioClip loads the real sound; the counting wrapper is what the game
		// receives.
		Clip clip = new Clip(Applet.newAudioClip(url));
		clips.put(new File(url.getPath()).getName(), clip);
		return clip;
	}
	
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(game)); }
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	public void showStatus(String status) {}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
