/*
 * Checks the recipient and content of an Email and, if they pass, sends it as a UTF-8 plain-text
 * message, returning one EMAILHANDLER_ERROR value as the result. The public host, port, user,
 * password and protocol fields are read only when send runs, so they must be set before it is
 * called. send validates To, then Cc and Bcc when they are not blank, then the content. It then
 * builds session properties and logs in with the same credentials through the authenticator and
 * the explicit connect. getEmail and getAllAddress split address lists the same way, on commas,
 * semicolons or whitespace.
 */
package net.calromex.ipc;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class EmailHandler {
    /**
     * user is both the login name and the From address of every message sent.
     */
    public String transfer_protocol_name, service_provider_host, user, passwrods;

    /** The mail server's port. */
    public int service_provider_port = 25;

    public void setTransferProtocolName(String transferProtocolName) {
        transfer_protocol_name = transferProtocolName;
    }

    public EmailHandler() {
        // With the default name, the session property keys become mail.smtp.host, mail.smtp.port
        // and mail.smtp.auth.
        transfer_protocol_name = "smtp";
    }

    /**
     * Reads the outer user and passwrods fields each time it is asked, so later changes to them
     * are seen.
     */
    class PopupAuthenticator extends javax.mail.Authenticator {
        PopupAuthenticator() {
        }

        @Override
        public javax.mail.PasswordAuthentication getPasswordAuthentication() {
            return new javax.mail.PasswordAuthentication(user, passwrods);
        }
    }

    /**
     * The outcomes of send. Callers compare against the six values.
     */
    enum EMAILHANDLER_ERROR {
        To_Address_Error,
        Cc_Address_Error,
        Bcc_Address_Error,
        Content_Null_Error,
        failure,
        ok
    }

    /**
     * The first failing check decides the result, so a bad To with null content returns
     * To_Address_Error.
     */
    public EMAILHANDLER_ERROR send(Email email) {
        if (!getEmail(email.getTo())) {
            return EMAILHANDLER_ERROR.To_Address_Error;
        }
        // A blank or null Cc is skipped rather than treated as an error.
        if (!isBlank(email.getCc()) && !getEmail(email.getCc())) {
            return EMAILHANDLER_ERROR.Cc_Address_Error;
        }
        if (!isBlank(email.getBcc()) && !getEmail(email.getBcc())) {
            return EMAILHANDLER_ERROR.Bcc_Address_Error;
        }
        if (email.getContent() == null) {
            return EMAILHANDLER_ERROR.Content_Null_Error;
        }
        Properties properties = new Properties();
        properties.put("mail.transport.protocol", transfer_protocol_name);
        properties.put("mail." + transfer_protocol_name + ".host", service_provider_host);
        properties.put("mail." + transfer_protocol_name + ".port", String.valueOf(service_provider_port));
        properties.put("mail." + transfer_protocol_name + ".auth", "true");
        Session session = Session.getInstance(properties, new PopupAuthenticator());
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(user));
            // getEmail has already parsed To successfully, so getAllAddress does not return null
            // here.
            message.addRecipients(Message.RecipientType.TO, getAllAddress(email.getTo()));
            if (!isBlank(email.getCc())) {
                message.addRecipients(Message.RecipientType.CC, getAllAddress(email.getCc()));
            }
            if (!isBlank(email.getBcc())) {
                message.addRecipients(Message.RecipientType.BCC, getAllAddress(email.getBcc()));
            }
            message.setSubject(email.getSubject(), "UTF-8");
            message.setText(email.getContent(), "UTF-8");
            Transport transport = session.getTransport(transfer_protocol_name);
            // The finally block closes the transport even when connect or sendMessage throws; the
            // exception then reaches the catch and yields failure.
            try {
                transport.connect(service_provider_host, service_provider_port, user, passwrods);
                transport.sendMessage(message, message.getAllRecipients());
            } finally {
                transport.close();
            }
            return EMAILHANDLER_ERROR.ok;
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            return EMAILHANDLER_ERROR.failure;
        } catch (MessagingException e) {
            e.printStackTrace();
            return EMAILHANDLER_ERROR.failure;
        }
    }

    public javax.mail.Address[] getAllAddress(String target) {
        List<javax.mail.Address> addresses = new ArrayList<javax.mail.Address>();
        try {
            for (String address : target.trim().split("[,;\\s]+")) {
                addresses.add(new InternetAddress(address, true));
            }
        } catch (AddressException e) {
            // One unparsable address makes the whole list null.
            return null;
        }
        return addresses.toArray(new javax.mail.Address[0]);
    }

    /**
     * Package-private, so it is reachable only from classes in net.calromex.ipc.
     */
    boolean getEmail(String target) {
        if (isBlank(target)) {
            return false;
        }
        Pattern pattern = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
        for (String address : target.trim().split("[,;\\s]+")) {
            if (!pattern.matcher(address).matches()) {
                return false;
            }
        }
        // Passing the pattern is not enough; each address must also parse strictly as an
        // InternetAddress.
        return getAllAddress(target) != null;
    }

    /**
     * Whitespace-only text counts as blank.
     */
    private static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
