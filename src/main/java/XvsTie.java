/*
 * Runs a shooter game as an applet. init cuts sprites from one sheet and loads the screen images
 * and sounds. start builds twenty enemy levels and launches a thread whose run method ticks every
 * 50 ms. A set of boolean flags decides which screen is live, and the tick loop, paint and the key
 * handlers all share them: paint layers images into an off-screen buffer by flag, and Enter in
 * keyReleased moves between title, play, pause, score, shop, game-over and end screens. During
 * play each tick drives the current Level, scores bonuses when it finishes and advances curr; in
 * the shop the player flies the ship into rectangles that pick a page or an item.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

/**
 * Implements both listeners, which init registers on itself, and Runnable, used as the body of the
 * timer thread; one instance holds all game state.
 */
public class XvsTie extends Applet implements KeyListener, FocusListener, Runnable{
	
	/**
	 * Twenty-one slots: buildLevels fills indices 0 to 19 and only buildCowLevel fills index 20.
	 * run sets a finished level's slot to null.
	 */
	private Level[] levels;
	/**
	 * run loops while this field is non-null, so destroy stops the loop by clearing it. setVars
	 * replaces it with a new thread that is not started, and the running loop does not notice
	 * because it only tests for null.
	 */
	private Thread timer;
	/**
	 * Off-screen frame of WIDTH by HEIGHT; paint draws every layer here and then copies it to the
	 * screen with one drawImage.
	 */
	private Image buffer;
	private Graphics bufferGraphics;
	private Graphics g;
	private Player player;
	
	//images file
	private Image SPRITE_SHEET;
	
	
	
	//ships
	private Image FIGHTER;
	private Image ADVANCE;
	private Image BOMBER;
	private Image INTERCEPTOR;
	private Image XWING;
	
	//enemies
	private Image DREADNAUGHT;
	private Image STAR_D;
	private Image DEATH_STAR;
	
	//cows
	private Image BIG_COW;
	private Image MID_COW;
	private Image SMALL_COW;
	
	//weapon fires
	private Image MILK;
	private Image COWLASER;
	private Image COWBOMB;
	private Image GREEN;
	private Image RED;
	private Image BOMB;
	private Image BOMB2;
	private Image TORP_UP;
	private Image TORP_DOWN;
	
	//money
	private Image MONEY;
	private Image MONEY_L;
	
	//destruction
	private Image HIT;
	/**
	 * Four frames cut from the sprite sheet; the same array object is handed to the Player and to
	 * every Level.
	 */
	private Image[] SMALL_EXP;
	
	//screens
	private Image START_PAGE;
	private Image BUY_SCREEN;
	private Image BUY_WEAP;
	private Image BUY_SHIELD;
	private Image NOT_ENOUGH;
	private Image CONFIRM;
	private Image ALREADY_HAVE;
	private Image SCORE;
	private Image GAME_OVER;
	private Image END_SCORE;
	private Image HELP;
	private Image HIGH_SCORES;
	private Image NEW_SCORE; 
	
	//sounds
	private AudioClip LASER;
	private AudioClip TORPEDO;
	private AudioClip BOMB_LAUNCH;
	private AudioClip BOMB_BOOM;
	private AudioClip MOO;
	private AudioClip CHING;
	
	
	//enemy type settings, the first two values are set for each level
	int[] fighter = {0, 0, 2, 0, 1, 1, 0, 0, 5};
	/**
	 * Like fighter above, these arrays are shared fields. buildLevels rewrites entries 0 and 1 in
	 * place before each Level that uses them is built, so each Level constructor is passed the
	 * values written last.
	 */
	int[] interceptor = {0,0,5,0,1,2,0,0,7};
	int[] advance = {0,0,12,0,2,2,0,10,15};
	int[] bomber = {0, 0, 15, 0,2, 1, 25, 0, 25};
	int[] dreadnaught = {0,0, 50, 1, 3, 3, 10, 10, 40};
	int[] star_d = {0,0,100,1,3,5,0,10,85};
	int[] death_star = {0, 0, 800,2,4,10,15,15,0};
	
	
	/**
	 * The cow settings get their first two values only in buildCowLevel.
	 */
	int[] cow1 = {0,0,100,0,3,2,15,15,0};
	int[] cow2 = {0,0,200,1,3,4,10,45,0};
	int[] cow3 = {0,0,300,1,4,4,45,10,0};

	
	private String[] high_scores;
	/**
	 * keyTyped adds letters or digits here, up to eight, while enter_score is set; setVars resets
	 * it to empty.
	 */
	private String curr_name;
	
	/**
	 * Screen flags. paint draws a layer for each flag that is set, and the Enter chain in
	 * keyReleased clears one and sets the next; setVars leaves title as the only one set.
	 */
	private boolean title;
	private boolean game;
	private boolean buy;
	private boolean confirm;
	private boolean not_enough;
	private boolean already_have;
	private boolean weapon;
	private boolean enhance;
	private boolean score;
	private boolean buy_it;
	private boolean hi_score;
	private boolean end_score;
	private boolean enter_score;
	private boolean game_over;
	private boolean help;
	private boolean pause;
	private boolean cow_message_1, cow_message_2, cow_message_3, cow_message_4, cow_level;
	/**
	 * Held-key flags indexed by UP, DOWN, LEFT and RIGHT, with index 4 for fire; keyPressed sets
	 * them, keyReleased clears them, and testMovement acts on them once per tick.
	 */
	private boolean[] presses = new boolean[5];
	
	
	/**
	 * Index into levels of the level being played or shopped for; run does not advance it past 20,
	 * so it stays inside the array.
	 */
	private int curr;
	/**
	 * Time bonus from the last finished level, shown on the score and end screens; it is reset to
	 * 0 when Enter leaves the score screen.
	 */
	private int time_bonus;
	/**
	 * Price of the shop item the ship last touched, set by testWeaponScreen or testEnhanceScreen
	 * and drawn by drawConfirm.
	 */
	private int cost;
	private int curr_score;
	/**
	 * These bonuses are set only after level 20 and read only by drawEndScore.
	 */
	private int health_bonus;
	private int money_bonus;
	private int life_bonus;
	private final int WIDTH = 600;
	private final int HEIGHT = 400;
	
	/**
	 * Directions passed to player.move, also used as indices into presses.
	 */
	private final int UP = 0;
	private final int DOWN = 1;
	private final int LEFT = 2;
	private final int RIGHT = 3;
	
	
	
