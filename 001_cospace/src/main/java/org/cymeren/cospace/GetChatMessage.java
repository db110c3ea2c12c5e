package org.cymeren.cospace;

import java.util.Map;

import org.cymeren.cospace.chat.MessageImpl;
import org.cymeren.cospace.session.CospaceResponse;

/**
 * Messages of a chat, keyed by their UUID: <code>{"message":{uuid:message}}</code>
 */
class GetChatMessage extends CospaceResponse {

	/**
	 * Null when the response has no "message" member, because Gson leaves it unset.
	 */
	Map<String, MessageImpl> message;

}
