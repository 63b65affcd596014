package com.nokia.maps.core;

import com.nokia.maps.common.ServiceError;

import java.io.IOException;

/**
 * Subclasses implement next() and must update state, m_name and m_value there. The assert helpers
 * read those fields, not next()'s return value.
 */
public abstract class PullParser {

    /**
     * States are printable characters, so assertCurrent's (char) cast shows them as > < : - in
     * error messages.
     */
    public final static byte START_ELEM = '>';
    public final static byte END_ELEM = '<';
    public final static byte VALUE = ':';
    public final static byte END_DOCUMENT = '-';

    /**
     * Current state of the parser.
     * 
     */
    protected int state = -1;
    /**
     * Name in current element, empty if not in element.
     * 
     */
    protected String m_name;
    /**
     * Value in current element, empty if not in element.
     * 
     */
    protected String m_value;

    public PullParser() {
    }

    /**
     * Gets the name in current element, which can be <code>null</code> if there was no element.
     * 
     * @return parser's name, can be <code>null</code>.
     */
    public final String getName() {
        return m_name;
    }

    /**
     * Gets the value in current element, which can be <code>null</code>.
     * 
     * @return parser's value, can be <code>null</code>.
     */
    public final String getValue() {
        return m_value;
    }

    /**
     * Gets current state of parsing.
     * 
     * @return Current parsing state, as descrbed by this classes constants.
     */
    public final int current() {
        return this.state;
    }

    /**
     * Gets parsed value as double.
     * 
     * @return Value in double format.
     */
    public final double getDoubleValue() {
        // Throws if the current value is null or not a number.
        return Double.parseDouble(getValue());
    }

    /**
     * Gets parsed value as int.
     * 
     * @return Value in int format.
     */
    public final int getIntValue() {
        // Throws NumberFormatException if the value is null or not an integer.
        return Integer.parseInt(getValue());
    }

    /**
     * Parser error helper, throws a ServiceError.
     * 
     * @param error
     *            Actual parser error message.
     */
    public static void error(String error) throws ServiceError {
        throw new ServiceError("PARSER " + error);
    }

    /**
     * Clears name and value only. state keeps its last value.
     */
    protected void reset() {
        m_name = null;
        m_value = null;
    }

    public abstract int next() throws IOException;

    /**
     * Goes next, asserts current state and returns new current state.
     * 
     * @param returnType
     *            Next desired state.
     * @return Next state, same as returnType.
     * @throws ServiceError
     *             Error if asserting fails.
     */
    public final int assertNext(int returnType) throws IOException, ServiceError {
        // Returns what next() returned, but the check runs against the state field.
        int ret = next();
        assertCurrent(returnType);
        return ret;
    }

    /**
     * Goes next, asserts current state, name, and returns new current state.
     * 
     * @param returnType
     *            Next desired state.
     * @param name
     *            name to assert.
     * @return Next state, same as returnType.
     * @throws ServiceError
     *             Error if asserting fails.
     */
    public final int assertNextName(int returnType, String name) throws IOException, ServiceError {
        int ret = next();
        assertCurrent(returnType);
        assertName(name);
        return ret;
    }

    /**
     * Asserts current parser's name and throws error if names are not same.
     * 
     * @param name
     *            Name to compare to current name.
     * @throws ServiceError
     *             Error with correct message if name are not same.
     */
    public final void assertName(String name) throws ServiceError {
        if (m_name == null) {
            // A null current name always fails, even when the expected name is null.
            error("assertName was null ==" + this);
        } else if (!m_name.equals(name)) {
            error("assertName " + name + "==" + this);
        }
    }

    /**
     * Asserts current state and throws correct error if current and desired state are not same.
     * 
     * @param returnType
     *            State to compare to current state.
     * @throws ServiceError
     *             Error if states are not the same states.
     */
    public final void assertCurrent(int returnType) throws ServiceError {
        if (this.state != returnType) {
            error("assert " + (char) returnType + "==" + this);
        }
    }

    /**
     * Skips while until current element is skipped, skips also sub elements.
     */
    public final void skipCurrentElem() throws IOException {
        // Call only after START_ELEM has been read. It returns at the matching END_ELEM. Nested
        // elements recurse and consume their own END_ELEM, so depth follows the document's
        // nesting.
        do {
            if (next() == PullParser.END_ELEM) {
                return;
            } else if (current() == PullParser.START_ELEM) {
                skipCurrentElem();
            }
        } while (true);
    }

}
