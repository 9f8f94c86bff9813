/*
 * Callback through which the text of a received message is handed to an implementer.
 */
package org.vellanor.aarti;

public interface SmsListener {
    public void messageReceived(String messageText);
}
