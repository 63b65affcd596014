/*
 * Stand-in for LWUIT's VideoComponent (com.sun.lwuit), which no registry serves: its native peer
 * is the camera stand-in's Player (camera.CameraPlayer); where the preview would be it paints a
 * plain box.
 */
package com.sun.lwuit;

import camera.CameraPlayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class VideoComponent extends Component {

	private final Player player;
	private boolean fullScreen;

	private VideoComponent(Player player) {
		this.player = player;
		getStyle().setBgColor(0x202020);
		getStyle().setFgColor(0xffffff);
	}

	/** A component showing the Player for the locator (the camera for "capture://image"). */
	public static VideoComponent createVideoPeer(String locator) {
		return new VideoComponent(new CameraPlayer());
	}

	public Object getNativePeer() {
		return player;
	}

	public void start() throws MediaException {
		player.start();
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	int contentWidth() {
		return 160;
	}

	int contentHeight(int width) {
		return 120;
	}

	void paintContent(Graphics g, int x, int y, int width, int height) {
		g.drawString("camera", x + width / 2, y + height / 2, Graphics.BASELINE | Graphics.HCENTER);
	}
}
