/*
 * Exercises PixCalendar end to end through a fake host that supplies parameters, a data file in a
 * temporary folder and Toolkit images, and records status text and opened pages. Before each test,
 * twelve solid-coloured month pictures are written. A test builds a data file with data(), and
 * start() runs init() and shows the applet in a Frame. Helpers click buttons and send mouse events
 * on the AWT event thread, then read back labels, package-visible canvas fields and painted
 * pixels. closeAll stops the applet and disposes every Frame so windows do not carry over between
 * tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntBinaryOperator;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives PixCalendar as its host does: init, start, the buttons' clicks and AWT's mouse events. */
public class PixCalendarTest {
  /**
   * English month names indexed 0 to 11, the same numbering as Date.getMonth; used both to write
   * the data file and to check the label and the memo title.
   */
  static final String[] MONTHS = new DateFormatSymbols(Locale.ENGLISH).getMonths();
  /**
   * Expected ending of the status text while the mouse is over the picture of an unregistered
   * copy.
   */
  static final String NOTICE = "(C) studio.example 2006";
  /**
   * Page expected to open with target _blank when the notice shown on the grid is pressed.
   */
  static final String REGISTER_PAGE = "http://www.applet-author.example/cgi-bin/unregistered.cgi?p=PixCalendar";

  /** The host's part: document base, parameters, images through the Toolkit; records status and pages. */
  static class Host implements AppletStub, AppletContext {
    /**
     * Serves as both document base and code base; it names page.html in the temporary folder, so
     * relative names in the data resolve to files in that folder.
     */
    final URL base;
    final Map<String, String> params = new HashMap<>();
    /**
     * Synchronized because the applet can report from the event thread or its own running work
     * while the test thread reads these lists.
     */
    final List<String> status = Collections.synchronizedList(new ArrayList<>());
    final List<String> shown = Collections.synchronizedList(new ArrayList<>());

