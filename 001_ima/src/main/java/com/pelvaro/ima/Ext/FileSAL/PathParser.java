package com.pelvaro.ima.Ext.FileSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

/********************************************************************
    PathParser
 *******************************************************************/
public class PathParser {

    /****************************************************************
        Constants
     ***************************************************************/

    public static final short   PATH_STYLE_NONE     = 0;
    public static final short   PATH_STYLE_UNIX     = 1;       // POSIX Path separators
    public static final short   PATH_STYLE_WINDOWS  = 2;       // Windows Path Separators

    /****************************************************************
        Private Members
     ***************************************************************/

    // Parts
    private String  path            = "";
    /**
     * Set only for network paths, to 2, just past the two leading separators, so getRoot can
     * return the server name.
     */
    private int     rootStart       = -1;   // Start of root portion
    /**
     * 0 when the path starts with a drive letter such as C:, otherwise -1.
     */
    private int     driveStart      = -1;   // Start of drive portion
    /**
     * Index of the first separator after the root; for C:\foo it is 2. Stays -1 for a bare name
     * with no separators.
     */
    private int     rootEnd         = -1;   // End of root portion
    private int     fileNameStart   = -1;   // Start of filename portion
    /**
     * Index of the dot; -1 when no dot follows the first character of the file name.
     */
    private int     extensionStart  = -1;   // Start of extension portion

    private short   separatorStyle  = PATH_STYLE_NONE;  // Path separator style
    /**
     * True for drive, separator-rooted and bare-name paths; false only for network paths that
     * begin with two separators.
     */
    private boolean absolute        = false;
    private boolean parsed          = false;

    /****************************************************************
        Public Methods
     ***************************************************************/

    /****************************************************************
        setPath
        @param  input           The input path string
        @return OperationResult, status of operation
     ***************************************************************/
    public OperationResult setPath(
        String input)
    {
        OperationResult result 
            = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

        // Reset our class
        reset();

        // input must not be null, since equals is called on it below.
        path = input;

        // Checked before checkSyntax, which reads the last character and so needs at least one.
        if(path.equals("")) {
            result.value = OperationResult.IMA_RESULT_BAD_PARAM;
            return result;
        }

        result = checkSyntax();

        if(result.value != OperationResult.IMA_RESULT_SUCCESS) {
            // Any failure leaves the parser fully reset: every getter then yields an empty buffer
            // and length() is 0.
            reset();
            return result;
        }

        // Must follow checkSyntax, because parse relies on the separatorStyle that checkSyntax
        // sets.
        result = parse();

        if(result.value != OperationResult.IMA_RESULT_SUCCESS) {
            reset();
            return result;
        } else {
            return result;
        }
    }

    /****************************************************************
        isAbsolute
        checks to see whether or not path is rooted
        @return boolean, true == path is rooted, false == otherwise
     ***************************************************************/
    public boolean isAbsolute() {
        // False for a bare name such as file.txt; true for drive, separator-rooted and
        // \\server\share paths.
        return (rootEnd >= 0);
    }

    /****************************************************************
        getRoot
        @param  directory       StringBuffer, pass by reference
        @return OperationResult, status of operation
     ***************************************************************/
    public OperationResult getRoot(
        StringBuffer directory)
    {
        // Reset the input
        int length = directory.length();
        // Each getter clears the caller's buffer first so the buffer can be reused. All getters
        // return success; an empty buffer means the part is absent.
        if(length != 0) {
            directory.delete(0, length);
        }

        // Only network paths yield a root: \\server\share\a.txt gives server. Drive and
        // separator-rooted paths give an empty buffer.
        if(absolute == false) {
            if(rootStart >= 0 && rootEnd >= 0) {
                directory.append(path.substring(rootStart, rootEnd));
            }
        }

        return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    }

