/*
 * Draws one month as a seven-by-seven grid into an off-screen image and then copies that image to
 * the screen. The top row holds the weekday names, the rows below hold the dates placed by
 * weekday, and today's cell is highlighted. The owning applet sets dayNames, the colours, year and
 * month before it asks for a repaint, and its timer thread writes countdown and today. While
 * countdown is positive, paint shows a notice instead of the grid, and a mouse press opens a page
 * and sets clicked. year counts years since 1900 and month runs 0-11, as the deprecated Date
 * constructor and getters expect.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;
import java.util.Date;

final class CalendarCanvas extends Canvas {
    private PixCalendar owner;
  private int width,height; 
  private int cellWidth, cellHeight;    //width of cell=width/colums
    /**
     * Shared with the applet: its thread resets this to the current time on every pass and the
     * home button reads it, while paint compares each drawn date against it.
     */
    Date today=new Date();
    /**
     * Replaced for every drawn day and used only to find that day's weekday.
     */
    private Date cellDate=new Date();
    
  int year=0,month=0; //0-11  
  private int weekday=0; //weekday 0:Sunday
  /**
   * 1 only while February of a leap year is painted; it is added to that month's entry in
   * monthDays.
   */
  private int leapFlag=0;
  
  /**
   * Must hold seven names with Sunday first, because paint indexes 0-6 without checking.
   */
  String[] dayNames;//="Sun","Mon","Tue","Wed","Thu","Fri","Sat";
  Color background=Color.white;
  Color foreground=Color.black;

  //graphic variables for double buffering
    private Image buffer = null;
    private Graphics bufferGraphics = null;
  
  private int[] monthDays={31,28,31,30,31,30,31,31,30,31,30,31};
  int countdown=0; //seconds left on the registration notice, 0 hides it
    boolean clicked=false; //set once the registration notice was clicked
  /**
   * The size is fixed here: seven columns, plus seven rows made of one header row and up to six
   * week rows.
   */
  CalendarCanvas(int width, int height, PixCalendar owner){
      this.width=width;this.height=height;
      this.owner=owner;
      // Integer division, so a width of 185 gives 26-pixel cells and leaves 3 pixels unused at the
      // right.
      cellWidth=width/7;
    cellHeight=height/7;  
      this.resize(width, height);
  }
    
  public final Dimension preferredSize(){ return new Dimension(width,height); }
    public final void paint(Graphics g){
        // The buffer is created on the first paint, because createImage needs a displayable
        // component. A new image needs no clearing, but later paints clear it with the background.
        if(bufferGraphics==null){
            buffer=createImage(width,height);
            bufferGraphics=buffer.getGraphics();
        }
        else
            {
        bufferGraphics.setColor(background);
          bufferGraphics.fillRect(0, 0, width, height);
      }
  
      //paint the calendar
      if(countdown> 0)
      {
      //dont show calendar
        bufferGraphics.setColor(Color.blue);
        bufferGraphics.fillRect(0,0,width,height);
        bufferGraphics.setColor(Color.white);
        String[] s={"\"PixCalendar\"","by","www.applet-author.example","Click to register: "+countdown};
        // The four lines start 30 pixels above the middle. The gap is 16 after the title, 20 after
        // the third line (where the colour turns yellow for the countdown line) and 13 otherwise.
        int h=this.height/2-30;
        for (int i=0;i<4;i++)
        {
           if (i==0) bufferGraphics.setFont(new Font("Helvetica", Font.BOLD, 14));
          else bufferGraphics.setFont(new Font("Helvetica", Font.BOLD, 11));	
          // Each string is centred from its measured width.
          int w=(this.width-bufferGraphics.getFontMetrics().stringWidth(s[i]))/2;
            bufferGraphics.drawString(s[i],w,h);
          if (i==0)
            h+=16;
          else if (i==2)
          {
            bufferGraphics.setColor(Color.yellow);
            h+=20;
          }
          else
            h+=13;
        }
        g.drawImage(buffer, 0, 0, this); 
        return;
      }
    bufferGraphics.setColor(foreground); 
    bufferGraphics.setFont(new Font("Helvetica", Font.BOLD, 10));	
      // Baseline for the text: it centres the font height in the cell and lifts it 3 pixels, so a
      // 20-pixel cell with a 13-pixel font height gives (20+13)/2-3 = 13.
      int h=(cellHeight + bufferGraphics.getFontMetrics().getHeight())/2-3;
      
      int day=1;//starting date
      for(int i=0; i<7; i++){
      int posX=(cellWidth-bufferGraphics.getFontMetrics().stringWidth(dayNames[i]))/2+i*(cellWidth);
      // Sunday is drawn in red and Saturday in green.
      if(i==0) bufferGraphics.setColor(Color.red);   //sunday
      else if(i==6) bufferGraphics.setColor(new Color(0,128,0));//saturday
        else bufferGraphics.setColor(foreground);
            bufferGraphics.drawString(dayNames[i],posX,h);
      }
      // Years divisible by 400 are leap years, other century years are not, and other multiples of
      // four are.
      if(month==1){      //check leap year for Feb
          if((year+1900)%400==0) leapFlag=1;
          else if((year+1900)%100!=0&&(year+1900)%4==0) leapFlag=1;
          else leapFlag=0;
      }
      else leapFlag=0;
      // Dates start one row below the header.
      h+=cellHeight;
    boolean todayFlag=false;
      // Walks from day 1 to the month's length. h moves down only after a Saturday, so the first
      // row can start mid-week and each later week starts at column 0.
      while(day<=monthDays[month]+leapFlag){
      if(day==today.getDate() && month==today.getMonth() && year==today.getYear())
        todayFlag=true;
      else
        todayFlag=false;
      cellDate=null;
      // Built from years since 1900 and a 0-based month. getDay returns 0 for Sunday through 6 for
      // Saturday, which is the column index.
      cellDate=new Date(year,month,day);
      /* Get the day of the week for the date */
          weekday = cellDate.getDay()%7;
      int posX;
        posX=(cellWidth-bufferGraphics.getFontMetrics().stringWidth(day+""))/2+weekday*(cellWidth);

      //======highlight current date
      if(todayFlag)
      {
        bufferGraphics.setColor(Color.yellow);
        bufferGraphics.fillRect(weekday*(cellWidth),h-(cellHeight + bufferGraphics.getFontMetrics().getHeight())/2+3,cellWidth-1,cellHeight-1);
        bufferGraphics.setColor(Color.blue);
      }
      else
          bufferGraphics.setColor(foreground);
            bufferGraphics.drawString(day+"",posX,h);
      if(weekday==6) h+=cellHeight; //Saturday ends the row
        day++;        
      }
      //grid lines
      bufferGraphics.setColor(foreground);
      int gridWidth=7*cellWidth;
      // Horizontal lines fall on the last pixel row of each cell row, starting under the header.
      for(int y=cellHeight-1;y<height;y+=cellHeight)
        bufferGraphics.drawLine(0,y,gridWidth,y);
      int gridBottom=7*cellHeight-1;
      // Starting at -1 makes each step land on a cell's last pixel column. The first, negative
      // position is drawn at 0 instead, which gives a left border.
      for(int x=-1;x<width;x+=cellWidth)
      {
        if(x<0) bufferGraphics.drawLine(0,cellHeight-1,0,gridBottom);
        else bufferGraphics.drawLine(x,cellHeight-1,x,gridBottom);
      }
    g.drawImage(buffer, 0, 0, this);
  }
  /**
   * Skips the default clearing before paint; the buffer overwrites the whole area anyway, which
   * avoids flicker.
   */
  public final void update(Graphics g){ paint(g); }

    /**
     * A press only acts while the notice shows. A failure of showDocument is printed and ignored,
     * and clicked becomes true, which keeps the applet's thread from opening the page itself. The
     * method returns true in both branches.
     */
    public final boolean mouseDown(Event evt,int x,int y){
    if(countdown> 0)
    {
        try{
        URL link=new URL(owner.getDocumentBase(),"http://www.applet-author.example/cgi-bin/unregistered.cgi?p=PixCalendar");
        owner.getAppletContext().showDocument(link,"_blank");
      }catch(Exception e){
        e.printStackTrace();
      }
      clicked=true;
      return true;
    }
    return true;
  }

}
