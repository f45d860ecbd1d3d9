/*
 * Holds a fixed set of HexId slots, int fields and two Vectors on top of the state of
 * PolicyObjectDetails, and moves them between objects, an ImaEvent source and a CommandBuffer.
 * copyFrom(ConnectionSettings), readFrom and writeTo each handle the inherited part first and then
 * walk this class's fields in the same fixed order, so a value written by writeTo is read back
 * into the same field by readFrom. A second copyFrom overload, taking the base type, copies the
 * inherited part but sets this class's fields to fixed defaults instead of copying them. HexId
 * fields are final; setters and copies change only the value inside them.
 */
package com.pelvaro.ima.Ext.policy;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

public class ConnectionSettings extends PolicyObjectDetails {
    
    
     /**
      * Leaves every HexId at 0, every int field at 0 and both Vectors empty. These start values
      * differ from those set by the PolicyObjectDetails overload of copyFrom; for example, flagBh
      * becomes 2 there but is 0 here.
      */
     public ConnectionSettings() {
        super();
    }

    /**
     * Builds the result through the copy constructor rather than Object.clone, so its fields are
     * set by copyFrom(ConnectionSettings) and its two Vectors are the same instances as this
     * object's.
     */
    public Object clone() {return new ConnectionSettings(this);}

    
    public ConnectionSettings(ConnectionSettings thatObject) {
        // this() runs first so the object has its initial values before copyFrom overwrites them.
        // Because thatObject is typed ConnectionSettings, Java picks the field-by-field overload,
        // not the reset overload that takes PolicyObjectDetails.
        this();
        copyFrom(thatObject);
    }
    
    /**
     * Copies the inherited state, then every field of thatObject, in the same order as readFrom
     * and writeTo. A field added to the class has to go here, in readFrom, in writeTo and in the
     * reset overload, each time at the same position. A null thatObject ends in a
     * NullPointerException no later than the first field copy.
     */
    public void copyFrom(ConnectionSettings thatObject) {
        super.copyFrom(thatObject);
        // Only the value inside each HexId is copied, not the HexId object, so each instance keeps
        // its own final slot objects.
        slotK.value = thatObject.slotK.value;
        slotL.value = thatObject.slotL.value;
        slotM.value = thatObject.slotM.value;
        slotN.value = thatObject.slotN.value;
        slotO.value = thatObject.slotO.value;
        slotP.value = thatObject.slotP.value;
        slotQ.value = thatObject.slotQ.value;
        slotR.value = thatObject.slotR.value;
        slotS.value = thatObject.slotS.value;
        slotT.value = thatObject.slotT.value;
        slotU.value = thatObject.slotU.value;
        slotV.value = thatObject.slotV.value;
        slotW.value = thatObject.slotW.value;
        slotX.value = thatObject.slotX.value;
        slotY.value = thatObject.slotY.value;
        slotZ.value = thatObject.slotZ.value;
        slotBa.value = thatObject.slotBa.value;
        slotBb.value = thatObject.slotBb.value;
        slotBc.value = thatObject.slotBc.value;
        // Int fields are plain assignments; the order of HexId and int copies here mirrors the
        // read and write order but does not itself affect the result.
        flagBh = thatObject.flagBh;
        slotBi.value = thatObject.slotBi.value;
        flagBj = thatObject.flagBj;
        flagBk = thatObject.flagBk;
        slotBl.value = thatObject.slotBl.value;
        flagBm = thatObject.flagBm;
        flagBn = thatObject.flagBn;
        slotBo.value = thatObject.slotBo.value;
        flagBp = thatObject.flagBp;
        flagBq = thatObject.flagBq;
        slotBr.value = thatObject.slotBr.value;
        flagBs = thatObject.flagBs;
        flagBt = thatObject.flagBt;
        slotBu.value = thatObject.slotBu.value;
        flagBv = thatObject.flagBv;
        flagBw = thatObject.flagBw;
        slotBx.value = thatObject.slotBx.value;
        flagBy = thatObject.flagBy;
        flagBz = thatObject.flagBz;
        slotBA.value = thatObject.slotBA.value;
        flagBB = thatObject.flagBB;
        flagBC = thatObject.flagBC;
        slotBD.value = thatObject.slotBD.value;
        flagBE = thatObject.flagBE;
        flagBF = thatObject.flagBF;
        slotBG.value = thatObject.slotBG.value;
        flagBH = thatObject.flagBH;
        flagBI = thatObject.flagBI;
        slotBJ.value = thatObject.slotBJ.value;
        flagBK = thatObject.flagBK;
        flagBL = thatObject.flagBL;
        slotBM.value = thatObject.slotBM.value;
        flagBN = thatObject.flagBN;
        slotBO.value = thatObject.slotBO.value;
        flagBP = thatObject.flagBP;
        slotBQ.value = thatObject.slotBQ.value;
        flagBR = thatObject.flagBR;
        slotBS.value = thatObject.slotBS.value;
        flagBT = thatObject.flagBT;
        slotBU.value = thatObject.slotBU.value;
        flagBV = thatObject.flagBV;
        flagBW = thatObject.flagBW;
        slotBX.value = thatObject.slotBX.value;
        flagBY = thatObject.flagBY;
        flagBZ = thatObject.flagBZ;
        flagCa = thatObject.flagCa;
        flagCb = thatObject.flagCb;
        slotCc.value = thatObject.slotCc.value;
        // The Vector reference is assigned, not copied, so both objects now hold the same Vector.
        // A change made through either one, including the clear() in the reset overload, shows in
        // both. The same holds for vectorCf below.
        vectorCd = thatObject.vectorCd;
        flagBd = thatObject.flagBd;
        slotBe.value = thatObject.slotBe.value;
        flagBf = thatObject.flagBf;
        slotBg.value = thatObject.slotBg.value;
        vectorCf = thatObject.vectorCf;
    }
    