    /****************************************************************
        getPrefix
        @param  directory       StringBuffer, pass by reference
        @return OperationResult, status of operation
     ***************************************************************/
    public OperationResult getPrefix(
        StringBuffer directory) 
    {
        // Reset the input
        int length = directory.length();
        if(length != 0) {
            directory.delete(0, length);
        }

        // C:\foo\a.txt gives C:. Paths without a drive and network paths give nothing.
        if(absolute) {
            if(driveStart >= 0 && rootEnd >= 0) {
                directory.append(path.substring(driveStart, rootEnd));
            }
        }

        return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    }

    /****************************************************************
        getDirectory 
        
        Gets directory portion from the path.
        example: \foo\bar\bat.txt
            name == \foo\bar\
        example: /bar/baz/bat.txt
            name == /bar/baz/

        @param  directory       StringBuffer, pass by reference
        @return OperationResult, status of operation
     ***************************************************************/
    public OperationResult getDirectory(
        StringBuffer directory)
    {
        // Reset the input
        int length = directory.length();
        if(length != 0) {
            directory.delete(0, length);
        }

        // Keeps both the leading and trailing separator: C:\foo\bar\a.txt gives \foo\bar\. A bare
        // name gives nothing because rootEnd is -1.
        if((rootEnd >= 0) && (fileNameStart >= 0)) {
            directory.append(path.substring(rootEnd, fileNameStart));
        } 

        return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    }

    /****************************************************************
        getFileName
        @param  fileName        StringBuffer, pass by reference
        @return OperationResult, status of operation
     ***************************************************************/
    public OperationResult getFileName(
        StringBuffer fileName)
    {
        // Reset the input
        int length = fileName.length();
        if(length != 0) {
            fileName.delete(0, length);
        }

        if(fileNameStart >= 0) {
            fileName.append(path.substring(fileNameStart));
        } 

        return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    }

    /****************************************************************
        getBaseName
        @param  baseName        StringBuffer, pass by reference
        @return OperationResult, status of operation
     ***************************************************************/
    public OperationResult getBaseName(
        StringBuffer baseName) 
    {
        // Reset the input
        int length = baseName.length();
        if(length != 0) {
            baseName.delete(0, length);
        }

        // Without an extension the whole file name is the base: a.b.txt gives a.b, and README
        // gives README.
        if((fileNameStart >= 0) && (extensionStart < 0)) {
            baseName.append(path.substring(fileNameStart));
        } else {
            if((fileNameStart >= 0) && (extensionStart >= 0)) {
                baseName.append(path.substring(fileNameStart, extensionStart));
            }
        }

        return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    }

    /****************************************************************
        getExtension        
        @param  extension       StringBuffer, pass by reference
        @return OperationResult, status of operation
     ***************************************************************/
    public OperationResult getExtension(
        StringBuffer extension)
    {
        // Reset the input
        int length = extension.length();
        if(length != 0) {
            extension.delete(0, length);
        }

        // The extension keeps its dot: a.txt gives .txt.
        if(extensionStart > 0) {
            extension.append(path.substring(extensionStart));
        } 

        return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    }

    /****************************************************************
        getRelativePath
        @param  relativePath    StringBuffer, pass by reference
        @return OperationResult, status of operation
     ***************************************************************/
    public OperationResult getRelativePath(
        StringBuffer relativePath)
    {
        // Reset the input
        int length = relativePath.length();
        if(length != 0) {
            relativePath.delete(0, length);
        }

        if((rootEnd >= 0) && (fileNameStart >= 0)) {
            relativePath.append(path.substring(rootEnd));
        } else if(fileNameStart >= 0) {
            relativePath.append(path.substring(fileNameStart));
        }

        return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    }

