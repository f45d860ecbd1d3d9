package com.pelvaro.ima.Ext.printer;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * PrinterDevMode contains properties and methods related to a client's DevMode.
 * Also, all DevMode-related constants are kept here.
 */
public class PrinterDevMode {
  private short paperSize = 1;
  private short paperWidth = (short) 2100;
  private short paperLength = (short) 2970;
  private short copies = 1;
  private short printQuality = 600;
  private short orientation = ORIENTATION_PORTRAIT;
  private short collate = 1;
  private String formName = null;
  private byte[] devModeBytes = null;


  /**
   * Get the paper size. See DEVMODE.dmPaperSize in MSDN.
   * @return paper size
   */
  public short getPaperSize() {
    return paperSize;
  }

  /**
   * Get the paper width. See DEVMODE.dmPaperWidth in MSDN.
   * @return paper width
   */
  public short getPaperWidth() {
    return paperWidth;
  }

  /**
   * Get the paper length. See DEVMODE.dmPaperLength in MSDN.
   * @return paper length
   */  
  public short getPaperLength() {
    return paperLength;
  }

  /**
   * Get the number of copies. See DEVMODE.dmCopies in MSDN.
   * @return copies
   */  
  public short getCopies() {
    return copies;
  }


  /**
   * Get the print quality. See DEVMODE.dmPrintQuality in MSDN.
   * @return print quality
   */  
  public short getPrintQuality() {
    return printQuality;
  }


  /**
   * Get the orientation. See DEVMODE.dmOrientation in MSDN.
   * @return orientation
   */ 
  public short getOrientation() {
    return orientation;
  }

  /**
   * Get the collate value. See DEVMODE.dmCollate in MSDN for more details.
   * @return collate flag
   */ 
  public short getCollate() {
    return collate;
  }

  /**
   * Get the form name. See DEVMODE.dmFormName in MSDN for more details.
   * @return form name.
   */ 
  public String getFormName() {
   return formName;
 }

  /**
   * Set the paper size. See DEVMODE.dmPaperSize in MSDN for details.
   * @param paperSize Paper size (for example PAPER_A4, or PAPER_KIND_0 for custom paper)
   */   
 public void setPaperSize(short paperSize) {
   this.paperSize = paperSize;

   // Update the DEVMODE structure
   updateDevMode();
 }


  /**
   * Set the paper width. See DEVMODE.dmPaperWidth in MSDN for details.
   * @param paperWidth Paper width
   */ 
  public void setPaperWidth(short paperWidth) {
    this.paperWidth = paperWidth;

   // Update the DEVMODE structure
   updateDevMode();
 }

  /**
   * Set the paper length. See DEVMODE.dmPaperLength in MSDN for details.
   * @param paperLength Paper length
   */ 
 public void setPaperLength(short paperLength) {
   this.paperLength = paperLength;

   // Update the DEVMODE structure
   updateDevMode();
 }

  /**
   * Set the number of copies. See DEVMODE.dmCopies in MSDN for details.
   * @param copies Number of copies
   */ 
 public void setCopies(short copies) {
   this.copies = copies;

   // Update the DEVMODE structure
   updateDevMode();
 }

  /**
   * Set the print quality. See DEVMODE.dmPrintQuality in MSDN for details.
   * @param printQuality Print quality
   */ 
 public void setPrintQuality(short printQuality) {
   this.printQuality = printQuality;

   // Update the DEVMODE structure
   updateDevMode();
 }

  /**
   * Set the orientation. See DEVMODE.dmOrientation in MSDN for details.
   * @param orientation Orientation as a constant (ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE)
   */ 
 public void setOrientation(short orientation) {
   this.orientation = orientation;

   // Update the DEVMODE structure
   updateDevMode();
 }

  /**
   * Set the collate value. See DEVMODE.dmCollate in MSDN for details.
   * @param collate Collate flag
   */ 
 public void setCollate(short collate) {
   this.collate = collate;

   // Update the DEVMODE structure
   updateDevMode();
 }

  /**
   * Set the form name. See DEVMODE.dmFormName in MSDN for details.
   * @param formName Form name
   */ 
 public void setFormName(String formName) {
   this.formName = formName;

   // Update the DEVMODE structure
   updateDevMode();
 }