    /**
     * Reads the inherited part first (the caller argument is used only for that call), then each
     * field in exactly the order writeTo emits it: a HexId value via readBoValue, an int via
     * readInt, a Vector via readStringVector. Values are matched to fields by position alone. If
     * the two orders ever differ, every later value lands in the wrong field.
     */
    public void readFrom(ImaEvent source,short caller) {
        super.readFrom(source,caller);
        // readBoValue yields an object whose value is stored in the existing slot, so the final
        // HexId instance is kept and only its value changes.
        slotK.value = source.readBoValue().value;
        slotL.value = source.readBoValue().value;
        slotM.value = source.readBoValue().value;
        slotN.value = source.readBoValue().value;
        slotO.value = source.readBoValue().value;
        slotP.value = source.readBoValue().value;
        slotQ.value = source.readBoValue().value;
        slotR.value = source.readBoValue().value;
        slotS.value = source.readBoValue().value;
        slotT.value = source.readBoValue().value;
        slotU.value = source.readBoValue().value;
        slotV.value = source.readBoValue().value;
        slotW.value = source.readBoValue().value;
        slotX.value = source.readBoValue().value;
        slotY.value = source.readBoValue().value;
        slotZ.value = source.readBoValue().value;
        slotBa.value = source.readBoValue().value;
        slotBb.value = source.readBoValue().value;
        slotBc.value = source.readBoValue().value;
        // From here on, HexId slots and ints interleave, mostly as one slot followed by two ints
        // (for example slotBi, flagBj, flagBk). The reads must follow the same pattern as writeTo.
        flagBh = source.readInt();
        slotBi.value = source.readBoValue().value;
        flagBj = source.readInt();
        flagBk = source.readInt();
        slotBl.value = source.readBoValue().value;
        flagBm = source.readInt();
        flagBn = source.readInt();
        slotBo.value = source.readBoValue().value;
        flagBp = source.readInt();
        flagBq = source.readInt();
        slotBr.value = source.readBoValue().value;
        flagBs = source.readInt();
        flagBt = source.readInt();
        slotBu.value = source.readBoValue().value;
        flagBv = source.readInt();
        flagBw = source.readInt();
        slotBx.value = source.readBoValue().value;
        flagBy = source.readInt();
        flagBz = source.readInt();
        slotBA.value = source.readBoValue().value;
        flagBB = source.readInt();
        flagBC = source.readInt();
        slotBD.value = source.readBoValue().value;
        flagBE = source.readInt();
        flagBF = source.readInt();
        slotBG.value = source.readBoValue().value;
        flagBH = source.readInt();
        flagBI = source.readInt();
        slotBJ.value = source.readBoValue().value;
        flagBK = source.readInt();
        flagBL = source.readInt();
        slotBM.value = source.readBoValue().value;
        flagBN = source.readInt();
        slotBO.value = source.readBoValue().value;
        flagBP = source.readInt();
        slotBQ.value = source.readBoValue().value;
        flagBR = source.readInt();
        slotBS.value = source.readBoValue().value;
        flagBT = source.readInt();
        slotBU.value = source.readBoValue().value;
        flagBV = source.readInt();
        flagBW = source.readInt();
        slotBX.value = source.readBoValue().value;
        // After slotBX come four ints in a row: flagBY, flagBZ, flagCa and flagCb. This is the
        // longest run of ints in the sequence.
        flagBY = source.readInt();
        flagBZ = source.readInt();
        flagCa = source.readInt();
        flagCb = source.readInt();
        slotCc.value = source.readBoValue().value;
        // The field is replaced by the Vector that readStringVector returns rather than filled in
        // place. Any reference obtained earlier from getVectorCd still points at the old Vector.
        vectorCd = source.readStringVector();
        // Unlike the earlier groups, here an int comes before its HexId: flagBd then slotBe, then
        // flagBf then slotBg.
        flagBd = source.readInt();
        slotBe.value = source.readBoValue().value;
        flagBf = source.readInt();
        slotBg.value = source.readBoValue().value;
        // vectorCf is the last value read, matching the last value writeTo writes.
        vectorCf = source.readStringVector();
    }
    
