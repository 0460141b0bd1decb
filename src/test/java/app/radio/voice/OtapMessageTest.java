/*
 * Checks the OtapMessage header in both directions: a header written by an outbound message must
 * read back through the byte-array constructor. Also checks that short or unknown input is
 * refused, and how status codes map to Status values.
 */
package app.radio.voice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class OtapMessageTest {

    @Test
    void headerWrittenOutboundReadsBackInbound() throws Exception {
        // (short) 0xFFFF is -1 as a signed short, which is why the session id reads back as -1.
        OtapMessage outbound = new OtapMessage(OtapMessage.MessageType.OTAP_MSG_DATA, (short) 0xFFFF, 0x1234);
        outbound.writeHeader(300);
        byte[] header = outbound.buffer.toByteArray();

        OtapMessage inbound = new OtapMessage(header);
        assertEquals(8, header.length);
        assertEquals(OtapMessage.MessageType.OTAP_MSG_DATA, inbound.getMessageType());
        assertEquals(0, inbound.getProtocolVersion());
        assertEquals(300, inbound.dataLength);
        assertEquals(-1, inbound.getSessionId());
        assertEquals(0x1234, inbound.getMessageNumber());
    }

    @Test
    void shortOrUnknownMessageIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> new OtapMessage(new byte[7]));
        // Eight bytes whose first byte is 8 meet the length check but are still refused as an
        // unknown message.
        assertThrows(IllegalArgumentException.class, () -> new OtapMessage(new byte[]{8, 0, 0, 0, 0, 0, 0, 0}));
    }

    @Test
    void statusCodesMapToTheirStatus() {
        OtapMessage message = new OtapMessage(OtapMessage.MessageType.OTAP_MSG_ESN_QUERY, (short) 1, 1);
        assertEquals(OtapMessage.Status.STATUS_OK, message.getStatus(0));
        assertEquals(OtapMessage.Status.ERROR_LENGTH, message.getStatus(131));
        // A code with no mapping yields UNKNOWN, not an exception.
        assertEquals(OtapMessage.Status.UNKNOWN, message.getStatus(9));
    }
}