  /**
   * Copy data from another PrinterDevMode object into this one.
   * @param devMode DevMode to copy from the other PrinterDevMode object to this one.
   */
  public void copyFrom(PrinterDevMode devMode) {
    if (devMode != null) {
        this.paperSize = devMode.paperSize;
        this.paperWidth = devMode.paperWidth;
        this.paperLength = devMode.paperLength;
        this.copies = devMode.copies;
        this.printQuality = devMode.printQuality;
        this.orientation = devMode.orientation;
        this.collate = devMode.collate;
        this.formName = devMode.formName;
        this.devModeBytes = devMode.devModeBytes == null ? null : devMode.devModeBytes.clone();
    }
  }

  /**
   * Get the DevMode structure as a byte array.
   * @return the DevMode structure as a byte array
   */
  public byte[] getDevModeBytes() {
    if (devModeBytes == null) {
      devModeBytes = buildDevMode();
    }

    return devModeBytes;
  }

  /**
   * Write the DevMode structure to the given CommandBuffer.
   * @param output CommandBuffer to which the DevMode is written
   */
  public void writeTo(CommandBuffer output) {
    byte[] dm = getDevModeBytes();
    output.writeInt(dm.length);
    output.writeBytes(dm);
  }

  /**
   * Read the DevMode structure from the given ImaEvent.
   * @param input ImaEvent from which the DevMode is read
   */
  public void readFrom(ImaEvent input) {
    int size = input.readInt();
    if (size < 0) {
      Log.log("PrinterDevMode", "readFrom", "Invalid DevMode size " + size, Log.LEVEL_ERROR);
      return;
    }
    byte[] devMode = new byte[size];
    input.readBytes(devMode, size);
    parseDevMode(devMode);
  }


  // See DEVMODE description in MSDN for details
  private static final String[][] DEVMODE_LAYOUT = {
                                      {"c32", "dmDeviceName"},
                                      {"w","dmSpecVersion"},
                                      {"w","dmDriverVersion"},
                                      {"w","dmSize"},
                                      {"w","dmDriverExtra"},
                                      {"d","dmFields"},
                                      {"w","dmOrientation"},
                                      {"w","dmPaperSize"},
                                      {"w","dmPaperLength"},
                                      {"w","dmPaperWidth"},
                                      {"w","dmScale"},
                                      {"w","dmCopies"},
                                      {"w","dmDefaultSource"},
                                      {"w","dmPrintQuality"},
                                      {"w","dmColor"},
                                      {"w","dmDuplex"},
                                      {"w","dmYResolution"},
                                      {"w","dmTTOption"},
                                      {"w","dmCollate"},
                                      {"c32","dmFormName"},
                                      {"w","dmLogPixels"},
                                      {"d","dmBitsPerPel"},
                                      {"d","dmPelsWidth"},
                                      {"d","dmPelsHeight"},
                                      {"d","dmNup"},
                                      {"d","dmDisplayFrequency"},
                                      {"d","dmICMMethod"},
                                      {"d","dmICMIntent"},
                                      {"d","dmMediaType"},
                                      {"d","dmDitherType"},
                                      {"d","dmReserved1"},
                                      {"d","dmReserved2"},
                                      {"d","dmPanningWidth"},
                                      {"d","dmPanningHeight"}
                                    };

  private static final int DEVMODE_SIZE = computeDevModeSize();

  /**
   * Get the size of the DevMode structure.
   * @return DevMode size in bytes
   */
  private static int computeDevModeSize() {
    int size = 0;
    for (int i = 0; i < DEVMODE_LAYOUT.length; i++) {
      String type = DEVMODE_LAYOUT[i][0];
      size += getTypeSize(type);
    }

    return size;
  }

  /**
   * Compute the size for a DevMode type.
   * @param type DevMode type
   * @return type size in bytes
   */
  private static int getTypeSize(String type) {
    // Calculate the type size
    if (type.startsWith("c")) {
      // Unicode strings have size of 2 bytes per character
      return 2 * Integer.valueOf(type.substring(1)).intValue();
    } else if (type.equals("w")) {
      // A word takes 2 bytes
      return 2;
    } else if (type.equals("d")) {
      // A double word takes 4 bytes
      return 4;
    } else {
      Log.log("PrinterDevMode", "getTypeSize", "Error calculating type size", Log.LEVEL_ERROR);
      return 0;
    }
  }


  /*
   * For a detailed description of the DEVMODE format, look for it in MSDN
   */

