/*
 * Checks how map components paint on a running test MIDlet. A tooltip must match a balloon drawn
 * directly with the top object's text. An info bubble must survive a pan, repaint differently
 * after a drag and report its command on a tap. Balloons must leave uncovered pixels to components
 * painted after them, and two objects in one tile must both appear. All tests share one map
 * started once in start; each test begins with showAt and removes the components it added.
 */
package com.nokia.maps.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.maps.common.GeoBoundingBox;
import com.nokia.maps.common.GeoCoordinate;
import com.nokia.maps.component.AbstractMapComponent;
import com.nokia.maps.component.feedback.TooltipComponent;
import com.nokia.maps.component.touch.InfoBubbleComponent;
import com.nokia.maps.component.ui.Renderer;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.ui.BaseBalloon;
import map.ui.ChoiceBalloon;
import map.ui.TipBalloon;

import org.junit.BeforeClass;
import org.junit.Test;

import testing.Emulator;

/**
 * Components and map objects as the default renderer (no direct utils) paints them: the tooltip
 * and the info bubble of the object at the centre, and what they leave to the painting after them.
 */
public class ComponentPaintTest {

	/**
	 * Shared by all tests and set once in start.
	 */
	static MapDisplay map;
	static MapFactory factory;
	/**
	 * View size in pixels, used to place objects relative to the centre.
	 */
	static int w, h;

	@BeforeClass
	public static void start() throws Exception {
		TileServer.start();
		map = TestMapMIDlet.start();
		factory = TestMapMIDlet.canvas.getMapFactory();
		w = map.getWidth();
		h = map.getHeight();
	}

	/** Shows the map around the coordinate, with nothing on it yet. */
	static void showAt(GeoCoordinate centre) throws Exception {
		// Clears objects left by an earlier test, since the map is shared.
		map.removeAllMapObjects();
		map.setCenter(centre);
		// A fixed zoom level gives each test the same scale around its centre.
		TestMapMIDlet.show(() -> map.setZoomLevel(10, 0, 0));
	}

	static MapRectangle rectangle(int x1, int y1, int x2, int y2) {
		// Converts the two screen corners to geo coordinates at the current view, so the rectangle
		// covers those pixels only while the view stays put.
		return factory.createMapRectangle(new GeoBoundingBox(map.pixelToGeo(new Point(x1, y1)), map.pixelToGeo(new Point(x2, y2))));
	}

	/** What the component paints over white. */
	static int[] painted(MapComponent component) {
		// A new mutable Image starts white, so any other pixel came from the component.
		Image image = Image.createImage(w, h);
		component.paint(image.getGraphics());
		return TestMapMIDlet.rgb(image);
	}

	@Test
	public void tooltipShowsTheTextOfTheTopObjectAtTheCentre() throws Exception {
		showAt(new GeoCoordinate(60.17, 24.94, 0));
		// top is 20 by 20 pixels inside the 40 by 40 low, both centred on the view, so the centre
		// hits both.
		MapRectangle top = rectangle(w / 2 - 10, h / 2 - 10, w / 2 + 10, h / 2 + 10);
		MapRectangle low = rectangle(w / 2 - 20, h / 2 - 20, w / 2 + 20, h / 2 + 20);
		// Of one z-index, the one added last is drawn on top.
		map.addMapObject(low);
		map.addMapObject(top);
		TooltipComponent tooltip = new TooltipComponent(TestMapMIDlet.canvas, 0, Font.getDefaultFont(), null);
		map.addMapComponent(tooltip);
		tooltip.add(low, "low");
		tooltip.add(top, "the top one");

		// The expected picture is a plain balloon of the same size, shown at the top rectangle's
		// centre with its text.
		BaseBalloon expected = new BaseBalloon(0, Font.getDefaultFont(), null);
		expected.setSize(w, h);
		expected.show(map.geoToPixel(top.getBoundingBox().getCenter()), "the top one");
		Image image = Image.createImage(w, h);
		expected.paint(image.getGraphics());
		// Pixel-for-pixel equality, so any difference in text, position or frame fails.
		assertTrue(Arrays.equals(TestMapMIDlet.rgb(image), painted(tooltip)));
		// Removed so later tests start without it.
		map.removeMapComponent(tooltip);
	}

