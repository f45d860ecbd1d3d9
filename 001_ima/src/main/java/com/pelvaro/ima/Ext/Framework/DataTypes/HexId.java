/*
 * Holds a 64-bit identifier split as high 16, mid 16 and low 32 bits, read from an ImaEvent, shown
 * as 0x-prefixed hex or as XXXX-XXXX-XXXXXXXX, and parsed back from that form by parse.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

//
// Hex identifier

public final class HexId
{
    public HexId ( final long value )
    {
        this.value = value;
    }

    /**
     * Copy another identifier; a null source yields zero.
     */
    public HexId ( final HexId other )
    {
        if ( other == null )
            this.value = 0L;
        else
            this.value = other.value;
    }

    public void readFrom( final ImaEvent event )
    {
        this.value = event.readLong();
    }

    public String toString()
    {
        return "0x" + Long.toHexString( this.value );
    }

    public String toGuidString()
    {
        // Prefixing 15 zeros guarantees at least 16 characters and the last 16 are kept. For value
        // 0x1A the string is 17 characters, start is 1, giving 0000-0000-0000001a.
        String result = "000000000000000" + Long.toHexString( this.value );
        final int start = result.length() - 16;
        return result.substring( start, start + 4 ) + "-" + result.substring( start + 4, start + 8 ) + "-" + result.substring( start + 8 );
    }

    /**
     * Parse a command object identifier in the form XXXX-XXXX-XXXXXXXX.
     *
     * @param value String representation of object identifier.
     */
    public static HexId parse( final String value ) throws NumberFormatException
    {
        final java.util.regex.Matcher matcher = PATTERN.matcher( value );

        if ( !matcher.matches() )
            throw new NumberFormatException();

        final long highDword = Integer.valueOf( matcher.group( 1 ), 16 ).longValue();
        final long midDword = Integer.valueOf( matcher.group( 2 ), 16 ).longValue();
        // The last group needs Long because eight hex digits can exceed Integer.MAX_VALUE.
        final long lowDword = Long.valueOf( matcher.group( 3 ), 16 ).longValue();

        // The shifted parts do not overlap, so adding equals OR-ing: 0001-0002-00000003 gives
        // 0x0001000200000003.
        return new HexId( ( highDword << 48 ) + ( midDword << 32 ) + lowDword );
    }

    /**
     * Pattern to parse object identifier in the form XXXX-XXXX-XXXXXXXX.
     */
    private static final java.util.regex.Pattern PATTERN;

    static
    {
        PATTERN = java.util.regex.Pattern.compile( "([0-9a-fA-F]{4})-([0-9a-fA-F]{4})-([0-9a-fA-F]{8})" );
    }

    public boolean equals( final Object object )
    {
        return null != object && object instanceof HexId && ( (HexId)object ).value == this.value;
    }

    public int hashCode()
    {
        return (int)( this.value >> 32 ) + (int)this.value;
    }

    public int getLow()
    {
        return (int)this.value;
    }

    public void setLow( final int value )
    {
        // Masking stops a negative int from sign-extending into the upper bits; setLow(-1) sets
        // only the low 32 bits.
        final long longValue = value & 0xFFFFFFFFL;

        this.value = ( this.value & 0xFFFFFFFF00000000L ) | longValue;
    }

    public short getMid()
    {
        // The cast keeps bits 32 to 47, so mids of 0x8000 and above come back negative.
        return (short)( this.value >> 32 );
    }

    public void setMid( final short value )
    {
        final long longValue = ( value & 0xFFFFL ) << 32;

        this.value = ( this.value & ~0xFFFF00000000L ) | longValue;
    }

    public int getHigh()
    {
        // The shift is arithmetic, so the mask is needed to return 0 to 65535 rather than a
        // negative number.
        return 0xFFFF & (int)( this.value >> 48 );
    }

    public void setHigh( final int value )
    {
        final long longValue = ( value & 0xFFFFL ) << 48;

        this.value = ( this.value & 0xFFFFFFFFFFFFL ) | longValue;
    }

    public long value;
}
