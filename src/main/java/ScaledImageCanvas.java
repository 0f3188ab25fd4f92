import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

final class ScaledImageCanvas extends Canvas {                  // canvas for scaling an image
  boolean quiet = false;                                        // hide the copyright notice?
  private boolean hovered = false;                              // mouse over the canvas?
  Image image =  null;                                          // our (scaled) image
  private PixCalendar calendar;                                 // app
  private int width = 200, height = 200;                        // dimensions of scaled image
  private int imageWidth = 100, imageHeight = 100;              // dimensions of original image
  
  private Image buffer = null;                                  // backing buffer for double-buffered painting
  private Graphics bufferGraphics =  null;                      // graphics of backing buffer
  Color background = Color.white;                               // background color
  private int sourcePixels[],targetPixels[];                    // image pixels, src and targ
  public ScaledImageCanvas(Image img,int w,int h, int iw, int ih, PixCalendar app) {    // constructor
    image = null;
    image = img;
    calendar = app;
    width = w;
    height = h;
    // The canvas takes the scaled size; the original size only drives resampling.
    resize(width,height);
    imageWidth = iw;
    imageHeight = ih;

    targetPixels = new int[width*height];

    // Create our image if it's not identical in size (scaled)
    if ((width != imageWidth) || (height != imageHeight)) {

      sourcePixels = null;

      sourcePixels = new int[imageWidth*imageHeight];

      grabSourcePixels();

      resample();
    }
  }
  /**
   * The canvas size stays fixed, so the existing targetPixels of width*height is reused. An image
   * that already matches the canvas is shown unscaled.
   */
  public final void setImage(Image img, int w, int h) {                 // set new image to scale
    imageWidth = w;
    imageHeight = h;
    resize(width,height);
    image = null;
    image = img;

    if ((width != imageWidth) || (height != imageHeight)) {


      sourcePixels = null;

      sourcePixels = new int[imageWidth*imageHeight];

      grabSourcePixels();

      resample();
    }
  }
  /**
   * Skips the default clear before painting, because the buffer already covers the whole canvas.
   */
  public final void update(Graphics g) {                               // double-buffered update() override
    paint(g);
  }
  /**
   * The first argument is the row and the second the column, so callers pass (py,px).
   */
  private int red(int row, int column) {                              // extract red component of sourcePixels
    return ((sourcePixels[(row*imageWidth)+column] >> 16) & 0xff);
  }
  private int green(int row, int column) {
    return ((sourcePixels[(row*imageWidth)+column] >>  8) & 0xff);
  }
  private int blue(int row, int column) {
    return ((sourcePixels[(row*imageWidth)+column] >>  0) & 0xff);
  }
  /**
   * The first argument is the row; getRGB() yields an opaque pixel.
   */
  private void setPixel(int row, int column, int r, int g, int b) {   // set pixel at row,column in our target
    targetPixels[(row*width)+column]=new Color(r,g,b).getRGB();
  }
  /**
   * If interrupted, the grab is abandoned and unfilled entries keep their zero value.
   */
  private void grabSourcePixels() {                                   // grab the pixels of the source image
    PixelGrabber pg=new PixelGrabber(image,0,0,imageWidth,imageHeight,sourcePixels,0,imageWidth);
    try {
      pg.grabPixels();
    } catch (InterruptedException e) {
      ;
    }
  }
  public final Dimension preferredSize() {                              // canvas preferredSize()
    return new Dimension(width, height);
  }
  public final void paint(Graphics g) {                              // canvas paint() method
    if (bufferGraphics == null) {
      buffer = createImage(width,height);
      bufferGraphics = buffer.getGraphics();
    } else {
      calendar.monthLabel.setText(calendar.monthNames[calendar.currentMonth]+" "+(calendar.currentYear+1900));
      bufferGraphics.setColor(background);
      bufferGraphics.fillRect(0,0,width,height);
    }
    if (image != null) {
      bufferGraphics.drawImage(image,0,0,this);
    } else {
      bufferGraphics.setColor(Color.black);
      bufferGraphics.drawString("Loading image...",10,30);
    }
    if (!quiet && hovered) {
      bufferGraphics.setFont(new Font("Helvetica",Font.BOLD,11));
      String b="(C) studio.example 2006";
      // Right-aligned with a 3 pixel margin, with the baseline one font height down.
      int whereW=width - bufferGraphics.getFontMetrics().stringWidth(b) - 3;
      int whereH=bufferGraphics.getFontMetrics().getHeight();
      bufferGraphics.setColor(Color.black);
      // Four black copies offset by one pixel outline the white text so it reads over any image.
      bufferGraphics.drawString(b,whereW   ,whereH-1);
      bufferGraphics.drawString(b,whereW   ,whereH+1);
      bufferGraphics.drawString(b,whereW-1 ,whereH);
      bufferGraphics.drawString(b,whereW+1 ,whereH);
      bufferGraphics.setColor(Color.white);
      bufferGraphics.drawString(b,whereW,whereH);
    }
    g.drawImage(buffer,0,0,this); // draw the backing buffer
  }
  public final boolean mouseExit(Event e,int x, int y) {               // when mouse leaves canvas
    hovered = false;
    if (!quiet)
      calendar.showStatus("PixCalendar (C) studio.example 2006");
    else
      calendar.showStatus("");
    repaint();
    // True marks the event as handled.
    return true;
  }
  public final boolean mouseMove(Event e,int x, int y) {               // when mouse moves over canvas
    hovered = true;
    if (!quiet) {
      calendar.showStatus("PixCalendar (C) studio.example 2006");
    } else {
      calendar.showStatus("");
    }
    repaint();
    return true;
  }
  
  
  //
  // bilinear resampler
  //
  private void resample() {                                           // bilinear resampler
  
    int x,y;
    int px,py;
    int xo2 = imageWidth / 2;
    int yo2 = imageHeight / 2;
    int fx2 = width / 2;
    int fy2 = height / 2;
    
    int r,g,b;  
    float ny,nx;
    float dx=(float)width / imageWidth;
    float dy=(float)height / imageHeight;
    
    for (y=0;y<height;y++) {
    for (x=0;x<width;x++) {
    
      nx=(x-fx2) / dx + xo2;
      ny=(y-fy2) / dy + yo2;
      
      // The strict upper bounds keep px+1 and py+1 inside the source.
      if ( (nx>=0)&&(nx<imageWidth-1)&&(ny>=0)&&(ny<imageHeight-1) ) {
          
        px=(int)nx;
        py=(int)ny;
        nx=nx-px;
        ny=ny-py;
        
        // The four weights sum to 1, so each channel stays within 0..255.
        r = (int) ( (1-nx) * (1-ny) * red(py,px) + (1-nx) * ny * red(py+1,px) + nx*(1-ny) * red(py,px+1) + nx*ny * red(py+1,px+1) );
        g = (int) ( (1-nx) * (1-ny) * green(py,px) + (1-nx) * ny * green(py+1,px) + nx*(1-ny) * green(py,px+1) + nx*ny * green(py+1,px+1) );
        b = (int) ( (1-nx) * (1-ny) * blue(py,px) + (1-nx) * ny * blue(py+1,px) + nx*(1-ny) * blue(py,px+1) + nx*ny * blue(py+1,px+1) );
        
        setPixel(y,x,r,g,b);
      } else {
      	// outside the source image: fill with blue
      	setPixel(y,x,0,0,255);
      }
    }
    }
    sourcePixels = null; // flush source pixels, free up memory
    image = createImage(new MemoryImageSource(width,height,targetPixels,0,width));
  }
}