    Host(URL base) { this.base = base; }
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return params.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) {}
    public AudioClip getAudioClip(URL url) { return null; }
    /**
     * Toolkit images load asynchronously, which is why pixels() waits with a PixelGrabber before
     * reading them.
     */
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
    public void showDocument(URL url) { shown.add(url.toString()); }
    /**
     * Records the URL, a space and the target, the form the notice-click test compares against.
     */
    public void showDocument(URL url, String target) { shown.add(url + " " + target); }
    public void showStatus(String text) { status.add(text); }
    public void setStream(String key, InputStream stream) {}
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
  }

  /**
   * A fresh folder for each test holds the page, the pictures and the data file.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  Host host;
  PixCalendar applet;
  Frame frame;
  /**
   * Deprecated Date getters give the year minus 1900 and a zero-based month, the same units as the
   * applet's year and month fields.
   */
  final Date today = new Date();

  @Before
  public void writePictures() throws Exception {
    host = new Host(new File(folder.getRoot(), "page.html").toURI().toURL());
    // An empty code keeps the copy unregistered, which the notice tests depend on.
    host.params.put("regcode", "");
    host.params.put("PixCalendardata", "PixCalendar.txt");
    for (int i = 0; i < 12; i++) {
      int rgb = colour(i);
      // Each picture is 240 by 160 in one colour, so the picture shown for a month can be
      // identified from any of its pixels.
      writePicture("m" + i + ".png", 240, 160, (x, y) -> rgb);
    }
  }

  @After
  public void closeAll() {
    // Stopping first ends whatever start() set going before the windows are disposed.
    if (applet != null) applet.stop();
    for (Frame f : Frame.getFrames()) f.dispose();
  }

  /**
   * Red is 20 times the month, so month 3 gives (60, 100, 200), and the largest value, 220, stays
   * in range.
   */
  static int colour(int month) { return new Color(20 * month, 100, 200).getRGB(); }

  void writePicture(String name, int w, int h, IntBinaryOperator rgb) throws Exception {
    BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) im.setRGB(x, y, rgb.applyAsInt(x, y));
    ImageIO.write(im, "png", new File(folder.getRoot(), name));
  }

  /**
   * Each line carries numbers and then an optional comment after #. The picture size read back
   * later is 210 by 140, the cell size comes from the arguments, and the weekday names are
   * separated by |. Twelve "Name|file" lines follow, and the memos are appended last.
   */
  static String data(int cellWidth, int cellHeight, String memos) {
    StringBuilder s = new StringBuilder("255 204 51 # background\n0 0 0\n255 255 255 # buttons\n"
        + "210 140 10 10 # picture\n" + cellWidth + " " + cellHeight + " 10 180\n"
        + "10 157\n32 157\n54 157\n180 157\n78 154 # label\nSun|Mon|Tue|Wed|Thu|Fri|Sat\n");
    for (int i = 0; i < 12; i++) s.append(MONTHS[i]).append("|m").append(i).append(".png\n");
    return s.append(memos).toString();
  }

  /**
   * Mirrors the host's order: stub, size and init() before the applet is placed in a visible
   * frame. start() is not called here, and the clock test calls it itself.
   */
  PixCalendar start(String data) throws Exception {
    Files.writeString(new File(folder.getRoot(), "PixCalendar.txt").toPath(), data);
    applet = new PixCalendar();
    applet.setStub(host);
    applet.setSize(230, 360);
    applet.init();
    frame = new Frame("host");
    frame.add(applet);
    frame.pack();
    frame.setVisible(true);
    return applet;
  }

  <T extends Component> T part(Class<T> type) {
    // Returns the first direct child of the given type and fails the test if there is none.
    for (Component c : applet.getComponents()) if (type.isInstance(c)) return type.cast(c);
    throw new AssertionError("no " + type);
  }

  Button button(String label) {
    for (Component c : applet.getComponents())
      if (c instanceof Button && ((Button) c).getLabel().equals(label)) return (Button) c;
    throw new AssertionError("no button " + label);
  }

  void click(String label) throws Exception {
    Button b = button(label);
    // invokeAndWait returns only after the listener has run, so the new month is in place before
    // the test checks it.
    EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
  }

  static void mouse(Component c, int id) throws Exception {
    // A single-click event at (5, 5) with no modifiers, dispatched and finished on the event
    // thread.
    EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 5, 5, 1, false)));
  }

  /**
   * Paints the component on the event thread into an offscreen RGB image the size of the
   * component, calling paint twice on the same graphics.
   */
  static BufferedImage shot(Component c) throws Exception {
    BufferedImage im = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    EventQueue.invokeAndWait(() -> {
      Graphics g = im.getGraphics();
      c.paint(g);
      c.paint(g);
      g.dispose();
    });
    return im;
  }

  static int[] pixels(Image im, int w, int h) throws Exception {
    int[] p = new int[w * h];
    // grabPixels blocks up to 5000 ms until the image has loaded, so this also waits out
    // asynchronous loading; pixels come back row by row.
    assertTrue(new PixelGrabber(im, 0, 0, w, h, p, 0, w).grabPixels(5000));
    return p;
  }

  /**
   * Compares blue, green and red (shifts 0, 8 and 16) with a tolerance of 1 and ignores alpha; for
   * example, expected 3c64c8 accepts 3d64c8 but rejects 3e64c8.
   */
  static void assertNear(int expected, int rgb, String where) {
    for (int shift = 0; shift <= 16; shift += 8)
      if (Math.abs(((expected >> shift) & 255) - ((rgb >> shift) & 255)) > 1)
        fail(where + ": expected " + Integer.toHexString(expected) + " but was " + Integer.toHexString(rgb));
  }

  /** Asserts that the whole shown picture is the plain colour of that month's picture. */
  void assertPicture(int month) throws Exception {
    ScaledImageCanvas canvas = part(ScaledImageCanvas.class);
    int[] p = pixels(canvas.image, 210, 140);
    for (int i = 0; i < p.length; i++) assertNear(colour(month), p[i], "pixel " + i);
  }

  void assertMonth(int year, int month) throws Exception {
    // The label reads the month name, a space and the four-digit year, while the grid's year
    // counts from 1900.
    assertEquals(MONTHS[month] + " " + year, part(Label.class).getText());
    CalendarCanvas grid = part(CalendarCanvas.class);
    assertEquals(year - 1900, grid.year);
    assertEquals(month, grid.month);
    assertPicture(month);
  }

  static int count(BufferedImage im, int x0, int y0, int x1, int y1, int rgb) {
    int n = 0;
    // Counts pixels of exactly that colour, ignoring alpha, in the half-open rectangle from x0 to
    // x1 and from y0 to y1.
    for (int y = y0; y < y1; y++) for (int x = x0; x < x1; x++) if ((im.getRGB(x, y) & 0xffffff) == (rgb & 0xffffff)) n++;
    return n;
  }

  /** Dark text pixels inside the cell at column col and row row (row 0 is the weekday header). */
  static int ink(BufferedImage grid, int col, int row, int cellWidth, int cellHeight) {
    // The 2-pixel and 1-pixel insets keep the black grid lines out of the count; with 26 by 24
    // cells, column 4 of row 1 scans x 106 to 127 and y 25 to 45.
    return count(grid, col * cellWidth + 2, row * cellHeight + 1, (col + 1) * cellWidth - 2, (row + 1) * cellHeight - 2, 0);
  }

  @Test
  public void startShowsThisMonthWithTodayMarkedAndFourButtons() throws Exception {
    start(data(30, 20, ""));
    assertMonth(today.getYear() + 1900, today.getMonth());
    for (String b : new String[] {"<", "H", ">", "memo"}) assertTrue(button(b).isVisible());
    BufferedImage grid = shot(part(CalendarCanvas.class));
    int first = new Date(today.getYear(), today.getMonth(), 1).getDay();
    // Row 0 is the header, so a month starting on weekday 3 puts its 10th in row (3 + 9) / 7 + 1 =
    // 2, in the column of today's weekday.
    int col = today.getDay(), row = (first + today.getDate() - 1) / 7 + 1;
    assertEquals(Color.yellow.getRGB(), grid.getRGB(col * 30 + 2, row * 20 + 2));
    // Every yellow pixel on the grid lies in today's cell, so only today is marked.
    assertEquals(count(grid, col * 30, row * 20, col * 30 + 29, row * 20 + 19, Color.yellow.getRGB()),
        count(grid, 0, 0, 210, 140, Color.yellow.getRGB()));
  }

  @Test
  public void nextGoesForwardAndDecemberGoesOnToJanuary() throws Exception {
    start(data(30, 20, ""));
    int year = today.getYear() + 1900, month = today.getMonth();
    click(">");
    assertMonth(month == 11 ? year + 1 : year, (month + 1) % 12);
    while (applet.currentMonth != 11) click(">");
    year = applet.currentYear + 1900;
    click(">");
    assertMonth(year + 1, 0);
  }

  @Test
  public void prevGoesBackAndJanuaryGoesBackToDecember() throws Exception {
    start(data(30, 20, ""));
    int year = today.getYear() + 1900, month = today.getMonth();
    click("<");
    assertMonth(month == 0 ? year - 1 : year, (month + 11) % 12);
    while (applet.currentMonth != 0) click("<");
    year = applet.currentYear + 1900;
    click("<");
    assertMonth(year - 1, 11);
  }

  @Test
  public void homeGoesBackToTodaysMonth() throws Exception {
    start(data(30, 20, ""));
    click(">");
    click(">");
    click("H");
    assertMonth(today.getYear() + 1900, today.getMonth());
  }

  MemoFrame memoFrame() {
    for (Frame f : Frame.getFrames()) if (f instanceof MemoFrame && f.isDisplayable()) return (MemoFrame) f;
    throw new AssertionError("no memo window");
  }

  @Test
  public void memoListsThisMonthsYear9999AndMonth99MemosAndClosesFromItsCloseBox() throws Exception {
    int y = today.getYear() + 1900, m = today.getMonth() + 1;
    // m is 1-based here, so m % 12 + 1 is next month (12 gives 1). Only this month's memo, the
    // 9999 memo for this month and the 9999|99 memo should appear; last year's and next month's
    // memos are left out.
    start(data(30, 20, y + "|" + m + "|5|first memo\n" + (y - 1) + "|" + m + "|6|last year\n"
        + "9999|" + m + "|7|every year\n" + "9999|99|8|every month\n" + y + "|" + (m % 12 + 1) + "|9|other month\n"));
    click("memo");
    MemoFrame memo = memoFrame();
    assertEquals("Memo for " + y + " " + MONTHS[m - 1], memo.getTitle());
    String p = "[" + y + "-" + m + "-";
    // Each listed memo is written as [year-month-day]: text and ends in \r\n.
    assertEquals(p + "5]: first memo\r\n" + p + "7]: every year\r\n" + p + "8]: every month\r\n", memo.textArea.getText());
    // Dispatches the window-closing event on the event thread; the memo window must then be
    // disposed.
    EventQueue.invokeAndWait(() -> memo.dispatchEvent(new WindowEvent(memo, WindowEvent.WINDOW_CLOSING)));
    assertFalse(memo.isDisplayable());
  }

  @Test(timeout = 30000)
  public void picturesOfOtherSizesAreResampledBilinearAndOfTheBoxSizeShownAsTheyAre() throws Exception {
    int month = today.getMonth(), next = (month + 1) % 12, after = (month + 2) % 12;
    // This month's picture is exactly the box size, the next is a 240 by 160 gradient with red = x
    // and green = y, and the one after is a plain 420 by 280 picture.
    writePicture("m" + month + ".png", 210, 140, (x, y) -> colour(month));
    writePicture("m" + next + ".png", 240, 160, (x, y) -> new Color(x, y, 50).getRGB());
    writePicture("m" + after + ".png", 420, 280, (x, y) -> colour(after));
    start(data(30, 20, ""));
    ScaledImageCanvas canvas = part(ScaledImageCanvas.class);
    // A picture of the box size is shown as loaded, not rebuilt as a MemoryImageSource.
    assertFalse(canvas.image.getSource() instanceof MemoryImageSource);
    assertPicture(month);
    click(">");
    int[] p = pixels(canvas.image, 210, 140);
    for (int y = 0; y < 140; y += 13)
      for (int x = 0; x < 210; x += 11) {
        // Both axes scale by 0.875 (210/240 and 140/160) with centres aligned; x = 11 maps to (11
        // - 105) / 0.875 + 120 = 12.57, and the tolerance of 1 covers blending red 12 with 13.
        float sx = (x - 105) / 0.875f + 120, sy = (y - 70) / 0.875f + 80;
        assertNear(new Color((int) sx, (int) sy, 50).getRGB(), p[y * 210 + x], "x " + x + " y " + y);
      }
    click(">");
    assertMonth(applet.currentYear + 1900, after);
    // Without this month's picture, a restarted applet shows blue in the picture box.
    new File(folder.getRoot(), "m" + month + ".png").delete();
    start(data(30, 20, ""));
    assertNear(Color.blue.getRGB(), pixels(part(ScaledImageCanvas.class).image, 210, 140)[0], "missing picture");
  }

  @Test
  public void unregisteredCopyShowsTheNoticeOnThePictureWhileTheMouseIsOverIt() throws Exception {
    start(data(30, 20, ""));
    ScaledImageCanvas canvas = part(ScaledImageCanvas.class);
    int white = Color.white.getRGB();
    // Before any mouse movement no white appears; the notice then draws white text in the strip x
    // 100 to 209, y 0 to 19, and leaving removes it.
    assertEquals(0, count(shot(canvas), 0, 0, 210, 140, white));
    mouse(canvas, MouseEvent.MOUSE_MOVED);
    assertTrue(host.status.get(host.status.size() - 1).endsWith(NOTICE));
    assertTrue(count(shot(canvas), 100, 0, 210, 20, white) > 20);
    mouse(canvas, MouseEvent.MOUSE_EXITED);
    assertEquals(0, count(shot(canvas), 0, 0, 210, 140, white));
  }

  @Test
  public void withoutAValidCodeTheCopyStaysUnregistered() throws Exception {
    // Both the empty code and a padded eight-letter code leave the canvas not quiet.
    for (String code : new String[] {"", " ABCDEFGH "}) {
      host.params.put("regcode", code);
      start(data(30, 20, ""));
      assertFalse(part(ScaledImageCanvas.class).quiet);
    }
  }

  @Test
  public void noticeClickOpensTheRegisterPageInANewWindow() throws Exception {
    start(data(30, 20, ""));
    CalendarCanvas grid = part(CalendarCanvas.class);
    // A press while the countdown is at its initial value opens nothing; at 12 the grid paints the
    // notice, blue behind yellow, and a press opens the page.
    mouse(grid, MouseEvent.MOUSE_PRESSED);
    assertTrue(host.shown.isEmpty());
    grid.countdown = 12;
    BufferedImage notice = shot(grid);
    assertEquals(Color.blue.getRGB(), notice.getRGB(1, 1));
    assertTrue(count(notice, 0, 0, 210, 140, Color.yellow.getRGB()) > 0);
    mouse(grid, MouseEvent.MOUSE_PRESSED);
    assertEquals(List.of(REGISTER_PAGE + " _blank"), host.shown);
    assertTrue(grid.clicked);
  }

  @Test
  public void noticeFollowsTheClockWhileTheAppletRuns() throws Exception {
    start(data(30, 20, ""));
    CalendarCanvas grid = part(CalendarCanvas.class);
    // Seeded at 7 with the clock running, the countdown drops to 0 within 300 ms. The exception is
    // the first 21 seconds of a minute divisible by 10, where it tracks 20 minus the seconds;
    // second 5 gives about 15.
    grid.countdown = 7;
    applet.start();
    Thread.sleep(300);
    Date d = new Date();
    int seconds = d.getSeconds(), countdown = grid.countdown;
    if (d.getMinutes() % 10 != 0 || seconds > 21) assertEquals(0, countdown);
    else assertTrue(Math.abs(20 - seconds - countdown) <= 1);
  }

  @Test
  public void unreadableDataFileReportsAndExits() throws Exception {
    host.params.put("PixCalendardata", "missing.txt");
    applet = new PixCalendar();
    applet.setStub(host);
    // Allows everything except System.exit, which becomes a catchable exception that carries the
    // exit status.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission perm) {}
      public void checkExit(int status) { throw new SecurityException("exit " + status); }
    });
    try {
      applet.init();
      fail("init went on without its data file");
    } catch (SecurityException e) {
      assertEquals("exit -1", e.getMessage());
    } finally {
      // Removed in finally so that later tests run without it.
      System.setSecurityManager(null);
    }
    String last = host.status.get(host.status.size() - 1);
    // The last status line names the exception and ends with the data file name as given.
    assertTrue(last, last.startsWith("[Error]: Exception: java.io.FileNotFoundException"));
    assertTrue(last, last.endsWith(" File = missing.txt"));
  }

  @Test
  public void gridFollowsTheCalendarRulesAndTheCellSize() throws Exception {
    start(data(26, 24, ""));
    CalendarCanvas canvas = part(CalendarCanvas.class);
    // Sets the shown month directly; shot() repaints it, and month 1 is February.
    canvas.month = 1;
    canvas.year = 124; // February 2024 and 1900 both begin on a Thursday
    BufferedImage leap = shot(canvas);
    // The Sunday header cell holds red and the Saturday header cell, x 156 to 181, holds dark
    // green.
    assertTrue(count(leap, 0, 0, 26, 24, Color.red.getRGB()) > 0);
    assertTrue(count(leap, 156, 0, 182, 24, new Color(0, 128, 0).getRGB()) > 0);
    // The month starts on a Thursday, so the Wednesday cell of the first week row is empty and the
    // Thursday cell has its 1; row 5, column 4 holds the 29th of a leap year.
    assertEquals(0, ink(leap, 3, 1, 26, 24));
    assertTrue(ink(leap, 4, 1, 26, 24) > 0);
    assertTrue(ink(leap, 0, 2, 26, 24) > 0);
    assertTrue(ink(leap, 4, 5, 26, 24) > 0);
    canvas.year = 0;
    // Offset 0 is a century year not divisible by 400, so the month has 28 days and that cell is
    // empty.
    assertEquals(0, ink(shot(canvas), 4, 5, 26, 24));
    canvas.year = 100; // 29 February 2000 is a Tuesday
    assertTrue(ink(shot(canvas), 2, 5, 26, 24) > 0);
    // Black lines run along the bottom of each cell row (y = 23, 47 and so on) and the right of
    // each column (x = 25, 51 and so on); inside the header the pixel is not black.
    for (int y = 23; y < 168; y += 24) assertEquals(0, leap.getRGB(13, y) & 0xffffff);
    for (int x = 25; x < 182; x += 26) assertEquals(0, leap.getRGB(x, 36) & 0xffffff);
    assertNotEquals(0, leap.getRGB(13, 19) & 0xffffff);
  }

  @Test
  public void dataFileCommentsAndTheEndOfTheMemoList() throws Exception {
    int y = today.getYear() + 1900, m = today.getMonth() + 1;
    // Spaces around | are trimmed, and an "end" line stops the memo list, so the later memo is
    // ignored; the background line with its # comment still parses.
    start(data(30, 20, y + "|" + m + "|1|kept\n" + y + " | " + m + " | 3 | spaced\nend|of memos\n" + y + "|" + m + "|2|after the end\n"));
    assertEquals(new Color(255, 204, 51), applet.getBackground());
    click("memo");
    assertEquals("[" + y + "-" + m + "-1]: kept\r\n[" + y + "-" + m + "-3]: spaced\r\n", memoFrame().textArea.getText());
  }

  @Test
  public void dataFileFromAnAbsoluteHttpUrl() throws Exception {
    // Port 0 makes the server pick a free port on the loopback address.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    byte[] body = data(30, 20, "").getBytes();
    server.createContext("/PixCalendar.txt", t -> {
      t.sendResponseHeaders(200, body.length);
      t.getResponseBody().write(body);
      t.close();
    });
    server.start();
    try {
      // An absolute URL with a mixed-case scheme is fetched over HTTP, so the local file
      // containing "not read" is never used.
      host.params.put("PixCalendardata", "Http://127.0.0.1:" + server.getAddress().getPort() + "/PixCalendar.txt");
      start("not read");
      assertMonth(today.getYear() + 1900, today.getMonth());
    } finally {
      server.stop(0);
    }
  }
}
