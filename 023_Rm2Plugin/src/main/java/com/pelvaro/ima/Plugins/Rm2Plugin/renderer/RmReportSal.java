package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class exposes a Session Abstraction Layer for report requests sent to Report Manager.
 *
 */
public final class RmReportSal extends ServiceAccessLayer implements ReportService {
    /**
     * Timeout given only to removeReportsWithContext requests, shorter than the 60 the other
     * single-report requests use.
     */
    public static final int KEEP_ALIVE_TIMEOUT = 10;

    public RmReportSal( EventPlugin channel ) {
        super( channel, (short)63 );
    }

    /*
     * Returns a string identifying the SAL.
     */
    public String toString() { return "RMReportSAL"; }

    /**
     * This function requests a report created from the report template specified by the reportId parameter.
     *
     * @param sessionHandle Pointer to the session handle.
     * @param serverHandle Pointer to the server handle.
     * @param reportId Pointer to the report folder Id.
     * @return OperationResult with specific result codes.
     */
    public OperationResult createReport( Scorer sessionHandle, HexId serverHandle, HexId reportId) {
        // Plain variants pass a null context, while the WithContext variants attach the caller's
        // object to the message.
        return createReportWithContext( sessionHandle, serverHandle, reportId, null );
    }

    public OperationResult createReportWithContext( Scorer sessionHandle, HexId serverHandle, HexId reportId, Object Context)
    {
        CommandBuffer params = new CommandBuffer();
        params.writePayload( reportId );
        ImaEvent result = createMessageWithHandle( (short)2, sessionHandle, params );
        // Each request sets timeout, context and version after createRequest and before the
        // optional server handle, then sends.
        result.setTimeout(60);
        result.setPayload( Context);
        result.setOpcodeBytes((byte)1, (byte)0);
        // serverHandle is optional; when it is null, no server handle is set on the message.
        if  (serverHandle != null ){
            result.setExtraInfo( serverHandle.getLow() );
        }
        // Returns only the outcome of channel.send wrapped in OperationResult; no reply data is read
        // here.
        return new OperationResult( sendMessage(result) );
    }

    /*
     * Processes the reply of the FreeReport call.
     * @param reply Reply message containing results of the FreeReport call
     * @return OperationResult with specific result codes.
     */