	public void init(){
		this.setBackground(Color.black);
		this.setSize(WIDTH, HEIGHT);
		// Focus is requested so key events reach the listeners added at the end of init.
		this.requestFocus();
		//set up the sprites for everyone
		SPRITE_SHEET = loadImage("sprite_sheet.gif");
		
		// Each call crops a rectangle given as x, y, width, height; FIGHTER, for example, is the
		// 40 by 40 block whose top-left corner is at 1,42.
		FIGHTER = extractImage(SPRITE_SHEET, 1,42,40,40);
		ADVANCE = extractImage(SPRITE_SHEET, 1,1,40,40);
		BOMBER = extractImage(SPRITE_SHEET, 85,1,60,40);
		INTERCEPTOR = extractImage(SPRITE_SHEET, 43,42,40,40);
		XWING = extractImage(SPRITE_SHEET, 43,1,40,40);
		
		DREADNAUGHT = extractImage(SPRITE_SHEET, 1,83,90,30);
		STAR_D = extractImage(SPRITE_SHEET, 1,114,100,60);
		DEATH_STAR = extractImage(SPRITE_SHEET, 1,175,200,200);
		
		BIG_COW = extractImage(SPRITE_SHEET, 102,84,110,90);
		MID_COW = extractImage(SPRITE_SHEET, 146,1,60,49);
		SMALL_COW = extractImage(SPRITE_SHEET, 85,42,40,33);
		COWLASER = extractImage(SPRITE_SHEET, 136,42,3,20);
		MILK = extractImage(SPRITE_SHEET, 225,1,7,25);
		COWBOMB = extractImage(SPRITE_SHEET, 234,23,20,20);
		
		GREEN = extractImage(SPRITE_SHEET, 131,42, 3,20);
		RED = extractImage(SPRITE_SHEET, 127,42, 3,20);
		BOMB = extractImage(SPRITE_SHEET, 234,12,20, 10);
		BOMB2 = extractImage(SPRITE_SHEET, 234,1,20,10);
		TORP_UP = extractImage(SPRITE_SHEET, 216,1,7,20);
		TORP_DOWN = extractImage(SPRITE_SHEET, 207,1,7,20);	
		
		HIT = extractImage(SPRITE_SHEET, 128,66,5,5);
		MONEY = extractImage(SPRITE_SHEET, 146,51,30,30);
		MONEY_L = extractImage(SPRITE_SHEET, 178,51,20,20);
		
		SMALL_EXP = new Image[4];
		SMALL_EXP[0] = extractImage(SPRITE_SHEET, 222,50,40,40);
		SMALL_EXP[1] = extractImage(SPRITE_SHEET, 222,91,40,40);
		SMALL_EXP[2] = extractImage(SPRITE_SHEET, 263,50,40,40);
		SMALL_EXP[3] = extractImage(SPRITE_SHEET, 263,91,40,40);
		
		START_PAGE = loadImage("startpage.gif");
		ALREADY_HAVE = loadImage("already_have.gif");
		CONFIRM = loadImage("confirm.gif");
		NOT_ENOUGH = loadImage("not_enough.gif");
		SCORE = loadImage("score.gif");
		BUY_SCREEN = loadImage("buy_screen.gif");
		BUY_WEAP = loadImage("buy_weapon.gif");
		BUY_SHIELD = loadImage("buy_shield.gif");
		GAME_OVER = loadImage("game_over.gif");
		HELP = loadImage("help.gif");
		HIGH_SCORES = loadImage("high_scores.gif");
		NEW_SCORE = loadImage("new_score.gif");
		END_SCORE = loadImage("end_score.gif");
		
		LASER = getAudioClip(getCodeBase(), "PhoFir00.au");
		TORPEDO = getAudioClip(getCodeBase(), "TPhFi200.au");
		BOMB_LAUNCH = getAudioClip(getCodeBase(), "TTaFir00.au");
		BOMB_BOOM = getAudioClip(getCodeBase(), "TTaHi200.au");
		MOO = getAudioClip(getCodeBase(), "moo.au");
		CHING = getAudioClip(getCodeBase(), "cashregister.au");
		
		
		levels = new Level[21];
		high_scores = new String[10];
			
		//buffering
		buffer=createImage(WIDTH,HEIGHT);
		// The buffer's Graphics is created once here and reused for every frame by paint and the
		// draw methods.
		bufferGraphics=buffer.getGraphics();
		addKeyListener(this);
		addFocusListener(this);
	}

	
	//loads an image and waits until it is ready
	
	public Image loadImage(String file){
		// getImage only starts the load. waitForID blocks until image 0 has finished loading or
		// failed, so callers get an image that is ready to draw; an interrupt is ignored and the
		// image is returned as it stands.
		Image image = getImage(getCodeBase(), file);
		MediaTracker mediaTracker = new MediaTracker(this);
		mediaTracker.addImage(image, 0);
				
		try {
            mediaTracker.waitForID(0);
         	} 
        catch (InterruptedException exception) {}
		
		return image;
	}
	
	/**
	 * setVars must come first: it creates the player the levels are built for and the thread that
	 * is started here. Called again before destroy, the game starts over on the loop that is
	 * already running, and no second loop is started.
	 */
	public void start(){
		
		// Read before setVars, because setVars always assigns a new thread to timer and so would
		// hide whether one was already running.
		boolean running = timer != null;
		setVars();
		buildLevels();
		if(!running)
			timer.start();
	
	}
	
	//sets all the boolean vars to their original values and creates other important vars
	private void setVars(){
		
		// Restores the normal weapon images and sounds, which buildCowLevel swaps for the cow set,
		// so a game started after the cow level uses lasers again.
		Ship.setWeapImages(RED, GREEN, BOMB, BOMB2, TORP_UP, TORP_DOWN);
		Ship.setWeapSounds(LASER, BOMB_LAUNCH, TORPEDO);
		// Each new game gets a new Player object, replacing the one from the previous game.
		player = new Player(XWING, SMALL_EXP, this, WIDTH, HEIGHT);
		Money.setImages(MONEY, this);
		timer = new Thread(this);
		
		curr_name = "";
		curr= 0;
		time_bonus = 0;
		cost = 0;
		
		health_bonus = 0;
		money_bonus = 0;
		life_bonus = 0;
		
		title = true;
		game = false;
		help = false;
		buy = false;
		confirm = false;
		not_enough = false;
		already_have = false;
		weapon = false;
		enhance = false;
		score = false;
		hi_score = false;
		enter_score = false;
		game_over = false;
		buy_it = false;
		end_score = false;
		cow_message_1 = false;
		cow_message_2 = false;
		cow_message_3 = false;
		cow_message_4 = false;
		cow_level = false;
		pause = false;
	}
	
	
	//extracts an image from the sprite sheet
	public Image extractImage(Image source, int startX, int startY, int width, int height){
		// The crop runs through a FilteredImageSource on the sheet's producer. A MediaTracker then
		// waits on the result as in loadImage, so the sprite is complete before it is used.
		ImageProducer producer = source.getSource();
		CropImageFilter filter = new CropImageFilter(startX, startY, width, height);
		Image newImage = createImage(new FilteredImageSource(producer,filter));
		
		MediaTracker mediaTracker = new MediaTracker(this);
		mediaTracker.addImage(newImage, 0);
		
		try {
            mediaTracker.waitForID(0);
         	} 
        catch (InterruptedException exception) {}
		
		return newImage;
	}
	
