import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

/**
 * Game canvas. Message and position state is kept in static fields, so every instance shares it.
 */
public class GameEngine extends Canvas
implements Runnable, CommandListener
{
    PlayerSprite[] actors;
    private Graphics canvasGraphics;
    public static int screenWidth;  //x 
    public static int screenHeight;  //y       
    public static int menuCursor = 0; 
    public static int delayCounter = 0;
    public static int actorY = 101;
    public static int bonusPoints = 0;
    public static String accessCode = null;
    public static int bonus = 0;
    public static int blinkCounter = 0;
    public static boolean finished = false;
    public static boolean messageDone = false;
    
    static 
    {
    	screenWidth = 0;
    	screenHeight = 0;
    }
    
    /**
     * Draws message i for one frame, revealing one more character per call. Call it with the same
     * i each frame until messageDone is set.
     */
    protected boolean drawMessage(Graphics graphics, int i)
    {
        boolean flag = false;
        int k = 0;
        try
        {
        	String s = "";
        	int l = 5;
        	int i1 = 7;
        	int j1 = 8;
        	int k1 = 123;
        	switch(i)
        	{
            case 11: // '\013'
        		s
        		= "MAJOR, YOU ARE ENTERING *" +
        		  "THE OUTER PERIMETER OF *" +
        		  "THE ENEMY LINES, BEWARE *" +
        		  "OF LAND MINES AND THE *" +
        		  "CAMOUFLAGED ENEMY TO *" +
        		  "REACH THE WATCH TOWER BY *" +
        		  "BREAKING THE FIRST LINE *" + 
        		  "OF DEFENSE.*";
        		break;

            case 12: // '\f'
        		s
        		= "WATCH TOWER AHEAD, KILL *" +
        		  "THE ENEMY TO PROCEED INTO *" +
        		  "THE INNER ZONE. REMEMBER *" +
        		  "TO COLLECT THE ROCKETS, *" +
        		  "THESE WILL BE USEFUL.*";
        		break;

            case 13: // '\r'
        		s
        		= "YOU HAVE COLLECTED TWO *" +
        		  "ROCKETS, WILL BE USEFUL.";
        		break;

            case 21: // '\025'
        		s
        		= "MAJOR, YOU CAN USE THERMAL*" +
        		  "BINOCULARS TO SPOT THE *" +
        		  "BUNKERS AT A DISTANCE.*" +
        		  "BE CAREFUL ABOUT BUNKERS*" +
        		  "& MAINTAIN SAFE DISTANCE *" +
        		  "FROM THEM.*" +
        		  "ONLY A ROCKET ATTACK *" +
        		  "CAN DESTROY IT.*";
        		break;

            case 22: // '\026'
        		s
        		= "MAJOR , RADAR STATION *" +
        		  "AHEAD.TO BREAK THE *" +
        		  "SECURITY YOU NEED TO *" +
        		  "REROUTE THE COMPUTER *" +
        		  "CIRCUIT TO BYPASS THE *" +
        		  "KEY ACTIVATION. BE *" +
        		  "CAREFUL YOU MUST CREATE *" +
        		  "A CIRCUIT BY BOUNCING OFF *" +
        		  "DIFFERENT POINTS & REACH *" +
        		  "THE FLASHING ORANGE *" +
        		  "COMPOTENT, OR THE *" +
        		  "COMPUTER WILL LOCK DOWN.*";
        		break;

            case 23: // '\027'
        		s
        		= "USE BINOCULAR*" +
        		  "BY PRESSING 0*";
        		break;

            case 31: // '\037'
        		s
        		= "MAJOR, MOVE CAUTIOUSLY TO *" +
        		  "REACH THE CONTROL PANEL. *" +
        		  "YOU WILL GAIN ACCESS TO *" +
        		  "THE NUCLEAR LAB IF YOU *" +
        		  "BREAK THE CODE ON THE *" +
        		  "PANEL. THE ENEMY HAS *" +
        		  "SECURED THE ISOTOPE IN *" +
        		  "THE LAB.*";
        		break;

            case 32: // ' '
        		s
        		= "MAJOR, TRY YOUR LUCK AND *" +
        		  "KEY IN THE FOUR DIGIT *" +
        		  "CODE IN THE CONTROL PANEL.*" +
        		  "WRONG CODE WILL THROW YOU *" +
        		  "IN A TRAP WHICH YOU *" +
        		  "CANNOT ESCAPE.*";
        		break;

            case 33: // '!'
        		s
        		= "MOVE LIFT UP - PRESS 2 *" +
        		  "MOVE LIFT DOWN - PRESS 8 *";
        		break;

            case 41: // ')'
        		s
        		= "DE-ACTIVATE THE CCTV *" +
        		  "CAMERAS TO PROCEED FURTHER.*";
        		break;

            case 42: // '*'
        		s
        		= "MAJOR,YOU ARE AT*" +
        		  "THE ISOTOPE.*" +
        		  "IF YOU PICK UP THE *" +
        		  "ISOTOPE, AUTOMATIC *" +
        		  "SECURITY SYSTEM WILL *" +
        		  "ACTIVATE THE EXIT DOORS.*" +
        		  "YOU HAVE TO ESCAPE FROM *" +
        		  "THE LAB BEFORE THE*" +
        		  "ROUTES GET BLOCKED. *" +
        		  "ALL THE BEST!!!*";
        		break;

            case 43: // '+'
        		s
        		= "MAJOR,PICK UP THE ISOTOP.*" +
        		  "PRESS FIRE *";
        		break;

            case 51: // '3'
        		s
        		= "MAJOR,YOU HAVE TO*" +
        		  "GET BACK SAFELY WITH *" +
        		  "ISOTOP BUT ENEMY *" +
        		  "BECAME AWARE OF YOUR *" +
        		  "DEEDS THEY WILL COME*" +
        		  "FROM ALL WAYS TO *" +
        		  "PREVENT YOU.TO STOP THEM*" +
        		  "YOU HAVE TO DESTROY *" +
        		  "THIS BASE BY SETTING *" +
        		  "SELF DESTRUCTION*" +
        		  "SYSTEM ON*";
        		break;

            case 52: // '4'
        		s
        		= "WELL DONE MAJOR,*" +
        		  "YOU HAVE EXACTLY 15 SECS *" +
        		  "TO BREAK THE CODE & OPEN *" +
        		  "THE DOOR. THE 3 DIGIT *" +
        		  "PASSWORD HAS THE *" +
        		  "POSSIBILITY OF 0-9, *" +
        		  "USE YOUR SKILL & TRY YOUR*" +
        		  "LUCK  WITHIN THE TIME.*";
        		break;

            case 53: // '5'
        		s
        		= "MAJOR,TURN ON SELF *" +
        		  "DESTRUCTION.PRESS FIRE *";
        		break;

            case 61: // '='
        		s
        		= "GREAT MAJOR, YOU HAVE *" +
        		  "DONE IT. NOW GET BACK TO *" +
        		  "THE HELICOPTER TO ESCAPE *" +
        		  "THE ISLAND, THE RESCUE *" +
        		  "TEAM IS WAITING TO *" +
        		  "EVACUATE YOU\u2026.HURRY UP.*";
        		break;

            case 71: // 'G'
        		s
        		= "MAJOR, YOU ARE NOW IN THE*" +
        		  "UNDERGROUND SECRET *" +
        		  "EXPERIMENT LAB OF THE *" +
        		  "MILITANTS. THE PROGRAMMED*" +
        		  "BEASTS GUARD THIS AREA *" +
        		  "AND WILL BE REALLY *" +
        		  "TROUBLESOME. DESTROY THEM *" +
        		  "AND LOOK FOR THE JAILED *" +
        		  "SCIENTIST WHO HAS THE *" +
        		  "VITAL CODE FOR ACCESS TO *" +
        		  "THE NUCLEAR LAB.*";
        		break;

            // Besides its text, this message sets actors[0] to state 21 and actorY to 95 on every
            // call while it shows. The end-of-message branch restores them. If accessCode is still
            // null, StringBuffer writes "null" in its place.
            case 72: // 'H'
        		s
        		= (new StringBuffer("MAJOR - PROFESSOR, I AM *" +
        				"MAJOR PAIN ON A MISSION *" +
        				"TO RETRIEVE THE ISOTOPE *" +
        				"FROM THESE MILITANTS. *" +
        				"I NEED YOUR HELP TO GET *" +
        				"THE RIGHT CODE AND ACCESS*" +
        				"THE LAB.CAN YOU HELP ME,*" +
        				"PROFESSOR?*" +
        				"PROFESSOR - THANK GOD *" +
        				"YOU ARE HERE!!! *" +
        				"I CAN HELP YOU MAJOR. I *" +
        				"KNOW THE CODE TO THE LAB *" +
        				"NOTE, THE CODE IS *")).append(
        					    				accessCode).append("*" +
        					    				"I REPEAT THE CODE-->")
        					    				.append(accessCode).append("*" +
        					    						"ALL THE BEST!!*").toString();
        					    				((PlayerSprite)actors[0]).state = 21;
        					    				actors[0].flags = 1;
        					    								actorY = 95;
        					    								break;

            case 73: // 'I'
        		s
        		= "BEASTS ARE HARD TO KILL* " +
        		  "SHOOT THEM IN HEAD.*";
        		break;

            // Any id not listed above shows the bonus message.
            default:
        		s = 
        		"**GREAT!**" +
        		  "THAT'S AN EXTRA 250*" +
        		  "POINTS COLLECT 30*" +
        		  "IN A LEVEL & GET*" +
        		  "A BONUS LIFE.****" +
        		  "PRESS # TO CONTINUE*";
        		break;
        	}
        	byte byte1 = 20;
        	if(menuCursor <= s.length())
        	{
        	// Types the message out one character per call; '*' ends a line
        	int i2 = byte1;
        	// Text starts at x 20 and y screenHeight - 31. Each glyph or space advances 6 px (l +
        	// 1), and a new line drops 13 px (i1 + 6).
        	int j2 = screenHeight - 40 + 9;
        	int k2 = 0;
        	for(int l2 = 0; l2 < menuCursor; l2++)
        	{
        		char ac[] = new char[1];
        		ac[0] = s.charAt(l2);
        		if(s.charAt(l2) == ' ')
        			i2 += l + 1;
        		else
        			if(s.charAt(l2) != '*')
        			{
        				drawLargeText(graphics, ac, i2, j2);
        				i2 += l + 1;
        			} else
        			{
        				// A third line never starts. A '*' reached while already on the second
        				// line clears the text box and begins the next page at the top, so at most
        				// two lines show at once.
        				if(k2 >= 1)
        				{
        					graphics.setColor(0, 0, 0);
        					graphics.fillRect(0, screenHeight - 39, 
        							screenWidth, screenHeight);
        					blinkCounter++;
        					int ypos = screenHeight - 39;
        					// blinkCounter cycles through 0 to 20 across calls, drawing a marker
        					// that grows by one row at a time at the box's left edge. It is drawn
        					// on canvasGraphics, not on the graphics passed in.
        					if(blinkCounter > 6)
        					{
        						canvasGraphics.setColor(137, 255, 85);
        						canvasGraphics.fillRect(10, ypos + 12, 2, 1);
        					}
        					if(blinkCounter > 10)
        						canvasGraphics.fillRect(9, ypos + 10, 4, 1);
        					if(blinkCounter > 14)
        						canvasGraphics.fillRect(8, ypos + 8, 6, 1);
        					if(blinkCounter > 18)
        						canvasGraphics.fillRect(7, ypos + 6, 8, 1);
        					if(blinkCounter > 20)
        						blinkCounter = 0;
        					j2 = screenHeight - 40 + 9;
        					k2 = 0;
        				} else
        				{
        					j2 += i1 + 6;
        					k2++;
        				}
        				i2 = byte1;
        			}
        	}

        	if(s.length() > menuCursor)
        	{
        		// Holds at a full page. When the next '*' would end the second line, the cursor
        		// waits 51 calls before moving on and clearing.
        		if(s.charAt(menuCursor) == '*' && k2 != 0)
        		{
        			// When bonusPoints is 43 or 53 this counter never advances. The text then
        			// holds at the page end or on the finished message, and messageDone is not set
        			// here.
        			if(bonusPoints != 43 && bonusPoints != 53)
        				delayCounter++;
        			if(delayCounter > 50)
        			{
        				delayCounter = 0;
        				menuCursor++;
        			}
        		} else
        		{
				menuCursor++;
			}
		} else
		{
			// Once all the text is out, 21 more calls pass before the cursor rewinds to 0 and
			// messageDone is set.
			if(bonusPoints != 43 && bonusPoints != 53)
				delayCounter++;
			if(delayCounter > 20)
			{
				delayCounter = 0;
				menuCursor = 0;
                //ACTORS
				if(i == 72)
				{
					((PlayerSprite)actors[0]).state = 0;
					actors[0].flags = 1;
					actorY = 101;
				}
				messageDone = true;
			}
		}
        	}
		// Returns true even when nothing was drawn; it returns false only when an exception was
		// caught.
		flag = true;
		return flag;
	}
	catch(Exception _ex)
	{
		return false;
	}
    }

    /**
     * Returns cell indices from one left of xPos's cell to three right of it. For example, xPos
     * 100 and width 20 give [4, 8]. The start may be negative, and a width of 0 is caught and
     * leaves [0, 0].
     */
    public int[] getViewPortRange(int dir, int xPos, int width)
    {
	int itemIndex[] = new int[2];
	int l = 0;
	int i1 = 0;
	try
	{
		l = xPos / width - 1;
		i1 = xPos / width + 3;
		itemIndex[0] = l;
		itemIndex[1] = i1;
	}
	catch(Exception exception)
	{
        handleError((new StringBuffer("Error in getViewPorrt: ")).append(exception).toString(), true);
	}
	return itemIndex;
    }

    /**
     * Start is one cell left of xPos, clamped at 0. End covers |xPos| plus one screen width plus
     * two cells, capped at len. For example, xPos 100, width 20 and screenWidth 176 give [4, 15]
     * when len is at least 15. A width of 0 is caught and leaves [0, 0].
     */
    public int[] getObjectRange(int len, int xPos, int width)
    {
        int itemIndex[] = new int[2];
        int l = 0;
        int i1 = 0;
        try
        {
            l = xPos / width - 1;
            i1 = (Math.abs(xPos) + screenWidth) / width + 2;
            
            if(i1 > len)
            {
            	i1 = len;
            }
        
            if(l < 0)
            {
            	l = 0;
            }
            itemIndex[0] = l;
            itemIndex[1] = i1;
        }
        catch(Exception exception)
        {
            handleError((new StringBuffer("Error in getobject pos : ")).append(exception).toString(), true);
        }
        return itemIndex;
    }
}