    /****************************************************************
        getAbsolutePath
        @param  absolutePath    StringBuffer, pass by reference
        @return OperationResult, status of operation
     ***************************************************************/
    public OperationResult getAbsolutePath(
        StringBuffer absolutePath)
    {
        // Reset the input
        int length = absolutePath.length();
        if(length != 0) {
            absolutePath.delete(0, length);
        }

        // Empty for network paths. A drive path is returned whole; a bare name has no root and
        // falls back to the file name.
        if(absolute == true) {
            if(driveStart >= 0 && rootEnd >= 0) {
                absolutePath.append(path.substring(driveStart, rootEnd));
            } 

            if(rootEnd >= 0) {
                absolutePath.append(path.substring(rootEnd));
            } else {
                absolutePath.append(path.substring(fileNameStart));
            }
        }

        return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    }

    /****************************************************************
        getFullPath
        @param  fullPath        StringBuffer, pass by reference
        @return OperationResult, status of operation
     ***************************************************************/
    public OperationResult getFullPath(
        StringBuffer fullPath)
    {
        // Reset the input
        int length = fullPath.length();
        if(length != 0) {
            fullPath.delete(0, length);
        }

        // The path as stored, including any separator swap made by setSeparatorStyle.
        fullPath.append(path);

        return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    }

    /****************************************************************
        length
        @return length, the number of characters in the path string
     ***************************************************************/
    public int length() {
        return path.length();
    }
    
    /****************************************************************
        getSeparatorStyle
        @return separatorStyle, the detected style of separator.  
     ***************************************************************/
    public short getSeparatorStyle() {
        return separatorStyle;
    }

    /****************************************************************
        setSeparatorStyle
        @param  newStyle        style of separator to force in path
        @return OperationResult, status of operation
     ***************************************************************/
    public OperationResult setSeparatorStyle(
        short newStyle)
    {
        // If the style types are the same, just return
        if ((separatorStyle != PATH_STYLE_NONE) && 
            (separatorStyle != newStyle)) 
        {
            // newStyle only decides whether to flip: any value other than the current style
            // switches to the opposite style. Paths with PATH_STYLE_NONE contain no separators and
            // are left unchanged.
            int replace;
            int replaceWith;

            if(separatorStyle == PATH_STYLE_UNIX) {
                replace = '/';
                replaceWith = '\\';
                separatorStyle = PATH_STYLE_WINDOWS;
            } else if(separatorStyle == PATH_STYLE_WINDOWS) {
                replace = '\\';
                replaceWith = '/';
                separatorStyle = PATH_STYLE_UNIX;
            } else {
                return new OperationResult(OperationResult.IMA_RESULT_BAD_PARAM);
            }

            // Swapping one character for another keeps the length unchanged; parse then recomputes
            // the indices with the new style.
            path = path.replace(
                (char)replace, 
                (char)replaceWith);

            return parse();
        } else {
            return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        }
    }

    /****************************************************************
        Private Methods
     ***************************************************************/

    /****************************************************************
        checkSyntax
        @return OperationResult, status of operation
     ***************************************************************/
    private OperationResult checkSyntax() {
        // Sets separatorStyle from the kinds of separator present; parse depends on this value.
        int osx = 0;
        int osb = 0;
        int wsx = 0;
        int wsb = 0;

        osx = path.indexOf('/');
        osb = path.indexOf('\\');

        // Mixed separator styles are not allowed
        if((osx != -1) && (osb != -1)) {
            return new OperationResult(OperationResult.IMA_RESULT_BAD_PARAM);
        }

        if((osx == -1) && (osb == -1)) {
            separatorStyle = PATH_STYLE_NONE;
        } else if(osb == -1) {
            separatorStyle = PATH_STYLE_UNIX;
        } else {
            separatorStyle = PATH_STYLE_WINDOWS;
        }

        // Make sure we didn't have a trailing path separator
        if(isSeparator(path.charAt(path.length() - 1))) {
            // This also rejects a lone separator, so parse never receives / or \ by itself, and
            // the file name after the last separator is never empty.
            return new OperationResult(OperationResult.IMA_RESULT_BAD_PARAM);
        }

        return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    }

