package com.nokia.maps.core;

import com.nokia.maps.common.ApplicationContext;

/**
 * Base class for constructing a maps server URL.
 * 
 * 
 */
public abstract class RequestURL {

    protected static final String TOKEN_PARAMETER = "token";
    protected static final String APP_CODE_PARAMETER = "app_code";

    protected static final String APPID_PARAMETER = "app_id";
    public static final String QUERY_START = "?";
    public static final String EQUAL = "=";
    public static final String FORWARD_SLASH = "/";
    public static final String AMPERSAND = "&";
    public static final String COMMA = ",";
    public static final String SEMI_COLON = ";";
    public static final String SIZE = "size";
    public static final String GEO_RGEO_SIZE = "maxresults";

    // Build-up query string
    protected StringBuffer query = new StringBuffer();

    // Build-up path
    protected StringBuffer path = new StringBuffer();

    // Server
    protected String server;

    protected static final String QUERY = "q";

    /**
     * Order matters: credentials are checked and appended first, then xnlp, giving
     * "token=..&app_id=..&xnlp=...". Invalid credentials throw before server is set.
     */
    public RequestURL(String server) {

        // append token and app id
        ApplicationContext ctx = ApplicationContext.getInstance();
        appendTokens(ctx);
        appendNLPParameter(query);
        this.server = server;

    }

    protected static void checkValidAppIdAndToken(ApplicationContext ctx) {
        String appId = ctx.getAppID();
        // Both token and app id must pass isValidUrlParam with bounds 4 and 64, or a
        // RuntimeException is raised.
        if (!((ApplicationContext.Session.isValidUrlParam(ctx.getToken(), 4, 64)) && (ApplicationContext.Session.isValidUrlParam(appId, 4, 64)))) {
            final String message = "A valid appId and token must be specified.";
            Log.log(1, message);
            throw new RuntimeException(message);
        }
    }

    /**
     * Add the local token and app id to the URL
     */
    protected void appendTokens(ApplicationContext ctx) {
        checkValidAppIdAndToken(ctx);
        appendUnencodedQuery(TOKEN_PARAMETER, ctx.getToken());
        appendUnencodedQuery(APPID_PARAMETER, ctx.getAppID());
    }

    /**
     * Always prepends "&", which relies on the constructor having already filled the query. Uses
     * the MARC code of a two-letter ISO code when one exists, otherwise the given code as is (the
     * default language is already stored as a MARC code).
     */
    public final void appendMapLanguage(String iso639_2) {
        if (iso639_2 != null) {
            String marc = iso639_2.length() == 2 ? LanguageCode.isoToMARC(iso639_2) : null;
            if (marc != null) {
                query.append("&lg=").append(marc);
            } else
                query.append("&lg=").append(iso639_2);
        }
    }

    protected final void appendAppCode(ApplicationContext ctx) {
        checkValidAppIdAndToken(ctx);
        // The app_code parameter carries the token value.
        appendUnencodedQuery(APP_CODE_PARAMETER, ctx.getToken());
        appendUnencodedQuery(APPID_PARAMETER, ctx.getAppID());
    }

    public String toString() {

        StringBuffer buffer = new StringBuffer();
        buffer.append(server);

        buffer.append(path.toString());
        // "?" is added only when there is at least one parameter.
        if (query.length() > 0) {
            buffer.append("?").append(query.toString());
        }

        return buffer.toString();
    }

    /**
     * Appends <code>path</code> to url.
     * 
     */
    public final void appendPath(String path) {
        // Each segment gets a leading slash: appendPath("a") then appendPath(3) gives "/a/3".
        this.path.append("/").append(path);
    }

    /**
     * Appends <code>path</code> to url.
     * 
     */
    public final void appendPath(int path) {
        this.path.append("/").append(path);
    }

    /**
     * Appends an already URLEncoded parameter value to url as a parameter.
     * 
     * @param param
     *            the parameter name
     * @param paramValue
     *            a String of URL safe characters (e.g. no whitespace)
     */
    protected final void appendUnencodedQuery(String param, String paramValue) {
        // "&" goes only between parameters, never before the first.
        if (query.length() > 0) {
            query.append(AMPERSAND);
        }

        query.append(param);
        query.append(EQUAL);
        query.append(paramValue);
    }

    protected final void appendNLPParameter(StringBuffer query) {
        if (query.length() > 0) {
            query.append(AMPERSAND);
        }

        query.append(NLP_PARAMETER);
        query.append(EQUAL);
        // Produces e.g. "xnlp=SID_<session id>,CL_<version>". These values are not URL-encoded.
        query.append(NLP_VERSION_PARAMETER_PREFIX).append(ApplicationContext.getInstance().getSessionId());

        query.append(COMMA);
        query.append(CLIENT_VERSION_PARAMATER_PREFIX).append(ApplicationContext.getInstance().getVersionString());
    }

    protected static final String NLP_PARAMETER = "xnlp";

    private static final String NLP_VERSION_PARAMETER_PREFIX = "SID_";

    private static final String CLIENT_VERSION_PARAMATER_PREFIX = "CL_";

    /**
     * Appends a URLEncoded text to url as a parameter.
     * 
     * @see ApplicationContext.Session#URLEncode
     */
    public void appendQuery(String param, String paramValue) {
        if (query.length() > 0) {
            query.append(AMPERSAND);
        }

        // Only the value is encoded. The parameter name is appended as is.
        String encodedParamValue = ApplicationContext.Session.URLEncode(paramValue);

        query.append(param);
        query.append(EQUAL);
        query.append(encodedParamValue);
    }

    /**
     * Appends a URLEncoded text to url as a parameter, if it is not null or empty.
     * 
     * @see ApplicationContext.Session#URLEncode
     */
    protected void appendNonNullToQuery(String param, String paramValue) {
        // Null or empty values add nothing to the query.
        if (paramValue != null && 0 < paramValue.length()) {
            appendQuery(param, paramValue);
        }
    }

    /**
     * Appends a double text to url as a parameter.
     */
    protected void appendQuery(String param, double paramValue) {
        // Double.toString can give exponent form, e.g. 1.0E-4.
        appendQuery(param, Double.toString(paramValue));
    }

    /**
     * Returns the query string built so far.
     */
    public String getQuery() {
        return query.toString();
    }

}