    /**
     * Writes the inherited part, then each field in the fixed order readFrom expects: writePayload
     * for HexId slots, writeInt for int fields and writeStringList for the Vectors. Reordering a
     * line here without the matching change in readFrom shifts every later value.
     */
    public void writeTo(CommandBuffer destination) {
        super.writeTo(destination);
        destination.writePayload(slotK);
        destination.writePayload(slotL);
        destination.writePayload(slotM);
        destination.writePayload(slotN);
        destination.writePayload(slotO);
        destination.writePayload(slotP);
        destination.writePayload(slotQ);
        destination.writePayload(slotR);
        destination.writePayload(slotS);
        destination.writePayload(slotT);
        destination.writePayload(slotU);
        destination.writePayload(slotV);
        destination.writePayload(slotW);
        destination.writePayload(slotX);
        destination.writePayload(slotY);
        destination.writePayload(slotZ);
        destination.writePayload(slotBa);
        destination.writePayload(slotBb);
        destination.writePayload(slotBc);
        // flagBh is the first int in the sequence, so a reader must call readInt right after
        // taking the slotBc payload.
        destination.writeInt(flagBh);
        destination.writePayload(slotBi);
        destination.writeInt(flagBj);
        destination.writeInt(flagBk);
        destination.writePayload(slotBl);
        destination.writeInt(flagBm);
        destination.writeInt(flagBn);
        destination.writePayload(slotBo);
        destination.writeInt(flagBp);
        destination.writeInt(flagBq);
        destination.writePayload(slotBr);
        destination.writeInt(flagBs);
        destination.writeInt(flagBt);
        destination.writePayload(slotBu);
        destination.writeInt(flagBv);
        destination.writeInt(flagBw);
        destination.writePayload(slotBx);
        destination.writeInt(flagBy);
        destination.writeInt(flagBz);
        destination.writePayload(slotBA);
        destination.writeInt(flagBB);
        destination.writeInt(flagBC);
        destination.writePayload(slotBD);
        destination.writeInt(flagBE);
        destination.writeInt(flagBF);
        destination.writePayload(slotBG);
        destination.writeInt(flagBH);
        destination.writeInt(flagBI);
        destination.writePayload(slotBJ);
        destination.writeInt(flagBK);
        destination.writeInt(flagBL);
        destination.writePayload(slotBM);
        destination.writeInt(flagBN);
        destination.writePayload(slotBO);
        destination.writeInt(flagBP);
        destination.writePayload(slotBQ);
        destination.writeInt(flagBR);
        destination.writePayload(slotBS);
        destination.writeInt(flagBT);
        destination.writePayload(slotBU);
        destination.writeInt(flagBV);
        destination.writeInt(flagBW);
        destination.writePayload(slotBX);
        destination.writeInt(flagBY);
        destination.writeInt(flagBZ);
        destination.writeInt(flagCa);
        destination.writeInt(flagCb);
        destination.writePayload(slotCc);
        // The list is written from the live vectorCd, so its contents at the moment of this call
        // are what goes into the buffer.
        destination.writeStringList(vectorCd);
        destination.writeInt(flagBd);
        destination.writePayload(slotBe);
        destination.writeInt(flagBf);
        destination.writePayload(slotBg);
        destination.writeStringList(vectorCf);
    }
    
