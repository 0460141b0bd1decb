/*
 * Converts frequencies between Hz, kHz and MHz, and joins two bytes into a 16-bit value.
 */
package app.radio.voice;

/**
 * Unit conversions for frequencies, and 16-bit values read high byte first. Frequencies are
 * whole hertz.
 */
public class FreqConvert {
    /**
     * Unsigned: 0xFF 0xFF gives 65535.
     */
    public static int bytesToInt(byte hi, byte lo) {
        // Masking with 0xFF stops a negative byte from sign-extending into the high bits.
        return ((hi & 0xFF) << 8) | (lo & 0xFF);
    }

    /**
     * Signed: 0xFF 0xFF gives -1.
     */
    public static short bytesToShort(byte hi, byte lo) {
        return (short) bytesToInt(hi, lo);
    }

    public static double hzToMhz(int hz) {
        // 146520000 Hz gives 146.52.
        return hz / 1_000_000d;
    }

    public static double hzToKhz(int hz) {
        return hz / 1_000d;
    }

    /**
     * Rounded to the nearest hertz, so 146.52 MHz gives exactly 146520000.
     */
    public static int mhzToHz(double mhz) {
        return (int) Math.round(mhz * 1_000_000d);
    }

    public static int khzToHz(double khz) {
        // Rounded like mhzToHz: 12.5 kHz gives 12500.
        return (int) Math.round(khz * 1_000d);
    }
}
