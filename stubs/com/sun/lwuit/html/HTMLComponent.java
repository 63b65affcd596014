/*
 * Stand-in for LWUIT's HTMLComponent (com.sun.lwuit.html), which no registry serves: it shows the
 * text of a document, not its layout. setPage asks the handler for the page (resourceRequestedAsync
 * for an AsyncDocumentRequestHandler, else resourceRequested on a thread of its own) and then holds
 * one read-only TextArea: the document's text without its tags, or a failure text when no stream
 * comes back or it cannot be read.
 */
package com.sun.lwuit.html;

import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.layouts.BoxLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HTMLComponent extends Container {

	private final DocumentRequestHandler handler;

	public HTMLComponent(DocumentRequestHandler handler) {
		super(new BoxLayout(BoxLayout.Y_AXIS));
		this.handler = handler;
	}

	public void setPage(final String url) {
		show("Loading " + url);
		final DocumentInfo info = new DocumentInfo(url);
		final IOCallback callback = new IOCallback() {
			public void streamReady(InputStream is, DocumentInfo docInfo) {
				String text = "Could not load " + url;
				if (is != null) {
					try {
						text = toText(read(is));
					} catch (IOException e) {
						text += ": " + e.getMessage();
					}
				}
				final String shown = text;
				Display.getInstance().callSerially(new Runnable() {
					public void run() {
						show(shown);
					}
				});
			}
		};
		if (handler instanceof AsyncDocumentRequestHandler) {
			((AsyncDocumentRequestHandler) handler).resourceRequestedAsync(info, callback);
		} else {
			new Thread() {
				public void run() {
					callback.streamReady(handler.resourceRequested(info), info);
				}
			}.start();
		}
	}

	private void show(String text) {
		removeAll();
		TextArea area = new TextArea(text);
		area.setEditable(false);
		addComponent(area);
	}

	private static String read(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = is.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			is.close();
		}
	}

	/** The text of the HTML: tags dropped (block tags end a line), script and style skipped. */
	private static String toText(String html) {
		StringBuffer text = new StringBuffer();
		int i = 0;
		while (i < html.length()) {
			char c = html.charAt(i);
			if (c == '<') {
				int end = html.indexOf('>', i);
				if (end < 0) {
					break;
				}
				String tag = html.substring(i + 1, end).trim().toLowerCase();
				String name = tag.startsWith("/") ? tag.substring(1) : tag;
				int space = name.indexOf(' ');
				name = space < 0 ? name : name.substring(0, space);
				i = end + 1;
				if (!tag.startsWith("/") && (name.equals("script") || name.equals("style"))) {
					int close = html.toLowerCase().indexOf("</" + name, i);
					i = close < 0 ? html.length() : close;
				} else if (" br br/ p div li tr title h1 h2 h3 h4 h5 h6 ".indexOf(" " + name + " ") >= 0) {
					newLine(text);
				}
			} else if (c == '&') {
				int end = html.indexOf(';', i);
				String entity = end < 0 || end - i > 8 ? "" : html.substring(i + 1, end);
				String[][] entities = { { "amp", "&" }, { "lt", "<" }, { "gt", ">" }, { "quot", "\"" }, { "nbsp", " " } };
				String value = null;
				for (int e = 0; e < entities.length; e++) {
					if (entities[e][0].equals(entity)) {
						value = entities[e][1];
					}
				}
				text.append(value != null ? value : "&");
				i = value != null ? end + 1 : i + 1;
			} else {
				if (c > ' ') {
					text.append(c);
				} else if (text.length() > 0 && text.charAt(text.length() - 1) > ' ') {
					text.append(' ');
				}
				i++;
			}
		}
		return text.toString().trim();
	}

	private static void newLine(StringBuffer text) {
		while (text.length() > 0 && text.charAt(text.length() - 1) == ' ') {
			text.setLength(text.length() - 1);
		}
		if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
			text.append('\n');
		}
	}
}
