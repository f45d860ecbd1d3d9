package com.pelvaro.ima.Ext.Profile;

/**
 *
 * <code>ProfileCodec.java</code> class implements the password storage method used 
 * in the profile.
 *
 */
public class ProfileCodec {

    /**
     * Encrypt a string and return an encoding of the resulting byte string.
     *
     * @param s   The clear string.
     * @return The encrypted string.
     */
    public static String encryptString(String s) {
        // Encrypt the password with a random key and base-16 encode the key
        // followed by the encrypted bytes.
        if (s == null) {
            return (null);
        }
        // Encrypt and encode the password into array.
        byte[] input = stringToBytes(s);
        byte[] result = encodeHexRecord(new byte[]{applyRandomKey(input)}, 1,
            input, input.length);

        // Copy out the encoded string captured in the array.
        return (bytesToString(result));
    }

    public static byte[] encryptAndEncode(byte[] unEncryptedString)
    {
        byte code = ProfileCodec.applyRandomKey(unEncryptedString);
        return ProfileCodec.encodeHexRecord(new byte[] {code},1, unEncryptedString, unEncryptedString.length);
    }
    
    public static String decryptString(String s) {
        // Decode a base-16 encoded record and decrypt it back to the clear string.

        // Get encrypted password into array and decrypt.
        if (s == null) {
            return (null);
        }
        byte[] input = stringToBytes(s);
        byte[] result = decodeAndDecrypt(input);

        // Copy out the decrypted string captured in the array.
        return (bytesToString(result));
    }

    public static byte[] decodeAndDecrypt(byte[] encryptedString)
    {
        // Unpack the encrypted password string.
        byte[] buffer = new byte[MAX_RECORD_LENGTH + 1];
        byte code = 0;
        int length = 0;
        length = parseHexRecord(encryptedString, buffer);
        if (length != 0)
        {
            // The first decoded byte is the key; shift the data down over it.
            code = buffer[0];
            for (int i = 0; i < length; i++)
            {
                buffer[i] = buffer[i + 1];
            }
            length -= 1;
    
            // Decrypt buffer into string.
            xorDecipher(code, buffer, length);
        }

        // Null-terminate the result.
        buffer[length] = '\0';
        return buffer;
    }
        
    public static byte applyRandomKey(byte[] data)
    {
        byte code = (byte) (new java.util.Random()).nextInt();
        if (code == 0)
        {
            // Ensure the code is never 0.
            code = 2 * 3 * 7; // Fallback non-zero key
        }
        return xorCipher (code, data);
    }
    
    public static byte xorCipher (byte code, byte[] data)
        // ----------------------------------------------------------------------------
        // Use the "code" random byte to encipher the array's contents (in place).
        // Each byte is XORed with the previous enciphered byte and the code; the
        // first byte is XORed with the code OR 0x43.
        //
        //	Return Value:
        //		(1)	0	- For a 0-length string.
        //
        //		(2)	code	- The encryption key.
        //
        // ----------------------------------------------------------------------------
    {
        // Null-length strings are special cases.
        final int length = data.length;
        if (length == 0)
        {
            return 0;
        }
        // A zero code is replaced with a random one.
        if (code == 0)
        {
            return applyRandomKey(data);
        }
        if  (data == null)
        {
            return 0;
        }

        // Encrypt into the buffer.
        data[0] ^= (code | 0x43);
        for (int i=1; i < length; i++)
        {
            data[i] ^= (data[i-1] ^ code);
        }
        
        return code;
    }
    
    public static byte[] xorDecipher (int code, byte[] bytes, int size)
        // ----------------------------------------------------------------------------
        // Decode a string encrypted using cipher (above).
        //
        //	Return Value:
        //		(1) bytes - The decrypted string, in place.
        //
        // ----------------------------------------------------------------------------
    {
        // Only try to decode non-zero-length strings.
        if (size != 0)
        {
            // Decode buffer into array.
            for (int i=size; i > 1; i--)
            {
                bytes[i-1] ^= (bytes[i-2] ^ code);
            }
            if (size >= 1)
            {
                bytes[0] ^= (code | 0x43);
            }
        }
        return bytes;
    }