	/**
	 * Fills levels 0 to 19. Each Level receives three parallel arrays in matching order: sprites,
	 * explosion frame arrays and settings arrays. Level 3, for example, pairs INTERCEPTOR with
	 * interceptor and FIGHTER with fighter. The settings arrays are shared fields, and entries 0
	 * and 1 are overwritten before each build that uses them.
	 */
	private void buildLevels(){
		//level 1
		fighter[0] = 30;
		fighter[1] = 10;
		int[][] t = {fighter};
		Image[][] im1 = {SMALL_EXP};
		Image[] t1 = {FIGHTER};
		
		// Level 2 below reuses these same three arrays, with fighter still holding 30 and 10.
		levels[0] = new Level(t1, im1, t, WIDTH, HEIGHT,this);
		
		//level 2
		levels[1] = new Level(t1,im1,t,WIDTH,HEIGHT,this);
		
		//level 3
		fighter[0] = 20;
		fighter[1] = 10;
		interceptor[0] = 10;
		interceptor[1] = 10;
		// Entry i of t2, t3 and im2 must describe the same enemy type, so their orders have to
		// match.
		int[][] t2 = {interceptor, fighter};
		Image[][] im2 = {SMALL_EXP,SMALL_EXP};
		Image[] t3 = {INTERCEPTOR, FIGHTER};
		
		levels[2] = new Level(t3,im2,t2,WIDTH,HEIGHT,this);
		
		//level 4
		interceptor[0] = 30;
		interceptor[1] = 10;
		int[][] t4 = {interceptor};
		Image[][] im4 = {SMALL_EXP};
		Image[] t5 = {INTERCEPTOR};
		
		levels[3] = new Level(t5, im4, t4, WIDTH, HEIGHT,this);
		
		//level 5
		fighter[0] = 20;
		fighter[1] = 10;
		advance[0] = 6;
		advance[1] = 6;
		int[][] t6 = {advance, fighter};
		Image[][] im6 = {SMALL_EXP,SMALL_EXP};
		Image[] t7 = {ADVANCE, FIGHTER};
		
		levels[4] = new Level(t7,im6,t6,WIDTH,HEIGHT,this);
		
		//level 6
		advance[0] = 10;
		advance[1] = 10;
		interceptor[0] = 20;
		interceptor[1] = 10;
		int[][] t8 = {advance, interceptor};
		Image[][] im8 = {SMALL_EXP,SMALL_EXP};
		Image[] t9 = {ADVANCE, INTERCEPTOR};
		
		levels[5] = new Level(t9,im8,t8,WIDTH,HEIGHT,this);
		
		//level 7
		advance[0] = 20;
		advance[1] = 10;
		fighter[0] = 10;
		fighter[1] = 10;
		int[][] t10 = {advance, fighter};
		Image[][] im10 = {SMALL_EXP,SMALL_EXP};
		Image[] t11 = {ADVANCE, FIGHTER};
		
		levels[6] = new Level(t11,im10,t10,WIDTH,HEIGHT,this);
		
		//level 8
		bomber[0] = 6;
		bomber[1] = 6;
		fighter[0] = 20;
		fighter[1] = 10;
		int[][] t12 = {bomber, fighter};
		Image[][] im12 = {SMALL_EXP,SMALL_EXP};
		Image[] t13 = {BOMBER, FIGHTER};
		
		levels[7] = new Level(t13,im12,t12,WIDTH,HEIGHT,this);
		
	
		//level 9
		bomber[0] = 8;
		bomber[1] = 8;
		fighter[0] = 10;
		fighter[1] = 10;
		advance[0] = 6;
		advance[1] = 6;
		int[][] t14 = {bomber,advance, fighter};
		Image[][] im14 = {SMALL_EXP,SMALL_EXP,SMALL_EXP};
		Image[] t15 = {BOMBER, ADVANCE, FIGHTER};
		
		levels[8] = new Level(t15,im14,t14,WIDTH,HEIGHT,this);
		
		//level 10
		bomber[0] = 8;
		bomber[1] = 8;
		interceptor[0] = 10;
		interceptor[1] = 10;
		advance[0] = 8;
		advance[1] = 8;
		int[][] t16 = {bomber, advance,interceptor};
		Image[][] im16 = {SMALL_EXP,SMALL_EXP, SMALL_EXP};
		Image[] t17 = {BOMBER, ADVANCE, INTERCEPTOR};
		
		levels[9] = new Level(t17,im16,t16,WIDTH,HEIGHT,this);
		
		//level 11
		dreadnaught[0] = 3;
		dreadnaught[1] = 3;
		advance[0] = 6;
		advance[1] = 6;
		interceptor[0] = 10;
		interceptor[1] = 10;
		int[][] t18 = {dreadnaught,advance,interceptor};
		Image[][] im18 = {SMALL_EXP,SMALL_EXP,SMALL_EXP};
		Image[] t19 = {DREADNAUGHT,ADVANCE, INTERCEPTOR};
		
		levels[10] = new Level(t19,im18,t18,WIDTH,HEIGHT,this);
		
		//level 12
		dreadnaught[0] = 5;
		dreadnaught[1] = 5;
		advance[0] = 10;
		advance[1] = 10;
		interceptor[0] = 10;
		interceptor[1] = 10;
		int[][] t20 = {dreadnaught,advance,interceptor};
		Image[][] im20 = {SMALL_EXP,SMALL_EXP,SMALL_EXP};
		Image[] t21 = {DREADNAUGHT,ADVANCE, INTERCEPTOR};
		
		levels[11] = new Level(t21,im20,t20,WIDTH,HEIGHT,this);
		
		//level 13
		dreadnaught[0] = 5;
		dreadnaught[1] = 5;
		bomber[0] = 6;
		bomber[1] = 6;
		advance[0] = 10;
		advance[1] = 10;
		int[][] t22 = {bomber,dreadnaught, advance};
		Image[][] im22 = {SMALL_EXP,SMALL_EXP,SMALL_EXP};
		Image[] t23 = {BOMBER, DREADNAUGHT, ADVANCE};
		
		levels[12] = new Level(t23,im22,t22,WIDTH,HEIGHT,this);
		
		//level 14
		dreadnaught[0] = 3;
		dreadnaught[1] = 3;
		star_d[0] = 1;
		star_d[1] = 1;
		advance[0] = 10;
		advance[1] = 10;
		int[][] t24 = {star_d, dreadnaught, advance};
		Image[][] im24 = {SMALL_EXP,SMALL_EXP,SMALL_EXP};
		Image[] t25 = {STAR_D, DREADNAUGHT, ADVANCE};
		
		levels[13] = new Level(t25,im24,t24,WIDTH,HEIGHT,this);
		
		//level 15
		dreadnaught[0] = 10;
		dreadnaught[1] = 5;
		advance[0] = 10;
		advance[1] = 10;
		int[][] t26 = {dreadnaught, advance};
		Image[][] im26 = {SMALL_EXP,SMALL_EXP};
		Image[] t27 = {DREADNAUGHT, ADVANCE};
		
		levels[14] = new Level(t27,im26,t26,WIDTH,HEIGHT,this);
		
		//level 16
		dreadnaught[0] = 5;
		dreadnaught[1] = 5;
		bomber[0] = 8;
		bomber[1] = 8;
		advance[0] = 10;
		advance[1] = 10;
		int[][] t28 = {bomber,dreadnaught, advance};
		Image[][] im28 = {SMALL_EXP,SMALL_EXP,SMALL_EXP};
		Image[] t29 = {BOMBER, DREADNAUGHT, ADVANCE};
		
		levels[15] = new Level(t29,im28,t28,WIDTH,HEIGHT,this);
		
		//level 17
		star_d[0] = 3;
		star_d[1] = 3;
		advance[0] = 20;
		advance[1] = 10;
		int[][] t30 = {star_d, advance};
		Image[][] im30 = {SMALL_EXP,SMALL_EXP};
		Image[] t31 = {STAR_D, ADVANCE};
		
		levels[16] = new Level(t31,im30,t30,WIDTH,HEIGHT,this);
		
		//level 18
		star_d[0] = 6;
		star_d[1] = 3;
		bomber[0] = 8;
		bomber[1] = 8;
		int[][] t32 = {star_d, bomber};
		Image[][] im32 = {SMALL_EXP,SMALL_EXP};
		Image[] t33 = {STAR_D, BOMBER};
		
		levels[17] = new Level(t33,im32,t32,WIDTH,HEIGHT,this);
		
		//level 19
		dreadnaught[0] = 5;
		dreadnaught[1] = 5;
		star_d[0] = 8;
		star_d[1] = 4;
		int[][] t34 = {star_d,dreadnaught};
		Image[][] im34 = {SMALL_EXP,SMALL_EXP};
		Image[] t35 = {STAR_D, DREADNAUGHT};
		
		levels[18] = new Level(t35,im34,t34,WIDTH,HEIGHT,this);
		
		//level 20
		death_star[0] = 1;
		death_star[1] = 1;
		star_d[0] = 4;
		star_d[1] = 4;
		int[][] t36 = {death_star,star_d};
		Image[][] im36 = {SMALL_EXP,SMALL_EXP};
		Image[] t37 = {DEATH_STAR, STAR_D};
		
		levels[19] = new Level(t37,im36,t36,WIDTH,HEIGHT,this);
	}
	

