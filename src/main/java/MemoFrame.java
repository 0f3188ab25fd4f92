/*
 * A top-level window that shows a title label above a text area, which the applet fills with memo
 * lines. The constructor sizes the window, centres it on the screen and shows it straight away.
 * Closing it through the window system, or pressing the mouse on the frame's own area, disposes
 * it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.Toolkit;

final class MemoFrame extends Frame{
    private int width=400;
    private int height=300;
    private Color backgroundColor=Color.white;
  TextArea textArea;
  private Label titleLabel;

  MemoFrame(String name, Color background, Color foreground){
      super(name);
    // The title label swaps the two colours so that it reads as inverted against the window.
    titleLabel=new Label(name,Label.CENTER);
    titleLabel.setBackground(foreground);
    titleLabel.setForeground(background);
    backgroundColor=background;
        this.resize(width,height);
        this.setLayout(new BorderLayout());
    this.textArea=new TextArea("", 10,60);
        this.add("North",titleLabel);
    this.add("Center",textArea);
        Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window using the 400x300 size set above.
        this.setLocation((d.width-width)/2,(d.height-height)/2);
    this.pack();
    // The window becomes visible before the caller appends any text, so memo lines appear after it
    // is shown.
    this.show();
      this.repaint();
    this.addWindowListener(new FrameCloser(this));
    }
    
  public final Dimension preferredSize(){ return new Dimension(width, height); }
  /**
   * Fills only the frame's own area; the label and text area paint themselves.
   */
  public final void paint(Graphics g){
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, height);
  }
    
  /**
   * Only presses that reach the frame itself, rather than its child components, close the window.
   */
  public final boolean mouseDown(Event evt,int x, int y){
    this.dispose();
    return true;
  }

}
