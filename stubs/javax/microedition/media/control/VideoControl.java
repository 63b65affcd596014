/*
 * Stand-in for JSR-135's VideoControl, which MicroEmulator's media subset lacks. Only the member
 * this project calls; camera.CameraPlayer implements it.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {

	byte[] getSnapshot(String imageType) throws MediaException;
}
