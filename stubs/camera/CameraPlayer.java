/*
 * Stand-in for the device camera behind the locator capture://image. A snapshot is the content
 * of the image file named by the system property camera.image; without it there is no picture.
 */
package camera;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

public class CameraPlayer implements Player, VideoControl {

	public static final String IMAGE_PROPERTY = "camera.image";

	private int state = UNREALIZED;

	public byte[] getSnapshot(String imageType) throws MediaException {
		String file = System.getProperty(IMAGE_PROPERTY);
		if (file == null) {
			throw new MediaException("no camera image: " + IMAGE_PROPERTY + " is not set");
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new MediaException("no camera image: " + e.getMessage());
		}
	}

	public Control getControl(String controlType) {
		// Only the short name matches here; JSR-135 also accepts the fully qualified class name.
		return "VideoControl".equals(controlType) ? this : null;
	}

	public Control[] getControls() {
		return new Control[] { this };
	}

	public void realize() throws MediaException {
		checkOpen();
		state = Math.max(state, REALIZED);
	}

	public void prefetch() throws MediaException {
		checkOpen();
		state = Math.max(state, PREFETCHED);
	}

	public void start() throws MediaException {
		checkOpen();
		state = STARTED;
	}

	public void stop() throws MediaException {
		checkOpen();
		if (state == STARTED) {
			state = PREFETCHED;
		}
	}

	public void deallocate() {
		if (state != CLOSED && state > REALIZED) {
			state = REALIZED;
		}
	}

	public void close() {
		state = CLOSED;
	}

	private void checkOpen() {
		if (state == CLOSED) {
			throw new IllegalStateException("camera closed");
		}
	}

	public int getState() {
		return state;
	}

	public long setMediaTime(long now) {
		return 0;
	}

	public long getMediaTime() {
		return TIME_UNKNOWN;
	}

	public long getDuration() {
		return TIME_UNKNOWN;
	}

	public String getContentType() {
		return "image/jpeg";
	}

	public void setLoopCount(int count) {
	}

	/**
	 * The listener is dropped, so no player events are sent, unlike JSR-135, which delivers them
	 * to each added listener.
	 */
	public void addPlayerListener(PlayerListener listener) {
	}

	public void removePlayerListener(PlayerListener listener) {
	}
}
