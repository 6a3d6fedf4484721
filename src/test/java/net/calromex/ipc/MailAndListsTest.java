/*
 * Sends mail through EmailHandler to a GreenMail SMTP server on a free loopback port and checks
 * which address or content error each bad message gets. It also checks GroupAdapter's rows and the
 * height ListHeightUtils computes for a list. Each test gets its own server and a handler set to
 * that port with matching credentials.
 */
package net.calromex.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.mail.Address;
import javax.mail.internet.MimeMessage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import net.calromex.ipc.EmailHandler.EMAILHANDLER_ERROR;

@RunWith(RobolectricTestRunner.class)
public class MailAndListsTest {

	private GreenMail server;
	private EmailHandler handler;

	@Before
	public void startServer() throws Exception {
		int port;
		// Binding port 0 gives a free port, which is released before GreenMail binds it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// Credentials match the handler's user and password fields set below.
		server.setUser("camera@example.com", "camera@example.com", "pw");
		server.start();
		handler = new EmailHandler();
		handler.service_provider_host = "127.0.0.1";
		handler.service_provider_port = port;
		handler.user = "camera@example.com";
		handler.passwrods = "pw";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aMailReachesEveryRecipient() throws Exception {
		// Arguments are to, cc, bcc, subject and content, as the error cases below show; two to
		// addresses plus one cc make three deliveries.
		Email email = new Email("a@example.com, b@example.com", "c@example.com", null, "Alarm", "Door camera alarm");
		assertEquals(EMAILHANDLER_ERROR.ok, handler.send(email));
		// Waits up to 5000 ms for three messages, one per recipient.
		assertTrue(server.waitForIncomingEmail(5000, 3));
		MimeMessage[] received = server.getReceivedMessages();
		Set<String> recipients = new HashSet<String>();
		for (MimeMessage message : received) {
			assertEquals("Alarm", message.getSubject());
			assertTrue(String.valueOf(message.getContent()).contains("Door camera alarm"));
		}
		// Each copy carries the same recipient headers, so the first is enough.
		for (Address a : received[0].getAllRecipients())
			recipients.add(a.toString());
		assertEquals(new HashSet<String>(Arrays.asList("a@example.com", "b@example.com", "c@example.com")), recipients);
	}

	@Test
	public void badAddressesOrContentSendNothingAndAnUnreachableServerFails() throws Exception {
		// Checks run as to, cc, bcc, then content. Null or empty cc and bcc pass, and addresses
		// with a dot just before @, a doubled dot or a leading dot are rejected.
		assertEquals(EMAILHANDLER_ERROR.To_Address_Error, handler.send(new Email("a@", null, null, "s", "c")));
		assertEquals(EMAILHANDLER_ERROR.To_Address_Error, handler.send(new Email(null, null, null, "s", "c")));
		assertEquals(EMAILHANDLER_ERROR.Cc_Address_Error, handler.send(new Email("a@example.com", "a@example.com x", null, "s", "c")));
		assertEquals(EMAILHANDLER_ERROR.Bcc_Address_Error, handler.send(new Email("a@example.com", "", "bcc", "s", "c")));
		assertEquals(EMAILHANDLER_ERROR.To_Address_Error, handler.send(new Email("north.gate.@gatehouse.test", "a@example.com", null, "s", "c")));
		assertEquals(EMAILHANDLER_ERROR.Cc_Address_Error, handler.send(new Email("a@example.com", "keeper..night@lighthouse.test", null, "s", "c")));
		assertEquals(EMAILHANDLER_ERROR.Bcc_Address_Error, handler.send(new Email("a@example.com", null, ".audit@warehouse.test", "s", "c")));
		assertEquals(EMAILHANDLER_ERROR.Content_Null_Error, handler.send(new Email("a@example.com", null, null, "s", null)));
		// Nothing rejected above reached the server.
		assertEquals(0, server.getReceivedMessages().length);
		server.stop();
		// With the server stopped, a valid mail returns failure.
		assertEquals(EMAILHANDLER_ERROR.failure, handler.send(new Email("a@example.com", null, null, "s", "c")));
	}

	@Test
	public void groupAdapterRowsAndListHeight() {
		GroupAdapter adapter = new GroupAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("one", "two", "three"));
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		// A small height of 10 makes the computed height's growth visible.
		list.setLayoutParams(new ViewGroup.LayoutParams(200, 10));
		list.setAdapter(adapter);
		assertEquals(3, adapter.getCount());
		View row = adapter.getView(1, null, list);
		assertEquals("two", ((TextView) row.findViewById(R.id.groupItem)).getText().toString());
		// Passing the earlier row back as convert view must still show the new position's text.
		assertEquals("three", ((TextView) adapter.getView(2, row, list).findViewById(R.id.groupItem)).getText().toString());

		ListHeightUtils.setListViewHeightBasedOnChildren(list);
		row.measure(0, 0);
		// Expected height is three row heights plus two dividers between them.
		assertEquals(row.getMeasuredHeight() * 3 + list.getDividerHeight() * 2, list.getLayoutParams().height);
		assertTrue(list.getLayoutParams().height > 10);

		ListView empty = new ListView(RuntimeEnvironment.getApplication());
		empty.setLayoutParams(new ViewGroup.LayoutParams(200, 10));
		empty.setAdapter(new GroupAdapter(RuntimeEnvironment.getApplication(), Collections.<String>emptyList()));
		ListHeightUtils.setListViewHeightBasedOnChildren(empty);
		// An empty adapter leaves the height at its preset 10.
		assertEquals(10, empty.getLayoutParams().height);
	}
}
