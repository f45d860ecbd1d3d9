/*
 * Wraps a byte array that is filled from an ImaEvent and written out to a CommandBuffer.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

//
// Byte array command and event data.

public class ByteArrayValue
        implements DataValue
{
    //
    // Construction
    //
    public ByteArrayValue( final int size )
    {
        this( new byte[size] );
    }

    public ByteArrayValue( final byte[] buffer )
    {
        super();
        // The array is stored, not copied, so the caller's later changes show through.
        this.data = buffer;
    }

    //
    // Methods
    //
    public void readFrom( final ImaEvent event )
    {
        event.readBytes( this.data, this.data.length );
    }

    public void readFrom( final ImaEvent event, final int size )
    {
        this.data = new byte[size];
        // Replaces the buffer first, so the read takes exactly size bytes.
        readFrom( event );
    }

    public void writeTo( final CommandBuffer buffer )
    {
        buffer.writeBytes( this.data );
    }

    public String toString()
    {
        return data.toString();
    }
    //
    // Data members
    //
    public byte data[];
}