  // DEVMODE specification version
  public static final short SPEC_VERSION = (short) 1025;

  /**
   * Paper orientation constants.
   */ 
  public static final short ORIENTATION_PORTRAIT = 1;
  public static final short ORIENTATION_LANDSCAPE = 2;

  /**
   * Paper size constants.
   */ 
  public static final short PAPER_A4 = 0x9;

  /**
   * DevMode fields constants.
   */ 
  public static final int FLAG_BIT_1          =       0x00000001; // dmOrientation
  public static final int FLAG_BIT_2          =       0x00000002; // dmPaperSize
  public static final int FLAG_BIT_4          =       0x00000004; // dmPaperLength
  public static final int FLAG_BIT_8          =       0x00000008; // dmPaperWidth
  public static final int FLAG_BIT_16         =       0x00000010;
  public static final int FLAG_BIT_32         =       0x00000020;
  public static final int FLAG_BIT_64         =       0x00000040;
  public static final int FLAG_BIT_256        =       0x00000100; // dmCopies
  public static final int FLAG_BIT_512        =       0x00000200;
  public static final int FLAG_BIT_1024       =       0x00000400; // dmPrintQuality
  public static final int FLAG_BIT_2048       =       0x00000800;
  public static final int FLAG_BIT_4096       =       0x00001000;
  public static final int FLAG_BIT_8192       =       0x00002000;
  public static final int FLAG_BIT_16384      =       0x00004000;
  public static final int FLAG_BIT_32768      =       0x00008000; // dmCollate
  public static final int FLAG_BIT_65536      =       0x00010000; // dmFormName
  public static final int FLAG_BIT_131072     =       0x00020000;
  public static final int FLAG_BIT_262144     =       0x00040000;
  public static final int FLAG_BIT_524288     =       0x00080000;
  public static final int FLAG_BIT_1048576    =       0x00100000;
  public static final int FLAG_BIT_2097152    =       0x00200000;
  public static final int FLAG_BIT_4194304    =       0x00400000;
  public static final int FLAG_BIT_8388608    =       0x00800000;
  public static final int FLAG_BIT_16777216   =       0x01000000;
  public static final int FLAG_BIT_33554432   =       0x02000000;
  public static final int FLAG_BIT_67108864   =       0x04000000;
  public static final int FLAG_BIT_134217728  =       0x08000000;
  public static final int FLAG_BIT_268435456  =       0x10000000;