    /****************************************************************
        parse
        @return OperationResult, status of operation
     ***************************************************************/
    private OperationResult parse() {
        OperationResult result
            = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

        // Assumed true until a double leading separator marks the path as a network path.
        absolute = true;

        // Single character path
        if(path.length() == 1) {
            // One character that is not a separator: the whole path is the file name, and no
            // extension is possible.
            fileNameStart = 0;
            result.value = OperationResult.IMA_RESULT_SUCCESS;
            return result;
        }

        // Check for network path
        if(isSeparator(path.charAt(0)) && 
            isSeparator(path.charAt(1)))
        {
            absolute = false;
        }

        if(absolute == false) {
            // The server name starts after the two separators and ends at the next one; \\server
            // alone has no next separator and is rejected.
            rootStart = 2;

            rootEnd = path.indexOf(getSeparator(), rootStart);

            if(rootEnd == -1) {
                result.value = OperationResult.IMA_RESULT_BAD_PARAM;
                return result;
            }
        } else {
            if(isSeparator(path.charAt(0))) {   // Rooted at a separator
                // /a/b.txt: the root is the separator at index 0.
                rootEnd = 0;
            } else if (Character.isLetter(path.charAt(0)) && 
                (path.charAt(1) == ':'))
            {
                // The first separator must come right after the colon: C:\x passes, while C:x\y
                // and a bare C:x are rejected.
                driveStart = 0;
                rootEnd = path.indexOf(getSeparator());
                if ((rootEnd - driveStart) != 2) {
                    result.value = OperationResult.IMA_RESULT_BAD_PARAM;
                    return result;
                }
            } else if (separatorStyle != PATH_STYLE_NONE) {
                // Relative paths that contain separators, such as foo/bar, are rejected.
                result.value = OperationResult.IMA_RESULT_BAD_PARAM;
                return result;
            } else {
                // A bare name with no separators has no root, and absolute stays true.
                rootEnd = -1;
            }
        }

        // Find the last separator
        fileNameStart = path.lastIndexOf(getSeparator());

        // The filename starts after the last separator,
        // or at the beginning if there is none
        if(fileNameStart == -1) {
            fileNameStart = 0;
        } else {
            fileNameStart++;
        }

        // Locate the extension
        extensionStart = path.lastIndexOf('.');
        // A dot at the start of the file name or inside a directory name does not count: .profile
        // and /a.b/c have no extension.
        if(extensionStart <= fileNameStart) {
            extensionStart = -1;
        }

        result.value = OperationResult.IMA_RESULT_SUCCESS;

        // Parse success
        return result;
    }

    /****************************************************************
        reset
     ***************************************************************/
    private void reset() {
        // Restores every field to its unparsed default; called before parsing and after any
        // failure.
        path                = "";
        rootStart           = -1;
        driveStart          = -1;
        rootEnd             = -1;
        fileNameStart       = -1;
        extensionStart      = -1;
        absolute            = false;
        parsed              = false;
        separatorStyle      = PATH_STYLE_NONE;
    }

    /****************************************************************
        isSeparator
        @param testChar         character tested for separator
        @return boolean, indicates whether or not testChar is either 
                         a windows or unix-style path separator
     ***************************************************************/
    private boolean isSeparator(char testChar) { 
        // Accepts both kinds of separator regardless of separatorStyle, so the leading and
        // trailing checks work before the style is known.
        return ((testChar == '\\') || (testChar == '/'));
    }

    /****************************************************************
        getSeparator
        @return char, the path separator type in use
     ***************************************************************/
    private char  getSeparator() {
        if(separatorStyle == PATH_STYLE_UNIX) {
            return '/';
        } else if(separatorStyle == PATH_STYLE_WINDOWS) {
            return '\\';
        } else {
            // (char)0 stands for no separator; searches for it return -1 unless the path contains
            // that character.
            return (char)0;
        }
    }
}
