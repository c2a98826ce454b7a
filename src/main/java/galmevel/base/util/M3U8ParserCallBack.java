/*
 * Callback pair through which the M3U8 parser reports either the parsed channel or an error
 * category together with its numeric code.
 */
package galmevel.base.util;

import galmevel.base.NewChannel;

/**
 * Receives the result of {@link M3U8Parser}, on the parser's worker thread.
 */
public interface M3U8ParserCallBack {

	/**
	 * 4xx answers give CLIENT_ERROR, 5xx and 6xx SERVER_ERROR, anything else UNKNOWN_ERROR.
	 */
	public enum ParseError {
		CLIENT_ERROR, SERVER_ERROR, UNKNOWN_ERROR
	}

	void onParseSucess(NewChannel channel);

	void onParseError(ParseError error, int code);
}