  // Paper kind constants
  public static final short PAPER_KIND_1 = (short) 1;
  public static final short PAPER_KIND_2 = (short) 2;
  public static final short PAPER_KIND_3 = (short) 3;
  public static final short PAPER_KIND_4 = (short) 4;
  public static final short PAPER_KIND_5 = (short) 5;
  public static final short PAPER_KIND_6 = (short) 6;
  public static final short PAPER_KIND_7 = (short) 7;
  public static final short PAPER_KIND_8 = (short) 8;
  public static final short PAPER_KIND_9 = (short) 9;
  public static final short PAPER_KIND_10 = (short) 10;
  public static final short PAPER_KIND_11 = (short) 11;
  public static final short PAPER_KIND_12 = (short) 12;
  public static final short PAPER_KIND_13 = (short) 13;
  public static final short PAPER_KIND_14 = (short) 14;
  public static final short PAPER_KIND_15 = (short) 15;
  public static final short PAPER_KIND_16 = (short) 16;
  public static final short PAPER_KIND_17 = (short) 17;
  public static final short PAPER_KIND_18 = (short) 18;
  public static final short PAPER_KIND_19 = (short) 19;
  public static final short PAPER_KIND_20 = (short) 20;
  public static final short PAPER_KIND_21 = (short) 21;
  public static final short PAPER_KIND_22 = (short) 22;
  public static final short PAPER_KIND_23 = (short) 23;
  public static final short PAPER_KIND_24 = (short) 24;
  public static final short PAPER_KIND_25 = (short) 25;
  public static final short PAPER_KIND_26 = (short) 26;
  public static final short PAPER_KIND_27 = (short) 27;
  public static final short PAPER_KIND_28 = (short) 28;
  public static final short PAPER_KIND_29 = (short) 29;
  public static final short PAPER_KIND_30 = (short) 30;
  public static final short PAPER_KIND_31 = (short) 31;
  public static final short PAPER_KIND_32 = (short) 32;
  public static final short PAPER_KIND_33 = (short) 33;
  public static final short PAPER_KIND_34 = (short) 34;
  public static final short PAPER_KIND_35 = (short) 35;
  public static final short PAPER_KIND_36 = (short) 36;
  public static final short PAPER_KIND_37 = (short) 37;
  public static final short PAPER_KIND_38 = (short) 38;
  public static final short PAPER_KIND_39 = (short) 39;
  public static final short PAPER_KIND_40 = (short) 40;
  public static final short PAPER_KIND_41 = (short) 41;
  public static final short PAPER_KIND_42 = (short) 42;
  public static final short PAPER_KIND_43 = (short) 43;
  public static final short PAPER_KIND_44 = (short) 44;
  public static final short PAPER_KIND_45 = (short) 45;
  public static final short PAPER_KIND_46 = (short) 46;
  public static final short PAPER_KIND_47 = (short) 47;
  public static final short PAPER_KIND_48 = (short) 48;
  public static final short PAPER_KIND_49 = (short) 49;
  public static final short PAPER_KIND_50 = (short) 50;
  public static final short PAPER_KIND_51 = (short) 51;
  public static final short PAPER_KIND_52 = (short) 52;
  public static final short PAPER_KIND_53 = (short) 53;
  public static final short PAPER_KIND_54 = (short) 54;
  public static final short PAPER_KIND_55 = (short) 55;
  public static final short PAPER_KIND_56 = (short) 56;
  public static final short PAPER_KIND_57 = (short) 57;
  public static final short PAPER_KIND_58 = (short) 58;
  public static final short PAPER_KIND_59 = (short) 59;
  public static final short PAPER_KIND_60 = (short) 60;
  public static final short PAPER_KIND_61 = (short) 61;
  public static final short PAPER_KIND_62 = (short) 62;
  public static final short PAPER_KIND_63 = (short) 63;
  public static final short PAPER_KIND_64 = (short) 64;
  public static final short PAPER_KIND_65 = (short) 65;
  public static final short PAPER_KIND_66 = (short) 66;
  public static final short PAPER_KIND_67 = (short) 67;
  public static final short PAPER_KIND_68 = (short) 68;
  public static final short PAPER_KIND_69 = (short) 69;
  public static final short PAPER_KIND_70 = (short) 70;
  public static final short PAPER_KIND_71 = (short) 71;
  public static final short PAPER_KIND_72 = (short) 72;
  public static final short PAPER_KIND_73 = (short) 73;
  public static final short PAPER_KIND_74 = (short) 74;
  public static final short PAPER_KIND_75 = (short) 75;
  public static final short PAPER_KIND_76 = (short) 76;
  public static final short PAPER_KIND_77 = (short) 77;
  public static final short PAPER_KIND_78 = (short) 78;
  public static final short PAPER_KIND_79 = (short) 79;
  public static final short PAPER_KIND_80 = (short) 80;
  public static final short PAPER_KIND_81 = (short) 81;
  public static final short PAPER_KIND_82 = (short) 82;
  public static final short PAPER_KIND_83 = (short) 83;
  public static final short PAPER_KIND_84 = (short) 84;
  public static final short PAPER_KIND_85 = (short) 85;
  public static final short PAPER_KIND_86 = (short) 86;
  public static final short PAPER_KIND_87 = (short) 87;
  public static final short PAPER_KIND_88 = (short) 88;
  public static final short PAPER_KIND_89 = (short) 89;
  public static final short PAPER_KIND_90 = (short) 90;
  public static final short PAPER_KIND_91 = (short) 91;
  public static final short PAPER_KIND_92 = (short) 92;
  public static final short PAPER_KIND_93 = (short) 93;
  public static final short PAPER_KIND_94 = (short) 94;
  public static final short PAPER_KIND_95 = (short) 95;
  public static final short PAPER_KIND_96 = (short) 96;
  public static final short PAPER_KIND_97 = (short) 97;
  public static final short PAPER_KIND_98 = (short) 98;
  public static final short PAPER_KIND_99 = (short) 99;
  public static final short PAPER_KIND_100 = (short) 100;
  public static final short PAPER_KIND_101 = (short) 101;
  public static final short PAPER_KIND_102 = (short) 102;
  public static final short PAPER_KIND_103 = (short) 103;
  public static final short PAPER_KIND_104 = (short) 104;
  public static final short PAPER_KIND_105 = (short) 105;
  public static final short PAPER_KIND_106 = (short) 106;
  public static final short PAPER_KIND_107 = (short) 107;
  public static final short PAPER_KIND_108 = (short) 108;
  public static final short PAPER_KIND_109 = (short) 109;
  public static final short PAPER_KIND_110 = (short) 110;
  public static final short PAPER_KIND_111 = (short) 111;
  public static final short PAPER_KIND_112 = (short) 112;
  public static final short PAPER_KIND_113 = (short) 113;
  public static final short PAPER_KIND_114 = (short) 114;
  public static final short PAPER_KIND_115 = (short) 115;
  public static final short PAPER_KIND_116 = (short) 116;
  public static final short PAPER_KIND_117 = (short) 117;
  public static final short PAPER_KIND_118 = (short) 118;

