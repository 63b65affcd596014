/*
 * Map component that shows the total bytes sent and received as a short number with a unit in the
 * top-right corner; it reads the total from the connection monitor on every paint.
 */
package app.copyright;

import com.nokia.maps.common.ConnectionMonitor;
import com.nokia.maps.component.AbstractMapComponent;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Class for showing total download size since application started.
 */
public final class DataUsageIndicator extends AbstractMapComponent {

  private static final String[] units = {"X", "KB", "MB", "GB", "TB"};

  public DataUsageIndicator() {
    super("DownloadIndicator", "1.0");
  }

  public void paint(Graphics g) {

    double dataUsageValue;
    StringBuffer usageValue;

    long currentTotalSent = ConnectionMonitor.getInstance().getTotalSentAndReceived();
    int unit = 0;
    dataUsageValue = currentTotalSent;
    // The loop always divides at least once, so the smallest unit shown is KB and index 0 of units
    // is never used; for example, 2,500,000 bytes becomes 2500 at unit 1 and then 2.5 at unit 2,
    // which is MB.
    do{
      dataUsageValue /= 1000;
      unit++;
    }while(dataUsageValue > 1000);

    usageValue = new StringBuffer();
    String strSentValue = String.valueOf(dataUsageValue);

    // Keeps three digits when the point is third, otherwise one decimal: "123.45" becomes "123",
    // "12.345" becomes "12.3", and "2.5" stays as it is.
    int subLength = strSentValue.indexOf(".");
    if( -1 == subLength || subLength == 3) {
      subLength = 3;
    }
    else {
      subLength = 4;
    }
    if(strSentValue.length() > subLength) {
      strSentValue = strSentValue.substring(0, subLength);
    }

    usageValue.append(strSentValue);
    usageValue.append(units[unit]);

    Font prevFont = g.getFont();
    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    g.setFont(font);

    String usageString = usageValue.toString();
    // The text is drawn one pixel down and right in dark blue, then again in white, which gives it
    // a shadow.
    g.setColor(0x00124191);
    g.drawString(usageString, map.getWidth(), 1, Graphics.TOP | Graphics.RIGHT);
    g.setColor(0x00ffffff);
    g.drawString(usageString, map.getWidth() - 1, 0, Graphics.TOP | Graphics.RIGHT);
    g.setFont(prevFont);
  }
}