    /**
     * Each HexId field is final and created with value 0. Its getter returns a new HexId built
     * from it, and its setter copies only newValue's value into it, so the field object itself is
     * never replaced. A null newValue causes a NullPointerException in the setter.
     */
    private final HexId slotK = new HexId(0L);
    public HexId getSlotK() {return new HexId(slotK);}
    public void setSlotK(HexId newValue) {slotK.value = newValue.value;}
    
    private final HexId slotL = new HexId(0L);
    public HexId getSlotL() {return new HexId(slotL);}
    public void setSlotL(HexId newValue) {slotL.value = newValue.value;}
    
    private final HexId slotM = new HexId(0L);
    public HexId getSlotM() {return new HexId(slotM);}
    public void setSlotM(HexId newValue) {slotM.value = newValue.value;}
    
    private final HexId slotN = new HexId(0L);
    public HexId getSlotN() {return new HexId(slotN);}
    public void setSlotN(HexId newValue) {slotN.value = newValue.value;}
    
    private final HexId slotO = new HexId(0L);
    public HexId getSlotO() {return new HexId(slotO);}
    public void setSlotO(HexId newValue) {slotO.value = newValue.value;}
    
    private final HexId slotP = new HexId(0L);
    public HexId getSlotP() {return new HexId(slotP);}
    public void setSlotP(HexId newValue) {slotP.value = newValue.value;}
    
    private final HexId slotQ = new HexId(0L);
    public HexId getSlotQ() {return new HexId(slotQ);}
    public void setSlotQ(HexId newValue) {slotQ.value = newValue.value;}
    
    private final HexId slotR = new HexId(0L);
    public HexId getSlotR() {return new HexId(slotR);}
    public void setSlotR(HexId newValue) {slotR.value = newValue.value;}
    
    private final HexId slotS = new HexId(0L);
    public HexId getSlotS() {return new HexId(slotS);}
    public void setSlotS(HexId newValue) {slotS.value = newValue.value;}
    
    private final HexId slotT = new HexId(0L);
    public HexId getSlotT() {return new HexId(slotT);}
    public void setSlotT(HexId newValue) {slotT.value = newValue.value;}
    
    private final HexId slotU = new HexId(0L);
    public HexId getSlotU() {return new HexId(slotU);}
    public void setSlotU(HexId newValue) {slotU.value = newValue.value;}
    
    private final HexId slotV = new HexId(0L);
    public HexId getSlotV() {return new HexId(slotV);}
    public void setSlotV(HexId newValue) {slotV.value = newValue.value;}
    
    private final HexId slotW = new HexId(0L);
    public HexId getSlotW() {return new HexId(slotW);}
    public void setSlotW(HexId newValue) {slotW.value = newValue.value;}
    
    private final HexId slotX = new HexId(0L);
    public HexId getSlotX() {return new HexId(slotX);}
    public void setSlotX(HexId newValue) {slotX.value = newValue.value;}
    
    private final HexId slotY = new HexId(0L);
    public HexId getSlotY() {return new HexId(slotY);}
    public void setSlotY(HexId newValue) {slotY.value = newValue.value;}
    
    private final HexId slotZ = new HexId(0L);
    public HexId getSlotZ() {return new HexId(slotZ);}
    public void setSlotZ(HexId newValue) {slotZ.value = newValue.value;}
    
    private final HexId slotBa = new HexId(0L);
    public HexId getSlotBa() {return new HexId(slotBa);}
    public void setSlotBa(HexId newValue) {slotBa.value = newValue.value;}
    
    private final HexId slotBb = new HexId(0L);
    public HexId getSlotBb() {return new HexId(slotBb);}
    public void setSlotBb(HexId newValue) {slotBb.value = newValue.value;}
    
    private final HexId slotBc = new HexId(0L);
    public HexId getSlotBc() {return new HexId(slotBc);}
    public void setSlotBc(HexId newValue) {slotBc.value = newValue.value;}
    