  /**
   * Paper types constants.
   * See DEVMODE.dmPaperSize in MSDN.
   */ 
  public static final short PAPER_KIND_0 = (short) 0; // Custom paper
  public static final short PAPER_KIND_1_ALT = (short) 1;

  /**
   * Build a new DevMode structure from the DevMode data set.
   * @return the DevMode structure as a byte array
   */
  private byte[] buildDevMode() {
    byte[] buffer = new byte[DEVMODE_SIZE];
    setDevModeInt(buffer, "dmSize", DEVMODE_SIZE);
    setDevModeInt(buffer, "dmSpecVersion", SPEC_VERSION);

    // Mark fields as present (Bit masks)
    int bits = FLAG_BIT_1 | FLAG_BIT_2 | FLAG_BIT_256 | FLAG_BIT_1024 | FLAG_BIT_32768;
    if (paperSize == PAPER_KIND_0) {
      // Custom paper
      bits |= FLAG_BIT_8|FLAG_BIT_4;
    }
    if (formName != null) {
      // Form name field
      bits |= FLAG_BIT_65536;
    }
    setDevModeInt(buffer, "dmFields", bits);

    // Set DM fields values
    setDevModeInt(buffer, "dmOrientation", orientation);
    setDevModeInt(buffer, "dmPaperSize", paperSize);
    setDevModeInt(buffer, "dmCopies", copies);
    setDevModeInt(buffer, "dmPrintQuality", printQuality);
    setDevModeInt(buffer, "dmCollate", collate);

    // Set paper length and width only in case of custom paper is used
    if (paperSize == PAPER_KIND_0) {
      setDevModeInt(buffer, "dmPaperLength", paperLength);
      setDevModeInt(buffer, "dmPaperWidth", paperWidth);
    }

    // Set logical form name
    if (formName != null) {
      setDevModeString(buffer, "dmFormName", formName);
    }

    return buffer;
  }

  /**
   * Update the DevMode structure based on the DevMode data set.
   */
  private void updateDevMode() {
    if (devModeBytes == null) return;

    // Make sure the buffer is big enough to hold the whole DEVMODE structure
    if (devModeBytes.length < DEVMODE_SIZE || getDevModeInt(devModeBytes, "dmSize") < DEVMODE_SIZE) {
      byte[] buffer = new byte[Math.max(DEVMODE_SIZE, devModeBytes.length)];
      System.arraycopy(devModeBytes, 0, buffer, 0, devModeBytes.length);
      // Update the size field
      setDevModeInt(buffer, "dmSize", DEVMODE_SIZE);
      devModeBytes = buffer;
    }

    // Mark fields as present and set their values (Bit masks)
    int bits = getDevModeInt(devModeBytes, "dmFields");
    bits |= FLAG_BIT_1 | // Orientation field
            FLAG_BIT_256 | // Number of copies field
            FLAG_BIT_1024 | // Print Quality field
            FLAG_BIT_32768; // Collate field
    // Paper size field
    bits |= FLAG_BIT_2;
    if (paperSize == PAPER_KIND_0) {
      // Custom paper
      bits |= FLAG_BIT_8|FLAG_BIT_4;
    }
    if (formName != null) {
      // Form name field
      bits |= FLAG_BIT_65536;
    }
    setDevModeInt(devModeBytes, "dmFields", bits);

    // Update DM fields values
    setDevModeInt(devModeBytes, "dmOrientation", orientation);
    setDevModeInt(devModeBytes, "dmPaperSize", paperSize);
    setDevModeInt(devModeBytes, "dmCopies", copies);
    setDevModeInt(devModeBytes, "dmPrintQuality", printQuality);
    setDevModeInt(devModeBytes, "dmCollate", collate);

    // Set paper length and width only in case of custom paper is used                                       
    if (paperSize == PAPER_KIND_0) {
      setDevModeInt(devModeBytes, "dmPaperLength", paperLength);
      setDevModeInt(devModeBytes, "dmPaperWidth", paperWidth);                                   
    }

    // Update logical form name
    if (formName != null) {
      setDevModeString(devModeBytes, "dmFormName", formName);
    }
  }