    public static byte[] charsToBytes (char[] cbuff)
        // ----------------------------------------------------------------------------
        // Translate a character array to a byte array.  Each character is stored as
        // two bytes, low byte first, followed by two terminating zero bytes.
        //
        //	Return Value:
        //		bytes	- the encoded characters, of set length and with
        //				  two NULL characters at the end of the string.
        //
        // ----------------------------------------------------------------------------
    {
        // Validate data.
        if (cbuff == null)
        {
            // Return a string that's guaranteed to have two trailing null bytes.
            return new byte[2];
        }

        // Copy each character from the clear string to the encryption byte array.
        final byte[] bytes = new byte[cbuff.length * 2 + 2];
        for (int i=0, j=0; i < cbuff.length; i++, j += 2)
        {
            bytes[j]       = (byte)cbuff[i]; // lsb of character
            bytes[j+1]     = (byte)(cbuff[i] >>> 8); // msb of character
        }
        
        // Add two trailing null bytes to indicate the end of a UNICODE string.
        bytes[cbuff.length * 2]     = 0;
        bytes[cbuff.length * 2 + 1] = 0;
        return bytes;
    }

    /**
     * Converts an array of bytes to a hexadecimal string.
     * 
     * @param bytes
     *            The array of bytes to convert.
     * @return A hexadecimal string that represents the input array of bytes.
     */
	public static String toHex (byte[] bytes)
        // ---------------------------------------------------------------------------------
        // Convert all -- and only -- data from "bytes" to an ASCII character representation
        // for each byte.  Each byte is converted to two ASCII characters in one sequential pass.  
        //
        //	Return Value:
        //		hex	- A hexadecimal string that represents the input array of bytes.
        // ---------------------------------------------------------------------------------
	{
		final StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            final String temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() < 2)
            {
                result.append('0').append(temp);
            }
            else
            {
                result.append(temp);
            }
        }

        return result.toString();
	}

	
    /**
     * Constant that defines the binary to hex conversion.
     */
    private static byte[] HEX_ENCODE_TABLE =
    {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    private static byte[] HEX_DECODE_TABLE = null;

    /**
     * Maximum allowed length of a record.
     */
    private static final int MAX_RECORD_LENGTH = (257 - 4) / 2;

    /**
     * Static initialising.
     */
    static {
        HEX_DECODE_TABLE = new byte[256];

		// initialise all the bytes with 0
        for (int i = 0; i < 256; i++) {
            HEX_DECODE_TABLE[i] = 0;
        }
		// set hex mappings where they exist
        for (int i = 0; i < (byte) 16; i++) {
            HEX_DECODE_TABLE[(int) HEX_ENCODE_TABLE[i]] = (byte) i;
        }
    }

    /**
     * Disables the default constructor.
     */
    private ProfileCodec() {
    }

    private static byte[] encodeHexRecord(byte[] password, int passwordSize,
        byte[] encryptedPassword, int encryptedPasswordSize) {
        int pos = 0;
        byte[] returnBuffer = new byte[257];

		// give up if the record does not fit in our buffer
        if (returnBuffer.length < ((4 + (passwordSize + encryptedPasswordSize) * 2))) {
            return new byte[0];
        }

		// sanity check
        if (HEX_ENCODE_TABLE == null) {
            System.out.println("Err in BINASCII");
            System.exit(0);
        }

		// append the encoded total size
        returnBuffer[pos++] = HEX_ENCODE_TABLE[(
            encryptedPasswordSize + passwordSize) >> 12 & 0xf];
        returnBuffer[pos++] = HEX_ENCODE_TABLE[(
            encryptedPasswordSize + passwordSize) >> 8 & 0xf];
        returnBuffer[pos++] = HEX_ENCODE_TABLE[(
            encryptedPasswordSize + passwordSize) >> 4 & 0xf];
        returnBuffer[pos++] = HEX_ENCODE_TABLE[(
            encryptedPasswordSize + passwordSize) & 0xf];

		// append the first buffer (the key), encoded to hex 
        for (short i = 0; i < passwordSize; i++) {
            returnBuffer[pos++] = HEX_ENCODE_TABLE[password[i] >> 4 & 0xf];
            returnBuffer[pos++] = HEX_ENCODE_TABLE[password[i] & 0xf];
        }

		// and the second buffer (the encrypted data) encoded to hex
        for (short i = 0; i < encryptedPasswordSize; i++) {
            returnBuffer[pos++] = HEX_ENCODE_TABLE[encryptedPassword[i] >> 4
                & 0xf];
            returnBuffer[pos++] = HEX_ENCODE_TABLE[encryptedPassword[i] & 0xf];
        }

		// null terminate our new string for the INI file
        returnBuffer[pos] = 0;
        return returnBuffer;
    }

    private static int parseHexRecord(byte[] encryptedPassword,
        byte[] outputBuffer) {
        int inputBufferSize = encryptedPassword.length;
        int result = 0;
        int pos = 0;

		// if there is not enough data to get the password length, return a
		// length of 0
        if (inputBufferSize < 4) {
            return 0;
        }

		// decode the password length from the ASCII stored in the INI file
        result = (HEX_DECODE_TABLE[encryptedPassword[pos++]] << 12)
            + (HEX_DECODE_TABLE[encryptedPassword[pos++]] << 8)
            + (HEX_DECODE_TABLE[encryptedPassword[pos++]] << 4)
            + HEX_DECODE_TABLE[encryptedPassword[pos++]];

		// we don't need to handle passwords this long
        if (result > MAX_RECORD_LENGTH) {
            return 0;
        }

		// if, after the header of 4 bytes, there is not enough data, return
        if (result > ((inputBufferSize - 4) / 2)) {
            return 0;
        }

		// For every encoded byte, recover the binary value and set it into
		// the output buffer
        for (int i = 0; i < result; i++) {
            // calculate the next byte
            outputBuffer[i] = (byte) (HEX_DECODE_TABLE[encryptedPassword[pos++]]
                << 4);
            outputBuffer[i] += HEX_DECODE_TABLE[encryptedPassword[pos++]];
        }

        return result;
    }

    private static String bytesToString(byte[] in) {
        // Turn a byte array into a null-terminated string, terminating only when
        // either a 0 byte or the maximum length has been reached.
        int i = 0;
        final int bufferLen = in.length;
        while ((i < bufferLen) && (in[i] != 0)) {
            i++;
        }

        return (new String(in, 0, i));
    }

    private static byte[] stringToBytes(String in) {
        // Turn a string into a byte array of the same length.  This is done by simply dropping the
        // top byte of the string's characters, since they're in ASCII form.
        final int bufferLen = in.length();
        final char[] temp = in.toCharArray();
        final byte[] bytes = new byte[bufferLen];

        for (int i = 0; i < bufferLen; i++) {
            bytes[i] = (byte) temp[i];
        }

        return bytes;
    }
    
	// ----------------------------------------------------------------------------
	// Use the XOR Cipher, with the "code" random byte as a seed for
	// the encryption.  Encrypt "size" bytes of data from "data", starting at
	// "offset", into a new array.  Each byte is XORed with the previous clear
	// byte and the seed.
	// ----------------------------------------------------------------------------
	public static final byte[] xorEncryptRange(byte[] data, int size, int offset, byte seed)
	{
		// Null-length strings are special cases.
		if (size == 0)
		{
			return new byte[0];
		}

		byte[] retval = new byte[size];
		// Encrypt into the new buffer.
		byte prevByte	= data[offset];
		retval[0]	=	(byte) (data[offset] ^ seed);
		for (int i=offset + 1; i < offset + size; i++)
		{
			byte newByte = data[i];
			retval[i - offset] = (byte) (data[i]^ (prevByte ^ seed));
			prevByte = newByte;
		}
		return retval;
	}
	
	
	public static final byte[] xorDecryptRange(byte[] data, int size, int offset, byte seed)
	{
		// Null-length strings are special cases.
		if (size == 0)
		{
			return new byte[0];
		}

        byte[] retval = new byte[size];
		// Decrypt into the new buffer.
		retval[0]	=	(byte) (data[offset] ^ seed);
		for (int i=offset + 1; i < offset + size; i++)
		{
			retval[i - offset] =   (byte) (data[i] ^ (retval[i - offset - 1] ^ seed));
		}
		return retval;
	}
	
}