    public OperationResult FreeReport_R( ImaEvent reply ) {
        // Checks run in a fixed order: null arguments, then status 2 (timeout), then status 1
        // (failure). Only after these is the reply body read, and the body always starts with a
        // version byte and then the result.
        if( reply == null ) return  new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( reply.getStatus() == 2 ) return  new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( reply.getStatus() == 1 ) return  new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        // The version byte has to be read even when it is unused, because the result follows it. A
        // reply that is too short throws ArrayIndexOutOfBoundsException, which is reported as
        // IMA_RESULT_READEXCEPTION; any other exception is not caught.
        try {
            reply.readByte();
            OperationResult r = reply.readBfValue();
            if( r.isFailure() ) {
                return r;
            }
            return r;
        } catch( ArrayIndexOutOfBoundsException e ){
            return  new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * This function requests multiple reports using multiple templates.
     * @param sessionHandle Pointer to the session handle.
     * @param serverHandle Pointer to the server handle.
     * @param templateIds Reference to the list of templates to be used.
     * @return OperationResult with specific result codes.
     */

    public OperationResult createReports( Scorer sessionHandle, HexId serverHandle, List templateIds) {
        return createReportsWithContext( sessionHandle, serverHandle, templateIds, null );
    }

    public OperationResult createReportsWithContext( Scorer sessionHandle, HexId serverHandle, List templateIds, Object Context)
    {
        CommandBuffer params = new CommandBuffer();
        // The request carries the count first, then a length of 8 and the value for each id. Two
        // ids A and B go out as 2, 8, A, 8, B, and an empty list sends only 0. A null list throws
        // NullPointerException, and a non-HexId element throws ClassCastException before
        // anything is sent.
        params.writeInt( templateIds.size() );
        List    ids = templateIds;
        HexId id = null;
        for( Iterator i = ids.iterator(); i.hasNext(); ) {
            id = (HexId)i.next();
            params.writeInt( 8 );
            params.writeLong( id.value );
        }
        ImaEvent result = createMessageWithHandle( (short)3, sessionHandle, params );
        result.setTimeout(60);
        result.setPayload( Context);
        result.setOpcodeBytes((byte)1, (byte)0);
        if  (serverHandle != null ){
            result.setExtraInfo( serverHandle.getLow() );
        }
        return new OperationResult( sendMessage(result) );
    }

    /*
     * Processes the reply of the FreeReports call.
     * @param reply Reply message containing results of the FreeReports call
     * @return OperationResult with specific result codes.
     */

    public OperationResult FreeReports_R( ImaEvent reply ) {
        if( reply == null ) return  new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( reply.getStatus() == 2 ) return  new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( reply.getStatus() == 1 ) return  new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        try {
            reply.readByte();
            OperationResult r = reply.readBfValue();
            if( r.isFailure() ) {
                return r;
            }
            return r;
        } catch( ArrayIndexOutOfBoundsException e ){
            return  new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * This function requests opening the existing report indicated by the fileId parameter.
     * @param sessionHandle Pointer to the session handle.
     * @param serverHandle Pointer to the server handle.
     * @param fileId Pointer to file Id.
     * @return OperationResult with specific result codes.
     */
    public OperationResult openReport( Scorer sessionHandle, HexId serverHandle, HexId fileId )
    {
        return openReportWithContext( sessionHandle, serverHandle, fileId, null );
    }

    public OperationResult openReportWithContext( Scorer sessionHandle, HexId serverHandle, HexId fileId, Object Context)
    {
        CommandBuffer params = new CommandBuffer();
        // The file id is added as a single HexId, not in the length-prefixed form used for id
        // lists.
        params.writePayload( fileId );
        ImaEvent result = createMessageWithHandle( (short)4, sessionHandle, params );
        result.setTimeout(60);
        result.setPayload( Context);
        result.setOpcodeBytes((byte)1, (byte)0);
        if  (serverHandle != null ){
            result.setExtraInfo( serverHandle.getLow() );
        }
        return new OperationResult( sendMessage(result) );
    }
    /*
     * Processes the reply of the GetReport call.
     * @param reply Reply message containing results of GetReport call
     * @param retstr Receives the report string read from the reply.
     * @return OperationResult with specific result codes.
     */

    public OperationResult GetReport_R( ImaEvent reply, ReportString retstr) {
        if( reply == null || retstr == null) return  new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( reply.getStatus() == 2 ) return  new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( reply.getStatus() == 1 ) return  new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        try {
            // Kept because it decides whether a report string follows the result.
            byte RptSALFuncVersion = reply.readByte();
            OperationResult r = reply.readBfValue();
            if( r.isFailure() ) {
                return r;
            }
            // The report string is read only for reply version 1 or later, and that version is
            // passed on so the string is read in that version's layout. For version 0, retstr is
            // left unchanged and the non-error result is still returned.
            if (RptSALFuncVersion  >= 1)
            {
              retstr.read(reply,(short)RptSALFuncVersion);
            }
            return r;
        } catch( ArrayIndexOutOfBoundsException e ){
            return  new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * This function requests closing the report indicated by the fileId parameter.
     * @param sessionHandle Pointer to the session handle.
     * @param serverHandle Pointer to the server handle.
     * @param fileId Pointer to file Id.
     * @return OperationResult with specific result codes.
     */

    public OperationResult closeReport( Scorer sessionHandle, HexId serverHandle, HexId fileId)
    {
        return closeReportWithContext( sessionHandle, serverHandle, fileId, null );
    }

    public OperationResult closeReportWithContext( Scorer sessionHandle, HexId serverHandle, HexId fileId, Object Context)
    {
        CommandBuffer params = new CommandBuffer();
        // Same single HexId parameter as openReportWithContext, sent under a different request
        // id.
        params.writePayload( fileId );
        ImaEvent result = createMessageWithHandle( (short)15, sessionHandle, params );
        result.setTimeout(60);
        result.setPayload( Context);
        result.setOpcodeBytes((byte)1, (byte)0);
        if  (serverHandle != null ){
            result.setExtraInfo( serverHandle.getLow() );
        }
        return new OperationResult( sendMessage(result) );
    }

    /**
     * Processes the reply of the GetReportSize call.
     * @param reply Reply message containing results of GetReportSize call
     * @param rVal The report size object read from the reply.
     * @return result with specific result codes.
     */

    public OperationResult GetReportSize_R( ImaEvent reply, LongValue rVal) {
        if( reply == null || rVal == null) return  new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( reply.getStatus() == 2 ) return  new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( reply.getStatus() == 1 ) return  new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        try {
            byte version = reply.readByte();
            OperationResult r = reply.readBfValue();
            if( r.isFailure() ) {
                return r;
            }
            // The size is read only for reply version 1 or later; otherwise rVal keeps its
            // previous value.
            if (version  >= 1)
               rVal.readFrom(reply);
            return r;
        } catch( ArrayIndexOutOfBoundsException e ){
            return  new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * The LoadReportPage function requests an image for a page. The page is identified by the input
     * parameters PageKey and PageNum.
     * @param sessionHandle Pointer to the session handle.
     * @param serverHandle Pointer to the server handle.
     * @param PageKey Key of the page, written into the request.
     * @param PageNum Page number.
     * @return an OperationResult result with specific result codes.
     */

    public OperationResult loadReportPage( Scorer sessionHandle,HexId serverHandle, ReportString PageKey, int PageNum) {
        return loadReportPageWithContext( sessionHandle, serverHandle, PageKey,PageNum , null );
    }

    public OperationResult loadReportPageWithContext( Scorer sessionHandle, HexId serverHandle, ReportString PageKey, int PageNum, Object Context)
    {
        CommandBuffer params = new CommandBuffer();
        // The page key is written with version 1, matching the 1.0 version set on this request. A
        // null PageKey throws NullPointerException. The page number follows the key.
        PageKey.write(params,(short)1);
        params.writeInt( PageNum );
        ImaEvent result = createMessageWithHandle( (short)5, sessionHandle, params );
        result.setTimeout(60);
        result.setPayload( Context);
        result.setOpcodeBytes((byte)1, (byte)0);
        if  (serverHandle != null ){
                result.setExtraInfo( serverHandle.getLow() );
        }
        return new OperationResult( sendMessage(result) );
    }

    /*
     * Processes the reply of the LoadReportPage call.
     * @param reply Reply message containing results of GetImage call
     * @param retstr Object containing information about the image.
     * @param image Receives the report image read from the reply.
     * @return OperationResult with specific result codes.
     */

    public OperationResult GetImage_R( ImaEvent reply, StringValue retstr, ReportImage image) {
        if( reply == null ||retstr == null || image == null ) return  new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( reply.getStatus() == 2 ) return  new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( reply.getStatus() == 1 ) return  new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        try {
            byte RptSALFuncVersion = reply.readByte();
            OperationResult r = reply.readBfValue();
            if( r.isFailure() ) {
                return r;
            }
            // The StringValue comes before the image in the reply, so these reads must stay in this
            // order. Only the image read receives the reply version.
            if (RptSALFuncVersion  >= 1)
            {
              retstr.readFrom(reply);
              image.read(reply,(short)RptSALFuncVersion);
            }
            return r;
        } catch( ArrayIndexOutOfBoundsException e ){
            return  new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }

    }

    /**
     * The exportReport function requests exporting a report to a diskfile.
     * @param sessionHandle Pointer to the session handle.
     * @param serverHandle Pointer to the server handle.
     * @param exportFormat Export format.
     * @param fileId Pointer to file Id.
     * @param flags Bit mask of export flags.
     * @param outputFile Name of diskfile.
     * @return OperationResult with specific result codes.
     */

    public OperationResult exportReport(Scorer sessionHandle,HexId serverHandle, int exportFormat, HexId fileId, int flags, String outputFile) {
        return exportReportWithContext(sessionHandle,serverHandle,exportFormat, fileId,flags,outputFile, null );
    }
    public OperationResult exportReportWithContext(Scorer sessionHandle,HexId serverHandle, int exportFormat, HexId fileId, int flags, String outputFile,Object Context)
    {
        CommandBuffer params = new CommandBuffer();
        // Fields go out in the order format, file id, flags, output file.
        params.writeInt( exportFormat );
        params.writePayload( fileId );
        params.writeInt( flags );
        params.writeString( outputFile );
        ImaEvent result = createMessageWithHandle( (short)7, sessionHandle, params );
        result.setTimeout(60);
        result.setPayload( Context);
        result.setOpcodeBytes((byte)1, (byte)0);
        if  (serverHandle != null ){
                result.setExtraInfo( serverHandle.getLow() );
        }
        return new OperationResult( sendMessage(result) );
    }

    /**
     * Processes the reply of the SaveReport call.
     * @param reply Reply to be processed by this function.
     * @return OperationResult with specific result codes.
     */

    public OperationResult SaveReport_R(ImaEvent reply) {
        if( reply == null ) return  new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( reply.getStatus() == 2 ) return  new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( reply.getStatus() == 1 ) return  new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        try {
            reply.readByte();
            OperationResult r = reply.readBfValue();
            if( r.isFailure() ) {
                return r;
            }
            return r;
        } catch( ArrayIndexOutOfBoundsException e ){
            return  new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * This function requests saving a report under the filename specified by the saveFileName parameter.
     * @param sessionHandle Pointer to the session handle
     * @param serverHandle Pointer to the server handle
     * @param saveFileName  Filename to be used for saving a report.
     * @return OperationResult with specific result codes.
     */

    public OperationResult saveReportAs( Scorer sessionHandle,  HexId serverHandle, String saveFileName)
    {
        return saveReportAsWithContext(sessionHandle,serverHandle, saveFileName, null );
    }
    public OperationResult saveReportAsWithContext( Scorer sessionHandle,  HexId serverHandle, String saveFileName, Object Context)
    {
        CommandBuffer params = new CommandBuffer();
        params.writeString( saveFileName );
        ImaEvent result = createMessageWithHandle( (short)9, sessionHandle, params );
        result.setTimeout(60);
        result.setPayload( Context);
        result.setOpcodeBytes((byte)1, (byte)0);
        if  (serverHandle != null ){
            result.setExtraInfo( serverHandle.getLow() );
        }
        return new OperationResult( sendMessage(result) );
    }
    /*
     * Processes the reply of the GetSavedReport call.
     * @param reply Reply to be processed by this function.
     * @param retstr Receives the report string read from the reply.
     * @return OperationResult with specific result codes.
     */

    public OperationResult GetSavedReport_R( ImaEvent reply, ReportString retstr)
    {
        if( reply == null || retstr == null) return  new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( reply.getStatus() == 2 ) return  new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( reply.getStatus() == 1 ) return  new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        try {
            byte RptSALFuncVersion = reply.readByte();
            OperationResult r = reply.readBfValue();
            if( r.isFailure() ) {
                return r;
            }
            // Same rule as GetReport_R: the string is read only for version 1 or later, in the
            // layout of that version.
            if (RptSALFuncVersion  >= 1)
            {
              retstr.read(reply,(short)RptSALFuncVersion);
            }
            return r;
        } catch( ArrayIndexOutOfBoundsException e ){
            return  new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * This function requests deleting the report indicated by the reportPath parameter.
     * @param sessionHandle Pointer to the session handle.
     * @param serverHandle Pointer to the server handle.
     * @param reportPath Name of the report including path.
     * @return OperationResult with specific result codes.
     */

    public OperationResult deleteSavedReport( Scorer sessionHandle, HexId serverHandle, String reportPath) {
        return deleteSavedReportWithContext(  sessionHandle,serverHandle,  reportPath, null );
    }

    public OperationResult deleteSavedReportWithContext( Scorer sessionHandle, HexId serverHandle, String reportPath, Object Context)
    {
        CommandBuffer params = new CommandBuffer();
        params.writeString( reportPath );
        ImaEvent result = createMessageWithHandle( (short)16, sessionHandle, params );
        result.setTimeout(60);
        result.setPayload( Context);
        result.setOpcodeBytes((byte)1, (byte)0);
        if  (serverHandle != null ){
            result.setExtraInfo( serverHandle.getLow() );
        }
        return new OperationResult( sendMessage(result) );
    }

    /**
     * Processes the reply of the GetSavedReportSize call.
     * @param reply Result of GetSavedReportSize call
     * @param rVal  Size of saved report.
     */
    public OperationResult GetSavedReportSize_R( ImaEvent reply, LongValue rVal) {
        if( reply == null || rVal == null) return  new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( reply.getStatus() == 2 ) return  new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( reply.getStatus() == 1 ) return  new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        try {
            byte version = reply.readByte();
            OperationResult r = reply.readBfValue();
            if( r.isFailure() ) {
                return r;
            }
            // As in GetReportSize_R, rVal is filled only for version 1 or later.
            if (version  >= 1)
               rVal.readFrom(reply);
            return r;
        } catch( ArrayIndexOutOfBoundsException e ){
            return  new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * This function requests saving a report into a file.
     * @param sessionHandle Pointer to the session handle
     * @param serverHandle Pointer to the server handle
     * @param outputName Filename to be used for saving a report.
     * @param exportType Type of the saved file.
     * @param fileName Name of the file.
     * @return an OperationResult result code with specific cause.
     */
    public OperationResult saveReportInFile( Scorer sessionHandle, HexId serverHandle, String outputName, int exportType , String fileName ) {
        return saveReportInFileWithContext(sessionHandle,serverHandle, outputName , exportType, fileName, null );
    }

    public OperationResult saveReportInFileWithContext( Scorer sessionHandle, HexId serverHandle, String outputName, int exportType, String fileName, Object Context)
    {
        CommandBuffer params = new CommandBuffer();
        // Fields go out in the order output name, export type, file name.
        params.writeString( outputName );
        params.writeInt( exportType );
        params.writeString( fileName );
        ImaEvent result = createMessageWithHandle( (short)10, sessionHandle, params );
        result.setTimeout(60);
        result.setPayload( Context);
        result.setOpcodeBytes((byte)1, (byte)0);
        if  (serverHandle != null ){
            result.setExtraInfo( serverHandle.getLow() );
        }
        return new OperationResult( sendMessage(result) );
    }

    /*
     * Processes the reply of the SaveReportInFile call.
     * @param reply Reply to be processed by this function.
     * @return OperationResult with specific result codes.
     */

    public OperationResult SaveReportInCDF_R(ImaEvent reply) {
        if( reply == null ) return  new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( reply.getStatus() == 2 ) return  new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( reply.getStatus() == 1 ) return  new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        try {
            reply.readByte();
            OperationResult r = reply.readBfValue();
            if( r.isFailure() ) {
                return r;
            }
            return r;
        } catch( ArrayIndexOutOfBoundsException e ){
            return  new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * This function requests initialization of the Report Manager control.
     * @param sessionHandle Pointer to the session handle
     * @return an OperationResult result code with specific cause.
     */

    public OperationResult initialize( Scorer sessionHandle ) {
        return initializeWithContext( sessionHandle, null );
    }

    public OperationResult initializeWithContext( Scorer sessionHandle, Object Context)
    {
        CommandBuffer params = new CommandBuffer();
        // This request carries no parameters and never sets a server handle, unlike the other
        // requests in this class.
        ImaEvent result = createMessageWithHandle( (short)11, sessionHandle, params );
        result.setTimeout(60);
        result.setPayload( Context);
        result.setOpcodeBytes((byte)1, (byte)0);
        return new OperationResult( sendMessage(result) );
    }

    /*
     * Processes the reply of the GetDefaultSaveDir call.
     * @param reply Reply to be processed by this function.
     * @param rtnStr String read from the reply.
     * @param saveDir Returns the default directory to be used for saving a report.
     * @return OperationResult with specific result codes.
     */

    public OperationResult GetDefaultSaveDir_R( ImaEvent reply, StringValue rtnStr, StringValue saveDir) {
        // All three arguments must be non-null before anything is read from the reply.
        if( reply == null|| rtnStr == null || saveDir == null ) return  new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( reply.getStatus() == 2 ) return  new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( reply.getStatus() == 1 ) return  new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        try {
            byte RpSALFuncVersion = reply.readByte();
            OperationResult r = reply.readBfValue();
            if( r.isFailure() ) {
                return r;
            }
            // rtnStr precedes saveDir in the reply. Both are left unchanged for version 0.
            if (RpSALFuncVersion  >= 1)
            {
             rtnStr.readFrom(reply);
             saveDir.readFrom(reply);
            }
            return r;
        } catch( ArrayIndexOutOfBoundsException e ){
            return  new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * This function requests termination of the loaded reports indicated by the reportIds parameter.
     * @param sessionHandle Pointer to the session handle
     * @param serverHandle Pointer to the server handle
     * @param reportIds Pointer to the list of report ids.
     * @return OperationResult with specific result codes.
     */

    public OperationResult removeReports( Scorer sessionHandle,HexId serverHandle,  List reportIds) {
        return removeReportsWithContext(  sessionHandle,serverHandle, reportIds, null );
    }
    public OperationResult removeReportsWithContext( Scorer sessionHandle, HexId serverHandle, List reportIds, Object Context)
    {
        CommandBuffer params = new CommandBuffer();
        // Same count-then-entries layout as createReportsWithContext, with a length of 8 before
        // each id value.
        params.writeInt( reportIds.size() );
        List    ids = reportIds;
        HexId id = null;
        for( Iterator i = ids.iterator(); i.hasNext(); ) {
            id = (HexId)i.next();
            params.writeInt( 8 );
            params.writeLong( id.value );
        }
        ImaEvent result = createMessageWithHandle( (short)13, sessionHandle, params );
        // Uses KEEP_ALIVE_TIMEOUT (10) instead of the 60 of most requests here, and sends version
        // 2.0 instead of 1.0.
        result.setTimeout(KEEP_ALIVE_TIMEOUT);
        result.setPayload( Context);
        result.setOpcodeBytes((byte)2, (byte)0);
        if  (serverHandle != null ){
            result.setExtraInfo( serverHandle.getLow() );
        }
        return new OperationResult( sendMessage(result) );
    }

    /*
     * Processes the reply of the Keep Alive call.
     * @param reply Reply to be processed by this function
     * @param ret_aliveIDs Receives the ids read from the reply.
     * @return OperationResult with specific result codes.
     */

    public OperationResult KeepAlive_R( ImaEvent reply,List ret_aliveIDs) {
        if( reply == null || ret_aliveIDs == null )
           return  new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( reply.getStatus() == 2 ) return  new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( reply.getStatus() == 1 ) return  new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        try {
            // A reply version below 2 carries no id list, so only the result is returned.
            byte RptSalFnVersion = reply.readByte();
            OperationResult r = reply.readBfValue();
            if( r.isFailure() )
                return r;
            if(RptSalFnVersion >= 2){
                // nSize comes straight from the reply. Zero leaves the list empty after the clear.
                int nSize = reply.readInt();
                Integer lVal;
                // The caller's list is cleared only here, after a non-error result from a version
                // 2 or later reply. On every earlier return the list keeps its old contents. A
                // short read inside the loop leaves it partly filled and returns
                // IMA_RESULT_READEXCEPTION.
                ret_aliveIDs.clear();
                for(int i = 0; i < nSize; i++){
                   // Each entry is an int length, then a 4-byte id, then len-4 further bytes that
                   // are dropped. For example, len 12 gives the id and skips 8 bytes, and len 4
                   // skips nothing.
                   int len = reply.readInt();
                   lVal = new Integer(reply.readInt());
                   // skip the rest of the entry after the 4-byte id
                   reply.skipBytes(len-4);
                   ret_aliveIDs.add(lVal);
                }
            }
            return r;
         } catch( ArrayIndexOutOfBoundsException e ){
            return  new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
     }

    /**
     * This function requests saving multiple reports based on the templates and conditions given.
     * @param sessionHandle Pointer to the session handle
     * @param serverHandle Pointer to the server handle
     * @param xportType Export type.
     * @param templateIds Reference to the list of templates to be used.
     * @param conditionIds Reference to the list of conditions to be used.
     * @param dirPaths Directory paths.
     * @return OperationResult with specific result codes.
     */

    public OperationResult saveReportsAsCsv(Scorer sessionHandle, HexId serverHandle, int xportType, List templateIds, List conditionIds, Vector dirPaths) {
        return saveReportsAsCsvWithContext( sessionHandle, serverHandle, xportType, templateIds, conditionIds, dirPaths,null );
    }

    public OperationResult saveReportsAsCsvWithContext( Scorer sessionHandle, HexId serverHandle, int xportType, List templateIds, List conditionIds, Vector dirPaths, Object Context)
    {
        CommandBuffer params = new CommandBuffer();
        params.writeInt( xportType );
        // The export type is written before the template list, so it comes first in the request.
        params.writeInt( templateIds.size() );
        List    ids = templateIds;
        HexId id = null;
        for( Iterator i = ids.iterator(); i.hasNext(); ) {
            id = (HexId)i.next();
            params.writeInt( 8 );
            params.writeLong( id.value );
        }
        // Conditions follow the templates in the same count-then-entries form, but each entry has
        // a length of 4 and an int. Every element must be a non-null Integer. For example,
        // conditions 5 and 7 go out as 2, 4, 5, 4, 7.
        params.writeInt( conditionIds.size() );
        List    vals = conditionIds;
        Integer val = null;
        for( Iterator i = vals.iterator(); i.hasNext(); ) {
            val = (Integer)i.next();
            params.writeInt( 4 );
            params.writeInt( val.intValue() );
        }
        // dirPaths comes last, after both lists; the order of params.add calls fixes the field
        // order of the request.
        params.writeStringList( dirPaths );
        ImaEvent result = createMessageWithHandle( (short)14, sessionHandle, params );
        // This request gets a timeout of 600, ten times the 60 used by the single-report requests.
        // It also uses version 2.0 instead of 1.0.
        result.setTimeout(600);
        result.setPayload( Context);
        result.setOpcodeBytes((byte)2, (byte)0);
        if  (serverHandle != null ){
            result.setExtraInfo( serverHandle.getLow() );
        }
        return new OperationResult( sendMessage(result) );
    }

    /**
     * Processes the reply of the saveReportsAsCsv call.
     * @param reply Reply to be processed by this function.
     * @param ret_conditionIDs Receives the ids read from the reply.
     * @return a result code with specific cause.
     */
    public OperationResult SaveReports_R( ImaEvent reply,List ret_conditionIDs) {
        if( reply == null || ret_conditionIDs == null)
           return  new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if( reply.getStatus() == 2 ) return  new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        if( reply.getStatus() == 1 ) return  new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );
        try {
            // As in KeepAlive_R, ids are read only from reply version 2 or later.
            byte RptSalFnVersion = reply.readByte();
            OperationResult r = reply.readBfValue();
            if( r.isFailure() )
                return r;
            if(RptSalFnVersion >= 2){
                int nSize = reply.readInt();
                Integer lVal;
                // Cleared only for a non-error reply of version 2 or later. Otherwise
                // ret_conditionIDs keeps what the caller put in it, and a short read mid-loop
                // leaves it partly filled.
                ret_conditionIDs.clear();
                for(int i = 0; i < nSize; i++){
                   // Same entry layout as in KeepAlive_R: a length, a 4-byte id, then len-4
                   // skipped bytes. For example, len 4 skips nothing.
                   int len = reply.readInt();
                   lVal = new Integer(reply.readInt());
                   // skip the rest of the entry after the 4-byte id
                   reply.skipBytes(len-4);
                   ret_conditionIDs.add(lVal);
                }
            }
            return r;
        } catch( ArrayIndexOutOfBoundsException e ){
            return  new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }
}
