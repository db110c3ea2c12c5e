/*
 * Callback that Session invokes whenever its ServiceState actually changes.
 */
package org.cymeren.cospace.session;

public interface SessionStateListener {
	
	public void sessionStateChanged(Session connection, Session.ServiceState state);

}