	/**
	 * Builds levels[20] only when run finds the score high enough after level 20. It first swaps
	 * Ship's weapon images and all three weapon sounds for the cow set; setVars swaps them back
	 * when a new game starts.
	 */
	private void buildCowLevel(){
		Ship.setWeapImages(RED, COWLASER, BOMB, COWBOMB, TORP_UP, MILK);
		Ship.setWeapSounds(MOO, MOO, MOO);
		//level 21
		cow1[0] = 10;
		cow1[1] = 10;
		cow2[0] = 5;
		cow2[1] = 5;
		cow3[0] = 4;
		cow3[1] = 4;
		
		// Listed largest cow first: cow3 pairs with BIG_COW and cow1 with SMALL_COW.
		int[][] t36 = {cow3, cow2, cow1};
		Image[][] im36 = {SMALL_EXP, SMALL_EXP, SMALL_EXP};
		Image[] t37 = {BIG_COW, MID_COW, SMALL_COW};
		
		levels[20] = new Level(t37,im36,t36,WIDTH,HEIGHT,this);
	}
	
	
	/**
	 * Clearing timer makes run leave its loop at the next check, after at most one more sleep and
	 * tick.
	 */
	public void destroy(){
		timer = null;
	}
	
	
	
	/**
	 * Each pass repaints, sleeps, then updates only what the flags select: a full play tick, or
	 * the test for the open shop page, then movement in play or in the shop. Any exception in a
	 * pass is caught, so the loop keeps going.
	 */
	public void run(){
		
		while(timer != null){
			
			try{
				repaint();
				// The 50 ms sleep sets the game speed: slightly fewer than twenty ticks per
				// second, since each tick's work adds to the sleep.
				Thread.sleep(50);
			
				if(game && !pause){
					
					// Hits and money pickups are resolved against current positions before
					// anything moves; then enemies move and fire, and each kind of shot and the
					// money move.
					levels[curr].testHits(player);
					levels[curr].testMoney(player, CHING);
					player.checkShip(this);
					levels[curr].moveEnemies();
					levels[curr].enemyFire();
					levels[curr].moveLasers();
					levels[curr].moveBombs(BOMB_BOOM);
					levels[curr].moveTorps();
					levels[curr].moveMoney();
					
					// A level ends only when advance reports true, no money is left on screen and
					// the ship is not exploding, so it does not end while money is still on screen
					// or the ship is mid-explosion.
					if(levels[curr].advance() && !levels[curr].stillMoney() && !player.getShip().explodes()){
						
						// Held keys are cleared so the ship does not move by itself when the next
						// screen or level begins.
						presses[0] = false;
						presses[1] = false;
						presses[2] = false;
						presses[3] = false;
						presses[4] = false;
						
						// stop supplies the time bonus, which is added to the score once here
						// after every level.
						time_bonus = levels[curr].stop();
						game = false;
						player.addScore(time_bonus);
						
						// The finished Level is dropped; a new game rebuilds all levels through
						// buildLevels.
						levels[curr] = null;
					
						// After level 20 (index 19) the time bonus is added a second time, and the
						// shown value is doubled to match: a bonus of 400 adds 800 in total, and
						// 800 is shown.
						if(curr == 19){
							player.addScore(time_bonus);
							time_bonus *= 2;
							// Each life beyond the first is worth 10000: with 3 lives the call
							// adds 20000.
							if(player.getLives() >= 2){
								life_bonus = player.addScore((player.getLives()-1) * 10000);
							}
						
							// Money is scaled by 1.25 and truncated, so 1000 money adds 1250; each
							// health point adds 225.
							money_bonus = player.addScore((int)(player.getMoney() * 1.25));
							health_bonus = player.addScore(player.getHealth() * 225);
							
							// A score of at least 65950 after these bonuses opens the cow level
							// and its four-step message instead of the end screen. game stays
							// false until Enter has stepped through the messages.
							if(player.getScore() >= 65950){
								cow_level = true;
								buildCowLevel();
								cow_message_1 = true;
								
							}
							else{
								end_score = true;
							}
						
						} else if(curr == 20){
							// The cow level pays the time bonus three times in total, once above
							// and twice here, and time_bonus is tripled so the end screen shows
							// that total: a bonus of 100 adds 300.
							player.addScore(time_bonus*2);
							time_bonus *=3;
							end_score = true;
							
						}else{
							// Other levels go to the score screen, where Enter leads to the shop.
							score = true;
						}
					
					
						if(curr != 20){
							curr++;
						}
					}
				
					// Checked on every play tick, including the tick on which a level has just
					// finished.
					if(player.die()){
						game_over = true;
						game = false;
					}
			
			} else if(buy  && !weapon && !enhance){
				// The shop hub is tested only while no shop page is open; when a page is open,
				// that page's own test runs instead.
				testBuyScreen();
			
			} else if(weapon){
				testWeaponScreen();
			} else if(enhance){
				testEnhanceScreen();
			}
				
			// Movement also runs in the shop, so the player can steer the ship into the shop
			// rectangles.
			if(game || buy){
				testMovement();
				}
			
			} catch(Exception e){}
			
			
		}//while
		
	}// run
	
	
	
