/*
 * Checks that the conventional and trunking button stores decode one-byte values, ignore bad input
 * without change, and encode every button as a five-byte record starting at its ordinal times
 * five.
 */
package app.radio.voice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ButtonParametersTest {

    @Test
    void conventionalButtonIsParsedAndEncoded() {
        RadioParameters parameters = new RadioParameters();
        // The value byte is the value's ordinal, so decoding maps it back to the same constant.
        int monitor = RadioParameters.ParameterValue.MONITOR.ordinal();
        parameters.parseParameter(RadioParameters.ParameterId.DIAMOND.ordinal(), new byte[]{(byte) monitor});

        assertEquals(RadioParameters.ParameterValue.MONITOR, parameters.getParameter(RadioParameters.ParameterId.DIAMOND));
        byte[] bytes = parameters.toBytes();
        // One five-byte record for every ParameterId, in ordinal order.
        assertEquals(5 * RadioParameters.ParameterId.values().length, bytes.length);
        int at = 5 * RadioParameters.ParameterId.DIAMOND.ordinal();
        // Record layout: category ordinal, button ordinal, the bytes 0 and 1, then the value byte.
        assertArrayEquals(new byte[]{(byte) ClientKeys.Category.GLOBAL_CONV_PROGRAMMABLE_BUTTONS.ordinal(),
                (byte) RadioParameters.ParameterId.DIAMOND.ordinal(), 0, 1, (byte) monitor},
                java.util.Arrays.copyOfRange(bytes, at, at + 5));

        // Reset goes to UNPROGRAMMED, not to the value held before parsing.
        parameters.resetParameter(RadioParameters.ParameterId.DIAMOND);
        assertEquals(RadioParameters.ParameterValue.UNPROGRAMMED, parameters.getParameter(RadioParameters.ParameterId.DIAMOND));
    }

    @Test
    void conventionalButtonKeepsItsValueOnBadIndexLengthOrValue() {
        RadioParameters parameters = new RadioParameters();
        int leftToggle = RadioParameters.ParameterId.LEFT_TOGGLE.ordinal();

        // An index one past the last id and a negative index are both out of range.
        parameters.parseParameter(RadioParameters.ParameterId.values().length, new byte[]{1});
        parameters.parseParameter(-1, new byte[]{1});
        // The value must be exactly one byte long: the empty and two-byte arrays are ignored.
        parameters.parseParameter(leftToggle, new byte[0]);
        parameters.parseParameter(leftToggle, new byte[]{1, 2});
        // 0xFF, read as 255 or as -1, names no value, so it is ignored too.
        parameters.parseParameter(leftToggle, new byte[]{(byte) 0xFF});

        // CHANNEL_SCAN is what LEFT_TOGGLE holds from construction, and none of the five calls
        // changed it.
        assertEquals(RadioParameters.ParameterValue.CHANNEL_SCAN, parameters.getParameter(RadioParameters.ParameterId.LEFT_TOGGLE));
    }

    @Test
    void trunkingButtonIsDecodedAndEncoded() {
        RadioParameters2 parameters = new RadioParameters2();
        int siteLock = RadioParameters2.FeatureSetting.SITE_LOCK.ordinal();
        int star = RadioParameters2.ParameterId.STAR.ordinal();
        parameters.decodeParameter(star, new byte[]{(byte) siteLock});
        // A value equal to the number of FeatureSettings is one past the last and is dropped, as
        // is index -1 below, so SITE_LOCK stays.
        parameters.decodeParameter(star, new byte[]{(byte) RadioParameters2.FeatureSetting.values().length});
        parameters.decodeParameter(-1, new byte[]{(byte) siteLock});

        assertEquals(RadioParameters2.FeatureSetting.SITE_LOCK, parameters.getParameter(RadioParameters2.ParameterId.STAR));
        byte[] bytes = parameters.encodeParameters();
        // 155 bytes are 31 records of five bytes.
        assertEquals(155, bytes.length);
        // The same record layout as the conventional store, under the trunking category's ordinal.
        assertArrayEquals(new byte[]{(byte) ClientKeys.Category.GLOBAL_TRUNKING_PROGRAMMABLE_BUTTONS.ordinal(),
                (byte) star, 0, 1, (byte) siteLock}, java.util.Arrays.copyOfRange(bytes, 5 * star, 5 * star + 5));
    }
}
