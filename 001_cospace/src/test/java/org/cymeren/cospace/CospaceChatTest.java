/*
 * Checks chats between two connected accounts. One account creates a chat, and the other lists it
 * with its description, its participants and its opening messages. Chats are then listed newest
 * first with a count limit. Last, join and text events reach a ChatListener registered on the
 * invited account.
 */
package org.cymeren.cospace;

import static org.junit.jupiter.api.Assertions.*;

import de.cospace.SearchFilter;
import de.cospace.SearchFilter.ResultOrder;
import de.cospace.User;
import de.cospace.chat.Chat;
import de.cospace.chat.ChatListener;
import de.cospace.chat.Message;
import de.cospace.event.ChatUserState;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Chats between the two accounts of the stand-in server.
 */
class CospaceChatTest extends StandInTest {

	//-------------------------------------------------------------------
	@Test
	void chatsAreCreatedAndListed() throws Exception {
		CospaceConnectionImpl alice = connect("alice");
		CospaceConnectionImpl bob = connect("bob");
		String bobUUID = bob.getMyself().getUUID();
		Chat chat = alice.createChat(bobUUID, "Plans");

		Chat listed = bob.getChats().get(0);
		assertEquals(chat.getUUID(), listed.getUUID());
		assertEquals("Plans", listed.getDescription());
		// Participant order is not fixed, so first names are sorted through a TreeSet before they
		// are compared.
		assertEquals("[Alice, Bob]", new TreeSet<>(listed.getParticipants().stream().map(User::getFirstName).collect(Collectors.toList())).toString());
		List<String> messages = new ArrayList<>();
		for (Message message : alice.getChatMessages(chat))
			messages.add(message.getType()+":"+(message.getText()!=null ? message.getText() : message.getUser()));
		// A new chat is expected to open with its description message, followed by the addition of
		// the invited account.
		assertEquals(List.of("DESCRIPTION:Plans", "ADD:"+bobUUID), messages);

		alice.createChat(bobUUID, "Later");
		alice.createChat(bobUUID, "Latest");
		List<String> newest = new ArrayList<>();
		// Three chats exist, but with count 2 and DESCENDING order the assertion expects only the
		// two newest, newest first.
		for (Chat found : bob.getChats(new SearchFilter().setCount(2).setOrder(ResultOrder.DESCENDING)))
			newest.add(found.getDescription());
		assertEquals(List.of("Latest", "Later"), newest);
	}

	//-------------------------------------------------------------------
	@Test
	void messagesReachTheOtherAccount() throws Exception {
		CospaceConnectionImpl alice = connect("alice");
		CospaceConnectionImpl bob = connect("bob");
		// Bob's event listener is held on his first event until his chat listener is in place,
		// so the invite that follows reaches it.
		CountDownLatch listening = new CountDownLatch(1);
		bob.addEventListener(e -> {
			try {
				// Holds the event thread for at most ten seconds; an interrupt just ends the wait
				// early.
				listening.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException ex) {
			}
		});
		// An object is created only to give this account a first event, so its event thread waits
		// on the latch.
		bob.createXObject("first event");
		Chat chat = alice.createChat(bob.getMyself().getUUID(), "Plans");

		BlockingQueue<String> heard = new LinkedBlockingQueue<>();
		bob.getChats().get(0).addListener(new ChatListener() {
			public void userJoined(User user) { heard.add("joined "+user.getFirstName()); }
			public void userLeft(User user) { heard.add("left "+user.getFirstName()); }
			public void descriptionChanged(User user, String description) { heard.add("topic "+description); }
			public void messageReceived(User user, String text) { heard.add(user.getFirstName()+": "+text); }
			public void userStateChanged(User user, ChatUserState state) { heard.add("state "+state); }
		});
		listening.countDown();
		// poll returns null after ten seconds, so a lost event fails the assertion rather than
		// hanging the test.
		assertEquals("joined Bob", heard.poll(10, TimeUnit.SECONDS));

		chat.sendMessage("Hello Bob");
		assertEquals("Alice: Hello Bob", heard.poll(10, TimeUnit.SECONDS));
	}

}