    /**
     * Int setters do no range check; any int is stored and later written as is.
     */
    private int flagBh;
    public int getFlagBh() {return flagBh;}
    public void setFlagBh(int newValue) {flagBh = newValue;}
    
    private final HexId slotBi = new HexId(0L);
    public HexId getSlotBi() {return new HexId(slotBi);}
    public void setSlotBi(HexId newValue) {slotBi.value = newValue.value;}
    
    private int flagBj;
    public int getFlagBj() {return flagBj;}
    public void setFlagBj(int newValue) {flagBj = newValue;}
    
    private int flagBk;
    public int getFlagBk() {return flagBk;}
    public void setFlagBk(int newValue) {flagBk = newValue;}
    
    private final HexId slotBl = new HexId(0L);
    public HexId getSlotBl() {return new HexId(slotBl);}
    public void setSlotBl(HexId newValue) {slotBl.value = newValue.value;}
    
    private int flagBm;
    public int getFlagBm() {return flagBm;}
    public void setFlagBm(int newValue) {flagBm = newValue;}
    
    private int flagBn;
    public int getFlagBn() {return flagBn;}
    public void setFlagBn(int newValue) {flagBn = newValue;}
    
    private final HexId slotBo = new HexId(0L);
    public HexId getSlotBo() {return new HexId(slotBo);}
    public void setSlotBo(HexId newValue) {slotBo.value = newValue.value;}
    
    private int flagBp;
    public int getFlagBp() {return flagBp;}
    public void setFlagBp(int newValue) {flagBp = newValue;}
    
    private int flagBq;
    public int getFlagBq() {return flagBq;}
    public void setFlagBq(int newValue) {flagBq = newValue;}
    
    private final HexId slotBr = new HexId(0L);
    public HexId getSlotBr() {return new HexId(slotBr);}
    public void setSlotBr(HexId newValue) {slotBr.value = newValue.value;}
    
    private int flagBs;
    public int getFlagBs() {return flagBs;}
    public void setFlagBs(int newValue) {flagBs = newValue;}
    
    private int flagBt;
    public int getFlagBt() {return flagBt;}
    public void setFlagBt(int newValue) {flagBt = newValue;}
    
    private final HexId slotBu = new HexId(0L);
    public HexId getSlotBu() {return new HexId(slotBu);}
    public void setSlotBu(HexId newValue) {slotBu.value = newValue.value;}
    
    private int flagBv;
    public int getFlagBv() {return flagBv;}
    public void setFlagBv(int newValue) {flagBv = newValue;}
    
    private int flagBw;
    public int getFlagBw() {return flagBw;}
    public void setFlagBw(int newValue) {flagBw = newValue;}
    
    private final HexId slotBx = new HexId(0L);
    public HexId getSlotBx() {return new HexId(slotBx);}
    public void setSlotBx(HexId newValue) {slotBx.value = newValue.value;}
    
    private int flagBy;
    public int getFlagBy() {return flagBy;}
    public void setFlagBy(int newValue) {flagBy = newValue;}
    
    private int flagBz;
    public int getFlagBz() {return flagBz;}
    public void setFlagBz(int newValue) {flagBz = newValue;}
    
    private final HexId slotBA = new HexId(0L);
    public HexId getSlotBA() {return new HexId(slotBA);}
    public void setSlotBA(HexId newValue) {slotBA.value = newValue.value;}
    
    private int flagBB;
    public int getFlagBB() {return flagBB;}
    public void setFlagBB(int newValue) {flagBB = newValue;}
    
    private int flagBC;
    public int getFlagBC() {return flagBC;}
    public void setFlagBC(int newValue) {flagBC = newValue;}
    
    private final HexId slotBD = new HexId(0L);
    public HexId getSlotBD() {return new HexId(slotBD);}
    public void setSlotBD(HexId newValue) {slotBD.value = newValue.value;}
    
    private int flagBE;
    public int getFlagBE() {return flagBE;}
    public void setFlagBE(int newValue) {flagBE = newValue;}
    
    private int flagBF;
    public int getFlagBF() {return flagBF;}
    public void setFlagBF(int newValue) {flagBF = newValue;}
    
    private final HexId slotBG = new HexId(0L);
    public HexId getSlotBG() {return new HexId(slotBG);}
    public void setSlotBG(HexId newValue) {slotBG.value = newValue.value;}
    
