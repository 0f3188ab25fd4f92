/*
 * Disposes the given memo window when the user asks to close it through the window system.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameCloser extends WindowAdapter{
  private MemoFrame frame;
  FrameCloser(MemoFrame frame){
    super();
    this.frame=frame;
  }
  public final void windowClosing(WindowEvent evt){ frame.dispose();}
}