	/**
	 * Draws layers in a fixed order so later overlays sit on top: title, help, game, score screen,
	 * the shop page with its pop-ups, cow messages, game over and end score. The frame is built in
	 * the buffer and then copied; an exception leaves this frame undrawn.
	 */
	public void paint(Graphics g){
		
		try{
			// The previous frame is cleared first, because each layer is drawn only while its flag
			// is set.
			bufferGraphics.clearRect(0,0, WIDTH,HEIGHT);
			if(title){
				bufferGraphics.drawImage(START_PAGE,0,0,this);	
			}
			
			if(help){
				bufferGraphics.drawImage(HELP, 0, 0, this);
			}
			
			if(game){
				drawGame();
			}
			
			if(score){
				drawUpdateScore();	
			}
			
			if(buy){
			
				
				if(weapon){
					drawWeaponScreen();
					if(confirm){ 
						drawConfirm();
					}
					if(not_enough){
						drawNotEnough();
					}
					if(already_have){
						drawAlreadyHave();
					}	
				} else if(enhance){
					drawEnhanceScreen();
					if(confirm){ 
						drawConfirm();
					}
					if(not_enough){
						drawNotEnough();
					}
					if(already_have){
						drawAlreadyHave();
					}
				}
				else {
					drawBuyScreen();
				}
			
			}
			
			if(cow_level){
				drawCowWarning();
			}
			
			if(game_over){
				drawGameOver();
			}
			if(end_score){
				drawEndScore();
			}
			
			g.drawImage(buffer,0,0,this);
			
		} catch(Exception e){}
		
	}// paint
	
	
	/**
	 * Draws the player and the level, then a status block in the lower-left corner: shields and
	 * lives as text, then bomb, torpedo and money icons, each followed by its count.
	 */
	private void drawGame(){
		player.draw(bufferGraphics);
		levels[curr].draw(bufferGraphics, HIT, this);	
		
		bufferGraphics.setColor(Color.white);
		bufferGraphics.setFont(new Font("Helvetica", Font.PLAIN, 12));
		bufferGraphics.drawString("Shields: " + player.getHealth(), 10, 320);
		bufferGraphics.drawString("Lives: " + player.getLives(), 10, 335);
		bufferGraphics.drawImage(BOMB, 10, 340, this);
		bufferGraphics.drawString(": " + player.getBombs(), 31, 350);
		bufferGraphics.drawImage(TORP_UP, 10, 355, this);
		bufferGraphics.drawString(": " + player.getTorps(), 19, 365);
		bufferGraphics.drawImage(MONEY_L, 10, 375, this);
		bufferGraphics.drawString(": " + player.getMoney(), 34, 385);
		
		// The banner is drawn over the frozen scene, because drawGame is still called while
		// paused.
		if(pause){
			bufferGraphics.setFont(new Font("TimesRoman", Font.BOLD, 48));
			bufferGraphics.drawString("PAUSE", 200,210);
		}
		
	}
	
	
	/**
	 * Draws the game-over image with the final score written over it at 475,370.
	 */
	private void drawGameOver(){
		bufferGraphics.drawImage(GAME_OVER, 0,0,this);
		bufferGraphics.setColor(Color.white);
		bufferGraphics.setFont(new Font("Helvetica", Font.PLAIN, 24));
		
		bufferGraphics.drawString(String.valueOf(player.getScore()), 475, 370);	
	}
	
	/**
	 * Writes the time bonus, total score and money at fixed positions over the SCORE image.
	 */
	private void drawUpdateScore(){
		
		bufferGraphics.setColor(Color.white);
		bufferGraphics.setFont(new Font("Helvetica", Font.PLAIN, 24));
		
		bufferGraphics.drawImage(SCORE, 0,0,this);
		bufferGraphics.drawString(String.valueOf(time_bonus), 323, 156);
		bufferGraphics.drawString(String.valueOf(player.getScore()), 322, 189);
		bufferGraphics.drawString(String.valueOf(player.getMoney()), 290, 223);
			
	}
	
	/**
	 * The ship is drawn over BUY_SCREEN so the player can see where it sits relative to the
	 * rectangles tested in testBuyScreen.
	 */
	private void drawBuyScreen(){
		bufferGraphics.drawImage(BUY_SCREEN, 0, 0, this);
		player.draw(bufferGraphics);
		
		bufferGraphics.setColor(Color.white);
		bufferGraphics.setFont(new Font("Helvetica", Font.PLAIN, 12));
		bufferGraphics.drawString("Shields: " + player.getHealth(),10,335);
		bufferGraphics.drawImage(BOMB, 10, 340, this);
		bufferGraphics.drawString(": " + player.getBombs(), 31, 350);
		bufferGraphics.drawImage(TORP_UP, 10, 355, this);
		bufferGraphics.drawString(": " + player.getTorps(), 19, 365);
		bufferGraphics.drawImage(MONEY_L, 10, 375, this);
		bufferGraphics.drawString(": " + player.getMoney(), 34, 385);
		
		
	}
	
