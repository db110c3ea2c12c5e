package org.cymeren.cospace.example;

import de.cospace.object.Contact;
import de.cospace.object.CospaceObject;
import de.cospace.object.XObject;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.cymeren.cospace.CospaceConnectionImpl;
import org.cymeren.cospace.object.MyselfImpl;
import org.cymeren.cospace.session.Session;

/**
 * Logs in to a cospace server, prints the profile, creates an xobject with a property and a
 * contact, finds both again and closes.
 * <pre>CospaceExample &lt;host:port&gt; &lt;user&gt; &lt;password&gt;</pre>
 */
public class CospaceExample {

	//-------------------------------------------------------------------
	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		// WARN keeps the library's debug and info output, such as page loads, off the console.
		Logger.getRootLogger().setLevel(Level.WARN);

		// args[0] is host:port, args[1] the user, args[2] the password. Fewer arguments throw
		// ArrayIndexOutOfBoundsException.
		Session session = new Session(args[0]);
		session.setup(args[1], args[2]);
		CospaceConnectionImpl con = new CospaceConnectionImpl(session);

		// The cast gives access to getEmail and getLanguage.
		MyselfImpl me = (MyselfImpl)con.getMyself();
		System.out.println("Logged in as "+me+", email "+me.getEmail()+", language "+me.getLanguage());

		XObject note = con.createXObject("Example note");
		note.setProperty("example.color", "green");
		Contact contact = con.createContact("Erika", "Example");
		System.out.println("Created "+note.getUUID()+" and "+contact.getUUID());

		for (XObject found : con.getXObjectsWithProperty("example.color"))
			System.out.println("Found "+found+" with example.color="+found.getProperty("example.color"));
		for (CospaceObject found : con.getAllObjects())
			System.out.println("Object "+found.getUUID()+": "+found);

		con.close();
		// The event listener's poll, which waits up to 20 seconds, would keep the program running
		System.exit(0);
	}

}
