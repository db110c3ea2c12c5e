/*
 * Pairs a username and password in package-visible fields.
 */
package org.cymeren.cospace.session;

class Credentials {
	
	String username;
	String password;
	
	public Credentials(String user, String pass) {
		this.username = user;
		this.password = pass;
	}

}