	/**
	 * Same layout as the hub, showing only bombs, torpedoes and money, the counts this page's
	 * purchases change.
	 */
	private void drawWeaponScreen(){
		bufferGraphics.drawImage(BUY_WEAP, 0, 0, this);
		player.draw(bufferGraphics);
		
		bufferGraphics.setColor(Color.white);
		bufferGraphics.setFont(new Font("Helvetica", Font.PLAIN, 12));
		bufferGraphics.drawImage(BOMB, 10, 340, this);
		bufferGraphics.drawString(": " + player.getBombs(), 31, 350);
		bufferGraphics.drawImage(TORP_UP, 10, 355, this);
		bufferGraphics.drawString(": " + player.getTorps(), 19, 365);
		bufferGraphics.drawImage(MONEY_L, 10, 375, this);
		bufferGraphics.drawString(": " + player.getMoney(), 34, 385);
	}
	
	/**
	 * Shows only shields and money, the values the shield purchases check.
	 */
	private void drawEnhanceScreen(){
		bufferGraphics.drawImage(BUY_SHIELD, 0, 0, this);
		player.draw(bufferGraphics);
		
		bufferGraphics.setColor(Color.white);
		bufferGraphics.setFont(new Font("Helvetica", Font.PLAIN, 12));
		bufferGraphics.drawString("Shields: " + player.getHealth(), 10, 365);
		bufferGraphics.drawImage(MONEY_L, 10, 375, this);
		bufferGraphics.drawString(": " + player.getMoney(), 34, 385);
	}	
	
	/**
	 * Pop-up at 100,100 showing the price in cost beside a money icon; while confirm is set,
	 * keyReleased waits for Y or N.
	 */
	private void drawConfirm(){
		bufferGraphics.drawImage(CONFIRM, 100, 100, this);
		bufferGraphics.drawImage(MONEY, 250, 190, this);
		bufferGraphics.setColor(new Color(224, 226, 42));
		bufferGraphics.setFont(new Font("Helvetica", Font.PLAIN, 24));
		bufferGraphics.drawString(String.valueOf(cost), 285, 220);
		
	}
	
	private void drawNotEnough(){
		bufferGraphics.drawImage(NOT_ENOUGH, 100, 100, this);
	}
	
	private void drawAlreadyHave(){
		bufferGraphics.drawImage(ALREADY_HAVE, 100, 100, this);
	}
	
	/**
	 * Lists the bonuses stored by run after the last level. life_bonus stays 0 when the player had
	 * fewer than 2 lives, since setVars reset it.
	 */
	private void drawEndScore(){
		bufferGraphics.drawImage(END_SCORE, 0,0,this);
		
		bufferGraphics.setColor(Color.white);
		bufferGraphics.setFont(new Font("Helvetica", Font.PLAIN, 24));
		bufferGraphics.drawString(String.valueOf(time_bonus), 196, 126);
		bufferGraphics.drawString(String.valueOf(life_bonus), 185, 162);
		bufferGraphics.drawString(String.valueOf(health_bonus), 211, 198);
		bufferGraphics.drawString(String.valueOf(money_bonus), 218, 234);
		bufferGraphics.drawString(String.valueOf(player.getScore()), 194, 271);
	}
	
	/**
	 * Each message flag adds one line lower down the screen, so the text builds up one line per
	 * Enter as keyReleased sets the next flag.
	 */
	private void drawCowWarning(){
		
		bufferGraphics.setColor(Color.white);
		bufferGraphics.setFont(new Font("TimesRoman", Font.BOLD, 12));
		
		if(cow_message_1){
			bufferGraphics.drawString("As a reward for your exploits...", 30, 37);
		}
		if(cow_message_2){
			bufferGraphics.drawString("and incredible accomplishments...", 30, 127);
		}
		if(cow_message_3){
			bufferGraphics.drawString("you will be taken to a world...", 30, 239);
		}
		if(cow_message_4){
			bufferGraphics.drawString("that transcends the imagination.", 30, 369);
		}
		
		
		
	}
	
	/**
	 * Calls paint directly instead of the inherited update, which would clear the applet first;
	 * the buffered frame already covers the whole area.
	 */
	public void update(Graphics g){
		paint(g);
	}
	
	public void focusGained(FocusEvent e){}

	public void focusLost(FocusEvent e){
		// As with Enter, the level clock stops too, so unpause does not drop the time before it.
		if(game && !pause)
			levels[curr].pause();
		pause = true;
	}

	public void keyTyped(KeyEvent e){
		try{
			// Only letters and digits are kept, and the name is capped at eight characters; other
			// typed keys are ignored.
			if(enter_score && Character.isLetterOrDigit(e.getKeyChar()) && curr_name.length() < 8){ 
				curr_name = curr_name + e.getKeyChar();
				
			}
		}catch (Exception q){}
		
	}
	
	public void keyPressed(KeyEvent k){
		try{
		
			// Arrow flags are set only while the ship may move: in unpaused play, or in the shop
			// with no pop-up open, and not while the ship is exploding.
			if((game && !pause) || (buy && !confirm && !not_enough && !already_have)){
				if(!player.getShip().explodes()){
				
					if(k.getKeyCode() == KeyEvent.VK_UP){
						presses[UP] = true;
					}
					if(k.getKeyCode() == KeyEvent.VK_DOWN){
						presses[DOWN] = true;
					}
					if(k.getKeyCode() == KeyEvent.VK_RIGHT){
						presses[RIGHT] = true;
					}
					if(k.getKeyCode() == KeyEvent.VK_LEFT){
						presses[LEFT] = true;
					}
				}
			}
			
			// Holding space marks fire for every tick only once upgrade (WEAPON,1) is owned, the one
			// sold through buyRapidFire; without it keyReleased fires once per release.
			if(game && !player.getShip().explodes() && player.haveUpgrade(Player.WEAPON,1) && !pause){
				if(k.getKeyCode() == KeyEvent.VK_SPACE){
					presses[4] = true;
				}
			}
			
			repaint();
					
			
		}catch(Exception e){}
	}
	
