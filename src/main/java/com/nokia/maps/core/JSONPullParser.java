package com.nokia.maps.core;

import com.nokia.maps.common.ConnectionMonitor;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * JSONPullParser
 * 
 * An XML Pull style parser that parses JSON objects from a Stream.
 * 
 */
public class JSONPullParser extends PullParser {

	private InputStreamReader _reader;
	private int _currentChar = 0;
	private boolean _readPending = true;

	/**
	 * Constructor.
	 * 
	 * @param stream The InputStream to parse JSON objects from.
	 */
	public JSONPullParser(InputStream stream) {
		// UTF-8 is the default encoding.
		this(stream, "UTF-8");
	}

	/**
	 * Constructor.
	 * 
	 * @param stream The InputStream to parse JSON objects from.
	 * @param encoding The character encoding.
	 */
	public JSONPullParser(InputStream stream, String encoding) {

		try {
			_reader = new InputStreamReader(stream, encoding);
		} catch (UnsupportedEncodingException ex) {
			// An unsupported encoding falls back to the platform default instead of failing.
			_reader = new InputStreamReader(stream);
		}
	}

	/**
	 * Retrieve the next Object in the Stream.
	 * 
	 * @return State of the parsing.
	 * @throws IOException
	 */
	public int next() throws IOException {
		// We have reached the end of the document
		if (state == END_DOCUMENT) {
			// END_DOCUMENT comes only once; every call after it throws, so callers must stop at it.
			throw new IllegalArgumentException("Stream ended.");
		}

		// Reset the values we are about to parse.
		reset();

		// -1 means no state yet. Commas and names leave it at -1, so the loop reads on.
		state = -1;

		// Loop until we enter a new state.
		while (state == -1) {
			// _readPending false means _currentChar already holds a character read ahead by the
			// last step; it is used instead of reading a new one.
			if (_readPending) {
				_currentChar = _reader.read();
                ConnectionMonitor.getInstance().notifyReceived(1);
                skipWhitespace();
            } else {
                _readPending = true;
            }

			// A string: either a name (followed by a colon) or a value.
			if (_currentChar == '\"') {
				String stringValue = readString();

				// One character past the closing quote decides name versus value. It is kept for
				// the next pass through _readPending.
				_currentChar = _reader.read();
                ConnectionMonitor.getInstance().notifyReceived(1);
                skipWhitespace();
				_readPending = false;

				if (_currentChar == ':') {
					// A name sets no state; the loop goes on to the colon branch for its value.
					// Example: {"a":1} yields START_ELEM, then VALUE with name "a" and value "1", then
					// END_ELEM, then END_DOCUMENT.
					m_name = stringValue;
				} else {
					m_value = stringValue;
					state = VALUE;
				}
			}

			// There is an open object or array
			else if (_currentChar == '{' || _currentChar == '[') {
				// Objects and arrays return the same state, as do their closing brackets.
				state = START_ELEM;
			}

			// We are at the end of an object or array.
			else if (_currentChar == '}' || _currentChar == ']') {
				state = END_ELEM;
			}

			// A colon separates the name and value in the name/value pair;
			// the value follows it.
			else if (_currentChar == ':') {
				_currentChar = _reader.read();
                ConnectionMonitor.getInstance().notifyReceived(1);
                state = parseValue();
			}

			// Values are separated by a comma ',', we ignore those.
			else if (_currentChar == ',') {
				// Ignore
			}

			// This is the end of the input.
			else if (_currentChar == -1) {
				state = END_DOCUMENT;
			}

			// Try to parse the next value in the stream
			else {
				// Bare values with no name, as in [1,2], are parsed here.
				state = parseValue();
			}
		}

		return state;
	}

	/**
	 * Attempt to parse a value from the current InputStream.
	 * 
	 * @return The new parsing state.
	 * @throws IOException
	 */
	private int parseValue() throws IOException {
		skipWhitespace();

		if (_currentChar == '{' || _currentChar == '[') {
			return START_ELEM;
		} else if (_currentChar == '\"') {
			m_value = readString();
		} else {
			skipWhitespace();

			StringBuffer value = new StringBuffer();
			// A bare value ends at a comma, a closing bracket or end of input. Spaces, tabs and line
			// breaks inside it are dropped.
			while (_currentChar != ','
					&& _currentChar != '}'
					&& _currentChar != ']'
					&& _currentChar != -1) {
				if (_currentChar != ' '
						&& _currentChar != '\n'
						&& _currentChar != '\r'
						&& _currentChar != '\t') {
					value.append((char) _currentChar);
				}

				_currentChar = _reader.read();
                ConnectionMonitor.getInstance().notifyReceived(1);
            }

			if (_currentChar == ']'	|| _currentChar == '}') {
				// The bracket is kept as lookahead so the next call returns END_ELEM for it; a comma is
				// simply consumed.
				_readPending = false;
			}

			m_value = value.toString();
		}

		return VALUE;
	}

	/**
	 * Read the next String from the InputStream taking into account escape
	 * sequences.
	 * 
	 * @return The String parsed from the InputStream.
	 * @throws IOException
	 */
	private String readString() throws IOException {
		_currentChar = _reader.read();
        ConnectionMonitor.getInstance().notifyReceived(1);

        StringBuffer value = new StringBuffer();

		// A string with no closing quote ends at end of input without an error.
		while (_currentChar != '\"' && _currentChar != -1) {
			if (_currentChar == '\\') {
				_currentChar = _reader.read();
				if (_currentChar == 'u') {
					StringBuffer code = new StringBuffer();
					code.append((char) _reader.read());
					code.append((char) _reader.read());
					code.append((char) _reader.read());
					code.append((char) _reader.read());
                    ConnectionMonitor.getInstance().notifyReceived(4);
                    value.append((char)Integer.parseInt(code.toString(),16));
                } else if (_currentChar == 'b') {
					value.append('\b');
				} else if (_currentChar == 'f') {
					value.append('\f');
				} else if (_currentChar == 'n') {
					value.append('\n');
				} else if (_currentChar == 'r') {
					value.append('\r');
				} else if (_currentChar == 't') {
					value.append('\t');
				} else {
					// Any other escaped character, such as \" or \\, is added as itself.
					value.append((char) _currentChar);
				}
			} else {
				value.append((char) _currentChar);
			}

			_currentChar = _reader.read();
            ConnectionMonitor.getInstance().notifyReceived(1);
        }

		return value.toString();
	}

	/**
	 * Read next char from the InputStream ignoring any white space in the
	 * stream.
	 * 
	 * @throws IOException
	 */
	private void skipWhitespace() throws IOException {
		while (_currentChar == ' ' || _currentChar == '\n'
				|| _currentChar == '\r' || _currentChar == '\t') {
			_currentChar = _reader.read();
            // The monitor counts characters read, not bytes.
            ConnectionMonitor.getInstance().notifyReceived(1);
        }
	}
}