	@Test
	public void infoBubbleStaysOverItsObjectScrollsOnAFlickAndRunsItsCommandOnATap() throws Exception {
		showAt(new GeoCoordinate(60.17, 24.94, 0));
		MapRectangle spot = rectangle(w / 2 - 10, h / 2 - 10, w / 2 + 10, h / 2 + 10);
		map.addMapObject(spot);
		// Collects the commands that the bubble's callback reports.
		List<Command> run = new Vector<Command>();
		InfoBubbleComponent bubble = new InfoBubbleComponent(TestMapMIDlet.canvas, (c, d) -> run.add(c));
		map.addMapComponent(bubble);
		Command open = new Command("Open", Command.OK, 1);
		// Twelve lines of text give the drag below content to scroll.
		bubble.addData(spot, "1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12", open);
		assertTrue(bubble.isVisible());
		// A one-pixel pan moves the map while the object stays under the bubble.
		map.pan(new Point(w / 2, h / 2), new Point(w / 2 + 1, h / 2));
		Thread.sleep(300);
		assertTrue("still shown", bubble.isVisible());

		Point anchor = bubble.getRenderer().getAnchor();
		// x and y are the middle of the bubble: its anchor plus half its size.
		int x = anchor.getX() + bubble.getUIData().getWidth() / 2;
		int y = anchor.getY() + bubble.getUIData().getHeight() / 2;
		int[] before = painted(bubble);
		TestMapMIDlet.canvas.pointerPressed(x, y);
		Thread.sleep(100);
		// Press, drag in place, then release 30 pixels higher, with pauses between, to make an
		// upward flick.
		TestMapMIDlet.canvas.pointerDragged(x, y);
		Thread.sleep(150);
		TestMapMIDlet.canvas.pointerReleased(x, y - 30);
		Thread.sleep(100);
		// A scroll must change what the bubble paints.
		assertFalse("scrolled", Arrays.equals(before, painted(bubble)));

		TestMapMIDlet.canvas.pointerPressed(x, y);
		Thread.sleep(100);
		TestMapMIDlet.canvas.pointerReleased(x, y);
		// The command arrives asynchronously, so the test waits until exactly one is recorded.
		assertTrue(Emulator.waitFor(() -> run.size() == 1));
		assertEquals(open, run.get(0));
		map.removeMapComponent(bubble);
	}

	/** Paints its renderer, or with none, fills the bottom left corner. */
	static class Painter extends AbstractMapComponent {
		/**
		 * A null renderer makes paint fill the red corner square instead.
		 */
		final Renderer renderer;

		Painter(Renderer renderer) {
			super("Painter", "1");
			this.renderer = renderer;
		}

		public void paint(Graphics g) {
			if (renderer != null) {
				renderer.paint(g);
			} else {
				// The square covers x 0 to 9 and y h-10 to h-1; the test later reads pixel (5,
				// h-5) inside it.
				g.setColor(0xFF0000);
				g.fillRect(0, h - 10, 10, 10);
			}
		}
	}

	@Test
	public void balloonsLeaveTheRestOfTheScreenToTheComponentsPaintedAfterThem() throws Exception {
		showAt(new GeoCoordinate(60.17, 24.94, 0));
		BaseBalloon text = new BaseBalloon(0, Font.getDefaultFont(), null);
		text.setSize(w, h);
		text.show(new Point(w / 2, 10), "text");
		ChoiceBalloon choices = new ChoiceBalloon();
		choices.setSize(w, h);
		ChoiceGroup group = new ChoiceGroup(null, Choice.EXCLUSIVE);
		group.append("choice", null);
		choices.show(new Point(w / 2, 40), group);
		TipBalloon tip = new TipBalloon(0, Font.getDefaultFont(), null);
		tip.setSize(w, h);
		tip.show(new Point(w / 2, 100), "tip");
		// Components added later are painted first.
		MapComponent[] painters = { new Painter(null), new Painter(choices), new Painter(text), new Painter(tip) };
		// The bare Painter is added first, so it is painted last, after all three balloons.
		for (int i = 0; i < painters.length; i++) {
			map.addMapComponent(painters[i]);
		}
		Image image = Image.createImage(w, h);
		// Paints the whole canvas, map and components, into the image.
		TestMapMIDlet.canvas.paint(image.getGraphics());
		// Alpha is masked off; the pixel stays red only if no balloon covered that corner.
		assertEquals(0xFF0000, TestMapMIDlet.rgb(image)[(h - 5) * w + 5] & 0xFFFFFF);
		for (int i = 0; i < painters.length; i++) {
			map.removeMapComponent(painters[i]);
		}
	}

	@Test
	public void objectsSharingATileAreAllDrawn() throws Exception {
		// The centre is a tile corner, so the top left quarter of the view lies in one tile.
		showAt(new GeoCoordinate(0, 0, 0));
		// Two 20 by 20 rectangles in the top left quarter, centred at (20, 20) and (60, 20).
		map.addMapObject(rectangle(10, 10, 30, 30));
		map.addMapObject(rectangle(50, 10, 70, 30));
		// Tiles are drawn asynchronously, so the test waits for the second rectangle's centre,
		// index 20 * w + 60, to turn black.
		assertTrue(Emulator.waitFor(() -> (TestMapMIDlet.view()[20 * w + 60] & 0xFFFFFF) == 0));
		// Once the second is drawn, the first one's centre at 20 * w + 20 must be black too.
		assertEquals(0, TestMapMIDlet.view()[20 * w + 20] & 0xFFFFFF);
	}
}
