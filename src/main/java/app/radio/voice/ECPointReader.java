/*
 * Reads an elliptic-curve public key from a stream. The first byte sets how many more bytes to
 * read, and that byte is put back in front of the buffer before the curve decodes the point and
 * wraps it with the curve parameters.
 */
package app.radio.voice;

import java.io.IOException;
import java.io.InputStream;

public class ECPointReader implements PointDecoder
{
	private CurveParameters curve;

	public ECPointReader(CurveParameters curve)
	{
		this.curve = curve;
	}

	public CurvePublicKey decodePoint(InputStream stream) throws IOException
	{
		int type = stream.read();
		byte[] buf;
		switch (type)
		{
			case 0x00:
				throw new IOException("Sender's public key invalid.");
			case 0x02:
			case 0x03:
				// The field size in bits is rounded up to whole bytes, plus one tag byte. A
				// 256-bit field gives 33 bytes here and 65 in the branch below.
				buf = new byte[1 + (curve.getCurve().getFieldSize() + 7) / 8];
				break;
			case 0x04:
			case 0x06:
			case 0x07:
				buf = new byte[1 + 2 * ((curve.getCurve().getFieldSize() + 7) / 8)];
				break;
			default:
				throw new IOException("Sender's public key has invalid point encoding 0x" + Integer.toString(type, 16));
		}
		buf[0] = (byte)type;
		StreamUtils.readFully(stream, buf, 1, buf.length - 1);
		return new PointHolder(curve.getCurve().decodePoint(buf), curve);
	}
}