    private int flagBH;
    public int getFlagBH() {return flagBH;}
    public void setFlagBH(int newValue) {flagBH = newValue;}
    
    private int flagBI;
    public int getFlagBI() {return flagBI;}
    public void setFlagBI(int newValue) {flagBI = newValue;}
    
    private final HexId slotBJ = new HexId(0L);
    public HexId getSlotBJ() {return new HexId(slotBJ);}
    public void setSlotBJ(HexId newValue) {slotBJ.value = newValue.value;}
    
    private int flagBK;
    public int getFlagBK() {return flagBK;}
    public void setFlagBK(int newValue) {flagBK = newValue;}
    
    private int flagBL;
    public int getFlagBL() {return flagBL;}
    public void setFlagBL(int newValue) {flagBL = newValue;}
    
    private final HexId slotBM = new HexId(0L);
    public HexId getSlotBM() {return new HexId(slotBM);}
    public void setSlotBM(HexId newValue) {slotBM.value = newValue.value;}
    
    private int flagBN;
    public int getFlagBN() {return flagBN;}
    public void setFlagBN(int newValue) {flagBN = newValue;}
    
    private final HexId slotBO = new HexId(0L);
    public HexId getSlotBO() {return new HexId(slotBO);}
    public void setSlotBO(HexId newValue) {slotBO.value = newValue.value;}
    
    private int flagBP;
    public int getFlagBP() {return flagBP;}
    public void setFlagBP(int newValue) {flagBP = newValue;}
    
    private final HexId slotBQ = new HexId(0L);
    public HexId getSlotBQ() {return new HexId(slotBQ);}
    public void setSlotBQ(HexId newValue) {slotBQ.value = newValue.value;}
    
    private int flagBR;
    public int getFlagBR() {return flagBR;}
    public void setFlagBR(int newValue) {flagBR = newValue;}
    
    private final HexId slotBS = new HexId(0L);
    public HexId getSlotBS() {return new HexId(slotBS);}
    public void setSlotBS(HexId newValue) {slotBS.value = newValue.value;}
    
    private int flagBT;
    public int getFlagBT() {return flagBT;}
    public void setFlagBT(int newValue) {flagBT = newValue;}
    
    private final HexId slotBU = new HexId(0L);
    public HexId getSlotBU() {return new HexId(slotBU);}
    public void setSlotBU(HexId newValue) {slotBU.value = newValue.value;}
    
    private int flagBV;
    public int getFlagBV() {return flagBV;}
    public void setFlagBV(int newValue) {flagBV = newValue;}
    
    private int flagBW;
    public int getFlagBW() {return flagBW;}
    public void setFlagBW(int newValue) {flagBW = newValue;}
    
    private final HexId slotBX = new HexId(0L);
    public HexId getSlotBX() {return new HexId(slotBX);}
    public void setSlotBX(HexId newValue) {slotBX.value = newValue.value;}
    
    private int flagBY;
    public int getFlagBY() {return flagBY;}
    public void setFlagBY(int newValue) {flagBY = newValue;}
    
    private int flagBZ;
    public int getFlagBZ() {return flagBZ;}
    public void setFlagBZ(int newValue) {flagBZ = newValue;}
    
    private int flagCa;
    public int getFlagCa() {return flagCa;}
    public void setFlagCa(int newValue) {flagCa = newValue;}
    
    private int flagCb;
    public int getFlagCb() {return flagCb;}
    public void setFlagCb(int newValue) {flagCb = newValue;}
    
    private final HexId slotCc = new HexId(0L);
    public HexId getSlotCc() {return new HexId(slotCc);}
    public void setSlotCc(HexId newValue) {slotCc.value = newValue.value;}
    
    /**
     * Unlike the HexId fields, the Vectors are neither final nor copied. The Vector is a raw type,
     * so the compiler does not check its element types.
     */
    private java.util.Vector vectorCd = new java.util.Vector();
    /**
     * Returns the live Vector, so adding to or removing from it changes what writeTo writes for
     * this object.
     */
    public java.util.Vector getVectorCd() {return vectorCd;}
    /**
     * Stores newValue itself. A null newValue is kept as is and makes the clear() in the reset
     * overload throw a NullPointerException.
     */
    public void setVectorCd(java.util.Vector newValue) {vectorCd = newValue;}
    
