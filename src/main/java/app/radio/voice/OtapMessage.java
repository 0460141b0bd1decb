/*
 * Represents one OTAP message header for either direction. An outbound message is built from type,
 * session and number, and writeHeader appends an 8-byte header to the internal DataOutputStream
 * buffer. An inbound message parses the same layout from received bytes: type ordinal, version
 * byte, then 16-bit length, session ID and message number, each high byte first on the write side.
 * The enums map types, transfer types and numeric status codes to display strings.
 */
package app.radio.voice;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OtapMessage {
    // Packet Constants
    public static final byte DEFAULT_VERSION = 0x00;
    public static final int PACKET_SIZE = 200;
    public static final int HEADER_SIZE = 4;
    /**
     * Its ordinal is the type byte on the wire, so reordering MessageType constants changes the
     * encoding.
     */
    protected MessageType messageType;
    // Header Items
    protected int protocolVersion = 0;
    /**
     * Set only when parsing; writeHeader takes the length as an argument instead.
     */
    protected int dataLength;
    protected short sessionId;
    protected int messageNumber;
    protected byte[] rawData;
    /**
     * Left at 8 after parsing, the index just past the header.
     */
    protected int readOffset;
    // Buffers
    protected ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * Wraps buffer, so every writeHeader call appends to the same byte stream; a second call adds
     * a second header.
     */
    protected DataOutputStream dataOutput = new DataOutputStream(this.buffer);

    /**
     * Constructor used when initiating an outbound message
     */
    public OtapMessage(MessageType messageType, short sessionId, int messageNumber) {
        this.messageType = messageType;
        this.sessionId = sessionId;
        this.messageNumber = messageNumber;
        this.buffer.reset();
    }

    /**
     * Constructor used when parsing an inbound message
     */
    public OtapMessage(byte[] receivedData) {
        readOffset = 0;
        rawData = receivedData;
        // The header parse below reads indexes 0 to 7, so null or shorter input is rejected before
        // any read.
        if (rawData == null || rawData.length < 8)
            throw new IllegalArgumentException("OTAP message too short");
        // Masking with 0xFF reads the byte as unsigned, so values 128 to 255 fail the bounds check
        // instead of giving a negative index.
        int typeIndex = rawData[readOffset++] & 0xFF;
        MessageType[] messageTypes = MessageType.values();
        if (typeIndex >= messageTypes.length)
            throw new IllegalArgumentException("Unknown OTAP message type: " + typeIndex);
        messageType = messageTypes[typeIndex];
        protocolVersion = rawData[readOffset++] & 0xFF;
        // Java evaluates arguments left to right, so each pair passes the earlier byte first, and
        // each readOffset++ advances one byte.
        dataLength = FreqConvert.bytesToInt(rawData[readOffset++], rawData[readOffset++]);
        sessionId = FreqConvert.bytesToShort(rawData[readOffset++], rawData[readOffset++]);
        messageNumber = FreqConvert.bytesToInt(rawData[readOffset++], rawData[readOffset++]);
    }

    /**
     * Each 16-bit field keeps only its low 16 bits, high byte first; for example, length 300 is
     * written as 0x01 then 0x2C. The version is 0 unless changed, since the outbound constructor
     * leaves it at its default.
     */
    public void writeHeader(int length) throws IOException {
        this.dataOutput.writeByte(this.messageType.ordinal());
        this.dataOutput.writeByte(this.protocolVersion);
        this.dataOutput.writeByte((length >> 8) & 0xFF);
        this.dataOutput.writeByte(length & 0xFF);
        // The short is sign-extended when shifted, but the 0xFF mask still keeps exactly the
        // intended byte.
        this.dataOutput.writeByte((sessionId >> 8) & 0xFF);
        this.dataOutput.writeByte(sessionId & 0xFF);
        this.dataOutput.writeByte((messageNumber >> 8) & 0xFF);
        this.dataOutput.writeByte(messageNumber & 0xFF);

    }

    // Accessors
    public final MessageType getMessageType() {
        return this.messageType;
    }

    public final int getProtocolVersion() {
        return this.protocolVersion;
    }

    /**
     * Widening the short sign-extends, so a session ID with the top bit set, such as 0xFFFF, is
     * returned as -1.
     */
    public final int getSessionId() {
        return this.sessionId;
    }

    public final int getMessageNumber() {
        return this.messageNumber;
    }

    /**
     * Returns the stored array reference itself, which is null for messages built with the
     * outbound constructor.
     */
    public final byte[] getRawData() {
        return this.rawData;
    }

    /**
     * Linear search over the codes; a value not in the table, such as 9, returns UNKNOWN, as does
     * 255, which matches UNKNOWN directly.
     */
    public final Status getStatus(int rxStatus) {
        for (Status s : Status.values()) {
            if (rxStatus == s.getStatusCode())
                return s;
        }
        return Status.UNKNOWN;
    }

    public enum MessageType {
        OTAP_MSG_ESN_QUERY("ESN Query"), OTAP_MSG_ESN_QUERY_RSP("ESN Query Response"),
        OTAP_MSG_START_OTAP_TRANSFER("Start OTAP Transfer"),
        OTAP_MSG_START_OTAP_TRANSFER_RSP("Start OTAP Transfer Response"), OTAP_MSG_DATA("Data"),
        OTAP_MSG_DATA_RSP("Data Response"), OTAP_MSG_FINISH_OTAP_XFER("Finish OTAP Transfer"),
        OTAP_MSG_FINISH_OTAP_XFER_RSP("Finish OTAP Transfer Response");

        private final String string;

        MessageType(String str) {
            this.string = str;
        }

        @Override
        public String toString() {
            return this.string;
        }
    }

    public enum TransferType {
        TRANSFER_TYPE_CONFIG("Config"), TRANSFER_TYPE_READ("Read"), TRANSFER_TYPE_OTHER("Other");

        private final String string;

        TransferType(String str) {
            this.string = str;
        }

        @Override
        public String toString() {
            return this.string;
        }
    }

    /**
     * Codes run 0 to 8 and 128 to 131, with 255 reserved for UNKNOWN.
     */
    public enum Status {
        STATUS_OK(0, "OK"), ERROR_GENERAL(1, "ERROR: General"), ERROR_PREEMPTED(2, "ERROR: Preemted"),
        ERROR_NO_RESPONSE(3, "ERROR: No Response"), ERROR_CRC(4, "ERROR: CRC"),
        ERROR_UNABLE_TO_RESUME_SESSION(5, "ERROR: Unable to resume session"), ERROR_CORRUPT(6, "ERROR: Corrupt"),
        ERROR_PARSING(7, "ERROR: Parsing"), ERROR_UNSUPPORTED(8, "ERROR: Unsupported"),
        ERROR_MESSAGE_ID(128, "ERROR: Message ID"), ERROR_DUPLICATE(129, "ERROR: Duplicate"),
        ERROR_UNEXPECTED_VALUE(130, "ERROR: Unexpected Value"), ERROR_LENGTH(131, "ERROR: Invalid Length"),
        UNKNOWN(255, "Unknown Status");

        private final int statusCode;
        private final String string;

        Status(int statusID, String str) {
            this.statusCode = statusID;
            this.string = str;
        }

        public int getStatusCode() {
            return this.statusCode;
        }

        @Override
        public String toString() {
            return this.string;
        }
    }
}