	public void testMovement(){
		// Value passed as the boundary to player.move: 300 during play and 0 in the shop.
		int boundary;
		if(game){
			boundary = 300;
		} else {
			boundary = 0;
		}
		
		
		// Same conditions as keyPressed, checked again because a flag set earlier can still be on
		// when a pop-up opens or the game pauses.
		if((game && !pause) || (buy && !confirm && !not_enough && !already_have)){
			if(!player.getShip().explodes()){
				if(presses[UP]){
					player.move(UP, boundary);
				}
			
				if(presses[DOWN]){
					player.move(DOWN, boundary);
				}
			
				if(presses[LEFT]){
					player.move(LEFT, boundary);
				}
			
				if(presses[RIGHT]){
					player.move(RIGHT, boundary);
				}
			
				// keyPressed sets index 4 only during play with rapid fire owned, so this makes
				// one fire call per tick while space is held.
				if(presses[4]){
					player.fire(levels[curr], Weapon.LASER, LASER);
				}
			
			
			}
		}
	}
	
	public void keyReleased(KeyEvent k){
		try{
			 
			
			
			// Single shots and special weapons fire on key release during unpaused play while the
			// ship is not exploding: space without rapid fire, Z for a bomb and X for a torpedo.
			if(game && !player.getShip().explodes() && !pause){
				if(!player.haveUpgrade(Player.WEAPON,1)){
					if(k.getKeyCode() == KeyEvent.VK_SPACE){
				
						player.fire(levels[curr], Weapon.LASER, LASER);
					}
				}
				if(k.getKeyCode() == KeyEvent.VK_Z){
					player.fire(levels[curr], Weapon.BOMB, BOMB_LAUNCH);
				} 
			
				if(k.getKeyCode() == KeyEvent.VK_X){

					player.fire(levels[curr], Weapon.TORPEDO, TORPEDO);
				}
			
				
			}
			
			// Flags are cleared on every release, whatever the screen, so a key let go during a
			// menu cannot stay held.
			if(k.getKeyCode() == KeyEvent.VK_UP){
				presses[UP] = false;
			}
			if(k.getKeyCode() == KeyEvent.VK_DOWN){
				presses[DOWN] = false;
			}
			if(k.getKeyCode() == KeyEvent.VK_RIGHT){
				presses[RIGHT] = false;
			}
			if(k.getKeyCode() == KeyEvent.VK_LEFT){
				presses[LEFT] = false;
			}
			if(k.getKeyCode() == KeyEvent.VK_SPACE){
				presses[4] = false;
			}
			
			
			// H shows help only over the title; Enter from the title clears it again.
			if(title ){
				if(k.getKeyCode() == KeyEvent.VK_H){
					hi_score = false;
					help = true;
				}
			}
			
			
			// Enter is handled by the first matching state in this chain, so the order sets
			// priority; for example, the score screen is left before pause is considered.
			if(k.getKeyCode() == KeyEvent.VK_ENTER){
				
				if(title){
					title = false;
					help = false;
					hi_score = false;
					game = true;
					// Starts the level at curr, which setVars set to 0.
					levels[curr].start();
				}
				
				else if(score){
					// Leaving the score screen opens the shop hub with the ship at 280,330, the
					// spot the shop actions return it to.
					score = false;
					buy = true;
					time_bonus = 0;
					player.getShip().changePos(280,330);
				}
				else if(already_have){
					// Dismissing a pop-up also moves the ship back to 280,330, out of the item
					// rectangle; otherwise the next tick would find it still inside and raise the
					// pop-up again.
					already_have= false;
					player.getShip().changePos(280,330);
				}
				else if(not_enough){
					not_enough = false;
					player.getShip().changePos(280, 330);
				}
				
				else if(end_score){
					end_score = false;
					title = true;
					// A new game: setVars resets the flags and creates a new Player, and
					// buildLevels refills levels 0 to 19; the loop that is already running
					// continues with the new state.
					setVars();
					buildLevels();
				}
			else if(game_over){
				
						game_over = false;
						title = true;
						setVars();
						buildLevels();	
					}
				else if(game && !pause){
					pause = true;
					// The Level is paused together with the applet's flag; focusLost does the same
					// when focus goes away.
					levels[curr].pause();
				}
				else if(pause){
					// Resuming clears all held-key flags, so keys held when the pause began do not
					// move or fire the ship until pressed again.
					pause = false;
					levels[curr].unpause();
					presses[UP] = false;
					presses[DOWN] = false;
					presses[RIGHT] = false;
					presses[LEFT] = false;
					presses[4] = false;
				}
				
			else {
				// The message flags are tested from 4 down to 1, so one Enter advances exactly one
				// step. With only message 1 set, Enter sets 2; the next sets 3 (and 2 again); the
				// next sets 4; the fourth starts the cow level and clears all flags before the
				// lower checks run. Testing 1 first would cascade through all four in one press.
				if(cow_message_4){
					game = true;
					cow_message_4 = false;
					cow_message_3 = false;
					cow_message_2 = false;
					cow_message_1 = false;
					cow_level = false;
					levels[curr].start();
				}
				if(cow_message_3){
					cow_message_4 = true;
				}
				if(cow_message_2){
					cow_message_3 = true;
				}
				if(cow_message_1){
					cow_message_2 = true;
				}
			}
			}
			
			// Y marks the purchase and runs the open page's test at once; the ship is still in the
			// item rectangle, so that branch now spends the money and moves the ship away. N only
			// moves the ship away.
			if(confirm){
				if(k.getKeyCode() == KeyEvent.VK_Y){
					buy_it = true;
					confirm = false;
					
					if(enhance){
						testEnhanceScreen();
					}
					if(weapon){
						testWeaponScreen();
					}
				}
				if(k.getKeyCode() == KeyEvent.VK_N){
					buy_it = false;
					player.getShip().changePos(280, 330);
					confirm = false;
				}
			}
			
			
			
		}catch(Exception q){}
	}
	
	//tests which shop screen the player has flown the ship into
	private void testBuyScreen(){
		// The ship is tested by its horizontal centre and top edge: with x 100, width 40 and y 50,
		// the point tested is 120,50.
		int x = player.getShip().getX() + (player.getShip().getWidth() / 2);
		int y = player.getShip().getY();
		
		
		// The left rectangle opens the enhance page and the right one the weapon page; moving the
		// ship back to 280,330 keeps the next tick from entering the page again.
		if(testRange(x, y, 9, 14, 201, 122)){
			enhance = true;
			player.getShip().changePos(280, 330);
		}
		
		if(testRange(x, y, 309, 14, 201, 122)){
			weapon = true;
			player.getShip().changePos(280,330);
		}
		
		// The exit rectangle in the lower-right corner leaves the shop and starts the level at
		// curr.
		if(testRange(x, y, 529, 346, 55, 35)){
			buy = false;
			game = true;
			player.getShip().changePos(280, 330);
			levels[curr].start();

			
		}
	}
	