    private int flagBd;
    public int getFlagBd() {return flagBd;}
    public void setFlagBd(int newValue) {flagBd = newValue;}
    
    private final HexId slotBe = new HexId(0L);
    public HexId getSlotBe() {return new HexId(slotBe);}
    public void setSlotBe(HexId newValue) {slotBe.value = newValue.value;}
    
    private int flagBf;
    public int getFlagBf() {return flagBf;}
    public void setFlagBf(int newValue) {flagBf = newValue;}
    
    private final HexId slotBg = new HexId(0L);
    public HexId getSlotBg() {return new HexId(slotBg);}
    public void setSlotBg(HexId newValue) {slotBg.value = newValue.value;}
    
    /**
     * Follows the same rules as vectorCd: the getter returns the live reference, the setter stores
     * the caller's reference, and the reset overload clears it in place.
     */
    private java.util.Vector vectorCf = new java.util.Vector();
    public java.util.Vector getVectorCf() {return vectorCf;}
    public void setVectorCf(java.util.Vector newValue) {vectorCf = newValue;}
    
    /**
     * Starts at 3; among this class's methods, only setSchemaVersion changes it.
     */
    private int schemaVersion = 3;
    public int getSchemaVersion() {return schemaVersion;}
    public void setSchemaVersion(int newValue) {schemaVersion = newValue;}
    
    // Reset every setting to its default value
    
    public void copyFrom(PolicyObjectDetails arg1) {
       // Only the inherited part comes from arg1; every field of this class is then set to a fixed
       // default regardless of arg1. Java chooses this overload when the argument's static type is
       // PolicyObjectDetails, so a call whose argument is typed ConnectionSettings copies fields
       // instead.
       super.copyFrom(arg1);
       slotK.value = 0;
       slotL.value = 0;
       slotM.value = 0;
       slotN.value = 0;
       slotO.value = 0;
       slotP.value = 0;
       slotQ.value = 0;
       slotR.value = 0;
       slotS.value = 0;
       slotT.value = 0;
       slotU.value = 0;
       slotV.value = 0;
       slotW.value = 0;
       slotX.value = 0;
       slotY.value = 0;
       slotZ.value = 0;
       slotBa.value = 0;
       slotBb.value = 0;
       slotBc.value = 0;
       // The defaults are not all zero. HexId slots go to 0, but flagBh and many of the ints after
       // it go to 2, and others go to 0 or 1. A reset object therefore differs from a freshly
       // constructed one, whose ints are all 0.
       flagBh = 2;
       slotBi.value = 0;
       flagBj = 0;
       flagBk = 2;
       slotBl.value = 0;
       flagBm = 0;
       flagBn = 2;
       slotBo.value = 0;
       flagBp = 0;
       flagBq = 2;
       slotBr.value = 0;
       flagBs = 0;
       flagBt = 2;
       slotBu.value = 0;
       flagBv = 0;
       flagBw = 2;
       slotBx.value = 0;
       flagBy = 0;
       flagBz = 2;
       slotBA.value = 0;
       flagBB = 0;
       flagBC = 2;
       slotBD.value = 0;
       flagBE = 0;
       flagBF = 2;
       slotBG.value = 0;
       // flagBH and flagBK default to 1, whereas the matching first int in each earlier group
       // (flagBj, flagBm and so on) defaults to 0.
       flagBH = 1;
       flagBI = 2;
       slotBJ.value = 0;
       flagBK = 1;
       flagBL = 2;
       slotBM.value = 0;
       flagBN = 2;
       slotBO.value = 0;
       flagBP = 2;
       slotBQ.value = 0;
       flagBR = 2;
       slotBS.value = 0;
       flagBT = 2;
       slotBU.value = 0;
       flagBV = 1;
       flagBW = 2;
       slotBX.value = 0;
       // flagBY is the only field that this overload sets to 3.
       flagBY = 3;
       flagBZ = 0;
       flagCa = 0;
       flagCb = 2;
       slotCc.value = 0;
       // clear() empties the Vector in place rather than replacing it. If vectorCd is shared with
       // another object through copyFrom or setVectorCd, that object's list is emptied as well;
       // the same applies to vectorCf below.
       vectorCd.clear();
       flagBd = 2;
       slotBe.value = 0;
       flagBf = 2;
       slotBg.value = 0;
       vectorCf.clear();
    }

}
