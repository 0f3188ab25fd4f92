/*
 * An applet that shows a picture for each month beside a month calendar, with buttons to step
 * between months, return to the current month and open memos. init reads a text data file named by
 * an applet parameter: colours, positions, weekday and month names, image names and memo lines. It
 * then builds the two canvases and places every component at absolute coordinates. action handles
 * the buttons, keeping currentYear, currentMonth and the calendar canvas in step, and loads each
 * month's image synchronously. A background thread refreshes the shared current time and, unless
 * init recognised a registration, drives the calendar canvas's notice.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class PixCalendar extends Applet implements Runnable{
        private String version="PixCalendar (version: 2006.07.15 by www.applet-author.example)";
    private Image picture;
    private Thread thread=null;
    private int width; // applet width
    private int height; // applet height
    private String dataFile;
    private Color backgroundColor = new Color(255,204,51);
    private Color foregroundColor = Color.black;
    private Color buttonColor;
    private Button prevButton=new Button("<");
    private Button nextButton=new Button(">");
    private Button homeButton=new Button("H");
    private Button memoButton=new Button("memo");
    /**
     * Set to 12 once the data file is read; the month arithmetic in action wraps by this value.
     */
    private int monthCount=1;
    private String[] weekdayNames;
    String[] monthNames;     //="January","February","March",... 
    private String[] imageNames;
    //Calendar
    private CalendarCanvas calendarCanvas;
    /**
     * Placeholder text; init replaces it with the current month.
     */
    Label monthLabel=new Label("September 2010",Label.CENTER);
    private int imageWidth;
    private int imageHeight;
    private int borderWidth=1;
    /**
     * Same convention as Date.getYear, so the label adds 1900.
     */
    int currentYear; // years since 1900
    int currentMonth ; // 0-11

    //Picture
    private ScaledImageCanvas pictureCanvas;

    //Layout

    private int pictureX=0,pictureY=0;
    private int calendarX=0,calendarY=0;
    private int nextX=0,nextY=0;
    private int prevX=0,prevY=0;
    private int homeX=0,homeY=0;
    private int labelX=0,labelY=0;
    private int memoX=0,memoY=0;
    private int pictureWidth=100;
    private int pictureHeight=0;
    /**
     * Overwritten from the data file; the calendar canvas is sized to seven times each value.
     */
    private int cellWidth=26, cellHeight=20;

    //memo
    private Vector memos=new Vector();

      //registration indicator
    private boolean registered=false;
    public void init() {
      super.init();
      width = this.size().width;
      height = this.size().height;

      // Registration is decided from the page's host name and the regcode parameter. The result
      // later sets the picture canvas's quiet flag and suppresses the notice in run.
      String regCode=this.getParameter("regcode").trim();
      String classFile="PixCalendar";

          // The host is upper-cased because sumLastDigits counts only A-Z and 0-9.
          String host=this.getDocumentBase().getHost().toUpperCase();
          if(regCode.length()>5 && "".compareTo(regCode)==0)
          {
        //fix code
            registered=true;
          }
          else if(sumLastDigits(host,12)==230)
          {
        //hosts with this digit sum count as registered
            registered=true;
          }
          else if(regCode.length()==24)
          {
        //decode the reg code
            String firstPass=keyedTransform(regCode, classFile ,0);
            // The 24-character code is decoded in two passes. The digits at positions 10-11 of the
            // first pass become the shift for the second pass, and the result keeps those two
            // digits between the second pass's outer parts. Fixed-width decimal fields are then
            // read from it, and a non-decimal field throws NumberFormatException, which init does
            // not catch.
            int num= new Integer(firstPass.substring(10,12)).intValue();
            String secondPass=keyedTransform(regCode, classFile, num);
            regCode=secondPass.substring(0,10)+firstPass.substring(10,12)+secondPass.substring(12,24);
              int sum, n,day3Id, year4Id,month2Id;
              n=new Integer(regCode.substring(0,2)).intValue();
              int key1=new Integer(regCode.substring(2,5)).intValue();
              year4Id=new Integer(regCode.substring(5,7)).intValue();
              day3Id=new Integer(regCode.substring(7,10)).intValue();
              month2Id=new Integer(regCode.substring(12,20)).intValue();
              int key2=new Integer(regCode.substring(20,24)).intValue();
              sum=sumLastDigits(host,n);
              if(host.length()<=0)
                key2=7777;
              if(639==day3Id)
                if(key2==(day3Id*sum+7777)%10000)
                    registered =true;
          }

          // Writes the version and the decoded code to the Java console.
          System.out.println("progver: "+version);
          System.out.println("proginfo: "+host+" "+regCode);
      
      dataFile=getParameter("PixCalendardata");
      DataInputStream data=null;

      // A name that starts with HTTP in any letter case is used as an absolute URL; any other name
      // is resolved against the page.
      String fileName=dataFile;
      showStatus("Reading PixCalendar datafile "+dataFile+"...");
     int[] numbers;  //read from a line of dataFile -see parseIntegers()
     String fields[]; //see splitFields()
     int i=0;
        URL u=null;
        try{
        if(fileName.toUpperCase().startsWith("HTTP"))
          u=new URL(fileName);
        else
          u=new URL(this.getDocumentBase(),fileName);
        data=new DataInputStream(u.openStream());
      }catch(Exception e){
      showStatus("[Error]: Exception: "+e+" File = " + fileName);
         this.stop();
         System.exit(-1);
      }
      try{
      {
        // Lines come in a fixed order: background, foreground and button RGB; picture width,
        // height, x and y; cell width, height and calendar x and y; then x y pairs for the
        // previous, home, next and memo buttons and the month label.
        numbers=parseIntegers(data.readLine()); 
      backgroundColor=new Color(numbers[0],numbers[1],numbers[2]);

        numbers=parseIntegers(data.readLine());
      foregroundColor=new Color(numbers[0],numbers[1],numbers[2]);
      
        numbers=parseIntegers(data.readLine());
      buttonColor=new Color(numbers[0],numbers[1],numbers[2]);
      
        numbers=parseIntegers(data.readLine());
        pictureWidth=numbers[0]; 
        pictureHeight=numbers[1];
        pictureX=numbers[2];
        pictureY=numbers[3];
      
        numbers=parseIntegers(data.readLine());
        cellWidth=numbers[0];  //problem: if numbers[0] is an empty line
        cellHeight=numbers[1];
        calendarX=numbers[2];
        calendarY=numbers[3];

        numbers=parseIntegers(data.readLine());
        prevX=numbers[0]; prevY=numbers[1];

        numbers=parseIntegers(data.readLine());
        homeX=numbers[0]; homeY=numbers[1];

        numbers=parseIntegers(data.readLine());
        nextX=numbers[0]; nextY=numbers[1];

        numbers=parseIntegers(data.readLine());
        memoX=numbers[0]; memoY=numbers[1];
      
        numbers=parseIntegers(data.readLine());
        labelX=numbers[0]; labelY=numbers[1];
      }

      // Next comes a line of seven weekday names separated by |, with Sunday first.
      fields=splitFields(data.readLine());    
      weekdayNames=new String[7];
      for(int j=0;j<7;j++)
        weekdayNames[j]=fields[j].trim();


      monthCount=12;
      monthNames=new String[monthCount];
      imageNames=new String[monthCount];
            String monthLine=null;
            // Then up to twelve lines of the form month name|image file. If the file ends early,
            // the remaining entries stay null.
            for(i=0;i<monthCount && (monthLine=data.readLine())!=null;i++){
        fields=splitFields(monthLine);
          monthNames[i]=fields[0].trim(); //removing possible spaces
        imageNames[i]=fields[1].trim();
      showStatus(monthNames[i]+" reading done! ");
      }
      String memoLine=null;
      // The remaining lines are memos of the form year|month|day|text. A line with fewer than four
      // fields ends the reading, so any memo after it is ignored.
      while((memoLine=data.readLine())!=null)
      {
        fields=splitFields(memoLine);    //String[]
        MemoEntry memo= new MemoEntry();
        if(fields.length<4) break;
        memo.year=Integer.parseInt(fields[0].trim());
        memo.month=Integer.parseInt(fields[1].trim());
        memo.day=Integer.parseInt(fields[2].trim());
        memo.text=fields[3].trim();
        memos.addElement(memo);
      }
    }
    catch(IOException e){
    // I/O errors only go to the status bar, and whatever was read up to that point is kept.
    showStatus("[Error]: Exception: "+e+" File: " + fileName);
    }
    finally{
      try{ data.close(); }catch(IOException e){}
    }
    showStatus("");

      //Initialize Canvases
      calendarCanvas=new CalendarCanvas(7*cellWidth, 7*cellHeight,this);
      calendarCanvas.dayNames=this.weekdayNames;
      calendarCanvas.background=this.backgroundColor;
      calendarCanvas.foreground=this.foregroundColor;
      calendarCanvas.year=calendarCanvas.today.getYear();
      currentYear=calendarCanvas.today.getYear();
      calendarCanvas.month=calendarCanvas.today.getMonth();
      currentMonth=calendarCanvas.today.getMonth();
      calendarCanvas.repaint();

      // Blocks until the picture's size is known or it fails, because the canvas is built with those
      // dimensions.
      this.loadImage(imageNames[currentMonth]);            //picture is read
      // The picture canvas is given the target area and the image's natural size, and its quiet
      // flag follows the registration.
      pictureCanvas=new ScaledImageCanvas(picture, pictureWidth, pictureHeight, imageWidth, imageHeight,this);
      pictureCanvas.quiet=registered;
      pictureCanvas.background=this.backgroundColor;
      pictureCanvas.repaint();

       //Initialize Buttons
      prevButton.setBackground(this.buttonColor);
      prevButton.setForeground(this.foregroundColor);
      nextButton.setBackground(this.buttonColor);
      nextButton.setForeground(this.foregroundColor);
      homeButton.setBackground(this.buttonColor);
      homeButton.setForeground(this.foregroundColor);
      memoButton.setBackground(this.buttonColor);
      memoButton.setForeground(this.foregroundColor);
      


      //Layout
        this.setBackground(backgroundColor);
        this.setForeground(foregroundColor);
      // With no layout manager, each component sits at its data-file coordinates; the buttons and
      // the label have fixed sizes.
      this.setLayout(null);

     //add pictureCanvas to the frame
        add(pictureCanvas);
        pictureCanvas.setSize(pictureWidth,pictureHeight);
        pictureCanvas.setLocation(pictureX, pictureY);

        add(calendarCanvas);
        calendarCanvas.setSize(7*cellWidth, 7*cellHeight);
        calendarCanvas.setLocation(calendarX, calendarY);

        add(prevButton);
        prevButton.setSize(20, 15);
        prevButton.setLocation(prevX, prevY);

        add(homeButton);
        homeButton.setSize(20, 15);
        homeButton.setLocation(homeX, homeY);

        add(nextButton);
        nextButton.setSize(20, 15);
        nextButton.setLocation(nextX, nextY);

        add(memoButton);//memo button
        memoButton.setSize(40, 15);
        memoButton.setLocation(memoX, memoY);

        add(monthLabel);
        monthLabel.setSize(100, 20);
        monthLabel.setLocation(labelX, labelY);
        monthLabel.setText(monthNames[currentMonth]+" "+(currentYear+1900));
        this.resize(this.width, this.height); 
      this.repaint();
  }

  public void start(){
        // A thread is created only when none is stored, so a repeated start does not add a second
        // loop.
        if(thread==null){
            thread=new Thread(this);
            thread.start();
        }
    }
  public void stop(){
        if(thread!=null && thread.isAlive())
      thread.stop();
    // Clearing the field also ends run's loop, whose condition compares the running thread with
    // this field.
    thread=null;
    }

  public void run(){ //Called by start()
        int i;
        Runtime.getRuntime().gc();
    i=0;
    Date d;
    while(Thread.currentThread()==thread){
      // Refreshing today on every pass lets the highlight move to the new date on the next repaint
      // after midnight.
      calendarCanvas.today.setTime(System.currentTimeMillis());    //sychronize time
          // About every 1000 passes, roughly 50 seconds at 50 ms each, a garbage collection is
          // requested.
          if(i++ > 1000){
                i = 0;
              Runtime.getRuntime().gc();
          }
          try{
                Thread.sleep(50);
          }catch(InterruptedException e){}
      if(!registered)
      {
        d=new Date();
        // The notice is shown only in the first 20 seconds of every tenth minute; at any other
        // time countdown 0 hides it.
        if((d.getMinutes()%10!=0)||d.getSeconds()>20){
        calendarCanvas.countdown=0;calendarCanvas.repaint();continue;
      }
      // At minute 30, second 5 the countdown is 15; from second 18 it is below 3, and if the
      // notice was not clicked each 50 ms pass in that span calls showDocument.
      calendarCanvas.countdown=20-d.getSeconds();calendarCanvas.repaint();if(calendarCanvas.countdown<3 && !calendarCanvas.clicked){ 
            try{
          URL home;
                home=new URL(this.getDocumentBase(),"http://www.applet-author.example/cgi-bin/unregistered.cgi?p=PixCalendar");
              getAppletContext().showDocument(home);
            }catch(Exception e){
          e.printStackTrace();
        }
      }
    }
    }
  }
  /**
   * Polls every 20 ms on the calling thread until both width and height are no longer -1, or
   * the image fails to load; a picture that fails keeps -1 and is shown blue.
   */
  private void loadImage(String fileName){
    showStatus("Reading image "+fileName);

    picture=null;
    // getImage returns at once; the loop below waits for the size.
    picture = this.getImage(this.getDocumentBase(),fileName);    
    imageWidth=-1;imageHeight=-1;
    // wait until the image size is known or loading fails
    while((imageWidth<0 || imageHeight<0) && (checkImage(picture,this)&(ERROR|ABORT))==0)
    {
      imageWidth = picture.getWidth(this);
      imageHeight = picture.getHeight(this);
      try 
      {   
        Thread.sleep(20);
      }
      catch (Exception e) { }   
    }
    
    showStatus("");
    
  }

  /**
   * Removes everything from the first #, splits on spaces and parses each token, so "26 20 10 120
   * # cells" gives {26,20,10,120}. A non-integer token throws NumberFormatException, and a line
   * shorter than init expects fails when init indexes it.
   */
  private static int[] parseIntegers(String input){  
    //===== parse the numbers separated with " " in the input string

    int ptr;
    if( (ptr=input.indexOf("#"))>=0 )
        input=input.substring(0,ptr);  //to remove comments started with #
    input.trim();
    StringTokenizer st=new StringTokenizer(input," ");
    int[] data= new int[st.countTokens()];   
    for(int i=0;i<data.length;i++){
      data[i]=Integer.parseInt(st.nextToken());
    }  
    return data;
  }

  /**
   * Fields are not trimmed here, and callers trim them. StringTokenizer skips empty fields, so
   * "a||b" yields two fields and later fields shift left.
   */
  private static String[] splitFields(String input){ //using "|" as separator
    int ptr;
    if( (ptr=input.indexOf("#"))>=0 )
        input=input.substring(0,ptr);  //to remove comments started with #
    input.trim();
    StringTokenizer st=new StringTokenizer(input,"|");
    String[] data= new String[st.countTokens()];   
    for(int i=0;i<data.length;i++)
      data[i]=st.nextToken();
    return data;
  }
  
  public void update(Graphics g){
    paint(g);
  }

  /**
   * Draws a black frame borderWidth pixels wide, each ring one pixel inside the one before.
   */
  public void paint(Graphics g){
    int i;
    g.setColor(Color.black);

    for(i=0;i<borderWidth;i++)
      g.drawRect(i, i, width-1-(i<<1), height-1-(i<<1));
  }

  /**
   * For each character of k, the next character of classFile (cycling) is read as a base-36 digit,
   * and Key2 is added to give a shift. The method counts the steps from that shift up to the
   * character in base-36 order, wrapping after Z, and outputs the count as a base-36 digit. For
   * example, shift 12 with character E (14) gives 2, and with character 0 it gives O (24).
   */
  private static String keyedTransform(String k, String classFile,int Key2)
  {
    int sum, digit, max;
    int key1=0, cnt=0, i=0;
    String result="";

    String myClass=classFile;
    max=myClass.length();
    String key=k.toUpperCase();
    String tmp=myClass.toUpperCase();  
    
        
        for(i=0;i<key.length();i++)
        {
          digit=tmp.charAt(cnt);
          if(digit>='0' && digit<='9')
            key1=digit-'0';
          else if(digit>='A' && digit<='Z') 
            key1=digit-'A'+10; 

          int ek=key.charAt(i);
          sum=0;
          while(true)
          {
          
            int ck;
            if((sum+key1+Key2)%36<10)
            {
                ck = (char)('0'+((sum+key1+Key2)%36));
            }   
            else
                ck=(char)((sum+key1+Key2)%36+'A'-10);
            if(ek==ck) break; 
            sum++;
          }
          if(sum<10)
            result+=sum;
          else
            result+=(char)(sum-10+'A'); 
            
            cnt++;
            cnt = cnt % max;
        }
        return result;
  }

  /**
   * Scans s from the end, adding letters A-Z as 10-35 and digits at face value while skipping
   * other characters, and stops after n counted characters. For example, "AB1.C" with n=2 gives 12
   * (C) + 1 = 13.
   */
  private static int sumLastDigits(String s, int n)
  {
      int count, i, sum;

      for(i=s.length()-1, count=0, sum=0;i>=0; i--)
      {
        if(s.charAt(i)>='A' && s.charAt(i)<='Z') 
        {
          sum+=s.charAt(i)-'A'+10;
          count++;
        }
        else if (s.charAt(i)>='0' && s.charAt(i)<='9') 
        {
          sum+=s.charAt(i)-'0';
          count++;
        }
       
        if (count>=n) break;
      }
    return sum;
  } 

  public Dimension preferredSize() { return new Dimension(width, height); }
  /**
   * Every navigation button clears the picture, updates the month and year, reloads the image
   * (blocking the event thread until its size is known) and then syncs the calendar. Other event
   * targets return false so the event is passed on.
   */
  public boolean action(Event e, Object obj){
    this.repaint();
    if(e.target==nextButton){
      //change to the next month
      pictureCanvas.image=null;
      pictureCanvas.repaint();
      // December (11) wraps to 0 and increments the year; in the previous branch, January gives
      // (0-1+12)%12 = 11 and decrements the year.
      currentMonth=(currentMonth+1)%monthCount;
      if(currentMonth==0)
        currentYear++;
      monthLabel.setText(monthNames[currentMonth]+" "+(currentYear+1900));

      this.loadImage(imageNames[currentMonth]);
      pictureCanvas.setImage(picture, imageWidth, imageHeight);
      pictureCanvas.repaint();
      calendarCanvas.year=currentYear;
      calendarCanvas.month=currentMonth;
      calendarCanvas.repaint(); 
    }
    else if(e.target==this.prevButton){
      pictureCanvas.image=null;
      pictureCanvas.repaint();
      currentMonth=(currentMonth-1+monthCount)%monthCount;
      if(currentMonth==monthCount-1)
        currentYear--;
      monthLabel.setText(monthNames[currentMonth]+" "+(currentYear+1900));

      this.loadImage(imageNames[currentMonth]);
      pictureCanvas.setImage(picture,imageWidth, imageHeight);
      pictureCanvas.repaint();
      calendarCanvas.year=currentYear;
      calendarCanvas.month=currentMonth;
      calendarCanvas.repaint(); 
    }
    else if(e.target==this.homeButton){
      // Home takes the month and year from the clock and ignores the current view.
      calendarCanvas.today.setTime(System.currentTimeMillis());
      currentYear=calendarCanvas.today.getYear();
      currentMonth=calendarCanvas.today.getMonth();
      pictureCanvas.image=null;
      pictureCanvas.repaint();
      monthLabel.setText(monthNames[currentMonth]+" "+(currentYear+1900));

      this.loadImage(imageNames[currentMonth]);
      pictureCanvas.setImage(picture,imageWidth, imageHeight);
      pictureCanvas.repaint();
      calendarCanvas.year=currentYear;
      calendarCanvas.month=currentMonth;
      calendarCanvas.repaint(); 
      
    }
    else if(e.target==this.memoButton){//memo button
      
      MemoFrame mf=new MemoFrame("Memo for "+(currentYear+1900)+" "+monthNames[currentMonth],backgroundColor,foregroundColor);
      for(int i=0;i<memos.size();i++)
      {
        int y=((MemoEntry)memos.elementAt(i)).year;
        int m=((MemoEntry)memos.elementAt(i)).month;
        int d=((MemoEntry)memos.elementAt(i)).day;
        // Memos with month 99 are shown for any year, year 9999 matches the current month in any
        // year, and otherwise year and month must both match. Days are not filtered; each line
        // shows the viewed year and month with the memo's day, so 9999|3|14|text appears in every
        // March as [year-3-14]: text.
        if (m==99||(y==9999&&m==currentMonth+1)||(y==currentYear+1900&&m==currentMonth+1))
          mf.textArea.append("["+(currentYear+1900)+"-"+(currentMonth+1)+"-"+d+"]: "+((MemoEntry)memos.elementAt(i)).text+"\r\n");
      }
      mf.show();
      mf.repaint();
      return true;
    }
    else return false;
    return true;

    }
}