  /**
   * Parse the DevMode structure.
   * @param devModeBytes DevMode structure data
   */
  private void parseDevMode(byte[] devModeBytes) {
    // Save Dev Mode bytes
    this.devModeBytes = devModeBytes;

    int bits = getDevModeInt(devModeBytes, "dmFields");

    // Set the DevMode options, which are on
    if ((bits & FLAG_BIT_1) != 0) {
      orientation = (short) getDevModeInt(devModeBytes, "dmOrientation");
    }
    if ((bits & FLAG_BIT_2) != 0) {
      paperSize = (short) getDevModeInt(devModeBytes, "dmPaperSize");
    }
    if ((bits & FLAG_BIT_4) != 0) {
      paperLength = (short) getDevModeInt(devModeBytes, "dmPaperLength");
    }
    if ((bits & FLAG_BIT_8) != 0) {
      paperWidth = (short) getDevModeInt(devModeBytes, "dmPaperWidth");
    }
    if ((bits & FLAG_BIT_256) != 0) {
      copies = (short) getDevModeInt(devModeBytes, "dmCopies");
    }
    if ((bits & FLAG_BIT_1024) != 0) {
      printQuality = (short) getDevModeInt(devModeBytes, "dmPrintQuality");
    }
    if ((bits & FLAG_BIT_32768) != 0) {
      collate = (short) getDevModeInt(devModeBytes, "dmCollate");
    }
    if ((bits & FLAG_BIT_65536) != 0) {
      // Get the log name of the form
      formName = getDevModeString(devModeBytes, "dmFormName");
    }
  }

  /**
   * Sets the value of a given field of the DevMode structure.
   * @param inBuf Data bytes from DevMode
   * @param field DevMode field name
   * @param value Field value
   */
  private void setDevModeInt(byte[] inBuf, String field, int value) {
    // Pointer inside the passed byte array buffer.
    // Moves from start of the array to wherever
    // the desired field is defined
    int index = 0;

    for (int i = 0; i < DEVMODE_LAYOUT.length; i++) {
      String type = DEVMODE_LAYOUT[i][0];
      String currField = DEVMODE_LAYOUT[i][1];

      int typeSize = getTypeSize(type);

      if (currField.equals(field)) {
        if (typeSize == 2) {
          // Set a word into the byte array
          inBuf[index] = (byte) (value & 0xFF);
          inBuf[index + 1] = (byte) ((value >> 8) & 0xFF);

          return;
        } else if (typeSize == 4) {
          // Set a double word into the byte array
          inBuf[index] = (byte) (value & 0xFF);
          inBuf[index + 1] = (byte) ((value >> 8) & 0xFF);
          inBuf[index + 2] = (byte) ((value >> 16) & 0xFF);
          inBuf[index + 3] = (byte) ((value >> 24) & 0xFF);

          return;
        } else {
          Log.log(this.getClass().toString(), "setDMvar", "Setting wrong variable", Log.LEVEL_ERROR);
          return;
        }
      } else {
        // Forward
        index += typeSize;
      }
    }

    Log.log(this.getClass().toString(), "setDMvar", "Error setting variable " + field, Log.LEVEL_ERROR);
  }