	/**
	 * Runs every tick while the weapon page is open, and again from the Y handler. Each item
	 * checks ownership, then money, then buy_it: without buy_it it only raises confirm with the
	 * price in cost; with it, it spends, buys and moves the ship away. Bombs and torpedoes skip
	 * the ownership check, so they can be bought repeatedly.
	 */
	public void testWeaponScreen(){
		int x = player.getShip().getX() + (player.getShip().getWidth() / 2);
		int y = player.getShip().getY();
		
		
		if(testRange(x, y, 7,10, 99, 164)){
			cost = 1500;
			if(!player.haveUpgrade(Player.WEAPON,0)){	
				if(enoughMoney(cost)){
					if(buy_it){
						player.spendMoney(cost);
						player.buyDoubleShot();
						buy_it = false;
						player.getShip().changePos(280, 330);
					} else {
						confirm = true;
					}
				} else {
					not_enough = true;
				}
			} else {
				already_have = true;
				
			}
		}
		
		if(testRange(x, y, 128,10, 97, 164)){
			cost = 2000;
			if(!player.haveUpgrade(Player.WEAPON,1)){	
				if(enoughMoney(cost)){
					if(buy_it){
						player.spendMoney(cost);
						player.buyRapidFire();
						buy_it = false;
						player.getShip().changePos(280, 330);
					} else {
						confirm = true;
					}
				} else {
					not_enough = true;
				}
			} else {
				already_have = true;
			}
		}
		
		if(testRange(x, y, 246, 10, 104, 164)){
			cost = 1250;
			if(!player.haveUpgrade(Player.WEAPON,2)){
				if(enoughMoney(cost)){
					if(buy_it){
						player.spendMoney(cost);
						player.buyPowerLasers();
						buy_it = false;
						player.getShip().changePos(280, 330);
					} else {
						confirm = true;
					}
				} else {
					not_enough = true;
				}
			} else {
				already_have = true;
			}
		}
		
		
		// 500 buys one bomb here but two torpedoes in the next rectangle.
		if(testRange(x, y, 371, 10, 97, 164)){
			cost = 500;
			if(enoughMoney(cost)){
				if(buy_it){
					player.spendMoney(cost);
					player.buyBombs(1);
					buy_it = false;
					player.getShip().changePos(280, 330);
				} else{
					confirm = true;
				}
			} else {
				not_enough = true;
			}
		}
		
		
		if(testRange(x, y, 487, 10, 103, 164)){
			cost = 500;
			if(enoughMoney(cost)){
				if(buy_it){
					player.spendMoney(cost);
					player.buyTorps(2);
					buy_it = false;
					player.getShip().changePos(280, 330);
				} else{
					confirm = true;
				}
			} else {
				not_enough = true;
			}
		}
		
		// Exit returns to the hub without leaving the shop.
		if(testRange(x, y, 529, 346, 55, 35)){
			weapon = false;
			player.getShip().changePos(280, 330);
		}
	
	}
	
	/**
	 * Same flow as testWeaponScreen. The two shield items are refused with the already-have pop-up
	 * when health equals the maximum, rather than by an upgrade check; the armor and engine items
	 * check upgrades (SHIP,2), (SHIP,3) and (SHIP,4).
	 */
	public void testEnhanceScreen(){
		int x = player.getShip().getX() + (player.getShip().getWidth() / 2);
		int y = player.getShip().getY();
		
		
		if(testRange(x, y, 7,10, 99, 164)){
			cost = 100;
			if(player.getHealth() != player.getMaxHealth()){	
				if(enoughMoney(cost)){
					if(buy_it){
						player.spendMoney(cost);
						player.buyShields();
						buy_it = false;
						player.getShip().changePos(280, 330);
					} else {
						confirm = true;
					}
				} else {
					not_enough = true;
				}
			} else {
				already_have = true;
			}
		}
		
		if(testRange(x, y, 128,10, 97, 164)){
			cost = 600;
			if(player.getHealth() != player.getMaxHealth()){	
				if(enoughMoney(cost)){
					if(buy_it){
						player.spendMoney(cost);
						player.buyFullShields();
						buy_it = false;
						player.getShip().changePos(280, 330);
					} else {
						confirm = true;
					}
				} else {
					not_enough = true;
				}
			} else {
				already_have = true;
			}
		}
		
		if(testRange(x, y, 246, 10, 104, 164)){
			cost = 750;
			if(!player.haveUpgrade(Player.SHIP,2)){	
				if(enoughMoney(cost)){
					if(buy_it){
						player.spendMoney(cost);
						player.buyArmor(1);
						buy_it = false;
						player.getShip().changePos(280, 330);
					} else {
						confirm = true;
					}
				} else {
					not_enough = true;
				}
			} else {
				already_have = true;
			}
		}
		
		if(testRange(x, y, 371, 10, 97, 164)){
			cost = 1750;
			if(!player.haveUpgrade(Player.SHIP,3)){
				if(enoughMoney(cost)){
					if(buy_it){
						player.spendMoney(cost);
						player.buyArmor(2);
						buy_it = false;
						player.getShip().changePos(280, 330);
					} else {
						confirm = true;
					}
				} else {
					not_enough = true;
				}
			} else {
				already_have = true;
			}
		}
		
		if(testRange(x, y, 487, 10, 103, 164)){
			cost = 500;
			if(!player.haveUpgrade(Player.SHIP,4)){
				if(enoughMoney(cost)){
					if(buy_it){
						player.spendMoney(cost);
						player.buyEngines();
						buy_it = false;
						player.getShip().changePos(280, 330);
					} else {
						confirm = true;
					}
				} else {
					not_enough = true;
				}
			} else {
				already_have = true;
			}
		}
		
		if(testRange(x, y, 529, 346, 55, 35)){
			enhance = false;
			player.getShip().changePos(280, 330);
		}
	
	}
	
	
	/**
	 * Inclusive on all four edges: with rangeX 9 and width 201, any x from 9 to 210 passes.
	 */
	private boolean testRange(int x, int y, int rangeX, int rangeY, int rangeWidth, int rangeHeight ){
		boolean tf = false;
		
		if(x >= rangeX && x <= rangeX + rangeWidth){
			if(y >= rangeY && y <= rangeY + rangeHeight){
				tf = true;
			}
		}
	
		return tf;
	}
	
	/**
	 * Money equal to the cost is enough: with 500 money, an item costing 500 can be bought.
	 */
	private boolean enoughMoney(int cost){
		boolean tf = false;
		if(player.getMoney() >= cost){
			tf = true;
		}
		
		return tf;
	}
	
}
