/*
 * Holds raw icon bytes, 640 zeros by default; setData keeps the caller's array itself, not a copy.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

public class RmAppIconData
{
  private byte[] data = new byte[640];

  public void setData(byte[] data) {
    this.data = data;
  }

  public byte[] getData() {
    return this.data;
  }

  public void serialize(CommandBuffer outData, short protocol)
  {
    // Writes the length as an int first, then the bytes; null data throws here.
    outData.writeInt(this.data.length);
    outData.writeBytes(this.data);
  }

  public void deserialize(ImaEvent inData, short protocol)
  {
  }
}
