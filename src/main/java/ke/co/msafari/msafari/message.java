/*
 * Holds one message's sender name, text and date as the strings that MessageParser reads from
 * JSON, for message_adapter to show.
 */
package ke.co.msafari.msafari;

/**
 * One message sent to a merchant.
 */
public class message {
    String sender, text, date;

    public message(String sender, String text, String date) {
        this.sender = sender;
        this.text = text;
        this.date = date;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }
}