  /**
   * Get a field value.
   * @param inBuf Data bytes from DevMode
   * @param field DevMode field name
   * @return Field value
   */
  private int getDevModeInt(byte[] inBuf, String field) {
    // Pointer inside the passed byte array buffer.
    // Moves from start of the array to wherever
    // the desired field is defined
    int index = 0;

    for (int i = 0; i < DEVMODE_LAYOUT.length; i++) {
      String type = DEVMODE_LAYOUT[i][0];
      String currField = DEVMODE_LAYOUT[i][1];

      int typeSize = getTypeSize(type);

      if (currField.equals(field)) {
        if (index + typeSize > inBuf.length) {
          // Field lies beyond the end of the supplied data
          return 0;
        }
        if (typeSize == 2) {
          // Return a word from the byte array starting at the pointer
          return (inBuf[index] & 0xFF) + ((inBuf[index + 1] & 0xFF) << 8);
        } else if (typeSize == 4) {
          // Return a double word from the byte array starting at the pointer
          return (inBuf[index] & 0xFF) + ((inBuf[index + 1] & 0xFF) << 8) +
                  ((inBuf[index + 2] & 0xFF) << 16) + ((inBuf[index + 3] & 0xFF) << 24);
        } else {
          Log.log(this.getClass().toString(), "getDMvar", "Getting wrong variable", Log.LEVEL_ERROR);
          return 0;
        }
      } else {
        // Forward
        index += typeSize;
      }
    }

    Log.log(this.getClass().toString(), "getDMvar", "Error getting variable " + field, Log.LEVEL_ERROR);
    return 0;
  }

  /**
   * Get a string field value.
   * @param inBuf Data bytes from DevMode
   * @param field DevMode field name
   * @return Field value
   */
  private String getDevModeString(byte[] inBuf, String field) {
    // Pointer inside the passed byte array
    int index = 0;

    // Go through the layout until finding the designated variable
    for (int i = 0; i < DEVMODE_LAYOUT.length; i++) {
      String type = DEVMODE_LAYOUT[i][0];
      String currField = DEVMODE_LAYOUT[i][1];
      int typeSize = getTypeSize(type);

      if (currField.equals(field)) {
        if (index + typeSize > inBuf.length) {
          // Field lies beyond the end of the supplied data
          return null;
        }
        int len = typeSize / 2; // Initialize for the whole length

        // Look for a terminating NULL character
        for (int j = 0; j < typeSize; j += 2) {
          // Find the NULL inside the array
          if (inBuf[index + j] == 0 && inBuf[index + j + 1] == 0) {
            len = j / 2;
            break;
          }
        }

        // Put the chars into an array and return this as string
        final char[] cArray = new char[len];
        for (int j = 0; j < len; j++) {
          cArray[j] = (char) ((inBuf[index + j * 2] & 0xFF) | ((inBuf[index + j * 2 + 1] & 0xFF) << 8));
        }

        return new String(cArray);
      } else {
        // Forward
        index += typeSize;
      }
    }

    Log.log(this.getClass().toString(), "getDMstring", "Error getting variable " + field, Log.LEVEL_ERROR);
    return null;
  }


  /**
   * Sets the value of a given string field of the DevMode structure.
   * @param inBuf Data bytes from DevMode
   * @param field DevMode field name
   * @param value Field value
   */
  private void setDevModeString(byte[] inBuf, String field, String value) {
    // Pointer inside the passed byte array
    int index = 0;

    // Go through the layout until finding the designated variable
    for (int i = 0; i < DEVMODE_LAYOUT.length; i++) {
      String type = DEVMODE_LAYOUT[i][0];
      String currField = DEVMODE_LAYOUT[i][1];
      int typeSize = getTypeSize(type);

      if (currField.equals(field)) {
        byte[] valBuf = null;

        if (value != null) {
          // First, we'll get the bytes from output stream and then we will
          // swap back each pair of bytes, because DataOutputStream writes
          // 2 bytes for each character in Big-Endian format
          ByteArrayOutputStream bas = new ByteArrayOutputStream();
          DataOutputStream dos = new DataOutputStream(bas);
          try {
            // Write the string into the byte array buffer
            dos.writeChars(value);
            // Get the raw bytes
            valBuf = bas.toByteArray();
          } catch (IOException e) {
          }
        }

        // Put the bytes into the target buffer
        for (int i1 = 0; i1 < typeSize; i1 += 2) {
          if (valBuf != null && i1 < valBuf.length - 1) {
            // Swap bytes
            inBuf[index + i1] = valBuf[i1 + 1];
            inBuf[index + i1 + 1] = valBuf[i1];
          } else {
            // Where we run out of bytes - nullify the characters where needed
            inBuf[index + i1] = (byte) 0x00;
            inBuf[index + i1 + 1] = (byte) 0x00;
          }
        }
        return;
      } else {
        // Forward
        index += typeSize;
      }
    }
    Log.log(this.getClass().toString(), "setDMstring", "Error setting variable " + field, Log.LEVEL_ERROR);
  }
}
